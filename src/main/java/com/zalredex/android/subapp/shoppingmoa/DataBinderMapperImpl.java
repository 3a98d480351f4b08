/*
 * Turns a root view and a layout key into the binding object for one of 221 layouts, and answers
 * the reverse lookups from a root tag to a layout key and from a BR id to its name. getDataBinder
 * converts layoutId through INTERNAL_LAYOUT_ID_LOOKUP into a dense value from 1 to 221, picks one
 * of five createBindingGroup methods by (value - 1) / 50, and that method compares the view's tag
 * with one exact string before constructing the binding. An unknown layoutId yields null, while a
 * known one with a null or mismatched tag throws. All state lives in static tables that static
 * initializers fill once and that are only read afterwards.
 */
package com.zalredex.android.subapp.shoppingmoa;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.CartPriceItemBinding;
import databinding.ClaimMethodBinding;
import databinding.CollectInfoLayoutBinding;
import databinding.DevModeRecentLogActivityBinding;
import databinding.ForgotEmailSuccessActivityBinding;
import databinding.LoginActivityBinding;
import databinding.MymenuBinding;
import databinding.OrderCardItemButtonBinding;
import databinding.OrderListActivityBinding;
import databinding.OrderSuccessActivityBinding;
import databinding.AccountSwitchAgreeActivityBinding;
import databinding.PointListActivityBinding;
import databinding.ProductDetailOrderBinding;
import databinding.ProductDetailSubProductsBinding;
import databinding.RefundInfoLayoutBinding;
import databinding.SignupActivityBinding;
import databinding.TimelineLiveLayoutBinding;
import databinding.CartProductItemBinding;
import databinding.ClaimPaymentActivityBinding;
import databinding.ConnectErrorBinding;
import databinding.DevModeUserInfoBinding;
import databinding.ForgotPasswordActivityBinding;
import databinding.LoginListItemBinding;
import databinding.MymenuOrderPreviewAddItemBinding;
import databinding.OrderDetailActivityBinding;
import databinding.OrderListCardBinding;
import databinding.OrderSuccessPriceInfoBinding;
import databinding.AccountSwitchAuthActivityBinding;
import databinding.PointListGuideBinding;
import databinding.ProductDetailReadyBinding;
import databinding.ProductDetailSubProductsItemBinding2;
import databinding.RollingBannerPopupActivityBinding;
import databinding.SignupSuccessActivityBinding;
import databinding.TimelineShortCutBinding;
import databinding.CartProductShippingItemBinding;
import databinding.ClaimProductBinding;
import databinding.DefaultBottomSheetBinding;
import databinding.DevModeUserInfoItemBinding;
import databinding.ForgotPasswordSuccessActivityBinding;
import databinding.MainActivityBinding;
import databinding.MymenuOrderPreviewItemBinding;
import databinding.OrderDetailCardBinding;
import databinding.OrderListCardItemBinding;
import databinding.OrderTermsBinding2;
import databinding.AccountSwitchChangeIdActivityBinding;
import databinding.PointListItemBinding;
import databinding.ProductDetailRecoKeywordBinding;
import databinding.ProductDetailTabBinding2;
import databinding.RollingBannerPopupItemLayoutBinding;
import databinding.TimelineContentsKeywordHotCloseLayoutBinding;
import databinding.TimelineShortCutItemBinding;
import databinding.CategoryResultActivityBinding;
import databinding.ClaimProductItemHeaderBinding;
import databinding.DefaultBottomSheetListItemBinding;
import databinding.DevModeUserInfoTitleBinding;
import databinding.HomeTopTabBinding;
import databinding.MainBottomTabItemBinding;
import databinding.MymenuOrderPreviewListBinding;
import databinding.OrderDetailCardItemBinding;
import databinding.OrderListCardLoadingBinding;
import databinding.OrderUserInfoBinding;
import databinding.AccountSwitchSuccessActivityBinding;
import databinding.PointListTabBinding;
import databinding.ProductDetailRecoKeywordTextBinding2;
import databinding.ProductDetailWebviewBinding;
import databinding.SearchActivityBinding;
import databinding.TimelineContentsKeywordHotLayoutBinding;
import databinding.VerifySelfActivityBinding;
import databinding.ClaimCheckableProductItemBinding;
import databinding.ClaimReasonBinding;
import databinding.DefaultErrorOnlyTextViewBinding;
import databinding.DevTokenTestListActivityBinding;
import databinding.HomeTopTabWebviewLayoutBinding;
import databinding.MainBottomTabWebviewBinding;
import databinding.MymenuUserAccountBinding;
import databinding.OrderDetailDepositInfoBinding;
import databinding.OrderListDepositInfoBinding;
import databinding.PaymentCardListBinding;
import databinding.AlarmAgreeDialogBinding;
import databinding.ProductDetailAdBannerBinding;
import databinding.ProductDetailRecoProductsBinding2;
import databinding.ProductLiveFlagBinding;
import databinding.ServerListItemLayoutBinding;
import databinding.TimelineContentsKeywordHotOpenLayoutBinding;
import databinding.WebviewDetailActivityBinding;
import databinding.ClaimCollectActivityBinding;
import databinding.ClaimReasonItemBinding;
import databinding.DefaultErrorTextViewBinding;
import databinding.DevTokenTestListViewholderBinding;
import databinding.InputTextViewBinding2;
import databinding.MainHomeBinding;
import databinding.Navy900ArrowRightTopCoachmarkBinding;
import databinding.OrderDetailDialogBinding;
import databinding.OrderMaximumEarnablePointBinding;
import databinding.PaymentCardListItemBinding;
import databinding.AlarmPopupDialogBinding;
import databinding.ProductDetailBinding2;
import databinding.ProductDetailRecoProductsItemBinding;
import databinding.ProductShareLayoutBinding;
import databinding.SettingActivityBinding;
import databinding.TimelineDatebarBinding;
import databinding.ClaimDetailActivityBinding;
import databinding.ClaimReasonItemRadioBinding;
import databinding.DefaultHeaderBinding;
import databinding.DialogAlertLayoutBinding;
import databinding.InputTextViewDropdownItemBinding;
import databinding.MainTimelineBinding;
import databinding.NormalProductDetailActivityBinding;
import databinding.OrderDetailPointInfoBinding;
import databinding.OrderPaymentCouponBinding;
import databinding.PaymentInfoBinding;
import databinding.AppBrowserActivityBinding;
import databinding.ProductDetailBrandProductsBinding;
import databinding.ProductDetailReviewBinding;
import databinding.ProfileActivityBinding;
import databinding.ShippingEditActivityBinding;
import databinding.TimelineFilterListBinding;
import databinding.ClaimDetailCardItemBinding;
import databinding.ClaimRequestActivityBinding;
import databinding.DefaultLogoFooterBinding;
import databinding.DialogCommerceBinding;
import databinding.LiveChannelListBinding;
import databinding.MainTimelineInternetErrorBinding;
import databinding.NormalProductDetailAlarmEventBinding;
import databinding.OrderDetailPriceInfoBinding;
import databinding.OrderPaymentMethodInfoBinding;
import databinding.PaymentInfoItemBinding;
import databinding.AutoCompleteItemCategoryBinding;
import databinding.ProductDetailCardInfoTextBinding;
import databinding.ProductDetailReviewItemBinding;
import databinding.ProfileChangePwActivityBinding;
import databinding.ShippingMemoEditActivityBinding;
import databinding.TimelineFloatingBannerBinding;
import databinding.ClaimDetailItemInfoBinding;
import databinding.ClaimResultActivityBinding;
import databinding.DevAbTestListActivityBinding;
import databinding.DialogConfirmLayoutBinding;
import databinding.LiveProductDetailActivityBinding;
import databinding.MainTimelineLoadErrorBinding;
import databinding.NormalProductDetailAlarmEventDialogLayoutBinding;
import databinding.OrderDetailShippingInfoBinding;
import databinding.OrderPaymentPointUseBinding;
import databinding.PaymentInfoItemPriceBinding;
import databinding.AutoCompleteItemDefaultBinding;
import databinding.ProductDetailEventBannerBinding;
import databinding.ProductDetailReviewItemImageBinding;
import databinding.ProfileKakaoValidateActivityBinding;
import databinding.ShippingMemoEditItemBinding;
import databinding.TimelineLiveChildContentsLayoutBinding;
import databinding.ClaimExchangeFailProductItemBinding;
import databinding.ClaimRetractActivityBinding;
import databinding.DevAbTestListViewholderBinding;
import databinding.DialogConfirmSimpleLayoutBinding;
import databinding.LiveProductDetailFragmentBinding;
import databinding.MainTimelineNoDataBinding;
import databinding.NormalProductDetailHeaderBinding;
import databinding.OrderFailActivityBinding2;
import databinding.OrderProgressBinding;
import databinding.PaymentMethodCardBinding;
import databinding.AutoCompleteItemRecentBinding;
import databinding.ProductDetailFooterBinding;
import databinding.ProductDetailSameProductsBinding;
import databinding.ProfilePwValidateActivityBinding;
import databinding.ShippingSearchActivityBinding;
import databinding.TimelineLiveChildLargeLayoutBinding;
import databinding.ClaimLayoutItemAccountNumberBinding;
import databinding.ClaimUncheckableProductItemBinding;
import databinding.DevCommerceTestListViewholderBinding;
import databinding.DialogTextOnlyBinding;
import databinding.LiveProductDetailVideoBinding;
import databinding.MoapayCardLayoutBinding;
import databinding.NormalProductDetailReshuffleAlarmCoachmarkBinding;
import databinding.OrderItemBinding;
import databinding.OrderProgressItemBinding;
import databinding.PickerDialogBinding;
import databinding.BlackToastBinding;
import databinding.ProductDetailImageReviewItemBinding;
import databinding.ProductDetailShareBottomSheetBinding;
import databinding.PushAgreeDialogBinding;
import databinding.ShippingSelectActivityBinding;
import databinding.TimelineLiveChildLargeReadyLayoutBinding;
import databinding.ClaimLayoutItemDefaultBinding;
import databinding.ClaimWarnItemNoticeBinding;
import databinding.DevModeBinding;
import databinding.EmailLoginActivityBinding;
import databinding.LiveProductDetailVideoListItemBinding;
import databinding.MoapayManageActivityBinding;
import databinding.NormalProductDetailThumbnailBinding;
import databinding.OrderItemGroupBinding;
import databinding.OrderShippingAddBinding;
import databinding.PickerDialogListItemBinding;
import databinding.CartActivityBinding2;
import databinding.ProductDetailInfoBinding;
import databinding.ProductDetailShareItemBinding;
import databinding.PushRemindDialogBinding;
import databinding.ShippingSelectItemShippingBinding;
import databinding.TimelineLiveChildSmallLayoutBinding;
import databinding.ClaimLayoutItemEndBinding;
import databinding.ClaimWarnItemTitleBinding;
import databinding.DevModePasswordActivityBinding;
import databinding.ForgotEmailActivityBinding;
import databinding.LoadingErrorBinding;
import databinding.MoapayManageItemBinding;
import databinding.OrderActivityBinding2;
import databinding.OrderItemInfoBinding2;
import databinding.OrderShippingInfoBinding;
import databinding.PointDetailBinding;
import databinding.CartLimitItemBinding;
import databinding.ProductDetailKeywordBinding;
import databinding.ProductDetailStarImageBinding;
import databinding.RefundAccountManageActivityBinding;
import databinding.SignoutActivityBinding2;
import databinding.TimelineLiveChildSmallReadyLayoutBinding;
import databinding.AccountSwitchNewActivityBinding;
import databinding.ClaimCourierBinding;
import databinding.ClaimPaymentBinding;
import databinding.DeleteAccountConfirmActivityBinding;
import databinding.MainCategoryBinding;
import databinding.MainShoppingLiveBinding;
import databinding.TimelineLayoutBinding;
import databinding.TimelineProductItemBinding;

/**
 * Holds no instance fields, so every instance answers from the same static tables and any number
 * of instances can be created. Of the five overridden methods, the two getDataBinder forms build
 * bindings, getLayoutId and convertBrIdToString only read tables, and collectDependencies
 * allocates a fresh list on each call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The LAYOUT_ values run from 1 to 220 without gaps, in the same order as the cases in the
   * createBindingGroup methods. The group dispatch in getDataBinder relies on the numbers: each
   * value selects its group by arithmetic. So each value must sit in the range of the method that
   * holds its case: 1–50 in group 1, 51–100 in group 2, 101–150 in group 3, 151–200 in group 4 and
   * 201 upward in group 5. Inserting a layout in the middle shifts every later value by one and
   * can carry the last case of a group over a boundary. The old group is then never asked for it,
   * and the new group has no case, so null is returned instead of a binding. Zero is never used
   * because it is the lookup's miss value.
   */
  private static final int LAYOUT_ACCOUNTSWITCHAGREEACTIVITY = 1;

  /**
   * Each LAYOUT_ constant is static final with a literal int, which makes it a compile-time
   * constant. Only such constants may serve as case labels, so the group switches depend on this.
   * A value computed at run time, or a field without final, would stop every switch that names it
   * from compiling. The value 2 here is matched in createBindingGroup1, because (2 - 1) / 50 is 0.
   */
  private static final int LAYOUT_ACCOUNTSWITCHAUTHACTIVITY = 2;

  /**
   * Value 3. Two things must stay in step: the R.layout key in the lookup and the tag literal in
   * its case, both spelled account_switch_chnage_id_activity. The constant name is only a Java
   * identifier. The binding class built for it, AccountSwitchChangeIdActivityBinding, is named
   * separately in its case. Renaming the layout means editing together the lookup put, the case
   * literal, the error message and the tag map entry.
   */
  private static final int LAYOUT_ACCOUNTSWITCHCHNAGEIDACTIVITY = 3;

  private static final int LAYOUT_ACCOUNTSWITCHSUCCESSACTIVITY = 4;

  /**
   * Value 5, routed to group 1 because (5 - 1) / 50 = 0. Its neighbour LAYOUT_ALARMPOPUPDIALOG at
   * 6 is a separate layout with its own key, tag and binding class.
   */
  private static final int LAYOUT_ALARMAGREEDIALOG = 5;

  private static final int LAYOUT_ALARMPOPUPDIALOG = 6;

  private static final int LAYOUT_APPBROWSERACTIVITY = 7;

  /**
   * Values 8, 9 and 10 belong to three auto_complete_item layouts. Each has its own lookup key,
   * tag literal and binding class. Their cases sit side by side in createBindingGroup1, but the
   * order of cases inside a switch does not affect which one matches, because every label is
   * distinct.
   */
  private static final int LAYOUT_AUTOCOMPLETEITEMCATEGORY = 8;

  private static final int LAYOUT_AUTOCOMPLETEITEMDEFAULT = 9;

  private static final int LAYOUT_AUTOCOMPLETEITEMRECENT = 10;

  private static final int LAYOUT_BLACKTOAST = 11;

  /**
   * Value 12. Its case builds CartActivityBinding2 while the tag and message say cart_activity.
   * Nothing ties the class name to the constant or the tag, so changing the class only means
   * editing that case's constructor call.
   */
  private static final int LAYOUT_CARTACTIVITY = 12;

  private static final int LAYOUT_CARTLIMITITEM = 13;

  private static final int LAYOUT_CARTPRICEITEM = 14;

  private static final int LAYOUT_CARTPRODUCTITEM = 15;

  private static final int LAYOUT_CARTPRODUCTSHIPPINGITEM = 16;

  private static final int LAYOUT_CATEGORYRESULTACTIVITY = 17;

  /**
   * Value 18. LAYOUT_CLAIMUNCHECKABLEPRODUCTITEM at 37 is a separate layout. Both are in group 1,
   * since (18 - 1) / 50 and (37 - 1) / 50 are both 0.
   */
  private static final int LAYOUT_CLAIMCHECKABLEPRODUCTITEM = 18;

  private static final int LAYOUT_CLAIMCOLLECTACTIVITY = 19;

  private static final int LAYOUT_CLAIMDETAILACTIVITY = 20;

  private static final int LAYOUT_CLAIMDETAILCARDITEM = 21;

  private static final int LAYOUT_CLAIMDETAILITEMINFO = 22;

  private static final int LAYOUT_CLAIMEXCHANGEFAILPRODUCTITEM = 23;

  private static final int LAYOUT_CLAIMLAYOUTITEMACCOUNTNUMBER = 24;

  private static final int LAYOUT_CLAIMLAYOUTITEMDEFAULT = 25;

  private static final int LAYOUT_CLAIMLAYOUTITEMEND = 26;

  private static final int LAYOUT_CLAIMMETHOD = 27;

  /**
   * Value 28, for the layout claim_payment_activity. It is a different layout from claim_payment,
   * whose constant is 216. The two differ in lookup key, tag literal, group (1 and 5) and binding
   * class. Passing one key with a view tagged for the other therefore makes the tag check throw
   * rather than build the wrong class.
   */
  private static final int LAYOUT_CLAIMPAYMENTACTIVITY = 28;

  private static final int LAYOUT_CLAIMPRODUCT = 29;

  private static final int LAYOUT_CLAIMPRODUCTITEMHEADER = 30;

  private static final int LAYOUT_CLAIMREASON = 31;

  private static final int LAYOUT_CLAIMREASONITEM = 32;

  private static final int LAYOUT_CLAIMREASONITEMRADIO = 33;

  private static final int LAYOUT_CLAIMREQUESTACTIVITY = 34;

  private static final int LAYOUT_CLAIMRESULTACTIVITY = 35;

  private static final int LAYOUT_CLAIMRETRACTACTIVITY = 36;

  private static final int LAYOUT_CLAIMUNCHECKABLEPRODUCTITEM = 37;

  private static final int LAYOUT_CLAIMWARNITEMNOTICE = 38;

  private static final int LAYOUT_CLAIMWARNITEMTITLE = 39;

  private static final int LAYOUT_COLLECTINFOLAYOUT = 40;

  /**
   * Value 41, in group 1. The value only selects a case; the error message built there names
   * connect_error by literal text, not by this constant.
   */
  private static final int LAYOUT_CONNECTERROR = 41;

  private static final int LAYOUT_DEFAULTBOTTOMSHEET = 42;

  private static final int LAYOUT_DEFAULTBOTTOMSHEETLISTITEM = 43;

  private static final int LAYOUT_DEFAULTERRORONLYTEXTVIEW = 44;

  private static final int LAYOUT_DEFAULTERRORTEXTVIEW = 45;

  private static final int LAYOUT_DEFAULTHEADER = 46;

  private static final int LAYOUT_DEFAULTLOGOFOOTER = 47;

  /**
   * Values 48 and 49 are the dev_ab_test list activity and its viewholder, two layouts with two
   * separate cases, both still in group 1.
   */
  private static final int LAYOUT_DEVABTESTLISTACTIVITY = 48;

  private static final int LAYOUT_DEVABTESTLISTVIEWHOLDER = 49;

  /**
   * Value 50, the last one group 1 accepts; its case is the final one in createBindingGroup1's
   * switch. A layout numbered here must keep its case in that method, because the dispatch never
   * hands 50 to any other group.
   */
  private static final int LAYOUT_DEVCOMMERCETESTLISTVIEWHOLDER = 50;

  private static final int LAYOUT_DEVMODE = 51;

  private static final int LAYOUT_DEVMODEPASSWORDACTIVITY = 52;

  private static final int LAYOUT_DEVMODERECENTLOGACTIVITY = 53;

  private static final int LAYOUT_DEVMODEUSERINFO = 54;

  private static final int LAYOUT_DEVMODEUSERINFOITEM = 55;

  private static final int LAYOUT_DEVMODEUSERINFOTITLE = 56;

  private static final int LAYOUT_DEVTOKENTESTLISTACTIVITY = 57;

  private static final int LAYOUT_DEVTOKENTESTLISTVIEWHOLDER = 58;

  private static final int LAYOUT_DIALOGALERTLAYOUT = 59;

  private static final int LAYOUT_DIALOGCOMMERCE = 60;

  private static final int LAYOUT_DIALOGCONFIRMLAYOUT = 61;

  private static final int LAYOUT_DIALOGCONFIRMSIMPLELAYOUT = 62;

  private static final int LAYOUT_DIALOGTEXTONLY = 63;

  private static final int LAYOUT_EMAILLOGINACTIVITY = 64;

  private static final int LAYOUT_FORGOTEMAILACTIVITY = 65;

  private static final int LAYOUT_FORGOTEMAILSUCCESSACTIVITY = 66;

  private static final int LAYOUT_FORGOTPASSWORDACTIVITY = 67;

  private static final int LAYOUT_FORGOTPASSWORDSUCCESSACTIVITY = 68;

  /**
   * Values 69 and 70 are home_top_tab and home_top_tab_webview_layout. (69 - 1) / 50 and (70 - 1)
   * / 50 are both 1, so both resolve in createBindingGroup2.
   */
  private static final int LAYOUT_HOMETOPTAB = 69;

  private static final int LAYOUT_HOMETOPTABWEBVIEWLAYOUT = 70;

  private static final int LAYOUT_INPUTTEXTVIEW = 71;

  private static final int LAYOUT_INPUTTEXTVIEWDROPDOWNITEM = 72;

  private static final int LAYOUT_LIVECHANNELLIST = 73;

  private static final int LAYOUT_LIVEPRODUCTDETAILACTIVITY = 74;

  private static final int LAYOUT_LIVEPRODUCTDETAILFRAGMENT = 75;

  private static final int LAYOUT_LIVEPRODUCTDETAILVIDEO = 76;

  private static final int LAYOUT_LIVEPRODUCTDETAILVIDEOLISTITEM = 77;

  private static final int LAYOUT_LOADINGERROR = 78;

  private static final int LAYOUT_LOGINACTIVITY = 79;

  private static final int LAYOUT_LOGINLISTITEM = 80;

  private static final int LAYOUT_MAINACTIVITY = 81;

  private static final int LAYOUT_MAINBOTTOMTABITEM = 82;

  private static final int LAYOUT_MAINBOTTOMTABWEBVIEW = 83;

  private static final int LAYOUT_MAINHOME = 84;

  private static final int LAYOUT_MAINTIMELINE = 85;

  /**
   * Values 86, 87 and 88 are three main_timeline layouts, each with its own tag such as
   * layout/main_timeline_load_error_0. A view carrying one of these tags, passed with another of
   * the three keys, reaches the throw in the case for that key.
   */
  private static final int LAYOUT_MAINTIMELINEINTERNETERROR = 86;

  private static final int LAYOUT_MAINTIMELINELOADERROR = 87;

  private static final int LAYOUT_MAINTIMELINENODATA = 88;

  private static final int LAYOUT_MOAPAYCARDLAYOUT = 89;

  private static final int LAYOUT_MOAPAYMANAGEACTIVITY = 90;

  private static final int LAYOUT_MOAPAYMANAGEITEM = 91;

  /**
   * Value 92, for the layout mymenu. It is separate from mymenu_user_account at 96 and can only be
   * built through the single-view getDataBinder, because the View[] form has no case for it.
   */
  private static final int LAYOUT_MYMENU = 92;

  private static final int LAYOUT_MYMENUORDERPREVIEWADDITEM = 93;

  private static final int LAYOUT_MYMENUORDERPREVIEWITEM = 94;

  private static final int LAYOUT_MYMENUORDERPREVIEWLIST = 95;

  /**
   * Value 96, the only layout that also has a case in the View[] form of getDataBinder. Both forms
   * build MymenuUserAccountBinding from a views array, so its group 2 case wraps the lone view in
   * a one-element array. (96 - 1) / 50 is 1, which routes the single-view call to
   * createBindingGroup2.
   */
  private static final int LAYOUT_MYMENUUSERACCOUNT = 96;

  private static final int LAYOUT_NAVY900ARROWRIGHTTOPCOACHMARK = 97;

  private static final int LAYOUT_NORMALPRODUCTDETAILACTIVITY = 98;

  private static final int LAYOUT_NORMALPRODUCTDETAILALARMEVENT = 99;

  /**
   * Value 100, the top of group 2: (100 - 1) / 50 = 1. At 101 the quotient becomes 2, so 100 and
   * 101 sit on either side of the border between createBindingGroup2 and createBindingGroup3.
   */
  private static final int LAYOUT_NORMALPRODUCTDETAILALARMEVENTDIALOGLAYOUT = 100;

  /**
   * Value 101 opens group 3, since (101 - 1) / 50 = 2; its case is the first in
   * createBindingGroup3.
   */
  private static final int LAYOUT_NORMALPRODUCTDETAILHEADER = 101;

  private static final int LAYOUT_NORMALPRODUCTDETAILRESHUFFLEALARMCOACHMARK = 102;

  private static final int LAYOUT_NORMALPRODUCTDETAILTHUMBNAIL = 103;

  /**
   * Value 104, group 3. Its case builds OrderActivityBinding2, a class named independently of the
   * constant, just as in the cart_activity case.
   */
  private static final int LAYOUT_ORDERACTIVITY = 104;

  private static final int LAYOUT_ORDERCARDITEMBUTTON = 105;

  private static final int LAYOUT_ORDERDETAILACTIVITY = 106;

  private static final int LAYOUT_ORDERDETAILCARD = 107;

  private static final int LAYOUT_ORDERDETAILCARDITEM = 108;

  private static final int LAYOUT_ORDERDETAILDEPOSITINFO = 109;

  private static final int LAYOUT_ORDERDETAILDIALOG = 110;

  private static final int LAYOUT_ORDERDETAILPOINTINFO = 111;

  private static final int LAYOUT_ORDERDETAILPRICEINFO = 112;

  private static final int LAYOUT_ORDERDETAILSHIPPINGINFO = 113;

  private static final int LAYOUT_ORDERFAILACTIVITY = 114;

  private static final int LAYOUT_ORDERITEM = 115;

  private static final int LAYOUT_ORDERITEMGROUP = 116;

  private static final int LAYOUT_ORDERITEMINFO = 117;

  private static final int LAYOUT_ORDERLISTACTIVITY = 118;

  private static final int LAYOUT_ORDERLISTCARD = 119;

  private static final int LAYOUT_ORDERLISTCARDITEM = 120;

  /**
   * Value 121, group 3 because (121 - 1) / 50 = 2. The order_list layouts at 118 to 122 are five
   * separate keys.
   */
  private static final int LAYOUT_ORDERLISTCARDLOADING = 121;

  private static final int LAYOUT_ORDERLISTDEPOSITINFO = 122;

  private static final int LAYOUT_ORDERMAXIMUMEARNABLEPOINT = 123;

  private static final int LAYOUT_ORDERPAYMENTCOUPON = 124;

  private static final int LAYOUT_ORDERPAYMENTMETHODINFO = 125;

  private static final int LAYOUT_ORDERPAYMENTPOINTUSE = 126;

  private static final int LAYOUT_ORDERPROGRESS = 127;

  private static final int LAYOUT_ORDERPROGRESSITEM = 128;

  private static final int LAYOUT_ORDERSHIPPINGADD = 129;

  private static final int LAYOUT_ORDERSHIPPINGINFO = 130;

  private static final int LAYOUT_ORDERSUCCESSACTIVITY = 131;

  private static final int LAYOUT_ORDERSUCCESSPRICEINFO = 132;

  private static final int LAYOUT_ORDERTERMS = 133;

  private static final int LAYOUT_ORDERUSERINFO = 134;

  private static final int LAYOUT_PAYMENTCARDLIST = 135;

  private static final int LAYOUT_PAYMENTCARDLISTITEM = 136;

  private static final int LAYOUT_PAYMENTINFO = 137;

  private static final int LAYOUT_PAYMENTINFOITEM = 138;

  private static final int LAYOUT_PAYMENTINFOITEMPRICE = 139;

  private static final int LAYOUT_PAYMENTMETHODCARD = 140;

  private static final int LAYOUT_PICKERDIALOG = 141;

  private static final int LAYOUT_PICKERDIALOGLISTITEM = 142;

  private static final int LAYOUT_POINTDETAIL = 143;

  private static final int LAYOUT_POINTLISTACTIVITY = 144;

  private static final int LAYOUT_POINTLISTGUIDE = 145;

  private static final int LAYOUT_POINTLISTITEM = 146;

  private static final int LAYOUT_POINTLISTTAB = 147;

  /**
   * Value 148, for the bare product_detail layout. Its tag, layout/product_detail_0, is a whole
   * string of its own. The many product_detail_ layouts that follow have their own constants and
   * longer tags.
   */
  private static final int LAYOUT_PRODUCTDETAIL = 148;

  private static final int LAYOUT_PRODUCTDETAILADBANNER = 149;

  /**
   * Value 150 closes group 3 with (150 - 1) / 50 = 2. The next value, 151, moves to index 3.
   */
  private static final int LAYOUT_PRODUCTDETAILBRANDPRODUCTS = 150;

  /**
   * Value 151 opens createBindingGroup4, since (151 - 1) / 50 = 3.
   */
  private static final int LAYOUT_PRODUCTDETAILCARDINFOTEXT = 151;

  private static final int LAYOUT_PRODUCTDETAILEVENTBANNER = 152;

  private static final int LAYOUT_PRODUCTDETAILFOOTER = 153;

  private static final int LAYOUT_PRODUCTDETAILIMAGEREVIEWITEM = 154;

  private static final int LAYOUT_PRODUCTDETAILINFO = 155;

  private static final int LAYOUT_PRODUCTDETAILKEYWORD = 156;

  private static final int LAYOUT_PRODUCTDETAILORDER = 157;

  private static final int LAYOUT_PRODUCTDETAILREADY = 158;

  private static final int LAYOUT_PRODUCTDETAILRECOKEYWORD = 159;

  private static final int LAYOUT_PRODUCTDETAILRECOKEYWORDTEXT = 160;

  private static final int LAYOUT_PRODUCTDETAILRECOPRODUCTS = 161;

  private static final int LAYOUT_PRODUCTDETAILRECOPRODUCTSITEM = 162;

  private static final int LAYOUT_PRODUCTDETAILREVIEW = 163;

  private static final int LAYOUT_PRODUCTDETAILREVIEWITEM = 164;

  private static final int LAYOUT_PRODUCTDETAILREVIEWITEMIMAGE = 165;

  private static final int LAYOUT_PRODUCTDETAILSAMEPRODUCTS = 166;

  private static final int LAYOUT_PRODUCTDETAILSHAREBOTTOMSHEET = 167;

  private static final int LAYOUT_PRODUCTDETAILSHAREITEM = 168;

  private static final int LAYOUT_PRODUCTDETAILSTARIMAGE = 169;

  private static final int LAYOUT_PRODUCTDETAILSUBPRODUCTS = 170;

  private static final int LAYOUT_PRODUCTDETAILSUBPRODUCTSITEM = 171;

  private static final int LAYOUT_PRODUCTDETAILTAB = 172;

  private static final int LAYOUT_PRODUCTDETAILWEBVIEW = 173;

  private static final int LAYOUT_PRODUCTLIVEFLAG = 174;

  private static final int LAYOUT_PRODUCTSHARELAYOUT = 175;

  /**
   * Value 176, group 4. The four profile_ layouts at 176 to 179 each have a separate case there.
   */
  private static final int LAYOUT_PROFILEACTIVITY = 176;

  private static final int LAYOUT_PROFILECHANGEPWACTIVITY = 177;

  private static final int LAYOUT_PROFILEKAKAOVALIDATEACTIVITY = 178;

  private static final int LAYOUT_PROFILEPWVALIDATEACTIVITY = 179;

  private static final int LAYOUT_PUSHAGREEDIALOG = 180;

  private static final int LAYOUT_PUSHREMINDDIALOG = 181;

  /**
   * Value 182, group 4 because (182 - 1) / 50 = 3. Only the refund layouts' own cases use 182 and
   * 183.
   */
  private static final int LAYOUT_REFUNDACCOUNTMANAGEACTIVITY = 182;

  private static final int LAYOUT_REFUNDINFOLAYOUT = 183;

  private static final int LAYOUT_ROLLINGBANNERPOPUPACTIVITY = 184;

  private static final int LAYOUT_ROLLINGBANNERPOPUPITEMLAYOUT = 185;

  private static final int LAYOUT_SEARCHACTIVITY = 186;

  private static final int LAYOUT_SERVERLISTITEMLAYOUT = 187;

  private static final int LAYOUT_SETTINGACTIVITY = 188;

  private static final int LAYOUT_SHIPPINGEDITACTIVITY = 189;

  private static final int LAYOUT_SHIPPINGMEMOEDITACTIVITY = 190;

  private static final int LAYOUT_SHIPPINGMEMOEDITITEM = 191;

  private static final int LAYOUT_SHIPPINGSEARCHACTIVITY = 192;

  private static final int LAYOUT_SHIPPINGSELECTACTIVITY = 193;

  private static final int LAYOUT_SHIPPINGSELECTITEMSHIPPING = 194;

  private static final int LAYOUT_SIGNOUTACTIVITY = 195;

  private static final int LAYOUT_SIGNUPACTIVITY = 196;

  private static final int LAYOUT_SIGNUPSUCCESSACTIVITY = 197;

  /**
   * Values 198, 199 and 200 are three timeline_contents_keyword_hot layouts. All three fall in
   * group 4, and 200 is its upper end.
   */
  private static final int LAYOUT_TIMELINECONTENTSKEYWORDHOTCLOSELAYOUT = 198;

  private static final int LAYOUT_TIMELINECONTENTSKEYWORDHOTLAYOUT = 199;

  /**
   * Value 200 closes group 4 with (200 - 1) / 50 = 3.
   */
  private static final int LAYOUT_TIMELINECONTENTSKEYWORDHOTOPENLAYOUT = 200;

  /**
   * Value 201 opens group 5, since (201 - 1) / 50 = 4.
   */
  private static final int LAYOUT_TIMELINEDATEBAR = 201;

  private static final int LAYOUT_TIMELINEFILTERLIST = 202;

  private static final int LAYOUT_TIMELINEFLOATINGBANNER = 203;

  /**
   * Values 204 to 208 are five timeline_live_child layouts. Each is checked against its own tag in
   * createBindingGroup5.
   */
  private static final int LAYOUT_TIMELINELIVECHILDCONTENTSLAYOUT = 204;

  private static final int LAYOUT_TIMELINELIVECHILDLARGELAYOUT = 205;

  private static final int LAYOUT_TIMELINELIVECHILDLARGEREADYLAYOUT = 206;

  private static final int LAYOUT_TIMELINELIVECHILDSMALLLAYOUT = 207;

  private static final int LAYOUT_TIMELINELIVECHILDSMALLREADYLAYOUT = 208;

  private static final int LAYOUT_TIMELINELIVELAYOUT = 209;

  private static final int LAYOUT_TIMELINESHORTCUT = 210;

  private static final int LAYOUT_TIMELINESHORTCUTITEM = 211;

  /**
   * Value 212. (212 - 1) / 50 = 4, so it resolves in group 5, like every value from 201.
   */
  private static final int LAYOUT_VERIFYSELFACTIVITY = 212;

  /**
   * 213 is the last value of the original table; the seven appended below end at 220, the number
   * of registered layouts, which the lookup and tag-map capacities use. Values up to 250 still fit in group 5. 251 would be the first
   * to need a sixth group.
   */
  private static final int LAYOUT_WEBVIEWDETAILACTIVITY = 213;

  /**
   * Layouts the code inflates that the table above lacked, appended after 213 so that no earlier
   * value moves; all of them fall in group 5.
   */
  private static final int LAYOUT_ACCOUNTSWITCHNEWACTIVITY = 214;

  /**
   * Value 215, for claim_courier. (215 - 1) / 50 = 4 places its case in createBindingGroup5.
   */
  private static final int LAYOUT_CLAIMCOURIER = 215;

  /**
   * Value 216. The lookup pairs it with R.layout.claim_payment, and createBindingGroup5 checks it
   * against layout/claim_payment_0.
   */
  private static final int LAYOUT_CLAIMPAYMENT = 216;

  /**
   * Value 217, group 5.
   */
  private static final int LAYOUT_DELETEACCOUNTCONFIRMACTIVITY = 217;

  /**
   * Value 218. Its case builds MainCategoryBinding in createBindingGroup5.
   */
  private static final int LAYOUT_MAINCATEGORY = 218;

  /**
   * Value 219, group 5.
   */
  private static final int LAYOUT_MAINSHOPPINGLIVE = 219;

  /**
   * Value 220, group 5. LAYOUT_TIMELINEPRODUCTITEM takes the next value, 221.
   */
  private static final int LAYOUT_TIMELINELAYOUT = 220;

  /**
   * Value 221, the highest in use. Group 5 therefore holds 21 cases, 201 through 221, and the next
   * layout would take 222, still within the index-4 range.
   */
  private static final int LAYOUT_TIMELINEPRODUCTITEM = 221;

  /**
   * Translates an R.layout id, which is an arbitrary resource number, into the small dense value
   * 1–220 that the switch statements use. The constructor argument is an initial capacity for the
   * 220 layouts put below, not a limit; more entries still fit. A repeated key in the block below
   * would overwrite the earlier value, leaving one LAYOUT_ constant with no layout that reaches
   * it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(220);

  static {
    // Runs once, during class initialization, after INTERNAL_LAYOUT_ID_LOOKUP above has been
    // assigned. Java runs static initializers in textual order, and using the field by simple name
    // before its declaration would not compile. SparseIntArray keeps its keys sorted on each put,
    // so the order of these lines does not affect lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_switch_agree_activity, LAYOUT_ACCOUNTSWITCHAGREEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_switch_auth_activity, LAYOUT_ACCOUNTSWITCHAUTHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_switch_chnage_id_activity, LAYOUT_ACCOUNTSWITCHCHNAGEIDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_switch_success_activity, LAYOUT_ACCOUNTSWITCHSUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_agree_dialog, LAYOUT_ALARMAGREEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.alarm_popup_dialog, LAYOUT_ALARMPOPUPDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_browser_activity, LAYOUT_APPBROWSERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_complete_item_category, LAYOUT_AUTOCOMPLETEITEMCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_complete_item_default, LAYOUT_AUTOCOMPLETEITEMDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.auto_complete_item_recent, LAYOUT_AUTOCOMPLETEITEMRECENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.black_toast, LAYOUT_BLACKTOAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_activity, LAYOUT_CARTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_limit_item, LAYOUT_CARTLIMITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_price_item, LAYOUT_CARTPRICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_product_item, LAYOUT_CARTPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cart_product_shipping_item, LAYOUT_CARTPRODUCTSHIPPINGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.category_result_activity, LAYOUT_CATEGORYRESULTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_checkable_product_item, LAYOUT_CLAIMCHECKABLEPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_collect_activity, LAYOUT_CLAIMCOLLECTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_detail_activity, LAYOUT_CLAIMDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_detail_card_item, LAYOUT_CLAIMDETAILCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_detail_item_info, LAYOUT_CLAIMDETAILITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_exchange_fail_product_item, LAYOUT_CLAIMEXCHANGEFAILPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_layout_item_account_number, LAYOUT_CLAIMLAYOUTITEMACCOUNTNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_layout_item_default, LAYOUT_CLAIMLAYOUTITEMDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_layout_item_end, LAYOUT_CLAIMLAYOUTITEMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_method, LAYOUT_CLAIMMETHOD);
    // claim_payment_activity maps to 28. R.layout.claim_payment, put near the end, maps to 216.
    // These are two different keys, so neither put replaces the other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_payment_activity, LAYOUT_CLAIMPAYMENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_product, LAYOUT_CLAIMPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_product_item_header, LAYOUT_CLAIMPRODUCTITEMHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_reason, LAYOUT_CLAIMREASON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_reason_item, LAYOUT_CLAIMREASONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_reason_item_radio, LAYOUT_CLAIMREASONITEMRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_request_activity, LAYOUT_CLAIMREQUESTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_result_activity, LAYOUT_CLAIMRESULTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_retract_activity, LAYOUT_CLAIMRETRACTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_uncheckable_product_item, LAYOUT_CLAIMUNCHECKABLEPRODUCTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_warn_item_notice, LAYOUT_CLAIMWARNITEMNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_warn_item_title, LAYOUT_CLAIMWARNITEMTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.collect_info_layout, LAYOUT_COLLECTINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.connect_error, LAYOUT_CONNECTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_bottom_sheet, LAYOUT_DEFAULTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_bottom_sheet_list_item, LAYOUT_DEFAULTBOTTOMSHEETLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_error_only_text_view, LAYOUT_DEFAULTERRORONLYTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_error_text_view, LAYOUT_DEFAULTERRORTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_header, LAYOUT_DEFAULTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.default_logo_footer, LAYOUT_DEFAULTLOGOFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_ab_test_list_activity, LAYOUT_DEVABTESTLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_ab_test_list_viewholder, LAYOUT_DEVABTESTLISTVIEWHOLDER);
    // The 50th put, value 50. Lookups for this key end in createBindingGroup1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_commerce_test_list_viewholder, LAYOUT_DEVCOMMERCETESTLISTVIEWHOLDER);
    // From this put on, values 51 to 100 route to createBindingGroup2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_mode, LAYOUT_DEVMODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_mode_password_activity, LAYOUT_DEVMODEPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_mode_recent_log_activity, LAYOUT_DEVMODERECENTLOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_mode_user_info, LAYOUT_DEVMODEUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_mode_user_info_item, LAYOUT_DEVMODEUSERINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_mode_user_info_title, LAYOUT_DEVMODEUSERINFOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_token_test_list_activity, LAYOUT_DEVTOKENTESTLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dev_token_test_list_viewholder, LAYOUT_DEVTOKENTESTLISTVIEWHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_alert_layout, LAYOUT_DIALOGALERTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_commerce, LAYOUT_DIALOGCOMMERCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_layout, LAYOUT_DIALOGCONFIRMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_simple_layout, LAYOUT_DIALOGCONFIRMSIMPLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_text_only, LAYOUT_DIALOGTEXTONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.email_login_activity, LAYOUT_EMAILLOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forgot_email_activity, LAYOUT_FORGOTEMAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forgot_email_success_activity, LAYOUT_FORGOTEMAILSUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forgot_password_activity, LAYOUT_FORGOTPASSWORDACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.forgot_password_success_activity, LAYOUT_FORGOTPASSWORDSUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_top_tab, LAYOUT_HOMETOPTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_top_tab_webview_layout, LAYOUT_HOMETOPTABWEBVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_text_view, LAYOUT_INPUTTEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.input_text_view_dropdown_item, LAYOUT_INPUTTEXTVIEWDROPDOWNITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_channel_list, LAYOUT_LIVECHANNELLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_product_detail_activity, LAYOUT_LIVEPRODUCTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_product_detail_fragment, LAYOUT_LIVEPRODUCTDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_product_detail_video, LAYOUT_LIVEPRODUCTDETAILVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_product_detail_video_list_item, LAYOUT_LIVEPRODUCTDETAILVIDEOLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_error, LAYOUT_LOADINGERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_activity, LAYOUT_LOGINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_list_item, LAYOUT_LOGINLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_bottom_tab_item, LAYOUT_MAINBOTTOMTABITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_bottom_tab_webview, LAYOUT_MAINBOTTOMTABWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_home, LAYOUT_MAINHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_timeline, LAYOUT_MAINTIMELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_timeline_internet_error, LAYOUT_MAINTIMELINEINTERNETERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_timeline_load_error, LAYOUT_MAINTIMELINELOADERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_timeline_no_data, LAYOUT_MAINTIMELINENODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.moapay_card_layout, LAYOUT_MOAPAYCARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.moapay_manage_activity, LAYOUT_MOAPAYMANAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.moapay_manage_item, LAYOUT_MOAPAYMANAGEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mymenu, LAYOUT_MYMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mymenu_order_preview_add_item, LAYOUT_MYMENUORDERPREVIEWADDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mymenu_order_preview_item, LAYOUT_MYMENUORDERPREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mymenu_order_preview_list, LAYOUT_MYMENUORDERPREVIEWLIST);
    // mymenu_user_account maps to 96. Both forms of getDataBinder read this same entry, so without
    // it neither form would build that layout.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mymenu_user_account, LAYOUT_MYMENUUSERACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.navy900_arrow_right_top_coachmark, LAYOUT_NAVY900ARROWRIGHTTOPCOACHMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_product_detail_activity, LAYOUT_NORMALPRODUCTDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_product_detail_alarm_event, LAYOUT_NORMALPRODUCTDETAILALARMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_product_detail_alarm_event_dialog_layout, LAYOUT_NORMALPRODUCTDETAILALARMEVENTDIALOGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_product_detail_header, LAYOUT_NORMALPRODUCTDETAILHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_product_detail_reshuffle_alarm_coachmark, LAYOUT_NORMALPRODUCTDETAILRESHUFFLEALARMCOACHMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.normal_product_detail_thumbnail, LAYOUT_NORMALPRODUCTDETAILTHUMBNAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_activity, LAYOUT_ORDERACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_card_item_button, LAYOUT_ORDERCARDITEMBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_activity, LAYOUT_ORDERDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_card, LAYOUT_ORDERDETAILCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_card_item, LAYOUT_ORDERDETAILCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_deposit_info, LAYOUT_ORDERDETAILDEPOSITINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_dialog, LAYOUT_ORDERDETAILDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_point_info, LAYOUT_ORDERDETAILPOINTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_price_info, LAYOUT_ORDERDETAILPRICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_detail_shipping_info, LAYOUT_ORDERDETAILSHIPPINGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_fail_activity, LAYOUT_ORDERFAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_item, LAYOUT_ORDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_item_group, LAYOUT_ORDERITEMGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_item_info, LAYOUT_ORDERITEMINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_list_activity, LAYOUT_ORDERLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_list_card, LAYOUT_ORDERLISTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_list_card_item, LAYOUT_ORDERLISTCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_list_card_loading, LAYOUT_ORDERLISTCARDLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_list_deposit_info, LAYOUT_ORDERLISTDEPOSITINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_maximum_earnable_point, LAYOUT_ORDERMAXIMUMEARNABLEPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_payment_coupon, LAYOUT_ORDERPAYMENTCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_payment_method_info, LAYOUT_ORDERPAYMENTMETHODINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_payment_point_use, LAYOUT_ORDERPAYMENTPOINTUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_progress, LAYOUT_ORDERPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_progress_item, LAYOUT_ORDERPROGRESSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_shipping_add, LAYOUT_ORDERSHIPPINGADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_shipping_info, LAYOUT_ORDERSHIPPINGINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_success_activity, LAYOUT_ORDERSUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_success_price_info, LAYOUT_ORDERSUCCESSPRICEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_terms, LAYOUT_ORDERTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.order_user_info, LAYOUT_ORDERUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_card_list, LAYOUT_PAYMENTCARDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_card_list_item, LAYOUT_PAYMENTCARDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_info, LAYOUT_PAYMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_info_item, LAYOUT_PAYMENTINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_info_item_price, LAYOUT_PAYMENTINFOITEMPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_method_card, LAYOUT_PAYMENTMETHODCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_dialog, LAYOUT_PICKERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_dialog_list_item, LAYOUT_PICKERDIALOGLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.point_detail, LAYOUT_POINTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.point_list_activity, LAYOUT_POINTLISTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.point_list_guide, LAYOUT_POINTLISTGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.point_list_item, LAYOUT_POINTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.point_list_tab, LAYOUT_POINTLISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail, LAYOUT_PRODUCTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_ad_banner, LAYOUT_PRODUCTDETAILADBANNER);
    // product_detail_brand_products at 150 is the last key whose value goes to group 3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_brand_products, LAYOUT_PRODUCTDETAILBRANDPRODUCTS);
    // From here the values 151 to 200 go to createBindingGroup4.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_card_info_text, LAYOUT_PRODUCTDETAILCARDINFOTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_event_banner, LAYOUT_PRODUCTDETAILEVENTBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_footer, LAYOUT_PRODUCTDETAILFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_image_review_item, LAYOUT_PRODUCTDETAILIMAGEREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_info, LAYOUT_PRODUCTDETAILINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_keyword, LAYOUT_PRODUCTDETAILKEYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_order, LAYOUT_PRODUCTDETAILORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_ready, LAYOUT_PRODUCTDETAILREADY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_reco_keyword, LAYOUT_PRODUCTDETAILRECOKEYWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_reco_keyword_text, LAYOUT_PRODUCTDETAILRECOKEYWORDTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_reco_products, LAYOUT_PRODUCTDETAILRECOPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_reco_products_item, LAYOUT_PRODUCTDETAILRECOPRODUCTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_review, LAYOUT_PRODUCTDETAILREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_review_item, LAYOUT_PRODUCTDETAILREVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_review_item_image, LAYOUT_PRODUCTDETAILREVIEWITEMIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_same_products, LAYOUT_PRODUCTDETAILSAMEPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_share_bottom_sheet, LAYOUT_PRODUCTDETAILSHAREBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_share_item, LAYOUT_PRODUCTDETAILSHAREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_star_image, LAYOUT_PRODUCTDETAILSTARIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_sub_products, LAYOUT_PRODUCTDETAILSUBPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_sub_products_item, LAYOUT_PRODUCTDETAILSUBPRODUCTSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_tab, LAYOUT_PRODUCTDETAILTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_detail_webview, LAYOUT_PRODUCTDETAILWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_live_flag, LAYOUT_PRODUCTLIVEFLAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.product_share_layout, LAYOUT_PRODUCTSHARELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_activity, LAYOUT_PROFILEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_change_pw_activity, LAYOUT_PROFILECHANGEPWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_kakao_validate_activity, LAYOUT_PROFILEKAKAOVALIDATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.profile_pw_validate_activity, LAYOUT_PROFILEPWVALIDATEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_agree_dialog, LAYOUT_PUSHAGREEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.push_remind_dialog, LAYOUT_PUSHREMINDDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.refund_account_manage_activity, LAYOUT_REFUNDACCOUNTMANAGEACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.refund_info_layout, LAYOUT_REFUNDINFOLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rolling_banner_popup_activity, LAYOUT_ROLLINGBANNERPOPUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rolling_banner_popup_item_layout, LAYOUT_ROLLINGBANNERPOPUPITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_activity, LAYOUT_SEARCHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.server_list_item_layout, LAYOUT_SERVERLISTITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.setting_activity, LAYOUT_SETTINGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipping_edit_activity, LAYOUT_SHIPPINGEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipping_memo_edit_activity, LAYOUT_SHIPPINGMEMOEDITACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipping_memo_edit_item, LAYOUT_SHIPPINGMEMOEDITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipping_search_activity, LAYOUT_SHIPPINGSEARCHACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipping_select_activity, LAYOUT_SHIPPINGSELECTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.shipping_select_item_shipping, LAYOUT_SHIPPINGSELECTITEMSHIPPING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signout_activity, LAYOUT_SIGNOUTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signup_activity, LAYOUT_SIGNUPACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.signup_success_activity, LAYOUT_SIGNUPSUCCESSACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_contents_keyword_hot_close_layout, LAYOUT_TIMELINECONTENTSKEYWORDHOTCLOSELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_contents_keyword_hot_layout, LAYOUT_TIMELINECONTENTSKEYWORDHOTLAYOUT);
    // Value 200, the last key for group 4.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_contents_keyword_hot_open_layout, LAYOUT_TIMELINECONTENTSKEYWORDHOTOPENLAYOUT);
    // timeline_datebar at 201 is the first key routed to createBindingGroup5.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_datebar, LAYOUT_TIMELINEDATEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_filter_list, LAYOUT_TIMELINEFILTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_floating_banner, LAYOUT_TIMELINEFLOATINGBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_live_child_contents_layout, LAYOUT_TIMELINELIVECHILDCONTENTSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_live_child_large_layout, LAYOUT_TIMELINELIVECHILDLARGELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_live_child_large_ready_layout, LAYOUT_TIMELINELIVECHILDLARGEREADYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_live_child_small_layout, LAYOUT_TIMELINELIVECHILDSMALLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_live_child_small_ready_layout, LAYOUT_TIMELINELIVECHILDSMALLREADYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_live_layout, LAYOUT_TIMELINELIVELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_short_cut, LAYOUT_TIMELINESHORTCUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_short_cut_item, LAYOUT_TIMELINESHORTCUTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.verify_self_activity, LAYOUT_VERIFYSELFACTIVITY);
    // The 213th entry; the seven below bring the table to 220 keys, one for each LAYOUT_ constant.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.webview_detail_activity, LAYOUT_WEBVIEWDETAILACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.account_switch_new_activity, LAYOUT_ACCOUNTSWITCHNEWACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_courier, LAYOUT_CLAIMCOURIER);
    // R.layout.claim_payment, a different key from R.layout.claim_payment_activity, maps to 216.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.claim_payment, LAYOUT_CLAIMPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delete_account_confirm_activity, LAYOUT_DELETEACCOUNTCONFIRMACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_category, LAYOUT_MAINCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_shopping_live, LAYOUT_MAINSHOPPINGLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_layout, LAYOUT_TIMELINELAYOUT);
    // This last put brings the lookup to 221 keys, one for each LAYOUT_ constant. The 220 passed
    // to the constructor only sized the first arrays, and put grows them as needed. A layout with
    // no put here gets 0 from get and is never bound by this mapper, even if a case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.timeline_product_item, LAYOUT_TIMELINEPRODUCTITEM);
  }

  /**
   * Builds the binding for a single root view. If layoutId is not a key of
   * INTERNAL_LAYOUT_ID_LOOKUP, null comes back without view being touched, so view may even be
   * null then. For a registered id, view must be non-null and carry a tag. The chosen group method
   * then either returns a new binding or throws IllegalArgumentException naming the layout and the
   * tag it received. A new binding object is made on every call; nothing is cached.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it lacks, which is why no layout uses 0. With 221
    // sorted keys the binary search needs at most 8 probes, since 2^8 = 256 exceeds 221.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored value is between 1 and 221, so this test is true exactly for registered ids.
    if(localizedLayoutId > 0) {
      // The tag is read once and handed to the group method, which compares it without calling
      // getTag again. It is typed Object, and the cases call equals on the String literal, so a
      // tag of another type never matches and reaches the throw.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag is rejected only after the id is known to belong to this mapper. An
        // unregistered id with an untagged view returns null without reaching this check. Checking
        // here gives one message for a missing tag across all 220 layouts. Without it, the
        // per-layout invalid-tag message would be thrown with "null" as the received tag.
        throw new RuntimeException("view must have a tag");
      }
      // the bindings are split into groups of 50 layout ids each
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Maps the 1-based lookup value onto a group: (id - 1) / 50 gives 0 for 1–50, 1 for 51–100,
      // 2 for 101–150, 3 for 151–200 and 4 for 201–220. For example LAYOUT_DEVMODE is 51, so (51 -
      // 1) / 50 = 1 and it is resolved in createBindingGroup2.
      // LAYOUT_DEVCOMMERCETESTLISTVIEWHOLDER is 50, so (50 - 1) / 50 = 0 and it stays in
      // createBindingGroup1. Subtracting one is what keeps 50, 100, 150 and 200 in the lower group
      // rather than the next one. With the highest value at 220 the index never exceeds 4. An
      // index with no case here falls out of the switch and the method returns null.
      switch(methodIndex) {
        // Index 0: values 1 to 50. The dense value, not layoutId, is passed on, because the group
        // switches are labelled with LAYOUT_ constants.
        case 0: {
          return createBindingGroup1(bindingComponent, view, localizedLayoutId, tag);
        }
        // Index 1: values 51 to 100, including 96, the one layout the View[] form also handles.
        case 1: {
          return createBindingGroup2(bindingComponent, view, localizedLayoutId, tag);
        }
        // Index 2: values 101 to 150.
        case 2: {
          return createBindingGroup3(bindingComponent, view, localizedLayoutId, tag);
        }
        // Index 3: values 151 to 200.
        case 3: {
          return createBindingGroup4(bindingComponent, view, localizedLayoutId, tag);
        }
        // Index 4: values 201 upward. With the highest value at 221, createBindingGroup5 sees 21
        // different values.
        case 4: {
          return createBindingGroup5(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when the lookup returned 0, that is, for a layoutId with no put in
    // INTERNAL_LAYOUT_ID_LOOKUP. Each value from 1 to 221 gives an index from 0 to 4, all of which
    // have cases above, and each group method returns or throws for its own values. So null here
    // means the layout is not one of this mapper's, never a known layout that failed.
    return null;
  }

  /**
   * Resolves values 1 to 50, which reach it when (value - 1) / 50 is 0. Each case follows one
   * pattern: if the tag equals its literal, it constructs the binding from the component and the
   * view; otherwise it throws IllegalArgumentException with the layout name and the received tag.
   * The throw makes a mismatch visible instead of falling through to return null. getDataBinder,
   * its only caller, rejects a null tag first, so tag is never null here.
   */
  private final ViewDataBinding createBindingGroup1(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // Every case ends in a return or a throw, so none falls through into the next. The braces give
    // each case its own scope.
    switch(localizedLayoutId) {
      case  LAYOUT_ACCOUNTSWITCHAGREEACTIVITY: {
        // equals is called on the literal rather than on tag, so a non-String tag, such as an
        // Integer set on the view, returns false and reaches the throw instead of matching.
        if ("layout/account_switch_agree_activity_0".equals(tag)) {
          // The constructor receives the caller's component and the view itself. A second call for
          // the same view builds a second object.
          return new AccountSwitchAgreeActivityBinding(bindingComponent, view);
        }
        // String concatenation calls the tag's toString. For example, a view tagged
        // "layout/alarm_agree_dialog_0" passed with the account_switch_agree_activity key ends up
        // here, and the message ends with "Received: layout/alarm_agree_dialog_0".
        throw new IllegalArgumentException("The tag for account_switch_agree_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTSWITCHAUTHACTIVITY: {
        if ("layout/account_switch_auth_activity_0".equals(tag)) {
          return new AccountSwitchAuthActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for account_switch_auth_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTSWITCHCHNAGEIDACTIVITY: {
        if ("layout/account_switch_chnage_id_activity_0".equals(tag)) {
          return new AccountSwitchChangeIdActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for account_switch_chnage_id_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ACCOUNTSWITCHSUCCESSACTIVITY: {
        if ("layout/account_switch_success_activity_0".equals(tag)) {
          return new AccountSwitchSuccessActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for account_switch_success_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ALARMAGREEDIALOG: {
        if ("layout/alarm_agree_dialog_0".equals(tag)) {
          return new AlarmAgreeDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alarm_agree_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ALARMPOPUPDIALOG: {
        if ("layout/alarm_popup_dialog_0".equals(tag)) {
          return new AlarmPopupDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for alarm_popup_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_APPBROWSERACTIVITY: {
        if ("layout/app_browser_activity_0".equals(tag)) {
          return new AppBrowserActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for app_browser_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_AUTOCOMPLETEITEMCATEGORY: {
        if ("layout/auto_complete_item_category_0".equals(tag)) {
          return new AutoCompleteItemCategoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for auto_complete_item_category is invalid. Received: " + tag);
      }
      case  LAYOUT_AUTOCOMPLETEITEMDEFAULT: {
        if ("layout/auto_complete_item_default_0".equals(tag)) {
          return new AutoCompleteItemDefaultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for auto_complete_item_default is invalid. Received: " + tag);
      }
      case  LAYOUT_AUTOCOMPLETEITEMRECENT: {
        if ("layout/auto_complete_item_recent_0".equals(tag)) {
          return new AutoCompleteItemRecentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for auto_complete_item_recent is invalid. Received: " + tag);
      }
      case  LAYOUT_BLACKTOAST: {
        if ("layout/black_toast_0".equals(tag)) {
          return new BlackToastBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for black_toast is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTACTIVITY: {
        if ("layout/cart_activity_0".equals(tag)) {
          // The literal above and the message below both say cart_activity while the class built
          // is CartActivityBinding2. Only the literal has to agree with the view's tag and with
          // the cart_activity entry in the tag map.
          return new CartActivityBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTLIMITITEM: {
        if ("layout/cart_limit_item_0".equals(tag)) {
          return new CartLimitItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_limit_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTPRICEITEM: {
        if ("layout/cart_price_item_0".equals(tag)) {
          return new CartPriceItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_price_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTPRODUCTITEM: {
        if ("layout/cart_product_item_0".equals(tag)) {
          return new CartProductItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CARTPRODUCTSHIPPINGITEM: {
        if ("layout/cart_product_shipping_item_0".equals(tag)) {
          return new CartProductShippingItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cart_product_shipping_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CATEGORYRESULTACTIVITY: {
        if ("layout/category_result_activity_0".equals(tag)) {
          return new CategoryResultActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for category_result_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMCHECKABLEPRODUCTITEM: {
        if ("layout/claim_checkable_product_item_0".equals(tag)) {
          return new ClaimCheckableProductItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_checkable_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMCOLLECTACTIVITY: {
        if ("layout/claim_collect_activity_0".equals(tag)) {
          return new ClaimCollectActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_collect_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMDETAILACTIVITY: {
        if ("layout/claim_detail_activity_0".equals(tag)) {
          return new ClaimDetailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_detail_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMDETAILCARDITEM: {
        if ("layout/claim_detail_card_item_0".equals(tag)) {
          return new ClaimDetailCardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_detail_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMDETAILITEMINFO: {
        if ("layout/claim_detail_item_info_0".equals(tag)) {
          return new ClaimDetailItemInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_detail_item_info is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMEXCHANGEFAILPRODUCTITEM: {
        if ("layout/claim_exchange_fail_product_item_0".equals(tag)) {
          return new ClaimExchangeFailProductItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_exchange_fail_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMLAYOUTITEMACCOUNTNUMBER: {
        if ("layout/claim_layout_item_account_number_0".equals(tag)) {
          return new ClaimLayoutItemAccountNumberBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_layout_item_account_number is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMLAYOUTITEMDEFAULT: {
        if ("layout/claim_layout_item_default_0".equals(tag)) {
          return new ClaimLayoutItemDefaultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_layout_item_default is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMLAYOUTITEMEND: {
        if ("layout/claim_layout_item_end_0".equals(tag)) {
          return new ClaimLayoutItemEndBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_layout_item_end is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMMETHOD: {
        if ("layout/claim_method_0".equals(tag)) {
          return new ClaimMethodBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_method is invalid. Received: " + tag);
      }
      // Case 28, claim_payment_activity. Its literal layout/claim_payment_activity_0 differs from
      // layout/claim_payment_0, which is checked by case 216 in createBindingGroup5.
      case  LAYOUT_CLAIMPAYMENTACTIVITY: {
        if ("layout/claim_payment_activity_0".equals(tag)) {
          return new ClaimPaymentActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_payment_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMPRODUCT: {
        if ("layout/claim_product_0".equals(tag)) {
          return new ClaimProductBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_product is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMPRODUCTITEMHEADER: {
        if ("layout/claim_product_item_header_0".equals(tag)) {
          return new ClaimProductItemHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_product_item_header is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMREASON: {
        if ("layout/claim_reason_0".equals(tag)) {
          return new ClaimReasonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_reason is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMREASONITEM: {
        if ("layout/claim_reason_item_0".equals(tag)) {
          return new ClaimReasonItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_reason_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMREASONITEMRADIO: {
        if ("layout/claim_reason_item_radio_0".equals(tag)) {
          return new ClaimReasonItemRadioBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_reason_item_radio is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMREQUESTACTIVITY: {
        if ("layout/claim_request_activity_0".equals(tag)) {
          return new ClaimRequestActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_request_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMRESULTACTIVITY: {
        if ("layout/claim_result_activity_0".equals(tag)) {
          return new ClaimResultActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_result_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMRETRACTACTIVITY: {
        if ("layout/claim_retract_activity_0".equals(tag)) {
          return new ClaimRetractActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_retract_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMUNCHECKABLEPRODUCTITEM: {
        if ("layout/claim_uncheckable_product_item_0".equals(tag)) {
          return new ClaimUncheckableProductItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_uncheckable_product_item is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMWARNITEMNOTICE: {
        if ("layout/claim_warn_item_notice_0".equals(tag)) {
          return new ClaimWarnItemNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_warn_item_notice is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMWARNITEMTITLE: {
        if ("layout/claim_warn_item_title_0".equals(tag)) {
          return new ClaimWarnItemTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_warn_item_title is invalid. Received: " + tag);
      }
      case  LAYOUT_COLLECTINFOLAYOUT: {
        if ("layout/collect_info_layout_0".equals(tag)) {
          return new CollectInfoLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for collect_info_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_CONNECTERROR: {
        if ("layout/connect_error_0".equals(tag)) {
          return new ConnectErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for connect_error is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTBOTTOMSHEET: {
        if ("layout/default_bottom_sheet_0".equals(tag)) {
          return new DefaultBottomSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for default_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTBOTTOMSHEETLISTITEM: {
        if ("layout/default_bottom_sheet_list_item_0".equals(tag)) {
          return new DefaultBottomSheetListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for default_bottom_sheet_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTERRORONLYTEXTVIEW: {
        if ("layout/default_error_only_text_view_0".equals(tag)) {
          return new DefaultErrorOnlyTextViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for default_error_only_text_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTERRORTEXTVIEW: {
        if ("layout/default_error_text_view_0".equals(tag)) {
          return new DefaultErrorTextViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for default_error_text_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTHEADER: {
        if ("layout/default_header_0".equals(tag)) {
          return new DefaultHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for default_header is invalid. Received: " + tag);
      }
      case  LAYOUT_DEFAULTLOGOFOOTER: {
        if ("layout/default_logo_footer_0".equals(tag)) {
          return new DefaultLogoFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for default_logo_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVABTESTLISTACTIVITY: {
        if ("layout/dev_ab_test_list_activity_0".equals(tag)) {
          return new DevAbTestListActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_ab_test_list_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVABTESTLISTVIEWHOLDER: {
        if ("layout/dev_ab_test_list_viewholder_0".equals(tag)) {
          return new DevAbTestListViewholderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_ab_test_list_viewholder is invalid. Received: " + tag);
      }
      // Case 50 is the last value this method can receive. A value of 51 goes to
      // createBindingGroup2, so a case for 51 placed here would never be reached.
      case  LAYOUT_DEVCOMMERCETESTLISTVIEWHOLDER: {
        if ("layout/dev_commerce_test_list_viewholder_0".equals(tag)) {
          return new DevCommerceTestListViewholderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_commerce_test_list_viewholder is invalid. Received: " + tag);
      }
    }
    // Reached only for a value from 1 to 50 with no case above. All 50 have one, so with the
    // constants as defined getDataBinder never gets null from here.
    return null;
  }

  /**
   * Resolves values 51 to 100, reached when (value - 1) / 50 is 1. It uses the same
   * exact-tag-or-throw pattern as group 1. The one difference is case 96, where the binding is
   * built from a one-element views array.
   */
  private final ViewDataBinding createBindingGroup2(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_DEVMODE: {
        if ("layout/dev_mode_0".equals(tag)) {
          return new DevModeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVMODEPASSWORDACTIVITY: {
        if ("layout/dev_mode_password_activity_0".equals(tag)) {
          return new DevModePasswordActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_mode_password_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVMODERECENTLOGACTIVITY: {
        if ("layout/dev_mode_recent_log_activity_0".equals(tag)) {
          return new DevModeRecentLogActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_mode_recent_log_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVMODEUSERINFO: {
        if ("layout/dev_mode_user_info_0".equals(tag)) {
          return new DevModeUserInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_mode_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVMODEUSERINFOITEM: {
        if ("layout/dev_mode_user_info_item_0".equals(tag)) {
          return new DevModeUserInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_mode_user_info_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVMODEUSERINFOTITLE: {
        if ("layout/dev_mode_user_info_title_0".equals(tag)) {
          return new DevModeUserInfoTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_mode_user_info_title is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVTOKENTESTLISTACTIVITY: {
        if ("layout/dev_token_test_list_activity_0".equals(tag)) {
          return new DevTokenTestListActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_token_test_list_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_DEVTOKENTESTLISTVIEWHOLDER: {
        if ("layout/dev_token_test_list_viewholder_0".equals(tag)) {
          return new DevTokenTestListViewholderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_token_test_list_viewholder is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGALERTLAYOUT: {
        if ("layout/dialog_alert_layout_0".equals(tag)) {
          return new DialogAlertLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_alert_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMERCE: {
        if ("layout/dialog_commerce_0".equals(tag)) {
          return new DialogCommerceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_commerce is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMLAYOUT: {
        if ("layout/dialog_confirm_layout_0".equals(tag)) {
          return new DialogConfirmLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCONFIRMSIMPLELAYOUT: {
        if ("layout/dialog_confirm_simple_layout_0".equals(tag)) {
          return new DialogConfirmSimpleLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_confirm_simple_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGTEXTONLY: {
        if ("layout/dialog_text_only_0".equals(tag)) {
          return new DialogTextOnlyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_text_only is invalid. Received: " + tag);
      }
      case  LAYOUT_EMAILLOGINACTIVITY: {
        if ("layout/email_login_activity_0".equals(tag)) {
          return new EmailLoginActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for email_login_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_FORGOTEMAILACTIVITY: {
        if ("layout/forgot_email_activity_0".equals(tag)) {
          return new ForgotEmailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forgot_email_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_FORGOTEMAILSUCCESSACTIVITY: {
        if ("layout/forgot_email_success_activity_0".equals(tag)) {
          return new ForgotEmailSuccessActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forgot_email_success_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_FORGOTPASSWORDACTIVITY: {
        if ("layout/forgot_password_activity_0".equals(tag)) {
          return new ForgotPasswordActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forgot_password_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_FORGOTPASSWORDSUCCESSACTIVITY: {
        if ("layout/forgot_password_success_activity_0".equals(tag)) {
          return new ForgotPasswordSuccessActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for forgot_password_success_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMETOPTAB: {
        if ("layout/home_top_tab_0".equals(tag)) {
          return new HomeTopTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_top_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_HOMETOPTABWEBVIEWLAYOUT: {
        if ("layout/home_top_tab_webview_layout_0".equals(tag)) {
          return new HomeTopTabWebviewLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for home_top_tab_webview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_INPUTTEXTVIEW: {
        if ("layout/input_text_view_0".equals(tag)) {
          // InputTextViewBinding2 is built for the input_text_view layout; as in the other cases,
          // the class name is not derived from the tag.
          return new InputTextViewBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for input_text_view is invalid. Received: " + tag);
      }
      case  LAYOUT_INPUTTEXTVIEWDROPDOWNITEM: {
        if ("layout/input_text_view_dropdown_item_0".equals(tag)) {
          return new InputTextViewDropdownItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for input_text_view_dropdown_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVECHANNELLIST: {
        if ("layout/live_channel_list_0".equals(tag)) {
          return new LiveChannelListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for live_channel_list is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEPRODUCTDETAILACTIVITY: {
        if ("layout/live_product_detail_activity_0".equals(tag)) {
          return new LiveProductDetailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for live_product_detail_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEPRODUCTDETAILFRAGMENT: {
        if ("layout/live_product_detail_fragment_0".equals(tag)) {
          return new LiveProductDetailFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for live_product_detail_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEPRODUCTDETAILVIDEO: {
        if ("layout/live_product_detail_video_0".equals(tag)) {
          return new LiveProductDetailVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for live_product_detail_video is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVEPRODUCTDETAILVIDEOLISTITEM: {
        if ("layout/live_product_detail_video_list_item_0".equals(tag)) {
          return new LiveProductDetailVideoListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for live_product_detail_video_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LOADINGERROR: {
        if ("layout/loading_error_0".equals(tag)) {
          return new LoadingErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading_error is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINACTIVITY: {
        if ("layout/login_activity_0".equals(tag)) {
          return new LoginActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_LOGINLISTITEM: {
        if ("layout/login_list_item_0".equals(tag)) {
          return new LoginListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for login_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINACTIVITY: {
        if ("layout/main_activity_0".equals(tag)) {
          return new MainActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINBOTTOMTABITEM: {
        if ("layout/main_bottom_tab_item_0".equals(tag)) {
          return new MainBottomTabItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_bottom_tab_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINBOTTOMTABWEBVIEW: {
        if ("layout/main_bottom_tab_webview_0".equals(tag)) {
          return new MainBottomTabWebviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_bottom_tab_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINHOME: {
        if ("layout/main_home_0".equals(tag)) {
          return new MainHomeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_home is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTIMELINE: {
        if ("layout/main_timeline_0".equals(tag)) {
          return new MainTimelineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_timeline is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTIMELINEINTERNETERROR: {
        if ("layout/main_timeline_internet_error_0".equals(tag)) {
          return new MainTimelineInternetErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_timeline_internet_error is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTIMELINELOADERROR: {
        if ("layout/main_timeline_load_error_0".equals(tag)) {
          return new MainTimelineLoadErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_timeline_load_error is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTIMELINENODATA: {
        if ("layout/main_timeline_no_data_0".equals(tag)) {
          return new MainTimelineNoDataBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_timeline_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_MOAPAYCARDLAYOUT: {
        if ("layout/moapay_card_layout_0".equals(tag)) {
          return new MoapayCardLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for moapay_card_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MOAPAYMANAGEACTIVITY: {
        if ("layout/moapay_manage_activity_0".equals(tag)) {
          return new MoapayManageActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for moapay_manage_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MOAPAYMANAGEITEM: {
        if ("layout/moapay_manage_item_0".equals(tag)) {
          return new MoapayManageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for moapay_manage_item is invalid. Received: " + tag);
      }
      // Case 92 builds MymenuBinding from the plain view. mymenu is not the layout that the View[]
      // form handles.
      case  LAYOUT_MYMENU: {
        if ("layout/mymenu_0".equals(tag)) {
          return new MymenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mymenu is invalid. Received: " + tag);
      }
      case  LAYOUT_MYMENUORDERPREVIEWADDITEM: {
        if ("layout/mymenu_order_preview_add_item_0".equals(tag)) {
          return new MymenuOrderPreviewAddItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mymenu_order_preview_add_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MYMENUORDERPREVIEWITEM: {
        if ("layout/mymenu_order_preview_item_0".equals(tag)) {
          return new MymenuOrderPreviewItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mymenu_order_preview_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MYMENUORDERPREVIEWLIST: {
        if ("layout/mymenu_order_preview_list_0".equals(tag)) {
          return new MymenuOrderPreviewListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for mymenu_order_preview_list is invalid. Received: " + tag);
      }
      case  LAYOUT_MYMENUUSERACCOUNT: {
        if ("layout/mymenu_user_account_0".equals(tag)) {
          // MymenuUserAccountBinding is constructed with a View[] in both getDataBinder forms, so
          // the single view is wrapped as new View[]{view}. The array holds exactly one element,
          // the view whose tag was just checked.
          return new MymenuUserAccountBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for mymenu_user_account is invalid. Received: " + tag);
      }
      case  LAYOUT_NAVY900ARROWRIGHTTOPCOACHMARK: {
        if ("layout/navy900_arrow_right_top_coachmark_0".equals(tag)) {
          return new Navy900ArrowRightTopCoachmarkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for navy900_arrow_right_top_coachmark is invalid. Received: " + tag);
      }
      case  LAYOUT_NORMALPRODUCTDETAILACTIVITY: {
        if ("layout/normal_product_detail_activity_0".equals(tag)) {
          return new NormalProductDetailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_product_detail_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_NORMALPRODUCTDETAILALARMEVENT: {
        if ("layout/normal_product_detail_alarm_event_0".equals(tag)) {
          return new NormalProductDetailAlarmEventBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_product_detail_alarm_event is invalid. Received: " + tag);
      }
      // Case 100, the last value this group can receive; 101 goes to createBindingGroup3.
      case  LAYOUT_NORMALPRODUCTDETAILALARMEVENTDIALOGLAYOUT: {
        if ("layout/normal_product_detail_alarm_event_dialog_layout_0".equals(tag)) {
          return new NormalProductDetailAlarmEventDialogLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_product_detail_alarm_event_dialog_layout is invalid. Received: " + tag);
      }
    }
    // Like the end of group 1: all 50 values from 51 to 100 have a case above, so getDataBinder
    // does not reach this null with the constants as defined.
    return null;
  }

  /**
   * Resolves values 101 to 150, reached when (value - 1) / 50 is 2. It uses the same pattern: an
   * exact tag match builds the binding, anything else throws.
   */
  private final ViewDataBinding createBindingGroup3(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Case 101, the first value routed here.
      case  LAYOUT_NORMALPRODUCTDETAILHEADER: {
        if ("layout/normal_product_detail_header_0".equals(tag)) {
          return new NormalProductDetailHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_product_detail_header is invalid. Received: " + tag);
      }
      case  LAYOUT_NORMALPRODUCTDETAILRESHUFFLEALARMCOACHMARK: {
        if ("layout/normal_product_detail_reshuffle_alarm_coachmark_0".equals(tag)) {
          return new NormalProductDetailReshuffleAlarmCoachmarkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_product_detail_reshuffle_alarm_coachmark is invalid. Received: " + tag);
      }
      case  LAYOUT_NORMALPRODUCTDETAILTHUMBNAIL: {
        if ("layout/normal_product_detail_thumbnail_0".equals(tag)) {
          return new NormalProductDetailThumbnailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for normal_product_detail_thumbnail is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERACTIVITY: {
        if ("layout/order_activity_0".equals(tag)) {
          // OrderActivityBinding2 is the class built for order_activity. The case literal decides
          // the match; the class is only what gets constructed.
          return new OrderActivityBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERCARDITEMBUTTON: {
        if ("layout/order_card_item_button_0".equals(tag)) {
          return new OrderCardItemButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_card_item_button is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILACTIVITY: {
        if ("layout/order_detail_activity_0".equals(tag)) {
          return new OrderDetailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILCARD: {
        if ("layout/order_detail_card_0".equals(tag)) {
          return new OrderDetailCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILCARDITEM: {
        if ("layout/order_detail_card_item_0".equals(tag)) {
          return new OrderDetailCardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILDEPOSITINFO: {
        if ("layout/order_detail_deposit_info_0".equals(tag)) {
          return new OrderDetailDepositInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_deposit_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILDIALOG: {
        if ("layout/order_detail_dialog_0".equals(tag)) {
          return new OrderDetailDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILPOINTINFO: {
        if ("layout/order_detail_point_info_0".equals(tag)) {
          return new OrderDetailPointInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_point_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILPRICEINFO: {
        if ("layout/order_detail_price_info_0".equals(tag)) {
          return new OrderDetailPriceInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_price_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERDETAILSHIPPINGINFO: {
        if ("layout/order_detail_shipping_info_0".equals(tag)) {
          return new OrderDetailShippingInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_detail_shipping_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERFAILACTIVITY: {
        if ("layout/order_fail_activity_0".equals(tag)) {
          // OrderFailActivityBinding2 for order_fail_activity, value 114; (114 - 1) / 50 = 2
          // places the case here.
          return new OrderFailActivityBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_fail_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERITEM: {
        if ("layout/order_item_0".equals(tag)) {
          return new OrderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERITEMGROUP: {
        if ("layout/order_item_group_0".equals(tag)) {
          return new OrderItemGroupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_item_group is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERITEMINFO: {
        if ("layout/order_item_info_0".equals(tag)) {
          return new OrderItemInfoBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_item_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERLISTACTIVITY: {
        if ("layout/order_list_activity_0".equals(tag)) {
          return new OrderListActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_list_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERLISTCARD: {
        if ("layout/order_list_card_0".equals(tag)) {
          return new OrderListCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_list_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERLISTCARDITEM: {
        if ("layout/order_list_card_item_0".equals(tag)) {
          return new OrderListCardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_list_card_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERLISTCARDLOADING: {
        if ("layout/order_list_card_loading_0".equals(tag)) {
          return new OrderListCardLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_list_card_loading is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERLISTDEPOSITINFO: {
        if ("layout/order_list_deposit_info_0".equals(tag)) {
          return new OrderListDepositInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_list_deposit_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERMAXIMUMEARNABLEPOINT: {
        if ("layout/order_maximum_earnable_point_0".equals(tag)) {
          return new OrderMaximumEarnablePointBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_maximum_earnable_point is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERPAYMENTCOUPON: {
        if ("layout/order_payment_coupon_0".equals(tag)) {
          return new OrderPaymentCouponBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_payment_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERPAYMENTMETHODINFO: {
        if ("layout/order_payment_method_info_0".equals(tag)) {
          return new OrderPaymentMethodInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_payment_method_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERPAYMENTPOINTUSE: {
        if ("layout/order_payment_point_use_0".equals(tag)) {
          return new OrderPaymentPointUseBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_payment_point_use is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERPROGRESS: {
        if ("layout/order_progress_0".equals(tag)) {
          return new OrderProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERPROGRESSITEM: {
        if ("layout/order_progress_item_0".equals(tag)) {
          return new OrderProgressItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_progress_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERSHIPPINGADD: {
        if ("layout/order_shipping_add_0".equals(tag)) {
          return new OrderShippingAddBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_shipping_add is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERSHIPPINGINFO: {
        if ("layout/order_shipping_info_0".equals(tag)) {
          return new OrderShippingInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_shipping_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERSUCCESSACTIVITY: {
        if ("layout/order_success_activity_0".equals(tag)) {
          return new OrderSuccessActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_success_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERSUCCESSPRICEINFO: {
        if ("layout/order_success_price_info_0".equals(tag)) {
          return new OrderSuccessPriceInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_success_price_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERTERMS: {
        if ("layout/order_terms_0".equals(tag)) {
          return new OrderTermsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_ORDERUSERINFO: {
        if ("layout/order_user_info_0".equals(tag)) {
          return new OrderUserInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for order_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTCARDLIST: {
        if ("layout/payment_card_list_0".equals(tag)) {
          return new PaymentCardListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_card_list is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTCARDLISTITEM: {
        if ("layout/payment_card_list_item_0".equals(tag)) {
          return new PaymentCardListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_card_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTINFO: {
        if ("layout/payment_info_0".equals(tag)) {
          return new PaymentInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_info is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTINFOITEM: {
        if ("layout/payment_info_item_0".equals(tag)) {
          return new PaymentInfoItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_info_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTINFOITEMPRICE: {
        if ("layout/payment_info_item_price_0".equals(tag)) {
          return new PaymentInfoItemPriceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_info_item_price is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTMETHODCARD: {
        if ("layout/payment_method_card_0".equals(tag)) {
          return new PaymentMethodCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for payment_method_card is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKERDIALOG: {
        if ("layout/picker_dialog_0".equals(tag)) {
          return new PickerDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for picker_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PICKERDIALOGLISTITEM: {
        if ("layout/picker_dialog_list_item_0".equals(tag)) {
          return new PickerDialogListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for picker_dialog_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_POINTDETAIL: {
        if ("layout/point_detail_0".equals(tag)) {
          return new PointDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for point_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_POINTLISTACTIVITY: {
        if ("layout/point_list_activity_0".equals(tag)) {
          return new PointListActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for point_list_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_POINTLISTGUIDE: {
        if ("layout/point_list_guide_0".equals(tag)) {
          return new PointListGuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for point_list_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_POINTLISTITEM: {
        if ("layout/point_list_item_0".equals(tag)) {
          return new PointListItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for point_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_POINTLISTTAB: {
        if ("layout/point_list_tab_0".equals(tag)) {
          return new PointListTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for point_list_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAIL: {
        // equals compares whole strings, not prefixes. A view tagged
        // layout/product_detail_ad_banner_0 does not match layout/product_detail_0, so it reaches
        // the throw if passed with the product_detail key.
        if ("layout/product_detail_0".equals(tag)) {
          return new ProductDetailBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILADBANNER: {
        if ("layout/product_detail_ad_banner_0".equals(tag)) {
          return new ProductDetailAdBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_ad_banner is invalid. Received: " + tag);
      }
      // Case 150, the last value this method can receive; 151 goes to createBindingGroup4.
      case  LAYOUT_PRODUCTDETAILBRANDPRODUCTS: {
        if ("layout/product_detail_brand_products_0".equals(tag)) {
          return new ProductDetailBrandProductsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_brand_products is invalid. Received: " + tag);
      }
    }
    // Every value from 101 to 150 has a case above, so this null is not returned to getDataBinder
    // with the constants as defined.
    return null;
  }

  /**
   * Resolves values 151 to 200, reached when (value - 1) / 50 is 3. Each case builds its binding
   * on an exact tag match and otherwise throws with the received tag in the message.
   */
  private final ViewDataBinding createBindingGroup4(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Case 151, the first value routed here.
      case  LAYOUT_PRODUCTDETAILCARDINFOTEXT: {
        if ("layout/product_detail_card_info_text_0".equals(tag)) {
          return new ProductDetailCardInfoTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_card_info_text is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILEVENTBANNER: {
        if ("layout/product_detail_event_banner_0".equals(tag)) {
          return new ProductDetailEventBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_event_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILFOOTER: {
        if ("layout/product_detail_footer_0".equals(tag)) {
          return new ProductDetailFooterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILIMAGEREVIEWITEM: {
        if ("layout/product_detail_image_review_item_0".equals(tag)) {
          return new ProductDetailImageReviewItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_image_review_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILINFO: {
        if ("layout/product_detail_info_0".equals(tag)) {
          return new ProductDetailInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_info is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILKEYWORD: {
        if ("layout/product_detail_keyword_0".equals(tag)) {
          return new ProductDetailKeywordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_keyword is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILORDER: {
        if ("layout/product_detail_order_0".equals(tag)) {
          return new ProductDetailOrderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_order is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILREADY: {
        if ("layout/product_detail_ready_0".equals(tag)) {
          return new ProductDetailReadyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_ready is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILRECOKEYWORD: {
        if ("layout/product_detail_reco_keyword_0".equals(tag)) {
          return new ProductDetailRecoKeywordBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_reco_keyword is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILRECOKEYWORDTEXT: {
        if ("layout/product_detail_reco_keyword_text_0".equals(tag)) {
          // ProductDetailRecoKeywordTextBinding2 for value 160, since (160 - 1) / 50 = 3.
          return new ProductDetailRecoKeywordTextBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_reco_keyword_text is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILRECOPRODUCTS: {
        if ("layout/product_detail_reco_products_0".equals(tag)) {
          return new ProductDetailRecoProductsBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_reco_products is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILRECOPRODUCTSITEM: {
        if ("layout/product_detail_reco_products_item_0".equals(tag)) {
          return new ProductDetailRecoProductsItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_reco_products_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILREVIEW: {
        if ("layout/product_detail_review_0".equals(tag)) {
          return new ProductDetailReviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_review is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILREVIEWITEM: {
        if ("layout/product_detail_review_item_0".equals(tag)) {
          return new ProductDetailReviewItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_review_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILREVIEWITEMIMAGE: {
        if ("layout/product_detail_review_item_image_0".equals(tag)) {
          return new ProductDetailReviewItemImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_review_item_image is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSAMEPRODUCTS: {
        if ("layout/product_detail_same_products_0".equals(tag)) {
          return new ProductDetailSameProductsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_same_products is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSHAREBOTTOMSHEET: {
        if ("layout/product_detail_share_bottom_sheet_0".equals(tag)) {
          return new ProductDetailShareBottomSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_share_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSHAREITEM: {
        if ("layout/product_detail_share_item_0".equals(tag)) {
          return new ProductDetailShareItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_share_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSTARIMAGE: {
        if ("layout/product_detail_star_image_0".equals(tag)) {
          return new ProductDetailStarImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_star_image is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSUBPRODUCTS: {
        if ("layout/product_detail_sub_products_0".equals(tag)) {
          return new ProductDetailSubProductsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_sub_products is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILSUBPRODUCTSITEM: {
        if ("layout/product_detail_sub_products_item_0".equals(tag)) {
          return new ProductDetailSubProductsItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_sub_products_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILTAB: {
        if ("layout/product_detail_tab_0".equals(tag)) {
          return new ProductDetailTabBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTDETAILWEBVIEW: {
        if ("layout/product_detail_webview_0".equals(tag)) {
          return new ProductDetailWebviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_detail_webview is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTLIVEFLAG: {
        if ("layout/product_live_flag_0".equals(tag)) {
          return new ProductLiveFlagBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_live_flag is invalid. Received: " + tag);
      }
      case  LAYOUT_PRODUCTSHARELAYOUT: {
        if ("layout/product_share_layout_0".equals(tag)) {
          return new ProductShareLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for product_share_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEACTIVITY: {
        if ("layout/profile_activity_0".equals(tag)) {
          return new ProfileActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILECHANGEPWACTIVITY: {
        if ("layout/profile_change_pw_activity_0".equals(tag)) {
          return new ProfileChangePwActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_change_pw_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEKAKAOVALIDATEACTIVITY: {
        if ("layout/profile_kakao_validate_activity_0".equals(tag)) {
          // Case 178, profile_kakao_validate_activity. Its tag literal must equal the view's tag
          // character for character.
          return new ProfileKakaoValidateActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_kakao_validate_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PROFILEPWVALIDATEACTIVITY: {
        if ("layout/profile_pw_validate_activity_0".equals(tag)) {
          return new ProfilePwValidateActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_pw_validate_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_PUSHAGREEDIALOG: {
        if ("layout/push_agree_dialog_0".equals(tag)) {
          return new PushAgreeDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for push_agree_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_PUSHREMINDDIALOG: {
        if ("layout/push_remind_dialog_0".equals(tag)) {
          return new PushRemindDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for push_remind_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_REFUNDACCOUNTMANAGEACTIVITY: {
        if ("layout/refund_account_manage_activity_0".equals(tag)) {
          return new RefundAccountManageActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for refund_account_manage_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_REFUNDINFOLAYOUT: {
        if ("layout/refund_info_layout_0".equals(tag)) {
          return new RefundInfoLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for refund_info_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ROLLINGBANNERPOPUPACTIVITY: {
        if ("layout/rolling_banner_popup_activity_0".equals(tag)) {
          return new RollingBannerPopupActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rolling_banner_popup_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ROLLINGBANNERPOPUPITEMLAYOUT: {
        if ("layout/rolling_banner_popup_item_layout_0".equals(tag)) {
          return new RollingBannerPopupItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rolling_banner_popup_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHACTIVITY: {
        if ("layout/search_activity_0".equals(tag)) {
          return new SearchActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SERVERLISTITEMLAYOUT: {
        if ("layout/server_list_item_layout_0".equals(tag)) {
          return new ServerListItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for server_list_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTINGACTIVITY: {
        if ("layout/setting_activity_0".equals(tag)) {
          return new SettingActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for setting_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIPPINGEDITACTIVITY: {
        if ("layout/shipping_edit_activity_0".equals(tag)) {
          return new ShippingEditActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shipping_edit_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIPPINGMEMOEDITACTIVITY: {
        if ("layout/shipping_memo_edit_activity_0".equals(tag)) {
          return new ShippingMemoEditActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shipping_memo_edit_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIPPINGMEMOEDITITEM: {
        if ("layout/shipping_memo_edit_item_0".equals(tag)) {
          return new ShippingMemoEditItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shipping_memo_edit_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIPPINGSEARCHACTIVITY: {
        if ("layout/shipping_search_activity_0".equals(tag)) {
          return new ShippingSearchActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shipping_search_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIPPINGSELECTACTIVITY: {
        if ("layout/shipping_select_activity_0".equals(tag)) {
          return new ShippingSelectActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shipping_select_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SHIPPINGSELECTITEMSHIPPING: {
        if ("layout/shipping_select_item_shipping_0".equals(tag)) {
          return new ShippingSelectItemShippingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for shipping_select_item_shipping is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGNOUTACTIVITY: {
        if ("layout/signout_activity_0".equals(tag)) {
          return new SignoutActivityBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signout_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGNUPACTIVITY: {
        if ("layout/signup_activity_0".equals(tag)) {
          return new SignupActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGNUPSUCCESSACTIVITY: {
        if ("layout/signup_success_activity_0".equals(tag)) {
          return new SignupSuccessActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_success_activity is invalid. Received: " + tag);
      }
      // Cases 198, 199 and 200 are three related timeline_contents_keyword_hot layouts. Each has
      // its own literal, so a view tagged for the open or close variant fails in the case for the
      // plain one.
      case  LAYOUT_TIMELINECONTENTSKEYWORDHOTCLOSELAYOUT: {
        if ("layout/timeline_contents_keyword_hot_close_layout_0".equals(tag)) {
          return new TimelineContentsKeywordHotCloseLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_contents_keyword_hot_close_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINECONTENTSKEYWORDHOTLAYOUT: {
        if ("layout/timeline_contents_keyword_hot_layout_0".equals(tag)) {
          return new TimelineContentsKeywordHotLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_contents_keyword_hot_layout is invalid. Received: " + tag);
      }
      // Case 200, the last value this method can receive; 201 goes to createBindingGroup5.
      case  LAYOUT_TIMELINECONTENTSKEYWORDHOTOPENLAYOUT: {
        if ("layout/timeline_contents_keyword_hot_open_layout_0".equals(tag)) {
          return new TimelineContentsKeywordHotOpenLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_contents_keyword_hot_open_layout is invalid. Received: " + tag);
      }
    }
    // With all values from 151 to 200 covered above, getDataBinder does not receive this null for
    // any registered layout.
    return null;
  }

  /**
   * Builds bindings for lookup values from 201 upward, reached only when (id - 1) / 50 is 4. It
   * holds the 20 values 201 to 220. New layouts numbered up to 250 still land here; 251 would give
   * an index of 5, which needs a new group method and a new case in the dispatch switch.
   */
  private final ViewDataBinding createBindingGroup5(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // The labels here run from 201 to 221, and this method is the only one that receives them.
    switch(localizedLayoutId) {
      // Case 201, the first value routed here.
      case  LAYOUT_TIMELINEDATEBAR: {
        if ("layout/timeline_datebar_0".equals(tag)) {
          return new TimelineDatebarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_datebar is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINEFILTERLIST: {
        if ("layout/timeline_filter_list_0".equals(tag)) {
          return new TimelineFilterListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_filter_list is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINEFLOATINGBANNER: {
        if ("layout/timeline_floating_banner_0".equals(tag)) {
          return new TimelineFloatingBannerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_floating_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELIVECHILDCONTENTSLAYOUT: {
        if ("layout/timeline_live_child_contents_layout_0".equals(tag)) {
          return new TimelineLiveChildContentsLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_live_child_contents_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELIVECHILDLARGELAYOUT: {
        if ("layout/timeline_live_child_large_layout_0".equals(tag)) {
          return new TimelineLiveChildLargeLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_live_child_large_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELIVECHILDLARGEREADYLAYOUT: {
        if ("layout/timeline_live_child_large_ready_layout_0".equals(tag)) {
          return new TimelineLiveChildLargeReadyLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_live_child_large_ready_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELIVECHILDSMALLLAYOUT: {
        if ("layout/timeline_live_child_small_layout_0".equals(tag)) {
          return new TimelineLiveChildSmallLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_live_child_small_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELIVECHILDSMALLREADYLAYOUT: {
        if ("layout/timeline_live_child_small_ready_layout_0".equals(tag)) {
          return new TimelineLiveChildSmallReadyLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_live_child_small_ready_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELIVELAYOUT: {
        if ("layout/timeline_live_layout_0".equals(tag)) {
          return new TimelineLiveLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_live_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINESHORTCUT: {
        if ("layout/timeline_short_cut_0".equals(tag)) {
          return new TimelineShortCutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_short_cut is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINESHORTCUTITEM: {
        if ("layout/timeline_short_cut_item_0".equals(tag)) {
          return new TimelineShortCutItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_short_cut_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VERIFYSELFACTIVITY: {
        if ("layout/verify_self_activity_0".equals(tag)) {
          return new VerifySelfActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for verify_self_activity is invalid. Received: " + tag);
      }
      // Case 213, webview_detail_activity; (213 - 1) / 50 = 4.
      case  LAYOUT_WEBVIEWDETAILACTIVITY: {
        if ("layout/webview_detail_activity_0".equals(tag)) {
          return new WebviewDetailActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for webview_detail_activity is invalid. Received: " + tag);
      }
      // Case 214, account_switch_new_activity. Its tag literal is separate from those of the four
      // account_switch layouts at 1 to 4 in group 1.
      case  LAYOUT_ACCOUNTSWITCHNEWACTIVITY: {
        if ("layout/account_switch_new_activity_0".equals(tag)) {
          return new AccountSwitchNewActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for account_switch_new_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_CLAIMCOURIER: {
        if ("layout/claim_courier_0".equals(tag)) {
          return new ClaimCourierBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_courier is invalid. Received: " + tag);
      }
      // Case 216, claim_payment. It must not be confused with claim_payment_activity, case 28 in
      // createBindingGroup1, whose tag differs.
      case  LAYOUT_CLAIMPAYMENT: {
        if ("layout/claim_payment_0".equals(tag)) {
          return new ClaimPaymentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for claim_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_DELETEACCOUNTCONFIRMACTIVITY: {
        if ("layout/delete_account_confirm_activity_0".equals(tag)) {
          return new DeleteAccountConfirmActivityBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for delete_account_confirm_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINCATEGORY: {
        if ("layout/main_category_0".equals(tag)) {
          return new MainCategoryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_category is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINSHOPPINGLIVE: {
        if ("layout/main_shopping_live_0".equals(tag)) {
          return new MainShoppingLiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for main_shopping_live is invalid. Received: " + tag);
      }
      case  LAYOUT_TIMELINELAYOUT: {
        if ("layout/timeline_layout_0".equals(tag)) {
          return new TimelineLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_layout is invalid. Received: " + tag);
      }
      // Case 221, the highest value in use and the last case in any group.
      case  LAYOUT_TIMELINEPRODUCTITEM: {
        if ("layout/timeline_product_item_0".equals(tag)) {
          return new TimelineProductItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for timeline_product_item is invalid. Received: " + tag);
      }
    }
    // All 21 values from 201 to 221 have a case above, so this null is not returned for a
    // registered layout.
    return null;
  }

  /**
   * Builds a binding from several root views and passes them together to the binding constructor.
   * Only mymenu_user_account, value 96, is built this way. For any other layoutId the lookup
   * either misses and null is returned, or it hits a value with no case below and null is returned
   * after the tag check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on a null or empty array. Either condition
    // returns null, even for a registered layoutId.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as in the single-view form; 0 means the layoutId is not registered here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other views in the array are not checked here and
      // pass to the binding constructor as they are.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // This check runs before the switch, so a registered layoutId with an untagged first view
        // throws, even for a layout the switch below does not handle.
        throw new RuntimeException("view must have a tag");
      }
      // Switches on the dense value directly, without the (value - 1) / 50 grouping, since there
      // is a single label. Another multi-view layout would need its own case here.
      switch(localizedLayoutId) {
        case  LAYOUT_MYMENUUSERACCOUNT: {
          if ("layout/mymenu_user_account_0".equals(tag)) {
            // The whole array, not only views[0], goes to the constructor.
            return new MymenuUserAccountBinding(bindingComponent, views);
          }
          // Value 96 with any other tag, for example "layout/mymenu_0", throws with that tag in
          // the message.
          throw new IllegalArgumentException("The tag for mymenu_user_account is invalid. Received: " + tag);
        }
      }
    }
    // Returned for an unregistered layoutId and for every registered value other than 96 whose
    // first view has a tag.
    return null;
  }

  /**
   * The reverse of the tag check. It returns the R.layout key whose tag string equals tag, or 0
   * when tag is null or unknown. For example, "layout/cart_activity_0" gives
   * R.layout.cart_activity, which INTERNAL_LAYOUT_ID_LOOKUP turns into 12. getDataBinder with that
   * key and a view carrying the same tag then builds CartActivityBinding2.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same value an unknown tag yields. LayoutTagMap is not even
    // touched on this path.
    if (tag == null) {
      return 0;
    }
    // The first call that gets here triggers initialization of LayoutTagMap, which fills the map;
    // later calls only read it. HashMap.get compares keys with String.equals, so case and the
    // trailing _0 must match exactly, and a miss yields null.
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // The null test must come before unboxing, because unboxing a null Integer throws
    // NullPointerException. The conditional unboxes tmpVal only on the non-null branch, so an
    // unknown tag becomes 0.
    int returnVal = tmpVal == null ? 0 : tmpVal;
    return returnVal;
  }

  /**
   * Name of a data-binding variable id (BR), or null for an id no layout here declares.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id other than the six put in
    // InnerBrLookup gives null. The first call initializes InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one names as dependencies. There is exactly one, the androidx
   * baseAdapters DataBinderMapperImpl.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added. Each call makes a new list and a new mapper
    // instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because the class has the same simple name,
    // DataBinderMapperImpl, as this one. An unqualified name would refer to this class itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table from BR id to name. As a nested static class it is initialized on first use,
   * so the table is built the first time convertBrIdToString runs, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Six entries are put below, matching the capacity given here.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Keys are the BR values as they stand. If two of these ids were equal, the later put would
      // replace the earlier name.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.item, "item");
      sKeys.put(BR.activity, "activity");
      sKeys.put(BR.viewModel, "viewModel");
      sKeys.put(BR.ad, "ad");
      sKeys.put(BR.serverItem, "serverItem");
    }
  }

  /**
   * Holds the tag-to-key table read by getLayoutId. Like InnerBrLookup it is initialized lazily,
   * on the first getLayoutId call with a non-null tag, because a null tag returns before this
   * class is referenced.
   */
  private static class LayoutTagMap {
    /**
     * The constructor argument is an initial capacity, not a limit; entries beyond it still fit.
     * 220 matches the number of layouts registered below. The class is private and only its static
     * block writes to the map, so after initialization it is only read.
     */
    final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(220);
    static {
      // Keys take the same form as the case literals, layout/<name>_0. This entry leads from
      // layout/account_switch_agree_activity_0 to the key that the layout lookup maps to 1.
      tagToLayoutId.put("layout/account_switch_agree_activity_0", R.layout.account_switch_agree_activity);
      tagToLayoutId.put("layout/account_switch_auth_activity_0", R.layout.account_switch_auth_activity);
      // The key keeps the spelling account_switch_chnage_id_activity used by the lookup put and
      // the case literal for value 3.
      tagToLayoutId.put("layout/account_switch_chnage_id_activity_0", R.layout.account_switch_chnage_id_activity);
      tagToLayoutId.put("layout/account_switch_success_activity_0", R.layout.account_switch_success_activity);
      tagToLayoutId.put("layout/alarm_agree_dialog_0", R.layout.alarm_agree_dialog);
      tagToLayoutId.put("layout/alarm_popup_dialog_0", R.layout.alarm_popup_dialog);
      tagToLayoutId.put("layout/app_browser_activity_0", R.layout.app_browser_activity);
      tagToLayoutId.put("layout/auto_complete_item_category_0", R.layout.auto_complete_item_category);
      tagToLayoutId.put("layout/auto_complete_item_default_0", R.layout.auto_complete_item_default);
      tagToLayoutId.put("layout/auto_complete_item_recent_0", R.layout.auto_complete_item_recent);
      tagToLayoutId.put("layout/black_toast_0", R.layout.black_toast);
      tagToLayoutId.put("layout/cart_activity_0", R.layout.cart_activity);
      tagToLayoutId.put("layout/cart_limit_item_0", R.layout.cart_limit_item);
      tagToLayoutId.put("layout/cart_price_item_0", R.layout.cart_price_item);
      tagToLayoutId.put("layout/cart_product_item_0", R.layout.cart_product_item);
      tagToLayoutId.put("layout/cart_product_shipping_item_0", R.layout.cart_product_shipping_item);
      tagToLayoutId.put("layout/category_result_activity_0", R.layout.category_result_activity);
      tagToLayoutId.put("layout/claim_checkable_product_item_0", R.layout.claim_checkable_product_item);
      tagToLayoutId.put("layout/claim_collect_activity_0", R.layout.claim_collect_activity);
      tagToLayoutId.put("layout/claim_detail_activity_0", R.layout.claim_detail_activity);
      tagToLayoutId.put("layout/claim_detail_card_item_0", R.layout.claim_detail_card_item);
      tagToLayoutId.put("layout/claim_detail_item_info_0", R.layout.claim_detail_item_info);
      tagToLayoutId.put("layout/claim_exchange_fail_product_item_0", R.layout.claim_exchange_fail_product_item);
      tagToLayoutId.put("layout/claim_layout_item_account_number_0", R.layout.claim_layout_item_account_number);
      tagToLayoutId.put("layout/claim_layout_item_default_0", R.layout.claim_layout_item_default);
      tagToLayoutId.put("layout/claim_layout_item_end_0", R.layout.claim_layout_item_end);
      tagToLayoutId.put("layout/claim_method_0", R.layout.claim_method);
      tagToLayoutId.put("layout/claim_payment_activity_0", R.layout.claim_payment_activity);
      tagToLayoutId.put("layout/claim_product_0", R.layout.claim_product);
      tagToLayoutId.put("layout/claim_product_item_header_0", R.layout.claim_product_item_header);
      tagToLayoutId.put("layout/claim_reason_0", R.layout.claim_reason);
      tagToLayoutId.put("layout/claim_reason_item_0", R.layout.claim_reason_item);
      tagToLayoutId.put("layout/claim_reason_item_radio_0", R.layout.claim_reason_item_radio);
      tagToLayoutId.put("layout/claim_request_activity_0", R.layout.claim_request_activity);
      tagToLayoutId.put("layout/claim_result_activity_0", R.layout.claim_result_activity);
      tagToLayoutId.put("layout/claim_retract_activity_0", R.layout.claim_retract_activity);
      tagToLayoutId.put("layout/claim_uncheckable_product_item_0", R.layout.claim_uncheckable_product_item);
      tagToLayoutId.put("layout/claim_warn_item_notice_0", R.layout.claim_warn_item_notice);
      tagToLayoutId.put("layout/claim_warn_item_title_0", R.layout.claim_warn_item_title);
      tagToLayoutId.put("layout/collect_info_layout_0", R.layout.collect_info_layout);
      tagToLayoutId.put("layout/connect_error_0", R.layout.connect_error);
      tagToLayoutId.put("layout/default_bottom_sheet_0", R.layout.default_bottom_sheet);
      tagToLayoutId.put("layout/default_bottom_sheet_list_item_0", R.layout.default_bottom_sheet_list_item);
      tagToLayoutId.put("layout/default_error_only_text_view_0", R.layout.default_error_only_text_view);
      tagToLayoutId.put("layout/default_error_text_view_0", R.layout.default_error_text_view);
      tagToLayoutId.put("layout/default_header_0", R.layout.default_header);
      tagToLayoutId.put("layout/default_logo_footer_0", R.layout.default_logo_footer);
      tagToLayoutId.put("layout/dev_ab_test_list_activity_0", R.layout.dev_ab_test_list_activity);
      tagToLayoutId.put("layout/dev_ab_test_list_viewholder_0", R.layout.dev_ab_test_list_viewholder);
      tagToLayoutId.put("layout/dev_commerce_test_list_viewholder_0", R.layout.dev_commerce_test_list_viewholder);
      tagToLayoutId.put("layout/dev_mode_0", R.layout.dev_mode);
      tagToLayoutId.put("layout/dev_mode_password_activity_0", R.layout.dev_mode_password_activity);
      tagToLayoutId.put("layout/dev_mode_recent_log_activity_0", R.layout.dev_mode_recent_log_activity);
      tagToLayoutId.put("layout/dev_mode_user_info_0", R.layout.dev_mode_user_info);
      tagToLayoutId.put("layout/dev_mode_user_info_item_0", R.layout.dev_mode_user_info_item);
      tagToLayoutId.put("layout/dev_mode_user_info_title_0", R.layout.dev_mode_user_info_title);
      tagToLayoutId.put("layout/dev_token_test_list_activity_0", R.layout.dev_token_test_list_activity);
      tagToLayoutId.put("layout/dev_token_test_list_viewholder_0", R.layout.dev_token_test_list_viewholder);
      tagToLayoutId.put("layout/dialog_alert_layout_0", R.layout.dialog_alert_layout);
      tagToLayoutId.put("layout/dialog_commerce_0", R.layout.dialog_commerce);
      tagToLayoutId.put("layout/dialog_confirm_layout_0", R.layout.dialog_confirm_layout);
      tagToLayoutId.put("layout/dialog_confirm_simple_layout_0", R.layout.dialog_confirm_simple_layout);
      tagToLayoutId.put("layout/dialog_text_only_0", R.layout.dialog_text_only);
      tagToLayoutId.put("layout/email_login_activity_0", R.layout.email_login_activity);
      tagToLayoutId.put("layout/forgot_email_activity_0", R.layout.forgot_email_activity);
      tagToLayoutId.put("layout/forgot_email_success_activity_0", R.layout.forgot_email_success_activity);
      tagToLayoutId.put("layout/forgot_password_activity_0", R.layout.forgot_password_activity);
      tagToLayoutId.put("layout/forgot_password_success_activity_0", R.layout.forgot_password_success_activity);
      tagToLayoutId.put("layout/home_top_tab_0", R.layout.home_top_tab);
      tagToLayoutId.put("layout/home_top_tab_webview_layout_0", R.layout.home_top_tab_webview_layout);
      tagToLayoutId.put("layout/input_text_view_0", R.layout.input_text_view);
      tagToLayoutId.put("layout/input_text_view_dropdown_item_0", R.layout.input_text_view_dropdown_item);
      tagToLayoutId.put("layout/live_channel_list_0", R.layout.live_channel_list);
      tagToLayoutId.put("layout/live_product_detail_activity_0", R.layout.live_product_detail_activity);
      tagToLayoutId.put("layout/live_product_detail_fragment_0", R.layout.live_product_detail_fragment);
      tagToLayoutId.put("layout/live_product_detail_video_0", R.layout.live_product_detail_video);
      tagToLayoutId.put("layout/live_product_detail_video_list_item_0", R.layout.live_product_detail_video_list_item);
      tagToLayoutId.put("layout/loading_error_0", R.layout.loading_error);
      tagToLayoutId.put("layout/login_activity_0", R.layout.login_activity);
      tagToLayoutId.put("layout/login_list_item_0", R.layout.login_list_item);
      tagToLayoutId.put("layout/main_activity_0", R.layout.main_activity);
      tagToLayoutId.put("layout/main_bottom_tab_item_0", R.layout.main_bottom_tab_item);
      tagToLayoutId.put("layout/main_bottom_tab_webview_0", R.layout.main_bottom_tab_webview);
      tagToLayoutId.put("layout/main_home_0", R.layout.main_home);
      tagToLayoutId.put("layout/main_timeline_0", R.layout.main_timeline);
      tagToLayoutId.put("layout/main_timeline_internet_error_0", R.layout.main_timeline_internet_error);
      tagToLayoutId.put("layout/main_timeline_load_error_0", R.layout.main_timeline_load_error);
      tagToLayoutId.put("layout/main_timeline_no_data_0", R.layout.main_timeline_no_data);
      tagToLayoutId.put("layout/moapay_card_layout_0", R.layout.moapay_card_layout);
      tagToLayoutId.put("layout/moapay_manage_activity_0", R.layout.moapay_manage_activity);
      tagToLayoutId.put("layout/moapay_manage_item_0", R.layout.moapay_manage_item);
      // layout/mymenu_0 and layout/mymenu_user_account_0 are separate keys. HashMap matches whole
      // strings, so neither finds the other's entry.
      tagToLayoutId.put("layout/mymenu_0", R.layout.mymenu);
      tagToLayoutId.put("layout/mymenu_order_preview_add_item_0", R.layout.mymenu_order_preview_add_item);
      tagToLayoutId.put("layout/mymenu_order_preview_item_0", R.layout.mymenu_order_preview_item);
      tagToLayoutId.put("layout/mymenu_order_preview_list_0", R.layout.mymenu_order_preview_list);
      // getLayoutId for this tag gives R.layout.mymenu_user_account, which both getDataBinder
      // forms accept.
      tagToLayoutId.put("layout/mymenu_user_account_0", R.layout.mymenu_user_account);
      tagToLayoutId.put("layout/navy900_arrow_right_top_coachmark_0", R.layout.navy900_arrow_right_top_coachmark);
      tagToLayoutId.put("layout/normal_product_detail_activity_0", R.layout.normal_product_detail_activity);
      tagToLayoutId.put("layout/normal_product_detail_alarm_event_0", R.layout.normal_product_detail_alarm_event);
      tagToLayoutId.put("layout/normal_product_detail_alarm_event_dialog_layout_0", R.layout.normal_product_detail_alarm_event_dialog_layout);
      tagToLayoutId.put("layout/normal_product_detail_header_0", R.layout.normal_product_detail_header);
      tagToLayoutId.put("layout/normal_product_detail_reshuffle_alarm_coachmark_0", R.layout.normal_product_detail_reshuffle_alarm_coachmark);
      tagToLayoutId.put("layout/normal_product_detail_thumbnail_0", R.layout.normal_product_detail_thumbnail);
      tagToLayoutId.put("layout/order_activity_0", R.layout.order_activity);
      tagToLayoutId.put("layout/order_card_item_button_0", R.layout.order_card_item_button);
      tagToLayoutId.put("layout/order_detail_activity_0", R.layout.order_detail_activity);
      tagToLayoutId.put("layout/order_detail_card_0", R.layout.order_detail_card);
      tagToLayoutId.put("layout/order_detail_card_item_0", R.layout.order_detail_card_item);
      tagToLayoutId.put("layout/order_detail_deposit_info_0", R.layout.order_detail_deposit_info);
      tagToLayoutId.put("layout/order_detail_dialog_0", R.layout.order_detail_dialog);
      tagToLayoutId.put("layout/order_detail_point_info_0", R.layout.order_detail_point_info);
      tagToLayoutId.put("layout/order_detail_price_info_0", R.layout.order_detail_price_info);
      tagToLayoutId.put("layout/order_detail_shipping_info_0", R.layout.order_detail_shipping_info);
      tagToLayoutId.put("layout/order_fail_activity_0", R.layout.order_fail_activity);
      tagToLayoutId.put("layout/order_item_0", R.layout.order_item);
      tagToLayoutId.put("layout/order_item_group_0", R.layout.order_item_group);
      tagToLayoutId.put("layout/order_item_info_0", R.layout.order_item_info);
      tagToLayoutId.put("layout/order_list_activity_0", R.layout.order_list_activity);
      tagToLayoutId.put("layout/order_list_card_0", R.layout.order_list_card);
      tagToLayoutId.put("layout/order_list_card_item_0", R.layout.order_list_card_item);
      tagToLayoutId.put("layout/order_list_card_loading_0", R.layout.order_list_card_loading);
      tagToLayoutId.put("layout/order_list_deposit_info_0", R.layout.order_list_deposit_info);
      tagToLayoutId.put("layout/order_maximum_earnable_point_0", R.layout.order_maximum_earnable_point);
      tagToLayoutId.put("layout/order_payment_coupon_0", R.layout.order_payment_coupon);
      tagToLayoutId.put("layout/order_payment_method_info_0", R.layout.order_payment_method_info);
      tagToLayoutId.put("layout/order_payment_point_use_0", R.layout.order_payment_point_use);
      tagToLayoutId.put("layout/order_progress_0", R.layout.order_progress);
      tagToLayoutId.put("layout/order_progress_item_0", R.layout.order_progress_item);
      tagToLayoutId.put("layout/order_shipping_add_0", R.layout.order_shipping_add);
      tagToLayoutId.put("layout/order_shipping_info_0", R.layout.order_shipping_info);
      tagToLayoutId.put("layout/order_success_activity_0", R.layout.order_success_activity);
      tagToLayoutId.put("layout/order_success_price_info_0", R.layout.order_success_price_info);
      tagToLayoutId.put("layout/order_terms_0", R.layout.order_terms);
      tagToLayoutId.put("layout/order_user_info_0", R.layout.order_user_info);
      tagToLayoutId.put("layout/payment_card_list_0", R.layout.payment_card_list);
      tagToLayoutId.put("layout/payment_card_list_item_0", R.layout.payment_card_list_item);
      tagToLayoutId.put("layout/payment_info_0", R.layout.payment_info);
      tagToLayoutId.put("layout/payment_info_item_0", R.layout.payment_info_item);
      tagToLayoutId.put("layout/payment_info_item_price_0", R.layout.payment_info_item_price);
      tagToLayoutId.put("layout/payment_method_card_0", R.layout.payment_method_card);
      tagToLayoutId.put("layout/picker_dialog_0", R.layout.picker_dialog);
      tagToLayoutId.put("layout/picker_dialog_list_item_0", R.layout.picker_dialog_list_item);
      tagToLayoutId.put("layout/point_detail_0", R.layout.point_detail);
      tagToLayoutId.put("layout/point_list_activity_0", R.layout.point_list_activity);
      tagToLayoutId.put("layout/point_list_guide_0", R.layout.point_list_guide);
      tagToLayoutId.put("layout/point_list_item_0", R.layout.point_list_item);
      tagToLayoutId.put("layout/point_list_tab_0", R.layout.point_list_tab);
      // layout/product_detail_0 leads to the key whose lookup value is 148, not to any of the
      // longer product_detail_ entries.
      tagToLayoutId.put("layout/product_detail_0", R.layout.product_detail);
      tagToLayoutId.put("layout/product_detail_ad_banner_0", R.layout.product_detail_ad_banner);
      tagToLayoutId.put("layout/product_detail_brand_products_0", R.layout.product_detail_brand_products);
      tagToLayoutId.put("layout/product_detail_card_info_text_0", R.layout.product_detail_card_info_text);
      tagToLayoutId.put("layout/product_detail_event_banner_0", R.layout.product_detail_event_banner);
      tagToLayoutId.put("layout/product_detail_footer_0", R.layout.product_detail_footer);
      tagToLayoutId.put("layout/product_detail_image_review_item_0", R.layout.product_detail_image_review_item);
      tagToLayoutId.put("layout/product_detail_info_0", R.layout.product_detail_info);
      tagToLayoutId.put("layout/product_detail_keyword_0", R.layout.product_detail_keyword);
      tagToLayoutId.put("layout/product_detail_order_0", R.layout.product_detail_order);
      tagToLayoutId.put("layout/product_detail_ready_0", R.layout.product_detail_ready);
      tagToLayoutId.put("layout/product_detail_reco_keyword_0", R.layout.product_detail_reco_keyword);
      tagToLayoutId.put("layout/product_detail_reco_keyword_text_0", R.layout.product_detail_reco_keyword_text);
      tagToLayoutId.put("layout/product_detail_reco_products_0", R.layout.product_detail_reco_products);
      tagToLayoutId.put("layout/product_detail_reco_products_item_0", R.layout.product_detail_reco_products_item);
      tagToLayoutId.put("layout/product_detail_review_0", R.layout.product_detail_review);
      tagToLayoutId.put("layout/product_detail_review_item_0", R.layout.product_detail_review_item);
      tagToLayoutId.put("layout/product_detail_review_item_image_0", R.layout.product_detail_review_item_image);
      tagToLayoutId.put("layout/product_detail_same_products_0", R.layout.product_detail_same_products);
      tagToLayoutId.put("layout/product_detail_share_bottom_sheet_0", R.layout.product_detail_share_bottom_sheet);
      tagToLayoutId.put("layout/product_detail_share_item_0", R.layout.product_detail_share_item);
      tagToLayoutId.put("layout/product_detail_star_image_0", R.layout.product_detail_star_image);
      tagToLayoutId.put("layout/product_detail_sub_products_0", R.layout.product_detail_sub_products);
      tagToLayoutId.put("layout/product_detail_sub_products_item_0", R.layout.product_detail_sub_products_item);
      tagToLayoutId.put("layout/product_detail_tab_0", R.layout.product_detail_tab);
      tagToLayoutId.put("layout/product_detail_webview_0", R.layout.product_detail_webview);
      tagToLayoutId.put("layout/product_live_flag_0", R.layout.product_live_flag);
      tagToLayoutId.put("layout/product_share_layout_0", R.layout.product_share_layout);
      tagToLayoutId.put("layout/profile_activity_0", R.layout.profile_activity);
      tagToLayoutId.put("layout/profile_change_pw_activity_0", R.layout.profile_change_pw_activity);
      tagToLayoutId.put("layout/profile_kakao_validate_activity_0", R.layout.profile_kakao_validate_activity);
      tagToLayoutId.put("layout/profile_pw_validate_activity_0", R.layout.profile_pw_validate_activity);
      tagToLayoutId.put("layout/push_agree_dialog_0", R.layout.push_agree_dialog);
      tagToLayoutId.put("layout/push_remind_dialog_0", R.layout.push_remind_dialog);
      tagToLayoutId.put("layout/refund_account_manage_activity_0", R.layout.refund_account_manage_activity);
      tagToLayoutId.put("layout/refund_info_layout_0", R.layout.refund_info_layout);
      tagToLayoutId.put("layout/rolling_banner_popup_activity_0", R.layout.rolling_banner_popup_activity);
      tagToLayoutId.put("layout/rolling_banner_popup_item_layout_0", R.layout.rolling_banner_popup_item_layout);
      tagToLayoutId.put("layout/search_activity_0", R.layout.search_activity);
      tagToLayoutId.put("layout/server_list_item_layout_0", R.layout.server_list_item_layout);
      tagToLayoutId.put("layout/setting_activity_0", R.layout.setting_activity);
      tagToLayoutId.put("layout/shipping_edit_activity_0", R.layout.shipping_edit_activity);
      tagToLayoutId.put("layout/shipping_memo_edit_activity_0", R.layout.shipping_memo_edit_activity);
      tagToLayoutId.put("layout/shipping_memo_edit_item_0", R.layout.shipping_memo_edit_item);
      tagToLayoutId.put("layout/shipping_search_activity_0", R.layout.shipping_search_activity);
      tagToLayoutId.put("layout/shipping_select_activity_0", R.layout.shipping_select_activity);
      tagToLayoutId.put("layout/shipping_select_item_shipping_0", R.layout.shipping_select_item_shipping);
      tagToLayoutId.put("layout/signout_activity_0", R.layout.signout_activity);
      tagToLayoutId.put("layout/signup_activity_0", R.layout.signup_activity);
      tagToLayoutId.put("layout/signup_success_activity_0", R.layout.signup_success_activity);
      tagToLayoutId.put("layout/timeline_contents_keyword_hot_close_layout_0", R.layout.timeline_contents_keyword_hot_close_layout);
      tagToLayoutId.put("layout/timeline_contents_keyword_hot_layout_0", R.layout.timeline_contents_keyword_hot_layout);
      tagToLayoutId.put("layout/timeline_contents_keyword_hot_open_layout_0", R.layout.timeline_contents_keyword_hot_open_layout);
      tagToLayoutId.put("layout/timeline_datebar_0", R.layout.timeline_datebar);
      tagToLayoutId.put("layout/timeline_filter_list_0", R.layout.timeline_filter_list);
      tagToLayoutId.put("layout/timeline_floating_banner_0", R.layout.timeline_floating_banner);
      tagToLayoutId.put("layout/timeline_live_child_contents_layout_0", R.layout.timeline_live_child_contents_layout);
      tagToLayoutId.put("layout/timeline_live_child_large_layout_0", R.layout.timeline_live_child_large_layout);
      tagToLayoutId.put("layout/timeline_live_child_large_ready_layout_0", R.layout.timeline_live_child_large_ready_layout);
      tagToLayoutId.put("layout/timeline_live_child_small_layout_0", R.layout.timeline_live_child_small_layout);
      tagToLayoutId.put("layout/timeline_live_child_small_ready_layout_0", R.layout.timeline_live_child_small_ready_layout);
      tagToLayoutId.put("layout/timeline_live_layout_0", R.layout.timeline_live_layout);
      tagToLayoutId.put("layout/timeline_short_cut_0", R.layout.timeline_short_cut);
      tagToLayoutId.put("layout/timeline_short_cut_item_0", R.layout.timeline_short_cut_item);
      tagToLayoutId.put("layout/verify_self_activity_0", R.layout.verify_self_activity);
      // The 213th entry; the seven below make 220, the same count as the LAYOUT_ constants.
      tagToLayoutId.put("layout/webview_detail_activity_0", R.layout.webview_detail_activity);
      tagToLayoutId.put("layout/account_switch_new_activity_0", R.layout.account_switch_new_activity);
      tagToLayoutId.put("layout/claim_courier_0", R.layout.claim_courier);
      // layout/claim_payment_0 leads to the key for value 216. The earlier
      // layout/claim_payment_activity_0 entry leads to the key for 28.
      tagToLayoutId.put("layout/claim_payment_0", R.layout.claim_payment);
      tagToLayoutId.put("layout/delete_account_confirm_activity_0", R.layout.delete_account_confirm_activity);
      tagToLayoutId.put("layout/main_category_0", R.layout.main_category);
      tagToLayoutId.put("layout/main_shopping_live_0", R.layout.main_shopping_live);
      tagToLayoutId.put("layout/timeline_layout_0", R.layout.timeline_layout);
      // The last of 221 entries. A tag with no entry here makes getLayoutId return 0, even though
      // its case in the group methods still exists.
      tagToLayoutId.put("layout/timeline_product_item_0", R.layout.timeline_product_item);
    }
  }

}
