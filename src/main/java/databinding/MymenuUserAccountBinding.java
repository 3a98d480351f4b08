/*
 * Binds the mymenu_user_account layout from an array of root views into a 38-slot bindings array.
 * The slots cover the user header and account texts, point, coupon and promotion rows, an included
 * coachmark, order-status and claim-count texts, recently-viewed and liked entries, and a tooltip
 * group. Slots 0, 1 and 18 are found by their layout tags and the rest through the id map, except
 * slot 19, which holds the child binding of the coachmark included under slot 18. That child is
 * attached with setContainedBinding, and invalidateAll, hasPendingBindings and executeBindings
 * each handle this binding's own flag first and then pass the call to the child. The base class
 * keeps only the first root, while setRootTag marks every root.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.zalredex.android.subapp.shoppingmoa.R;
import com.zalredex.android.subapp.shoppingmoa.customView.product.PriceTextView;
import com.zalredex.android.subapp.shoppingmoa.customView.text.CustomTextView;

public class MymenuUserAccountBinding extends ViewDataBinding {
  /**
   * Declares one include: slot 18 is the parent view, and navy900_arrow_right_top_coachmark
   * becomes a child binding at slot 19.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Leaves out slots 0, 1 and 18, which are found by tag, and slot 19, which the include fills.
   * Every other slot from 2 to 37 appears exactly once.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // 38 covers slots 0 through 37 and must match the count passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(38);
    sIncludes.setIncludes(18,
        new String[] {"navy900_arrow_right_top_coachmark"},
        new int[] {19},
        new int[] {R.layout.navy900_arrow_right_top_coachmark});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.mymenu_thumbnail_image, 2);
    sViewsWithIds.put(R.id.mymenu_user_name_layout, 3);
    sViewsWithIds.put(R.id.mymenu_user_account_text, 4);
    sViewsWithIds.put(R.id.mymenu_user_account_text2, 5);
    sViewsWithIds.put(R.id.mymenu_user_login_icon, 6);
    sViewsWithIds.put(R.id.mymenu_user_icon, 7);
    sViewsWithIds.put(R.id.mymenu_user_commerce_info1_layout, 8);
    sViewsWithIds.put(R.id.mymenu_user_point_info, 9);
    sViewsWithIds.put(R.id.mymenu_user_point_price, 10);
    sViewsWithIds.put(R.id.mymenu_user_commerce_info_divider, 11);
    sViewsWithIds.put(R.id.mymenu_user_commerce_info_divider_space, 12);
    sViewsWithIds.put(R.id.mymenu_user_coupon_info, 13);
    sViewsWithIds.put(R.id.mymenu_user_coupon_count, 14);
    sViewsWithIds.put(R.id.mymenu_user_promotion_layout, 15);
    sViewsWithIds.put(R.id.mymenu_user_promotion_title, 16);
    sViewsWithIds.put(R.id.mymenu_user_promotion_count, 17);
    sViewsWithIds.put(R.id.mymenu_user_order_layout, 20);
    sViewsWithIds.put(R.id.mymenu_order_payment_text, 21);
    sViewsWithIds.put(R.id.mymenu_order_delivery_ready_text, 22);
    sViewsWithIds.put(R.id.mymenu_order_delivery_start_text, 23);
    sViewsWithIds.put(R.id.mymenu_order_delivery_text, 24);
    sViewsWithIds.put(R.id.mymenu_order_delivery_end_text, 25);
    sViewsWithIds.put(R.id.mymenu_user_order_divider, 26);
    sViewsWithIds.put(R.id.mymenu_user_order_claim_count_layout, 27);
    sViewsWithIds.put(R.id.mymenu_order_cancel_text, 28);
    sViewsWithIds.put(R.id.mymenu_order_exchange_text, 29);
    sViewsWithIds.put(R.id.mymenu_order_return_text, 30);
    sViewsWithIds.put(R.id.mymenu_user_order_claim_count_divider, 31);
    sViewsWithIds.put(R.id.mymenu_user_recently_layout, 32);
    sViewsWithIds.put(R.id.mymenu_user_like_layout, 33);
    sViewsWithIds.put(R.id.mymenu_user_moapay_tooltip_layout, 34);
    sViewsWithIds.put(R.id.mymenu_moapay_tooltip_text, 35);
    sViewsWithIds.put(R.id.mymenu_user_moapay_tooltip_button, 36);
    sViewsWithIds.put(R.id.mymenu_user_moapay_tooltip_cancel_button, 37);
  }

  /**
   * Slot 0, found by its layout tag rather than by id. The tag is cleared in the constructor.
   */
  @NonNull
  public final View mymenuUserBackground;

  /**
   * Slot 1, also found by tag and cleared after mapping.
   */
  @NonNull
  public final LinearLayout mymenuUserInfoButton;

  @NonNull
  public final ImageView mymenuThumbnailImage;

  @NonNull
  public final LinearLayout mymenuUserNameLayout;

  @NonNull
  public final TextView mymenuUserAccountText;

  @NonNull
  public final TextView mymenuUserAccountText2;

  @NonNull
  public final ImageView mymenuUserLoginIcon;

  @NonNull
  public final ImageView mymenuUserIcon;

  @NonNull
  public final LinearLayout mymenuUserCommerceInfo1Layout;

  @NonNull
  public final LinearLayout mymenuUserPointInfo;

  /**
   * Slot 10. The cast requires a PriceTextView under this id.
   */
  @NonNull
  public final PriceTextView mymenuUserPointPrice;

  @NonNull
  public final View mymenuUserCommerceInfoDivider;

  @NonNull
  public final View mymenuUserCommerceInfoDividerSpace;

  @NonNull
  public final LinearLayout mymenuUserCouponInfo;

  @NonNull
  public final TextView mymenuUserCouponCount;

  @NonNull
  public final LinearLayout mymenuUserPromotionLayout;

  @NonNull
  public final TextView mymenuUserPromotionTitle;

  @NonNull
  public final TextView mymenuUserPromotionCount;

  /**
   * Slot 18, the container of the coachmark include. Its tag is cleared once mapping is done.
   */
  @NonNull
  public final LinearLayout mymenuUserPromotionCoachmarkLayout;

  /**
   * Child binding at slot 19. Once contained, its rebinds run through this binding's
   * executeBindings.
   */
  @NonNull
  public final Navy900ArrowRightTopCoachmarkBinding mymenuUserCoachmark;

  @NonNull
  public final LinearLayout mymenuUserOrderLayout;

  /**
   * Slots 21 to 25 are cast to CustomTextView. A different view type under any of these ids throws
   * ClassCastException during construction.
   */
  @NonNull
  public final CustomTextView mymenuOrderPaymentText;

  @NonNull
  public final CustomTextView mymenuOrderDeliveryReadyText;

  @NonNull
  public final CustomTextView mymenuOrderDeliveryStartText;

  @NonNull
  public final CustomTextView mymenuOrderDeliveryText;

  @NonNull
  public final CustomTextView mymenuOrderDeliveryEndText;

  @NonNull
  public final View mymenuUserOrderDivider;

  @NonNull
  public final LinearLayout mymenuUserOrderClaimCountLayout;

  /**
   * Slots 28 to 30, cast to CustomTextView like the order-status texts.
   */
  @NonNull
  public final CustomTextView mymenuOrderCancelText;

  @NonNull
  public final CustomTextView mymenuOrderExchangeText;

  @NonNull
  public final CustomTextView mymenuOrderReturnText;

  @NonNull
  public final View mymenuUserOrderClaimCountDivider;

  @NonNull
  public final TextView mymenuUserRecentlyLayout;

  @NonNull
  public final TextView mymenuUserLikeLayout;

  /**
   * Slots 34 to 37 form the tooltip group: a LinearLayout, two TextViews and an ImageView.
   */
  @NonNull
  public final LinearLayout mymenuUserMoapayTooltipLayout;

  @NonNull
  public final TextView mymenuMoapayTooltipText;

  @NonNull
  public final TextView mymenuUserMoapayTooltipButton;

  @NonNull
  public final ImageView mymenuUserMoapayTooltipCancelButton;

  /**
   * -1 until the constructor's invalidateAll sets it to 1. executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1;

  /**
   * mapBindings walks every root in the array and fills one shared 38-slot array.
   */
  public MymenuUserAccountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
  }

  private MymenuUserAccountBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    // The base class takes root[0] as its root, so getRoot returns only the first view. An empty
    // array throws ArrayIndexOutOfBoundsException here.
    super(bindingComponent, root[0], 0);
    // Slots 0 and 1 keep fields, and their tags are cleared once mapping no longer needs them.
    this.mymenuUserBackground = (View) bindings[0];
    ((View) bindings[0]).setTag(null);
    this.mymenuUserInfoButton = (LinearLayout) bindings[1];
    ((View) bindings[1]).setTag(null);
    this.mymenuThumbnailImage = (ImageView) bindings[2];
    this.mymenuUserNameLayout = (LinearLayout) bindings[3];
    this.mymenuUserAccountText = (TextView) bindings[4];
    this.mymenuUserAccountText2 = (TextView) bindings[5];
    this.mymenuUserLoginIcon = (ImageView) bindings[6];
    this.mymenuUserIcon = (ImageView) bindings[7];
    this.mymenuUserCommerceInfo1Layout = (LinearLayout) bindings[8];
    this.mymenuUserPointInfo = (LinearLayout) bindings[9];
    this.mymenuUserPointPrice = (PriceTextView) bindings[10];
    this.mymenuUserCommerceInfoDivider = (View) bindings[11];
    this.mymenuUserCommerceInfoDividerSpace = (View) bindings[12];
    this.mymenuUserCouponInfo = (LinearLayout) bindings[13];
    this.mymenuUserCouponCount = (TextView) bindings[14];
    this.mymenuUserPromotionLayout = (LinearLayout) bindings[15];
    this.mymenuUserPromotionTitle = (TextView) bindings[16];
    this.mymenuUserPromotionCount = (TextView) bindings[17];
    this.mymenuUserPromotionCoachmarkLayout = (LinearLayout) bindings[18];
    ((View) bindings[18]).setTag(null);
    this.mymenuUserCoachmark = (Navy900ArrowRightTopCoachmarkBinding) bindings[19];
    // Makes this binding the coachmark's parent, so the child's rebind requests come here.
    setContainedBinding(this.mymenuUserCoachmark);
    this.mymenuUserOrderLayout = (LinearLayout) bindings[20];
    this.mymenuOrderPaymentText = (CustomTextView) bindings[21];
    this.mymenuOrderDeliveryReadyText = (CustomTextView) bindings[22];
    this.mymenuOrderDeliveryStartText = (CustomTextView) bindings[23];
    this.mymenuOrderDeliveryText = (CustomTextView) bindings[24];
    this.mymenuOrderDeliveryEndText = (CustomTextView) bindings[25];
    this.mymenuUserOrderDivider = (View) bindings[26];
    this.mymenuUserOrderClaimCountLayout = (LinearLayout) bindings[27];
    this.mymenuOrderCancelText = (CustomTextView) bindings[28];
    this.mymenuOrderExchangeText = (CustomTextView) bindings[29];
    this.mymenuOrderReturnText = (CustomTextView) bindings[30];
    this.mymenuUserOrderClaimCountDivider = (View) bindings[31];
    this.mymenuUserRecentlyLayout = (TextView) bindings[32];
    this.mymenuUserLikeLayout = (TextView) bindings[33];
    this.mymenuUserMoapayTooltipLayout = (LinearLayout) bindings[34];
    this.mymenuMoapayTooltipText = (TextView) bindings[35];
    this.mymenuUserMoapayTooltipButton = (TextView) bindings[36];
    this.mymenuUserMoapayTooltipCancelButton = (ImageView) bindings[37];
    // Uses the array overload, which stores this binding on each root view, not only the first.
    setRootTag(root);
    // Must come after mymenuUserCoachmark is assigned, because invalidateAll calls into it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    // Invalidating the child too means a full rebind also refreshes the coachmark.
    mymenuUserCoachmark.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in the coachmark counts as pending here, even when this binding's own flag is
    // 0.
    if (mymenuUserCoachmark.hasPendingBindings()) {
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
    // Runs the coachmark's bindings after this binding's flag is cleared, so the parent's pass
    // covers the child.
    executeBindingsOn(mymenuUserCoachmark);
  }

  /**
   * Only this three-argument factory exists. root gives layout params and, when attachToRoot is
   * true, becomes the parent of the inflated views.
   */
  @NonNull
  public static MymenuUserAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, R.layout.mymenu_user_account, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
