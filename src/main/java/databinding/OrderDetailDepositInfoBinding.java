/*
 * Binds the deposit section of the order detail screen, which is included into the activity layout
 * and driven by its parent binding. Unlike most of its siblings, it exposes the root linear layout
 * itself as a field next to the account text, copy button, amount and date views. The mapping is
 * built once in the constructor; after that, only the dirty flag changes, under the object's lock.
 * There are no inflate helpers, so instances come only from the public constructor.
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
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class OrderDetailDepositInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four ids map to slots 1–4. The root needs no entry because it always takes slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_deposit_account, 1);
    sViewsWithIds.put(R.id.order_detail_deposit_account_copy_button, 2);
    sViewsWithIds.put(R.id.order_detail_deposit_amount, 3);
    sViewsWithIds.put(R.id.order_detail_deposit_date, 4);
  }

  /**
   * Filled from slot 0, so it is the same object as the root view passed to the constructor.
   */
  @NonNull
  public final LinearLayout orderDetailDepositLayout;

  @NonNull
  public final TextView orderDetailDepositAccount;

  @NonNull
  public final TextView orderDetailDepositAccountCopyButton;

  /**
   * A PriceTextView rather than a plain TextView; the cast at slot 3 requires that type in the
   * layout.
   */
  @NonNull
  public final PriceTextView orderDetailDepositAmount;

  @NonNull
  public final TextView orderDetailDepositDate;

  /**
   * Initialised to all bits set; the constructor immediately overwrites it with 1.
   */
  private long mDirtyFlags = -1;

  public OrderDetailDepositInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private OrderDetailDepositInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    // The root is stored before its tag is cleared; both refer to slot 0.
    this.orderDetailDepositLayout = (LinearLayout) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.orderDetailDepositAccount = (TextView) bindings[1];
    this.orderDetailDepositAccountCopyButton = (TextView) bindings[2];
    this.orderDetailDepositAmount = (PriceTextView) bindings[3];
    this.orderDetailDepositDate = (TextView) bindings[4];
    setRootTag(root);
    // When built as an include, the parent's invalidateAll and executeBindingsOn reach this method
    // and executeBindings as well.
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
    // Every variable id is refused because none are declared.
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
