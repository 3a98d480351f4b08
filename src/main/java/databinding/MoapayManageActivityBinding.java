/*
 * Binds the moapay manage screen into an eight-slot array: a DefaultHeader toolbar, an add button,
 * a LinearLayout holding a RecyclerView list, an empty-state LinearLayout, and a title and a
 * first-add button. Every non-root view is found through the id map, and the root's layout tag is
 * cleared once it has been located. There are no variables or observed fields, so invalidateAll,
 * hasPendingBindings and executeBindings only set, test and clear one flag under the instance
 * lock. Instances are built through the public constructor.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class MoapayManageActivityBinding extends ViewDataBinding {
  /**
   * Seven ids at slots 1 to 7, plus the root at slot 0, give the 8 slots requested from
   * mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.moapay_manage_add_btn, 2);
    sViewsWithIds.put(R.id.moapay_layout, 3);
    sViewsWithIds.put(R.id.moapay_method_list, 4);
    sViewsWithIds.put(R.id.moapay_empty_layout, 5);
    sViewsWithIds.put(R.id.moapay_manage_first_title, 6);
    sViewsWithIds.put(R.id.moapay_manage_first_add_button, 7);
  }

  /**
   * Slot 1. The constructor casts it to DefaultHeader, so the layout must declare that type under
   * toolbar.
   */
  @NonNull
  public final DefaultHeader toolbar;

  @NonNull
  public final TextView moapayManageAddBtn;

  @NonNull
  public final LinearLayout moapayLayout;

  @NonNull
  public final RecyclerView moapayMethodList;

  @NonNull
  public final LinearLayout moapayEmptyLayout;

  @NonNull
  public final TextView moapayManageFirstTitle;

  @NonNull
  public final TextView moapayManageFirstAddButton;

  /**
   * Starts at -1. The constructor's invalidateAll sets it to 1 and the scheduled executeBindings
   * sets it to 0.
   */
  private long mDirtyFlags = -1;

  public MoapayManageActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private MoapayManageActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields, so onFieldChange never has a field to react to.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.toolbar = (DefaultHeader) bindings[1];
    this.moapayManageAddBtn = (TextView) bindings[2];
    this.moapayLayout = (LinearLayout) bindings[3];
    this.moapayMethodList = (RecyclerView) bindings[4];
    this.moapayEmptyLayout = (LinearLayout) bindings[5];
    this.moapayManageFirstTitle = (TextView) bindings[6];
    this.moapayManageFirstAddButton = (TextView) bindings[7];
    // Attaches this binding to the root before the first rebind is scheduled.
    setRootTag(root);
    // Queues the first rebind. executeBindings then only clears the flag, because there is nothing
    // to write into the views.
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
}
