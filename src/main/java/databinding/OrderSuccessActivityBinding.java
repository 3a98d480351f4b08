/*
 * Gives the order-success screen typed handles to fourteen child views. They cover the order and
 * payment text, an account block, shipping details, a RecyclerView of price lines, a PriceTextView
 * total and two buttons. mapBindings fills fifteen slots in one pass: slot 0 is the outer view,
 * which is untagged but not stored, and slots 1 to 14 come from the id map. The screen's own code
 * must fill these views, because the binding has no variables and a rebind only clears its dirty
 * flag.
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
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class OrderSuccessActivityBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_success_order_number, 1);
    sViewsWithIds.put(R.id.order_success_payment_text, 2);
    sViewsWithIds.put(R.id.order_success_account_layout, 3);
    sViewsWithIds.put(R.id.order_success_account_number, 4);
    sViewsWithIds.put(R.id.order_success_account_copy_button, 5);
    sViewsWithIds.put(R.id.order_success_shipping_address_name, 6);
    sViewsWithIds.put(R.id.order_success_shipping_address, 7);
    sViewsWithIds.put(R.id.order_success_recipient1, 8);
    sViewsWithIds.put(R.id.order_success_recipient2, 9);
    sViewsWithIds.put(R.id.order_success_shipping_message, 10);
    sViewsWithIds.put(R.id.order_success_price_info_list, 11);
    sViewsWithIds.put(R.id.order_success_total_price, 12);
    sViewsWithIds.put(R.id.order_success_order_detail_button, 13);
    // Indices run from 1 to 14 with none skipped, so the array size of 15 passed in the
    // constructor is this top index plus one for slot 0.
    sViewsWithIds.put(R.id.order_success_shopping_button, 14);
  }

  @NonNull
  public final TextView orderSuccessOrderNumber;

  @NonNull
  public final TextView orderSuccessPaymentText;

  @NonNull
  public final LinearLayout orderSuccessAccountLayout;

  @NonNull
  public final TextView orderSuccessAccountNumber;

  @NonNull
  public final TextView orderSuccessAccountCopyButton;

  @NonNull
  public final TextView orderSuccessShippingAddressName;

  @NonNull
  public final TextView orderSuccessShippingAddress;

  @NonNull
  public final TextView orderSuccessRecipient1;

  @NonNull
  public final TextView orderSuccessRecipient2;

  @NonNull
  public final TextView orderSuccessShippingMessage;

  @NonNull
  public final RecyclerView orderSuccessPriceInfoList;

  @NonNull
  public final PriceTextView orderSuccessTotalPrice;

  @NonNull
  public final TextView orderSuccessOrderDetailButton;

  @NonNull
  public final TextView orderSuccessShoppingButton;

  private long mDirtyFlags = -1;

  public OrderSuccessActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Example: with 15 slots, the view carrying order_success_total_price lands at index 12 and
    // becomes orderSuccessTotalPrice below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  private OrderSuccessActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderSuccessOrderNumber = (TextView) bindings[1];
    this.orderSuccessPaymentText = (TextView) bindings[2];
    // Slots 3, 11 and 12 are cast to types other than TextView; a view of a different type at any
    // of those ids throws ClassCastException during construction.
    this.orderSuccessAccountLayout = (LinearLayout) bindings[3];
    this.orderSuccessAccountNumber = (TextView) bindings[4];
    this.orderSuccessAccountCopyButton = (TextView) bindings[5];
    this.orderSuccessShippingAddressName = (TextView) bindings[6];
    this.orderSuccessShippingAddress = (TextView) bindings[7];
    this.orderSuccessRecipient1 = (TextView) bindings[8];
    this.orderSuccessRecipient2 = (TextView) bindings[9];
    this.orderSuccessShippingMessage = (TextView) bindings[10];
    this.orderSuccessPriceInfoList = (RecyclerView) bindings[11];
    this.orderSuccessTotalPrice = (PriceTextView) bindings[12];
    this.orderSuccessOrderDetailButton = (TextView) bindings[13];
    this.orderSuccessShoppingButton = (TextView) bindings[14];
    // setRootTag stores this binding on the root view, so a later lookup of the binding from that
    // view returns this same instance.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Setting 1 rather than -1 narrows the flags to the single bit this binding uses; any
      // nonzero value keeps hasPendingBindings true.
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
