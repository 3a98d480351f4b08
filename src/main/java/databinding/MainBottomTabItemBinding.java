/*
 * Binds one bottom tab item made of an icon image and a title text. mapBindings fills a three-slot
 * array by id, and the constructor keeps slots 1 and 2 as final fields. The static inflate creates
 * a tab through inflateInternal with the default component. With no variables, rebinding just
 * clears the dirty flag.
 */
package databinding;

import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.widget.ImageView;
import android.widget.TextView;
import com.zalredex.android.subapp.shoppingmoa.R;

public class MainBottomTabItemBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot 1 is the icon and slot 2 the title, and the constructor casts them in the same order.
    sViewsWithIds.put(R.id.main_bottom_tab_item_icon, 1);
    sViewsWithIds.put(R.id.main_bottom_tab_item_title, 2);
  }

  @NonNull
  public final ImageView mainBottomTabItemIcon;

  @NonNull
  public final TextView mainBottomTabItemTitle;


  private long mDirtyFlags = -1;

  public MainBottomTabItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, so the largest id slot (2) fits.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private MainBottomTabItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.mainBottomTabItemIcon = (ImageView) bindings[1];
    this.mainBottomTabItemTitle = (TextView) bindings[2];
    setRootTag(root);
    // Leaves the new tab dirty until its first, empty, pass.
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

  @NonNull
  public static MainBottomTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates main_bottom_tab_item and returns its binding. With attachToRoot false, root only
    // supplies layout params.
    return inflateInternal(inflater, R.layout.main_bottom_tab_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
