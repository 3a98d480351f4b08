/*
 * Binds the order screen layout: header and scroll view, price text views, pay button, card type
 * list with a dim view, a payment card list stub inflated on demand, and seven included layouts.
 * The constructor maps 23 slots, registers each included binding as a child and wraps the stub in
 * a ViewStubProxy. invalidateAll, hasPendingBindings and executeBindings handle this binding's
 * flag and then the seven children in one fixed order. The stub and the plain views take no part
 * in that cycle, and no variables exist, so nothing here is computed from data.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.activity.order.payment.CardTypeListLayout;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;

public class OrderActivityBinding2 extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The 23 slots are the root at 0, an untagged container at 3, seven includes, and fourteen
    // views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(23);
    // All seven includes sit under the view in slot 3 and take slots 4, 5, 8, 9, 10, 17 and 18, in
    // the order their layout names are listed; the views found by id fill the gaps between them.
    sIncludes.setIncludes(3,
        new String[] {"order_shipping_add", "order_shipping_info", "order_payment_coupon", "order_payment_point_use", "order_payment_method_info", "order_maximum_earnable_point", "order_terms"},
        new int[] {4, 5, 8, 9, 10, 17, 18},
        new int[] {R.layout.order_shipping_add, R.layout.order_shipping_info, R.layout.order_payment_coupon, R.layout.order_payment_point_use, R.layout.order_payment_method_info, R.layout.order_maximum_earnable_point, R.layout.order_terms});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_activity_header, 1);
    sViewsWithIds.put(R.id.order_activity_scroll, 2);
    sViewsWithIds.put(R.id.order_activity_item_title, 6);
    sViewsWithIds.put(R.id.order_activity_item_groups, 7);
    sViewsWithIds.put(R.id.order_activity_product_price, 11);
    sViewsWithIds.put(R.id.order_activity_discount_price, 12);
    sViewsWithIds.put(R.id.order_activity_coupon_discount, 13);
    sViewsWithIds.put(R.id.order_activity_shipping_fee, 14);
    sViewsWithIds.put(R.id.order_activity_point_used, 15);
    sViewsWithIds.put(R.id.order_activity_total_price, 16);
    sViewsWithIds.put(R.id.order_activity_pay_button, 19);
    sViewsWithIds.put(R.id.order_activity_card_list_dim, 20);
    sViewsWithIds.put(R.id.order_activity_card_type_list, 21);
    // This slot holds the ViewStub itself, which the constructor wraps in a proxy rather than
    // exposing directly.
    sViewsWithIds.put(R.id.order_activity_payment_card_list_stub, 22);
  }

  @NonNull
  public final DefaultHeader orderActivityHeader;

  @NonNull
  public final ScrollView orderActivityScroll;

  @NonNull
  public final OrderShippingAddBinding orderActivityShippingAdd;

  @NonNull
  public final OrderShippingInfoBinding orderActivityShippingInfo;

  @NonNull
  public final TextView orderActivityItemTitle;

  @NonNull
  public final LinearLayout orderActivityItemGroups;

  @NonNull
  public final OrderPaymentCouponBinding orderActivityPaymentCoupon;

  @NonNull
  public final OrderPaymentPointUseBinding orderActivityPaymentPointLayout;

  @NonNull
  public final OrderPaymentMethodInfoBinding orderActivityPaymentMethod;

  @NonNull
  public final TextView orderActivityProductPrice;

  @NonNull
  public final TextView orderActivityDiscountPrice;

  @NonNull
  public final TextView orderActivityCouponDiscount;

  @NonNull
  public final TextView orderActivityShippingFee;

  @NonNull
  public final TextView orderActivityPointUsed;

  @NonNull
  public final TextView orderActivityTotalPrice;

  @NonNull
  public final OrderMaximumEarnablePointBinding orderActivityEarnablePoint;

  @NonNull
  public final OrderTermsBinding2 orderActivityTerms;

  @NonNull
  public final TextView orderActivityPayButton;

  @NonNull
  public final View orderActivityCardListDim;

  @NonNull
  public final CardTypeListLayout orderActivityCardTypeList;

  @NonNull
  public final ViewStubProxy orderActivityPaymentCardListStub;

  /**
   * Tracks only this binding; each child keeps its own flag, which is why invalidateAll and
   * hasPendingBindings also visit the children.
   */
  private long mDirtyFlags = -1;

  public OrderActivityBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private OrderActivityBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.orderActivityHeader = (DefaultHeader) bindings[1];
    this.orderActivityScroll = (ScrollView) bindings[2];
    ((View) bindings[3]).setTag(null);
    this.orderActivityShippingAdd = (OrderShippingAddBinding) bindings[4];
    // Makes this binding the child's container, so a rebind the child requests is routed through
    // this binding; the same is repeated for each of the seven includes.
    setContainedBinding(this.orderActivityShippingAdd);
    this.orderActivityShippingInfo = (OrderShippingInfoBinding) bindings[5];
    setContainedBinding(this.orderActivityShippingInfo);
    this.orderActivityItemTitle = (TextView) bindings[6];
    this.orderActivityItemGroups = (LinearLayout) bindings[7];
    this.orderActivityPaymentCoupon = (OrderPaymentCouponBinding) bindings[8];
    setContainedBinding(this.orderActivityPaymentCoupon);
    this.orderActivityPaymentPointLayout = (OrderPaymentPointUseBinding) bindings[9];
    setContainedBinding(this.orderActivityPaymentPointLayout);
    this.orderActivityPaymentMethod = (OrderPaymentMethodInfoBinding) bindings[10];
    setContainedBinding(this.orderActivityPaymentMethod);
    this.orderActivityProductPrice = (TextView) bindings[11];
    this.orderActivityDiscountPrice = (TextView) bindings[12];
    this.orderActivityCouponDiscount = (TextView) bindings[13];
    this.orderActivityShippingFee = (TextView) bindings[14];
    this.orderActivityPointUsed = (TextView) bindings[15];
    this.orderActivityTotalPrice = (TextView) bindings[16];
    this.orderActivityEarnablePoint = (OrderMaximumEarnablePointBinding) bindings[17];
    setContainedBinding(this.orderActivityEarnablePoint);
    this.orderActivityTerms = (OrderTermsBinding2) bindings[18];
    setContainedBinding(this.orderActivityTerms);
    this.orderActivityPayButton = (TextView) bindings[19];
    this.orderActivityCardListDim = (View) bindings[20];
    this.orderActivityCardTypeList = (CardTypeListLayout) bindings[21];
    // The proxy is built before any inflation, so this field is never null even though the card
    // list view exists only after the stub inflates.
    this.orderActivityPaymentCardListStub = new ViewStubProxy((ViewStub) bindings[22]);
    // The proxy needs this binding to create a binding for the layout the stub inflates, so it is
    // set before any inflation can happen.
    this.orderActivityPaymentCardListStub.setContainingBinding(this);
    setRootTag(root);
    // Runs last because invalidateAll dereferences all seven children; calling it before they are
    // assigned would throw on a null child.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    orderActivityShippingAdd.invalidateAll();
    orderActivityShippingInfo.invalidateAll();
    orderActivityPaymentCoupon.invalidateAll();
    orderActivityPaymentPointLayout.invalidateAll();
    orderActivityPaymentMethod.invalidateAll();
    orderActivityEarnablePoint.invalidateAll();
    orderActivityTerms.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Children are checked in the same order as in invalidateAll, and the first one with pending
    // work ends the scan, so later children are not queried.
    if (orderActivityShippingAdd.hasPendingBindings()) {
      return true;
    }
    if (orderActivityShippingInfo.hasPendingBindings()) {
      return true;
    }
    if (orderActivityPaymentCoupon.hasPendingBindings()) {
      return true;
    }
    if (orderActivityPaymentPointLayout.hasPendingBindings()) {
      return true;
    }
    if (orderActivityPaymentMethod.hasPendingBindings()) {
      return true;
    }
    if (orderActivityEarnablePoint.hasPendingBindings()) {
      return true;
    }
    if (orderActivityTerms.hasPendingBindings()) {
      return true;
    }
    // Returns false only when this flag is 0 and all seven children report nothing pending. For
    // example, after executeBindings every flag is 0, but a child invalidated later makes this
    // true again.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Zero fields are registered by the super call, so no change ever reaches this method.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The flag is cleared under the same lock that invalidateAll uses, so a concurrent
      // invalidation lands either before the clear or after it, and hasPendingBindings sees it in
      // the second case.
      mDirtyFlags = 0;
    }
    // Each child's pending bindings run in layout order; executeBindingsOn is how this binding
    // drives a child's pass from within its own.
    executeBindingsOn(orderActivityShippingAdd);
    executeBindingsOn(orderActivityShippingInfo);
    executeBindingsOn(orderActivityPaymentCoupon);
    executeBindingsOn(orderActivityPaymentPointLayout);
    executeBindingsOn(orderActivityPaymentMethod);
    executeBindingsOn(orderActivityEarnablePoint);
    executeBindingsOn(orderActivityTerms);
  }
}
