/*
 * Binds the home top-tab item layout, exposing a title TextView and a plain View named
 * homeTopTabItemIsNew. A static inflate creates the binding from R.layout.home_top_tab.
 * mapBindings fills a 3-slot array from sViewsWithIds and the constructor casts slots 1 and 2. The
 * binding has no variables, so rebinding only clears mDirtyFlags.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class HomeTopTabBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.home_top_tab_item_is_new, 2);
  }

  @NonNull
  public final TextView title;

  @NonNull
  public final View homeTopTabItemIsNew;

  private long mDirtyFlags = -1;

  public HomeTopTabBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 3 slots are the root at 0, title at 1 and homeTopTabItemIsNew at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private HomeTopTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.title = (TextView) bindings[1];
    // Cast to View, so no widget-specific API is available through this field.
    this.homeTopTabItemIsNew = (View) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }

  /**
   * Inflates R.layout.home_top_tab through inflateInternal with the default DataBindingComponent.
   * When attachToRoot is true the new view is added to root; otherwise root only supplies layout
   * parameters.
   */
  @NonNull
  public static HomeTopTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.home_top_tab, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
