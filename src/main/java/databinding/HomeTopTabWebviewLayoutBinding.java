/*
 * Wraps the home top-tab webview layout, whose single named child is a MainTopTabWebView, and
 * provides a static inflate for R.layout.home_top_tab_webview_layout. The constructor maps the
 * root and that one view and stores the view in homeTopTabWebview. It then links the binding to
 * the root and schedules a rebind that only clears the dirty flag.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.main.home.MainTopTabWebView;

public class HomeTopTabWebviewLayoutBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // One id, mapped to index 1, because index 0 is the root.
    sViewsWithIds.put(R.id.home_top_tab_webview, 1);
  }

  @NonNull
  public final MainTopTabWebView homeTopTabWebview;

  private long mDirtyFlags = -1;

  public HomeTopTabWebviewLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the root plus the single webview slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  private HomeTopTabWebviewLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The view with id home_top_tab_webview must be a MainTopTabWebView, or this cast throws.
    this.homeTopTabWebview = (MainTopTabWebView) bindings[1];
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
   * Uses the default DataBindingComponent, and the caller decides through attachToRoot whether the
   * inflated view joins root.
   */
  @NonNull
  public static HomeTopTabWebviewLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.home_top_tab_webview_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
