/*
 * Gives typed access to the order list screen's header, recycler view, empty-state container and
 * top button. There are no inflate factories, so it is built through the public constructor on an
 * already-inflated root. It binds no data; its dirty flag only records requested rebinds.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class OrderListActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Slots 1 to 4 follow the root in slot 0, which is why 5 slots are requested.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.order_list_order_item_recycler_view, 2);
    sViewsWithIds.put(R.id.order_list_no_data_layout, 3);
    sViewsWithIds.put(R.id.order_list_top_button, 4);
  }

  @NonNull
  public final DefaultHeader toolbar;

  @NonNull
  public final RecyclerView orderListOrderItemRecyclerView;

  @NonNull
  public final LinearLayout orderListNoDataLayout;

  @NonNull
  public final ImageView orderListTopButton;

  /**
   * Starts at -1, which means every bit is dirty, until invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1;

  public OrderListActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private OrderListActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root's tag is cleared, then each slot is cast to its type, including the app's
    // DefaultHeader for the toolbar slot.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.toolbar = (DefaultHeader) bindings[1];
    this.orderListOrderItemRecyclerView = (RecyclerView) bindings[2];
    this.orderListNoDataLayout = (LinearLayout) bindings[3];
    this.orderListTopButton = (ImageView) bindings[4];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Marks the binding dirty and leaves the actual pass to the base class scheduler.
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
    // No variables can be set on this binding.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // A pass only resets the flag, since no view takes its value from data.
      mDirtyFlags = 0;
    }
  }
}
