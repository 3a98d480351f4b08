/*
 * Wires the order detail screen: direct references to its own views plus five nested bindings for
 * the shipping, deposit, price, point and payment sections, all included inside one container
 * view. Invalidation, pending checks and execution are forwarded to the five children in one fixed
 * order. The screen therefore counts as clean only when its own flag and all five children are
 * clean. It has no variables of its own, so executeBindings only clears its flag and then runs
 * each child.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class OrderDetailActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Thirteen slots cover indices 0 through 12.
    sIncludes = new ViewDataBinding.IncludedLayouts(13);
    // The five included layouts sit inside the view at slot 12, and their bindings go to slots 6
    // to 10. The names, slots and layout ids are paired by position; for example, the third name,
    // "order_detail_price_info", gets slot 8 and the price layout.
    sIncludes.setIncludes(12,
        new String[] {"order_detail_shipping_info", "order_detail_deposit_info", "order_detail_price_info", "order_detail_point_info", "payment_info"},
        new int[] {6, 7, 8, 9, 10},
        new int[] {R.layout.order_detail_shipping_info, R.layout.order_detail_deposit_info, R.layout.order_detail_price_info, R.layout.order_detail_point_info, R.layout.payment_info});
    // Id-matched views take slots 1–5 and 11. Slots 6–10 are reserved for the includes, 0 is the
    // root and 12 the include container, so the numbers here must not collide with those.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_detail_header, 1);
    sViewsWithIds.put(R.id.order_detail_scroll_view, 2);
    sViewsWithIds.put(R.id.order_detail_created_date, 3);
    sViewsWithIds.put(R.id.order_detail_order_number, 4);
    sViewsWithIds.put(R.id.order_detail_shipping_list, 5);
    sViewsWithIds.put(R.id.order_detail_delete_order_list_button, 11);
  }

  @NonNull
  public final DefaultHeader orderDetailHeader;

  @NonNull
  public final NestedScrollView orderDetailScrollView;

  @NonNull
  public final TextView orderDetailCreatedDate;

  @NonNull
  public final TextView orderDetailOrderNumber;

  @NonNull
  public final RecyclerView orderDetailShippingList;

  @NonNull
  public final OrderDetailShippingInfoBinding shippingInfo;

  @NonNull
  public final OrderDetailDepositInfoBinding depositInfo;

  @NonNull
  public final OrderDetailPriceInfoBinding priceInfo;

  @NonNull
  public final OrderDetailPointInfoBinding pointInfo;

  @NonNull
  public final PaymentInfoBinding paymentInfo;

  @NonNull
  public final TextView orderDetailDeleteOrderListButton;

  private long mDirtyFlags = -1;

  public OrderDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 13 here must match the IncludedLayouts size, or the include slots would fall outside the
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private OrderDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The last argument 0 means this binding observes no fields.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderDetailHeader = (DefaultHeader) bindings[1];
    this.orderDetailScrollView = (NestedScrollView) bindings[2];
    ((View) bindings[12]).setTag(null);
    this.orderDetailCreatedDate = (TextView) bindings[3];
    this.orderDetailOrderNumber = (TextView) bindings[4];
    this.orderDetailShippingList = (RecyclerView) bindings[5];
    this.shippingInfo = (OrderDetailShippingInfoBinding) bindings[6];
    // Registering a child as contained routes its rebind requests through this parent instead of
    // scheduling them on their own.
    setContainedBinding(this.shippingInfo);
    this.depositInfo = (OrderDetailDepositInfoBinding) bindings[7];
    setContainedBinding(this.depositInfo);
    this.priceInfo = (OrderDetailPriceInfoBinding) bindings[8];
    setContainedBinding(this.priceInfo);
    this.pointInfo = (OrderDetailPointInfoBinding) bindings[9];
    setContainedBinding(this.pointInfo);
    this.paymentInfo = (PaymentInfoBinding) bindings[10];
    setContainedBinding(this.paymentInfo);
    this.orderDetailDeleteOrderListButton = (TextView) bindings[11];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Children are marked dirty before requestRebind, so the single scheduled pass finds all of
    // them pending.
    shippingInfo.invalidateAll();
    depositInfo.invalidateAll();
    priceInfo.invalidateAll();
    pointInfo.invalidateAll();
    paymentInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Children are checked in declaration order, and the first pending one ends the search early.
    if (shippingInfo.hasPendingBindings()) {
      return true;
    }
    if (depositInfo.hasPendingBindings()) {
      return true;
    }
    if (priceInfo.hasPendingBindings()) {
      return true;
    }
    if (pointInfo.hasPendingBindings()) {
      return true;
    }
    if (paymentInfo.hasPendingBindings()) {
      return true;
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
    // Child bindings run inside this pass, after this binding's own flag is cleared, in the order
    // shipping, deposit, price, point, payment.
    executeBindingsOn(shippingInfo);
    executeBindingsOn(depositInfo);
    executeBindingsOn(priceInfo);
    executeBindingsOn(pointInfo);
    executeBindingsOn(paymentInfo);
  }
}
