/*
 * Binds the price section of the order detail screen, which is included by the activity layout and
 * refreshed through its parent binding. It exposes 32 views in fixed slots: price and discount
 * amounts, refund figures, deduction rows and a refund total. Most rows pair a plain TextView
 * label with a PriceTextView amount. The constructor builds the mapping once; after that, the only
 * state is the dirty flag, guarded by the instance lock. There are no variables, so executing
 * bindings changes no view.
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
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class OrderDetailPriceInfoBinding extends ViewDataBinding {
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Ids are assigned slots 1 to 32 in layout order. The constructor casts each slot to a fixed
    // type, so reordering ids here without changing the constructor would put views in the wrong
    // fields or fail a cast.
    sViewsWithIds = new SparseIntArray();
    // Slots 1–3 are consecutive amounts with no label views between them.
    sViewsWithIds.put(R.id.order_detail_price_info_price, 1);
    sViewsWithIds.put(R.id.order_detail_price_info_shipping_fee, 2);
    sViewsWithIds.put(R.id.order_detail_price_info_discount_amount, 3);
    // From slot 4, entries alternate label then amount: 4/5, 6/7 and 8/9 are three discount pairs.
    sViewsWithIds.put(R.id.order_detail_price_info_discount_direct_text, 4);
    sViewsWithIds.put(R.id.order_detail_price_info_discount_direct, 5);
    sViewsWithIds.put(R.id.order_detail_price_info_discount_coupon_text, 6);
    sViewsWithIds.put(R.id.order_detail_price_info_discount_coupon, 7);
    sViewsWithIds.put(R.id.order_detail_price_info_discount_shipping_text, 8);
    sViewsWithIds.put(R.id.order_detail_price_info_discount_shipping, 9);
    // Slots 10 and 11 are two more amounts with no labels.
    sViewsWithIds.put(R.id.order_detail_price_info_total_payment, 10);
    sViewsWithIds.put(R.id.order_detail_price_info_final_payment, 11);
    // Slot 12 is a lone title text. Slots 13/14 and 15/16 are label/amount pairs.
    sViewsWithIds.put(R.id.order_detail_refund_title, 12);
    sViewsWithIds.put(R.id.order_detail_refund_price_label, 13);
    sViewsWithIds.put(R.id.order_detail_refund_price, 14);
    sViewsWithIds.put(R.id.order_detail_refund_shipping_label, 15);
    sViewsWithIds.put(R.id.order_detail_refund_shipping_fee, 16);
    // Slots 17 to 30 are seven deduction pairs. Each odd slot is a label and the next even slot
    // its amount; for example, 25 and 26 are the shipping deduction pair.
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_amount_text, 17);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_amount, 18);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_direct_text, 19);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_direct, 20);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_coupon_text, 21);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_coupon, 22);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_shipping_text, 23);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_discount_shipping, 24);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_shipping_text, 25);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_shipping, 26);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_change_text, 27);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_change, 28);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_total_amount_text, 29);
    sViewsWithIds.put(R.id.order_detail_price_info_deduction_total_amount, 30);
    // The last pair, 31/32, ends the map, so the bindings array needs 33 slots.
    sViewsWithIds.put(R.id.order_detail_refund_total_label, 31);
    sViewsWithIds.put(R.id.order_detail_refund_total, 32);
  }

  /**
   * Amount fields are PriceTextView; their labels are plain TextView. Changing a view's type in
   * the layout breaks the matching cast.
   */
  @NonNull
  public final PriceTextView orderDetailPriceInfoPrice;

  @NonNull
  public final PriceTextView orderDetailPriceInfoShippingFee;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDiscountAmount;

  @NonNull
  public final TextView orderDetailPriceInfoDiscountDirectText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDiscountDirect;

  @NonNull
  public final TextView orderDetailPriceInfoDiscountCouponText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDiscountCoupon;

  @NonNull
  public final TextView orderDetailPriceInfoDiscountShippingText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDiscountShipping;

  @NonNull
  public final PriceTextView orderDetailPriceInfoTotalPayment;

  @NonNull
  public final PriceTextView orderDetailPriceInfoFinalPayment;

  /**
   * A title only, with no amount paired to it.
   */
  @NonNull
  public final TextView orderDetailRefundTitle;

  @NonNull
  public final TextView orderDetailRefundPriceLabel;

  @NonNull
  public final PriceTextView orderDetailRefundPrice;

  @NonNull
  public final TextView orderDetailRefundShippingLabel;

  @NonNull
  public final PriceTextView orderDetailRefundShippingFee;

  /**
   * The deduction fields follow the label/amount pairing of slots 17 to 30.
   */
  @NonNull
  public final TextView orderDetailPriceInfoDeductionDiscountAmountText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionDiscountAmount;

  @NonNull
  public final TextView orderDetailPriceInfoDeductionDiscountDirectText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionDiscountDirect;

  @NonNull
  public final TextView orderDetailPriceInfoDeductionDiscountCouponText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionDiscountCoupon;

  @NonNull
  public final TextView orderDetailPriceInfoDeductionDiscountShippingText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionDiscountShipping;

  @NonNull
  public final TextView orderDetailPriceInfoDeductionShippingText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionShipping;

  @NonNull
  public final TextView orderDetailPriceInfoDeductionChangeText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionChange;

  @NonNull
  public final TextView orderDetailPriceInfoDeductionTotalAmountText;

  @NonNull
  public final PriceTextView orderDetailPriceInfoDeductionTotalAmount;

  /**
   * The refund total pair is declared last to match slots 31 and 32.
   */
  @NonNull
  public final TextView orderDetailRefundTotalLabel;

  @NonNull
  public final PriceTextView orderDetailRefundTotal;

  /**
   * All bits set at first; the constructor's invalidateAll sets it to 1.
   */
  private long mDirtyFlags = -1;

  public OrderDetailPriceInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 33 = 32 id-mapped views plus the root at slot 0. A smaller size would drop the highest
    // slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 33, null, sViewsWithIds));
  }

  private OrderDetailPriceInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local field ids, because the section observes nothing.
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    // The assignments follow the static map slot for slot, 1 through 32, with only the casts
    // varying between PriceTextView and TextView.
    this.orderDetailPriceInfoPrice = (PriceTextView) bindings[1];
    this.orderDetailPriceInfoShippingFee = (PriceTextView) bindings[2];
    this.orderDetailPriceInfoDiscountAmount = (PriceTextView) bindings[3];
    this.orderDetailPriceInfoDiscountDirectText = (TextView) bindings[4];
    this.orderDetailPriceInfoDiscountDirect = (PriceTextView) bindings[5];
    this.orderDetailPriceInfoDiscountCouponText = (TextView) bindings[6];
    this.orderDetailPriceInfoDiscountCoupon = (PriceTextView) bindings[7];
    this.orderDetailPriceInfoDiscountShippingText = (TextView) bindings[8];
    this.orderDetailPriceInfoDiscountShipping = (PriceTextView) bindings[9];
    this.orderDetailPriceInfoTotalPayment = (PriceTextView) bindings[10];
    this.orderDetailPriceInfoFinalPayment = (PriceTextView) bindings[11];
    // Slot 12 is cast to TextView, which matches its lack of a paired amount.
    this.orderDetailRefundTitle = (TextView) bindings[12];
    this.orderDetailRefundPriceLabel = (TextView) bindings[13];
    this.orderDetailRefundPrice = (PriceTextView) bindings[14];
    this.orderDetailRefundShippingLabel = (TextView) bindings[15];
    this.orderDetailRefundShippingFee = (PriceTextView) bindings[16];
    // From here to slot 30, label and amount casts alternate, starting with a TextView on each odd
    // slot.
    this.orderDetailPriceInfoDeductionDiscountAmountText = (TextView) bindings[17];
    this.orderDetailPriceInfoDeductionDiscountAmount = (PriceTextView) bindings[18];
    this.orderDetailPriceInfoDeductionDiscountDirectText = (TextView) bindings[19];
    this.orderDetailPriceInfoDeductionDiscountDirect = (PriceTextView) bindings[20];
    this.orderDetailPriceInfoDeductionDiscountCouponText = (TextView) bindings[21];
    this.orderDetailPriceInfoDeductionDiscountCoupon = (PriceTextView) bindings[22];
    this.orderDetailPriceInfoDeductionDiscountShippingText = (TextView) bindings[23];
    this.orderDetailPriceInfoDeductionDiscountShipping = (PriceTextView) bindings[24];
    this.orderDetailPriceInfoDeductionShippingText = (TextView) bindings[25];
    this.orderDetailPriceInfoDeductionShipping = (PriceTextView) bindings[26];
    this.orderDetailPriceInfoDeductionChangeText = (TextView) bindings[27];
    this.orderDetailPriceInfoDeductionChange = (PriceTextView) bindings[28];
    this.orderDetailPriceInfoDeductionTotalAmountText = (TextView) bindings[29];
    this.orderDetailPriceInfoDeductionTotalAmount = (PriceTextView) bindings[30];
    this.orderDetailRefundTotalLabel = (TextView) bindings[31];
    // The highest slot used, which is why the array holds 33 entries.
    this.orderDetailRefundTotal = (PriceTextView) bindings[32];
    // Links the binding to the root so it can be looked up from that view later.
    setRootTag(root);
    // Leaves the section pending. When it is included, the parent's executeBindingsOn runs it in
    // the same pass as the parent.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // The lock keeps this write from racing with the clear in executeBindings.
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // When the parent has registered this binding as contained, the rebind request goes through
    // the parent.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // Only this section's own flag is checked, because it has no nested bindings.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so false signals that the id was not handled.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change requires a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Marks the section clean. No view is updated, because the layout has no binding
      // expressions.
      mDirtyFlags = 0;
    }
  }
}
