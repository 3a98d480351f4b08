/*
 * Binds the claim detail screen: a header, a scrolling container and sections for products,
 * reasons, collection, buyer return address, prices, other payments, payment info, refund info and
 * bottom buttons, held in 51 slots. Three included layouts nest inside it: shipping info and two
 * default error views. Each is owned by this binding, so invalidateAll, hasPendingBindings and
 * executeBindings reach them in a fixed order after the parent's own flag. No variables are bound,
 * so the parent's own pass only clears its flag.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.DefaultHeader;
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;

public class ClaimDetailActivityBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 51 matches the slot count given to mapBindings. Each setIncludes names the slot of the view
    // holding an include, then the slot its binding fills: slot 12 hosts an error view at 17, slot
    // 43 another at 47, and slot 50 the shipping info at 11.
    sIncludes = new ViewDataBinding.IncludedLayouts(51);
    sIncludes.setIncludes(12,
        new String[] {"default_error_text_view"},
        new int[] {17},
        new int[] {R.layout.default_error_text_view});
    sIncludes.setIncludes(43,
        new String[] {"default_error_text_view"},
        new int[] {47},
        new int[] {R.layout.default_error_text_view});
    sIncludes.setIncludes(50,
        new String[] {"order_detail_shipping_info"},
        new int[] {11},
        new int[] {R.layout.order_detail_shipping_info});
    sViewsWithIds = new SparseIntArray();
    // The ids run through slots 1 to 49 but skip 11, 12, 17, 43 and 47; sIncludes accounts for
    // those, and for slot 50.
    sViewsWithIds.put(R.id.claim_detail_toolbar, 1);
    sViewsWithIds.put(R.id.claim_detail_container, 2);
    sViewsWithIds.put(R.id.claim_detail_payment_top_layout, 3);
    sViewsWithIds.put(R.id.claim_detail_payment_top_price, 4);
    sViewsWithIds.put(R.id.claim_detail_payment_top_button, 5);
    sViewsWithIds.put(R.id.claim_detail_products_number, 6);
    sViewsWithIds.put(R.id.claim_detail_products, 7);
    sViewsWithIds.put(R.id.claim_detail_reason, 8);
    sViewsWithIds.put(R.id.claim_detail_reason_title, 9);
    sViewsWithIds.put(R.id.claim_detail_reasons, 10);
    sViewsWithIds.put(R.id.claim_detail_collect_title, 13);
    sViewsWithIds.put(R.id.claim_detail_collects, 14);
    sViewsWithIds.put(R.id.claim_detail_collect_view, 15);
    sViewsWithIds.put(R.id.claim_detail_collect_add_collect, 16);
    // The table jumps from 16 to 18 because slot 17 is the collect section's included error
    // binding.
    sViewsWithIds.put(R.id.claim_detail_buyer_return_detail, 18);
    sViewsWithIds.put(R.id.claim_detail_buyer_return_title, 19);
    sViewsWithIds.put(R.id.claim_detail_buyer_return_seller_name_value, 20);
    sViewsWithIds.put(R.id.claim_detail_buyer_return_contact_value, 21);
    sViewsWithIds.put(R.id.claim_detail_buyer_return_address_value, 22);
    sViewsWithIds.put(R.id.claim_detail_buyer_return_collect_value, 23);
    sViewsWithIds.put(R.id.claim_detail_price, 24);
    sViewsWithIds.put(R.id.claim_detail_price_title, 25);
    sViewsWithIds.put(R.id.claim_detail_prices, 26);
    sViewsWithIds.put(R.id.claim_detail_point_title, 27);
    sViewsWithIds.put(R.id.claim_detail_point, 28);
    sViewsWithIds.put(R.id.claim_detail_price_total_title, 29);
    sViewsWithIds.put(R.id.claim_detail_price_total, 30);
    sViewsWithIds.put(R.id.claim_detail_other_price, 31);
    sViewsWithIds.put(R.id.claim_detail_other_price_title, 32);
    sViewsWithIds.put(R.id.claim_detail_other_prices, 33);
    sViewsWithIds.put(R.id.claim_detail_other_price_method3_info, 34);
    sViewsWithIds.put(R.id.claim_detail_other_price_method3_infos, 35);
    sViewsWithIds.put(R.id.claim_detail_other_price_payment_button, 36);
    sViewsWithIds.put(R.id.claim_detail_payment_info_layout, 37);
    sViewsWithIds.put(R.id.claim_detail_payment_info_title, 38);
    sViewsWithIds.put(R.id.claim_detail_payment_info_date, 39);
    sViewsWithIds.put(R.id.claim_detail_payment_info_method, 40);
    sViewsWithIds.put(R.id.claim_detail_payment_info_price, 41);
    sViewsWithIds.put(R.id.claim_detail_payment_info_receipt, 42);
    // 43 has no id entry here; that slot is named only in sIncludes, yet the constructor still
    // keeps it as the refund info field.
    sViewsWithIds.put(R.id.claim_detail_refund_info_title, 44);
    sViewsWithIds.put(R.id.claim_detail_refund_infos, 45);
    sViewsWithIds.put(R.id.claim_detail_refund_info_add_account, 46);
    sViewsWithIds.put(R.id.claim_detail_bottom_retract, 48);
    sViewsWithIds.put(R.id.claim_detail_bottom_ok, 49);
  }

  @NonNull
  public final DefaultHeader claimDetailToolbar;

  @NonNull
  public final ScrollView claimDetailContainer;

  @NonNull
  public final LinearLayout claimDetailPaymentTopLayout;

  @NonNull
  public final TextView claimDetailPaymentTopPrice;

  @NonNull
  public final TextView claimDetailPaymentTopButton;

  @NonNull
  public final TextView claimDetailProductsNumber;

  @NonNull
  public final RecyclerView claimDetailProducts;

  @NonNull
  public final LinearLayout claimDetailReason;

  @NonNull
  public final TextView claimDetailReasonTitle;

  @NonNull
  public final RecyclerView claimDetailReasons;

  /**
   * Fields follow slot order, so this slot-11 binding sits between the reason views and the
   * collect section, although its include lives in the slot-50 container.
   */
  @NonNull
  public final OrderDetailShippingInfoBinding claimDetailShippingInfo;

  @NonNull
  public final LinearLayout claimDetailCollect;

  @NonNull
  public final TextView claimDetailCollectTitle;

  @NonNull
  public final RecyclerView claimDetailCollects;

  @NonNull
  public final TextView claimDetailCollectView;

  @NonNull
  public final TextView claimDetailCollectAddCollect;

  /**
   * This error binding is included inside claimDetailCollect; its slot, 17, comes from sIncludes
   * and not from the id table.
   */
  @NonNull
  public final DefaultErrorTextViewBinding claimDetailCollectDefaultError;

  @NonNull
  public final LinearLayout claimDetailBuyerReturnDetail;

  @NonNull
  public final TextView claimDetailBuyerReturnTitle;

  @NonNull
  public final TextView claimDetailBuyerReturnSellerNameValue;

  @NonNull
  public final TextView claimDetailBuyerReturnContactValue;

  @NonNull
  public final TextView claimDetailBuyerReturnAddressValue;

  @NonNull
  public final TextView claimDetailBuyerReturnCollectValue;

  @NonNull
  public final LinearLayout claimDetailPrice;

  @NonNull
  public final TextView claimDetailPriceTitle;

  @NonNull
  public final RecyclerView claimDetailPrices;

  @NonNull
  public final TextView claimDetailPointTitle;

  /**
   * Points, the refund total and the payment info price use PriceTextView, so their layout views
   * must be that type or the constructor's casts fail.
   */
  @NonNull
  public final PriceTextView claimDetailPoint;

  @NonNull
  public final TextView claimDetailPriceTotalTitle;

  @NonNull
  public final PriceTextView claimDetailPriceTotal;

  @NonNull
  public final LinearLayout claimDetailOtherPrice;

  @NonNull
  public final TextView claimDetailOtherPriceTitle;

  @NonNull
  public final RecyclerView claimDetailOtherPrices;

  @NonNull
  public final LinearLayout claimDetailOtherPriceMethod3Info;

  @NonNull
  public final RecyclerView claimDetailOtherPriceMethod3Infos;

  @NonNull
  public final TextView claimDetailOtherPricePaymentButton;

  @NonNull
  public final LinearLayout claimDetailPaymentInfoLayout;

  @NonNull
  public final TextView claimDetailPaymentInfoTitle;

  @NonNull
  public final TextView claimDetailPaymentInfoDate;

  @NonNull
  public final TextView claimDetailPaymentInfoMethod;

  @NonNull
  public final PriceTextView claimDetailPaymentInfoPrice;

  @NonNull
  public final TextView claimDetailPaymentInfoReceipt;

  @NonNull
  public final LinearLayout claimDetailRefundInfo;

  @NonNull
  public final TextView claimDetailRefundInfoTitle;

  @NonNull
  public final RecyclerView claimDetailRefundInfos;

  @NonNull
  public final TextView claimDetailRefundInfoAddAccount;

  /**
   * The refund section's error binding, filled into slot 47 by the include inside
   * claimDetailRefundInfo.
   */
  @NonNull
  public final DefaultErrorTextViewBinding claimDetailRefundInfoDefaultError;

  @NonNull
  public final TextView claimDetailBottomRetract;

  @NonNull
  public final TextView claimDetailBottomOk;

  /**
   * -1 keeps the screen pending from construction until its first pass has run.
   */
  private long mDirtyFlags = -1;

  public ClaimDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots 0 to 50: the root, 44 id-mapped views, three included bindings (11, 17 and 47), and
    // the include parents 12, 43 and 50, three of which have no id entry.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
  }

  private ClaimDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    ((View) bindings[0]).setTag(null);
    this.claimDetailToolbar = (DefaultHeader) bindings[1];
    // Right after this cast, slot 50's tag is cleared; that view gets no field and serves only as
    // the container of the shipping-info include.
    this.claimDetailContainer = (ScrollView) bindings[2];
    ((View) bindings[50]).setTag(null);
    this.claimDetailPaymentTopLayout = (LinearLayout) bindings[3];
    this.claimDetailPaymentTopPrice = (TextView) bindings[4];
    this.claimDetailPaymentTopButton = (TextView) bindings[5];
    this.claimDetailProductsNumber = (TextView) bindings[6];
    this.claimDetailProducts = (RecyclerView) bindings[7];
    this.claimDetailReason = (LinearLayout) bindings[8];
    this.claimDetailReasonTitle = (TextView) bindings[9];
    this.claimDetailReasons = (RecyclerView) bindings[10];
    // Slot 11 holds a binding object placed by the include, so the cast is to a binding type and
    // the binding is registered as contained.
    this.claimDetailShippingInfo = (OrderDetailShippingInfoBinding) bindings[11];
    setContainedBinding(this.claimDetailShippingInfo);
    // Slot 12 is both a kept field and an include parent, so its tag is cleared after the cast, as
    // happens again with slot 43.
    this.claimDetailCollect = (LinearLayout) bindings[12];
    ((View) bindings[12]).setTag(null);
    this.claimDetailCollectTitle = (TextView) bindings[13];
    this.claimDetailCollects = (RecyclerView) bindings[14];
    this.claimDetailCollectView = (TextView) bindings[15];
    this.claimDetailCollectAddCollect = (TextView) bindings[16];
    this.claimDetailCollectDefaultError = (DefaultErrorTextViewBinding) bindings[17];
    // Each included binding is contained as soon as it is read, so all three are registered before
    // invalidateAll touches them.
    setContainedBinding(this.claimDetailCollectDefaultError);
    this.claimDetailBuyerReturnDetail = (LinearLayout) bindings[18];
    this.claimDetailBuyerReturnTitle = (TextView) bindings[19];
    this.claimDetailBuyerReturnSellerNameValue = (TextView) bindings[20];
    this.claimDetailBuyerReturnContactValue = (TextView) bindings[21];
    this.claimDetailBuyerReturnAddressValue = (TextView) bindings[22];
    this.claimDetailBuyerReturnCollectValue = (TextView) bindings[23];
    this.claimDetailPrice = (LinearLayout) bindings[24];
    this.claimDetailPriceTitle = (TextView) bindings[25];
    this.claimDetailPrices = (RecyclerView) bindings[26];
    this.claimDetailPointTitle = (TextView) bindings[27];
    // Slot 28 must be a PriceTextView, like slots 30 and 41 below.
    this.claimDetailPoint = (PriceTextView) bindings[28];
    this.claimDetailPriceTotalTitle = (TextView) bindings[29];
    this.claimDetailPriceTotal = (PriceTextView) bindings[30];
    this.claimDetailOtherPrice = (LinearLayout) bindings[31];
    this.claimDetailOtherPriceTitle = (TextView) bindings[32];
    this.claimDetailOtherPrices = (RecyclerView) bindings[33];
    this.claimDetailOtherPriceMethod3Info = (LinearLayout) bindings[34];
    this.claimDetailOtherPriceMethod3Infos = (RecyclerView) bindings[35];
    this.claimDetailOtherPricePaymentButton = (TextView) bindings[36];
    this.claimDetailPaymentInfoLayout = (LinearLayout) bindings[37];
    this.claimDetailPaymentInfoTitle = (TextView) bindings[38];
    this.claimDetailPaymentInfoDate = (TextView) bindings[39];
    this.claimDetailPaymentInfoMethod = (TextView) bindings[40];
    this.claimDetailPaymentInfoPrice = (PriceTextView) bindings[41];
    this.claimDetailPaymentInfoReceipt = (TextView) bindings[42];
    // The refund info layout gets the same treatment as slot 12: it becomes a field, its tag is
    // cleared and it hosts the include in slot 47.
    this.claimDetailRefundInfo = (LinearLayout) bindings[43];
    ((View) bindings[43]).setTag(null);
    this.claimDetailRefundInfoTitle = (TextView) bindings[44];
    this.claimDetailRefundInfos = (RecyclerView) bindings[45];
    this.claimDetailRefundInfoAddAccount = (TextView) bindings[46];
    this.claimDetailRefundInfoDefaultError = (DefaultErrorTextViewBinding) bindings[47];
    // This is the last of the three contained bindings; invalidateAll, hasPendingBindings and
    // executeBindings each list all three.
    setContainedBinding(this.claimDetailRefundInfoDefaultError);
    this.claimDetailBottomRetract = (TextView) bindings[48];
    this.claimDetailBottomOk = (TextView) bindings[49];
    // The root tag is set only after every slot is read, and invalidateAll runs last so the first
    // pass sees a fully built binding.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // All three children are invalidated before requestRebind schedules the parent's pass, so they
    // are dirty when that pass runs them.
    claimDetailShippingInfo.invalidateAll();
    claimDetailCollectDefaultError.invalidateAll();
    claimDetailRefundInfoDefaultError.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Children are checked in the same order they are executed; any dirty child makes the whole
    // screen pending even when the parent's flag is 0.
    if (claimDetailShippingInfo.hasPendingBindings()) {
      return true;
    }
    if (claimDetailCollectDefaultError.hasPendingBindings()) {
      return true;
    }
    if (claimDetailRefundInfoDefaultError.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The screen declares no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so field changes never trigger a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // The parent's own flag is cleared first; the children then run in order: shipping info,
      // collect error, refund error.
      mDirtyFlags = 0;
    }
    executeBindingsOn(claimDetailShippingInfo);
    executeBindingsOn(claimDetailCollectDefaultError);
    // The refund error binding runs last, and the pass ends once its pending work is done.
    executeBindingsOn(claimDetailRefundInfoDefaultError);
  }
}
