/*
 * Binds a coupon row's discount, state and button TextViews out of an inflated view tree so
 * callers can set their text and listeners directly. mapBindings fills a four-slot array, and the
 * private constructor reads slots 1 to 3 into fields, while the outer view in slot 0 is only
 * untagged and not kept in a field. Rebinding has nothing to compute and just clears the dirty
 * flag.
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

public class OrderPaymentCouponBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_payment_coupon_discount, 1);
    sViewsWithIds.put(R.id.order_payment_coupon_state, 2);
    sViewsWithIds.put(R.id.order_payment_coupon_button, 3);
  }

  @NonNull
  public final TextView orderPaymentCouponDiscount;

  @NonNull
  public final TextView orderPaymentCouponState;

  @NonNull
  public final TextView orderPaymentCouponButton;

  private long mDirtyFlags = -1;

  public OrderPaymentCouponBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  private OrderPaymentCouponBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the base class this binding watches no observable fields, which is why
    // onFieldChange can always return false.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderPaymentCouponDiscount = (TextView) bindings[1];
    this.orderPaymentCouponState = (TextView) bindings[2];
    this.orderPaymentCouponButton = (TextView) bindings[3];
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
    // Returning false tells callers that no variable id is accepted, so setting any variable has
    // no effect on the views.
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
