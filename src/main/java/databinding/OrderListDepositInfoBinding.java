/*
 * Wraps an inflated deposit-info view tree so callers get typed handles to its outer LinearLayout
 * and its date and account TextViews without looking them up. The public constructor asks
 * mapBindings to fill a three-slot array from the tree, and the private one casts each slot into a
 * final field. No variables or observable fields are bound, so a rebind only clears the single
 * dirty flag.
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
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderListDepositInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each id maps to the array slot its view is stored in; slot 0 is kept for the outer view, so
    // these start at 1.
    sViewsWithIds.put(R.id.order_list_deposit_date, 1);
    sViewsWithIds.put(R.id.order_list_deposit_account, 2);
  }

  @NonNull
  public final LinearLayout orderListDepositLayout;

  @NonNull
  public final TextView orderListDepositDate;

  @NonNull
  public final TextView orderListDepositAccount;

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 1, and
   * executeBindings brings it to 0.
   */
  private long mDirtyFlags = -1;

  public OrderListDepositInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private OrderListDepositInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.orderListDepositLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderListDepositDate = (TextView) bindings[1];
    this.orderListDepositAccount = (TextView) bindings[2];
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
}
