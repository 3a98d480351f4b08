/*
 * Holds typed references to the seven text views of the shipping-info layout, which mapBindings
 * finds once through the id table. No layout variables or observables are bound, so the dirty flag
 * only records whether a rebind was requested. invalidateAll sets the flag, executeBindings clears
 * it, and hasPendingBindings reports it. Callers fill the text views directly through the public
 * fields.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;

public class OrderDetailShippingInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 is the root, which has no entry
    // here, so the ids take slots 1 through 7.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_shipping_info_title, 1);
    sViewsWithIds.put(R.id.order_detail_shipping_info_change_button, 2);
    sViewsWithIds.put(R.id.order_detail_shipping_info_recipient, 3);
    sViewsWithIds.put(R.id.order_detail_shipping_info_phone, 4);
    sViewsWithIds.put(R.id.order_detail_shipping_info_address, 5);
    sViewsWithIds.put(R.id.order_detail_shipping_info_memo, 6);
    sViewsWithIds.put(R.id.order_detail_shipping_info_memo_change_button, 7);
  }

  @NonNull
  public final TextView orderDetailShippingInfoTitle;

  @NonNull
  public final TextView orderDetailShippingInfoChangeButton;

  @NonNull
  public final TextView orderDetailShippingInfoRecipient;

  @NonNull
  public final TextView orderDetailShippingInfoPhone;

  @NonNull
  public final TextView orderDetailShippingInfoAddress;

  @NonNull
  public final TextView orderDetailShippingInfoMemo;

  @NonNull
  public final TextView orderDetailShippingInfoMemoChangeButton;

  /**
   * Bit flags of pending work. The value -1 marks everything dirty, but the constructor's
   * invalidateAll narrows it to 1 straight away.
   */
  private long mDirtyFlags = -1;

  public OrderDetailShippingInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 8 given to mapBindings is the slot count: the root plus the seven mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private OrderDetailShippingInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // After the base setup, the root's tag is cleared and each slot is cast to its view type. A
    // slot that mapBindings did not fill stays null, so the layout must contain every id in the
    // table.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderDetailShippingInfoTitle = (TextView) bindings[1];
    this.orderDetailShippingInfoChangeButton = (TextView) bindings[2];
    this.orderDetailShippingInfoRecipient = (TextView) bindings[3];
    this.orderDetailShippingInfoPhone = (TextView) bindings[4];
    this.orderDetailShippingInfoAddress = (TextView) bindings[5];
    this.orderDetailShippingInfoMemo = (TextView) bindings[6];
    this.orderDetailShippingInfoMemoChangeButton = (TextView) bindings[7];
    // Tags the root with this binding so it can be looked up from the view, then schedules the
    // first pass.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The flag is written and read under the instance lock because rebind requests and executions
    // may happen on different threads.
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
    // There are no layout variables, so every variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so a change notification never marks anything dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Nothing is bound from data, so the pass only marks the binding clean.
      mDirtyFlags = 0;
    }
  }
}
