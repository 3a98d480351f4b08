/*
 * Builds the URLs of the app's statistics and error events, each by passing a path string to
 * resolve on one shared base taken from WebUrls.base. Events with a fixed path are properties,
 * computed once when the object is first initialized and then reused. Events whose path depends on
 * a page name, an alias or a claim action are functions that put that value into the path and call
 * resolve again on every call. The only state the members share is base, so every URL is built
 * from that single value. Kotlin decides how Java callers reach each member: JvmField properties
 * appear as static fields, while JvmStatic properties and functions appear as static getters and
 * static methods.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction

import extensions.resolve

import java.net.URL

/**
 * As a Kotlin object, this is one JVM class whose static initializer runs every property
 * initializer below once, in the order they are written, under the JVM's class-initialization
 * lock. Every thread therefore sees all properties fully assigned. If resolve throws for any path
 * during that pass, initialization fails with ExceptionInInitializerError, and every later access
 * to any member, including the functions, throws NoClassDefFoundError. One bad path string
 * therefore disables all event URLs, not only its own.
 */
object StatUrls {
    /**
     * This must stay the first property. Initializers run top to bottom, and every later
     * initializer reads base, so a property placed above it would read base before it is assigned.
     * WebUrls.base is read once, when this object initializes. The fixed URLs below are resolved
     * from that value at the same moment. The functions at the end read this field again on each
     * call.
     */
    @JvmField val base = WebUrls.base

    /**
     * Properties marked JvmField compile to public static fields, so Java code writes
     * StatUrls.install, not a getter call. Switching a member between JvmField and JvmStatic
     * changes that Java syntax and breaks every Java caller of the member. The path literal is the
     * event's identity, and the property name is only the Kotlin handle. Renaming a property
     * leaves the reported event unchanged, and editing a literal changes which event is reported.
     */
    @JvmField val install = base.resolve("/stat/tvshop/install")
    @JvmField val update = base.resolve("/stat/tvshop/update")
    @JvmField val forceUpdateClick = base.resolve("/stat/forceupdate/click")
    @JvmField val forceUpdateShow = base.resolve("/stat/forceupdate/show")
    @JvmField val appUpdateClick = base.resolve("/stat/app_update_popup/click")
    @JvmField val appUpdateShow = base.resolve("/stat/app_update_popup/show")
    @JvmField val appStart = base.resolve("/stat/appstart")
    @JvmField val main = base.resolve("/stat/main")
    @JvmField val scheduleView = base.resolve("/stat/schedule/view")
    /**
     * This is one of the few paths under /error rather than /stat, and it is paired with the
     * success path on the next line. The two differ in their first segment as well as their
     * wording, so a caller chooses between them by outcome, not by adding a suffix.
     */
    @JvmField val updatePushCodeFail = base.resolve("/error/update_pushcode")
    @JvmField val updatePushCodeSuccess = base.resolve("/stat/update_pushcode")
    @JvmField val scheduleChannel = base.resolve("/stat/schedule/filter")
    @JvmField val scheduleNoResult = base.resolve("/stat/schedule/noresult")
    @JvmField val scheduleDate = base.resolve("/stat/schedule/date")
    @JvmField val scheduleLive = base.resolve("/stat/schedule/live")
    @JvmField val scheduleLiveItem = base.resolve("/stat/schedule/live_item")
    @JvmField val recoEntityClick = base.resolve("/stat/recoentity/click")
    @JvmField val recoEntityShow = base.resolve("/stat/recoentity/show")
    @JvmField val itemAlarmSearch = base.resolve("/stat/item/alarm/search")
    @JvmField val itemDetailLoad = base.resolve("/stat/item/detail_load")
    @JvmField val itemDetailView = base.resolve("/stat/viewitem")
    @JvmField val itemLikeRemove = base.resolve("/stat/like/remove")
    @JvmField val itemLikeSave = base.resolve("/stat/like/save")
    @JvmField val itemRatingClick = base.resolve("/stat/item/rating/click")
    @JvmField val itemRecoEntityClick = base.resolve("/stat/item/recoentity/click")
    @JvmField val itemRecoEntityNoResult = base.resolve("/stat/item/recoentity/noresult")
    @JvmField val itemRecoEntityShow = base.resolve("/stat/item/recoentity/show")
    @JvmField val itemReviewShow = base.resolve("/stat/item/review/show")
    /**
     * Several literals mix upper and lower case, for example ItemDetail/Search/Click here and
     * StartPopup further down. The string passes to resolve exactly as written and nothing in this
     * object changes its case, so a lowercase copy of the path would be a different path.
     */
    @JvmField val itemSearchClick = base.resolve("/stat/ItemDetail/Search/Click")
    @JvmField val itemZoom = base.resolve("/stat/item/zoom")
    @JvmField val shareItem = base.resolve("/stat/share/item")
    @JvmField val liveChannel = base.resolve("/stat/live/channel")
    @JvmField val livePlayPause = base.resolve("/stat/live/playpause")
    @JvmField val livePlaying = base.resolve("/stat/live/playing")
    @JvmField val liveRotation = base.resolve("/stat/live/rotation")
    @JvmField val buyclick = base.resolve("/stat/buyclick")
    @JvmField val callclick = base.resolve("/stat/callclick")
    @JvmField val contactsSave = base.resolve("/stat/contacts/save")
    @JvmField val moachartCate1Click = base.resolve("/stat/moachart/cate1/click")
    @JvmField val moachartItemClick = base.resolve("/stat/moachart/item/click")
    @JvmField val moachartSearchClick = base.resolve("/stat/moachart/search_glass/click")
    @JvmField val moachartView = base.resolve("/stat/moachart/view")
    @JvmField val settingAlarmSleep = base.resolve("/stat/setting/alarm_sleep")
    @JvmField val settingPush = base.resolve("/stat/setting/push")
    @JvmField val settingShow = base.resolve("/stat/setting/show")
    @JvmField val contentsClick = base.resolve("/stat/contents/click")
    @JvmField val contentsShow = base.resolve("/stat/contents/show")
    /**
     * The six midPopup properties all resolve under /stat/StartPopup/. Match events by the literal
     * path, not by the property prefix. The same holds for finishPopup, whose paths use EndPopup.
     */
    @JvmField val midPopupCloseClick = base.resolve("/stat/StartPopup/Close/click")
    @JvmField val midPopupContentsShow = base.resolve("/stat/StartPopup/Contents/show")
    /**
     * The name ends in ShowClick, but the path ends in /click. It differs from
     * midPopupContentsShow on the line above only in that last segment.
     */
    @JvmField val midPopupContentsShowClick = base.resolve("/stat/StartPopup/Contents/click")
    @JvmField val midPopupDetailsClick = base.resolve("/stat/StartPopup/details/click")
    @JvmField val midPopupShow = base.resolve("/stat/StartPopup/show")
    @JvmField val midPopupStopPopupClick = base.resolve("/stat/StartPopup/StopPopup/click")
    @JvmField val rollingAdShowAll = base.resolve("/stat/ad/rolling/showall")
    @JvmField val rollingBannerContentsClick = base.resolve("/stat/Timeline_RollingBanner/Contents/click")
    @JvmField val rollingBannerContentsShow = base.resolve("/stat/Timeline_RollingBanner/Contents/show")
    @JvmField val rollingBannerShow = base.resolve("/stat/Timeline_RollingBanner/show")
    /**
     * All four finishPopup properties resolve under /stat/EndPopup/, and their last segments
     * follow the same show and click pattern as the StartPopup group above.
     */
    @JvmField val finishPopupCloseClick = base.resolve("/stat/EndPopup/Close/click")
    @JvmField val finishPopupContentsClick = base.resolve("/stat/EndPopup/Contents/click")
    @JvmField val finishPopupExitClick = base.resolve("/stat/EndPopup/Exit/click")
    @JvmField val finishPopupShow = base.resolve("/stat/EndPopup/show")
    @JvmField val floatingBannerClick = base.resolve("/stat/Timeline_FloatingBanner/click")
    @JvmField val floatingBannerCloseClick = base.resolve("/stat/Timeline_FloatingBanner/Close/click")
    @JvmField val floatingBannerShow = base.resolve("/stat/Timeline_FloatingBanner/show")
    @JvmField val timelineShortCutsClick = base.resolve("/stat/timeline/shortcuts/click")
    /**
     * The BannerB pair resolves to related_item_banner paths, while the plain productDetailBanner
     * pair below resolves to Item_Banner paths. The two pairs report separate events even though
     * their names differ only by one letter.
     */
    @JvmField val productDetailBannerBClick = base.resolve("/stat/related_item_banner/click")
    @JvmField val productDetailBannerBShow = base.resolve("/stat/related_item_banner/show")
    @JvmField val productDetailBannerClick = base.resolve("/stat/Item_Banner/click")
    @JvmField val productDetailBannerShow = base.resolve("/stat/Item_Banner/show")
    @JvmField val productDetailAlarmEventClick = base.resolve("/stat/Item_ApplyAlarmEvent/click")
    @JvmField val productDetailAlarmEventShow = base.resolve("/stat/Item_AlarmEvent/show")
    @JvmField val splashShow = base.resolve("/stat/SplashScreen/show")
    /**
     * Seven login properties share the login_under_popup segment. loginDone is the exception: it
     * resolves to /stat/login/done, outside that popup path.
     */
    @JvmField val loginAppleLoginClick = base.resolve("/stat/login_under_popup/apple_login/click")
    @JvmField val loginCloseClick = base.resolve("/stat/login_under_popup/close/click")
    @JvmField val loginDone = base.resolve("/stat/login/done")
    @JvmField val loginEmailLoginClick = base.resolve("/stat/login_under_popup/email_login/click")
    @JvmField val loginKakaoLoginClick = base.resolve("/stat/login_under_popup/kakao_login/click")
    @JvmField val loginMigrateClick = base.resolve("/stat/login_under_popup/migrate/click")
    @JvmField val loginView = base.resolve("/stat/login_under_popup/view")
    @JvmField val emailLoginBackClick = base.resolve("/stat/email_login/back/click")
    @JvmField val emailLoginForgotEmailClick = base.resolve("/stat/email_login/forgot_email/click")
    @JvmField val emailLoginForgotPasswordClick = base.resolve("/stat/email_login/forgot_password/click")
    @JvmField val emailLoginSignupClick = base.resolve("/stat/email_login/signup/click")
    @JvmField val emailLoginSubmitClick = base.resolve("/stat/email_login/submit/click")
    @JvmField val emailLoginView = base.resolve("/stat/email_login/view")
    @JvmField val signupClick = base.resolve("/stat/signup/click")
    @JvmField val signupDone = base.resolve("/stat/signup/done")
    @JvmField val signupSubmit = base.resolve("/stat/signup/submit")
    /**
     * The path is identical to that of signupView further down. Both properties therefore report
     * one event, and the URL cannot tell apart which of them a caller used.
     */
    @JvmField val signupViewOld = base.resolve("/stat/signup/view")
    @JvmField val deleteAccountBackClick = base.resolve("/stat/delete_account/back/click")
    @JvmField val deleteAccountDone = base.resolve("/stat/delete_account/done")
    @JvmField val deleteAccountSubmitClick = base.resolve("/stat/delete_account/submit/click")
    @JvmField val deleteAccountView = base.resolve("/stat/delete_account/view")
    @JvmField val unavailableDeleteAccountPopupView = base.resolve("/stat/unavailable_delete_account_popup/view")
    @JvmField val unavailableDeleteAccountPopup2View = base.resolve("/stat/unavailable_delete_account_popup_2/view")
    @JvmField val deleteAccountPopupCancelClick = base.resolve("/stat/delete_account_popup/cancel/click")
    @JvmField val deleteAccountPopupConfirmClick = base.resolve("/stat/delete_account_popup/confirm/click")
    @JvmField val deleteAccountPopupView = base.resolve("/stat/delete_account_popup/view")
    /**
     * This path uses slashes, migrate/auth/view. migrateAuthView further down uses
     * migrate_auth/view, so the two properties report different events.
     */
    @JvmField val migrateAuthViewOld = base.resolve("/stat/migrate/auth/view")
    @JvmField val migrateDone = base.resolve("/stat/migrate/done")
    @JvmField val migrateEmailView = base.resolve("/stat/migrate/email/view")
    @JvmField val migratePopupClose = base.resolve("/stat/migrate/popup/close")
    /**
     * The path migrate/popup/view differs from migratePopupView further down, whose path is
     * migrate_popup/view.
     */
    @JvmField val migratePopupViewOld = base.resolve("/stat/migrate/popup/view")
    /**
     * The two logout properties resolve to distinct paths, log_out/complete and logout/done, so
     * each is its own event.
     */
    @JvmField val logoutComplete = base.resolve("/stat/log_out/complete")
    @JvmField val logoutDone = base.resolve("/stat/logout/done")
    /**
     * The path logout/popup/view differs from logoutPopupView further down, whose path is
     * logout_popup/view.
     */
    @JvmField val logoutPopupViewOld = base.resolve("/stat/logout/popup/view")
    @JvmField val forgotPasswordEmailDone = base.resolve("/stat/forgot_password/email/done")
    @JvmField val forgotPasswordEmailSubmit = base.resolve("/stat/forgot_password/email/submit")
    /**
     * The path is the same as forgotPasswordView further down. Both report under
     * /stat/forgot_password/view.
     */
    @JvmField val forgotPasswordViewOld = base.resolve("/stat/forgot_password/view")
    @JvmField val profilePasswordDone = base.resolve("/stat/profile/password/done")
    @JvmField val profilePasswordSubmit = base.resolve("/stat/profile/password/submit")
    @JvmField val profilePasswordView = base.resolve("/stat/profile/password/view")
    @JvmField val removeAlarmEntity = base.resolve("/stat/removealarm/entity")
    @JvmField val setAlarmEntity = base.resolve("/stat/native_setalarm/entity")
    @JvmField val setAlarmKeyword = base.resolve("/stat/native_setalarm/keyword")
    @JvmField val inAppAction = base.resolve("/stat/inapp/action")
    @JvmField val inAppStart = base.resolve("/stat/inapp/start")
    @JvmField val exit = base.resolve("/stat/exit")
    @JvmField val devModeServerApply = base.resolve("/stat/dev/server_apply")
    @JvmField val devModeStart = base.resolve("/stat/dev/start")
    /**
     * The path segment is smartmanager, with no word matching the avoid prefix of the property
     * name.
     */
    @JvmField val avoidSmartManager = base.resolve("/stat/smartmanager")
    @JvmField val permissionCameraClick = base.resolve("/stat/permission_camera/click")
    @JvmField val permissionCameraShow = base.resolve("/stat/permission_camera/show")
    @JvmField val permissionContactClick = base.resolve("/stat/permission_contact/click")
    @JvmField val permissionContactShow = base.resolve("/stat/permission_contact/show")
    /**
     * The path segment is permission_noti. Each permission pair here resolves to a show path for
     * display and a click path for the user's choice.
     */
    @JvmField val permissionNoticeClick = base.resolve("/stat/permission_noti/click")
    @JvmField val permissionNoticeShow = base.resolve("/stat/permission_noti/show")
    @JvmField val permissionPhotoClick = base.resolve("/stat/permission_photo/click")
    @JvmField val permissionPhotoShow = base.resolve("/stat/permission_photo/show")
    @JvmField val permissionPushClick = base.resolve("/stat/permission_push/click")
    @JvmField val permissionPushShow = base.resolve("/stat/permission_push/show")
    @JvmField val searchPlaceHolderShow = base.resolve("/stat/search/placeholder/show")
    /**
     * These four properties resolve under /error, not /stat. Together with updatePushCodeFail,
     * they are the only fixed paths outside /stat.
     */
    @JvmField val errorAdLoad = base.resolve("/error/ad_load")
    @JvmField val errorLiveLoad = base.resolve("/error/live_load")
    @JvmField val errorTimelineLoad = base.resolve("/error/timeline_load")
    @JvmField val errorUserInfoLoad = base.resolve("/error/userinfo_load")
    @JvmField val pushClick = base.resolve("/stat/push/click")
    @JvmField val pushPopupAlarmCenter = base.resolve("/stat/push/popup/alarmcenter")
    @JvmField val pushPopupClick = base.resolve("/stat/push/popup/click")
    @JvmField val pushPopupClose = base.resolve("/stat/push/popup/close")
    @JvmField val pushPopupShow = base.resolve("/stat/push/popup/show")
    @JvmField val pushReceive = base.resolve("/stat/push/receive")
    /**
     * This group capitalizes its last segment too (Click, Show), unlike the lowercase click and
     * show used by most other paths.
     */
    @JvmField val pushRemindPopupCloseClick = base.resolve("/stat/PushRemindPopup/Close/Click")
    @JvmField val pushRemindPopupShow = base.resolve("/stat/PushRemindPopup/Show")
    @JvmField val pushRemindPopupReceivePushClick = base.resolve("/stat/PushRemindPopup/ReceivePush/Click")
    /**
     * The mymenu properties resolve under /stat/mymenu/<entry>/click. Only myMenuClick and
     * myMenuView drop the entry segment. The more variants, such as order_detail_more, are
     * separate paths from their base entry.
     */
    @JvmField val myMenuAlarmClick = base.resolve("/stat/mymenu/alarm/click")
    @JvmField val myMenuCancelReturnExchangeClick = base.resolve("/stat/mymenu/cancel_return_exchange/click")
    @JvmField val myMenuCancelReturnExchangeMoreClick = base.resolve("/stat/mymenu/cancel_return_exchange_more/click")
    @JvmField val myMenuCartClick = base.resolve("/stat/mymenu/cart/click")
    @JvmField val myMenuCsClick = base.resolve("/stat/mymenu/cs/click")
    @JvmField val myMenuClick = base.resolve("/stat/mymenu/click")
    @JvmField val myMenuCouponClick = base.resolve("/stat/mymenu/coupon/click")
    @JvmField val myMenuEventClick = base.resolve("/stat/mymenu/event/click")
    @JvmField val myMenuLikeBtnClick = base.resolve("/stat/mymenu/like_btn/click")
    @JvmField val myMenuLoginClick = base.resolve("/stat/mymenu/login/click")
    @JvmField val myMenuLogoutClick = base.resolve("/stat/mymenu/logout/click")
    @JvmField val myMenuMoapayManagerClick = base.resolve("/stat/mymenu/moapay_manager/click")
    @JvmField val myMenuNoticeClick = base.resolve("/stat/mymenu/notice/click")
    @JvmField val myMenuOrderDetailClick = base.resolve("/stat/mymenu/order_detail/click")
    @JvmField val myMenuOrderDetailMoreClick = base.resolve("/stat/mymenu/order_detail_more/click")
    @JvmField val myMenuOrderListClick = base.resolve("/stat/mymenu/order_list/click")
    @JvmField val myMenuPolicyClick = base.resolve("/stat/mymenu/policy/click")
    @JvmField val myMenuPointClick = base.resolve("/stat/mymenu/point/click")
    @JvmField val myMenuPrivacyClick = base.resolve("/stat/mymenu/privacy/click")
    @JvmField val myMenuProfileClick = base.resolve("/stat/mymenu/profile/click")
    @JvmField val myMenuPromotionClick = base.resolve("/stat/mymenu/promotion/click")
    @JvmField val myMenuRecentViewBtnClick = base.resolve("/stat/mymenu/recent_view_btn/click")
    @JvmField val myMenuRefundAccountManagerClick = base.resolve("/stat/mymenu/refund_account_manager/click")
    @JvmField val myMenuReviewClick = base.resolve("/stat/mymenu/review/click")
    @JvmField val myMenuSettingClick = base.resolve("/stat/mymenu/setting/click")
    @JvmField val myMenuShippingClick = base.resolve("/stat/mymenu/shipping/click")
    @JvmField val myMenuUpdateClick = base.resolve("/stat/mymenu/update/click")
    @JvmField val myMenuView = base.resolve("/stat/mymenu/view")
    /**
     * These resolve under logout_popup, with an underscore, and are separate from
     * logoutPopupViewOld above.
     */
    @JvmField val logoutPopupCancelClick = base.resolve("/stat/logout_popup/cancel/click")
    @JvmField val logoutPopupConfirmClick = base.resolve("/stat/logout_popup/confirm/click")
    @JvmField val logoutPopupView = base.resolve("/stat/logout_popup/view")
    @JvmField val accountInfoCheckBackClick = base.resolve("/stat/account_info_check/back/click")
    @JvmField val accountInfoCheckConfirmClick = base.resolve("/stat/account_info_check/confirm/click")
    @JvmField val accountInfoCheckKakaoLoginClick = base.resolve("/stat/account_info_check/kakao_login/click")
    @JvmField val accountInfoCheckView = base.resolve("/stat/account_info_check/view")
    @JvmField val signupBackClick = base.resolve("/stat/signup/back/click")
    @JvmField val signupSubmitClick = base.resolve("/stat/signup/submit/click")
    @JvmField val signupView = base.resolve("/stat/signup/view")
    @JvmField val signupResultCloseClick = base.resolve("/stat/signup_result/close/click")
    @JvmField val signupResultConfirmClick = base.resolve("/stat/signup_result/confirm/click")
    @JvmField val signupResultView = base.resolve("/stat/signup_result/view")
    @JvmField val forgotEmailAuthClick = base.resolve("/stat/forgot_email/auth/click")
    @JvmField val forgotEmailBackClick = base.resolve("/stat/forgot_email/back/click")
    @JvmField val forgotEmailSubmitClick = base.resolve("/stat/forgot_email/submit/click")
    @JvmField val forgotEmailView = base.resolve("/stat/forgot_email/view")
    @JvmField val forgotEmailResultBackClick = base.resolve("/stat/forgot_email_result/back/click")
    @JvmField val forgotEmailResultForgotPasswordClick = base.resolve("/stat/forgot_email_result/forgot_password/click")
    @JvmField val forgotEmailResultLoginClick = base.resolve("/stat/forgot_email_result/login/click")
    @JvmField val forgotEmailResultView = base.resolve("/stat/forgot_email_result/view")
    @JvmField val forgotPasswordCloseClick = base.resolve("/stat/forgot_password/close/click")
    @JvmField val forgotPasswordResetPasswordClick = base.resolve("/stat/forgot_password/reset_password/click")
    @JvmField val forgotPasswordView = base.resolve("/stat/forgot_password/view")
    @JvmField val forgotPasswordResultCloseClick = base.resolve("/stat/forgot_password_result/close/click")
    @JvmField val forgotPasswordResultConfirmClick = base.resolve("/stat/forgot_password_result/confirm/click")
    @JvmField val forgotPasswordResultView = base.resolve("/stat/forgot_password_result/view")
    @JvmField val migratePopupCancelClick = base.resolve("/stat/migrate_popup/cancel/click")
    @JvmField val migratePopupConfirmClick = base.resolve("/stat/migrate_popup/confirm/click")
    @JvmField val migratePopupView = base.resolve("/stat/migrate_popup/view")
    @JvmField val migrateAuthAuthClick = base.resolve("/stat/migrate_auth/auth/click")
    @JvmField val migrateAuthBackClick = base.resolve("/stat/migrate_auth/back/click")
    @JvmField val migrateAuthSubmitClick = base.resolve("/stat/migrate_auth/submit/click")
    @JvmField val migrateAuthView = base.resolve("/stat/migrate_auth/view")
    @JvmField val migrateIdBackClick = base.resolve("/stat/migrate_id/back/click")
    @JvmField val migrateIdSubmitClick = base.resolve("/stat/migrate_id/submit/click")
    @JvmField val migrateIdView = base.resolve("/stat/migrate_id/view")
    @JvmField val migrateIdResultCloseClick = base.resolve("/stat/migrate_id_result/close/click")
    @JvmField val migrateIdResultConfirmClick = base.resolve("/stat/migrate_id_result/confirm/click")
    @JvmField val migrateIdResultView = base.resolve("/stat/migrate_id_result/view")
    @JvmField val profileAuthIdClick = base.resolve("/stat/profile/auth_id/click")
    @JvmField val profileCloseClick = base.resolve("/stat/profile/close/click")
    @JvmField val profileDeleteAccountClick = base.resolve("/stat/profile/delete_account/click")
    @JvmField val profileResetPasswordClick = base.resolve("/stat/profile/reset_password/click")
    @JvmField val profileView = base.resolve("/stat/profile/view")
    @JvmField val resetPasswordBackClick = base.resolve("/stat/reset_password/back/click")
    @JvmField val resetPasswordSubmitClick = base.resolve("/stat/reset_password/submit/click")
    @JvmField val resetPasswordView = base.resolve("/stat/reset_password/view")
    @JvmField val categorySearchBtnClick = base.resolve("/stat/category/search_btn/click")
    @JvmField val categoryResultBackClick = base.resolve("/stat/category_result/back/click")
    @JvmField val categoryResultSearchBtnClick = base.resolve("/stat/category_result/search_btn/click")
    /**
     * The path ends in swipe, not view or click. It is one of the few fixed events with a
     * different last segment.
     */
    @JvmField val homeUpperTabPageSwipe = base.resolve("/stat/home/upper_tab_page/swipe")
    @JvmField val jejumountainPopupView = base.resolve("/stat/jejumountain_popup/view")
    @JvmField val noaddressPopupView = base.resolve("/stat/noaddress_popup/view")
    @JvmField val noAuthPopupView = base.resolve("/stat/no_auth_popup/view")
    @JvmField val orderAddAddressClick = base.resolve("/stat/order/add_address/click")
    @JvmField val orderAllpointUseClick = base.resolve("/stat/order/allpoint_use/click")
    @JvmField val orderBackClick = base.resolve("/stat/order/back/click")
    @JvmField val orderCouponBtnClick = base.resolve("/stat/order/coupon_btn/click")
    @JvmField val orderEditAddressClick = base.resolve("/stat/order/edit_address/click")
    @JvmField val orderMoapayAddClick = base.resolve("/stat/order/moapay_add/click")
    @JvmField val orderPaymentClick = base.resolve("/stat/order/payment/click")
    @JvmField val orderPointCancelClick = base.resolve("/stat/order/point_cancel/click")
    @JvmField val orderPointSelectClick = base.resolve("/stat/order/point_select/click")
    @JvmField val orderView = base.resolve("/stat/order/view")
    /**
     * Despite the name, the path ends in /view, as do unselectedCardPopup and
     * unselectedMoapayPopup below.
     */
    @JvmField val unavailableMoapayPopup = base.resolve("/stat/unavailable_moapay_popup/view")
    @JvmField val uncheckedPolicyPopupView = base.resolve("/stat/unchecked_policy_popup/view")
    @JvmField val unselectedCardPopup = base.resolve("/stat/unselected_card_popup/view")
    @JvmField val unselectedMoapayPopup = base.resolve("/stat/unselected_moapay_popup/view")
    /**
     * From here, some literals start without a slash, for example stat/moapay_add/view. Only
     * resolve, not this object, decides how a path with or without a leading slash combines with
     * base. Keep each entry's existing form unless resolve's handling is checked. moapayBackView
     * resolves to a back/click path and paymentCloseView to a close/view path.
     */
    @JvmField val moapayAddView = base.resolve("stat/moapay_add/view")
    @JvmField val moapayBackView = base.resolve("stat/moapay_add/back/click")
    @JvmField val paymentCloseView = base.resolve("stat/payment/close/view")
    @JvmField val paymentView = base.resolve("stat/payment/view")
    @JvmField val orderFailView = base.resolve("/stat/order_fail/view")
    @JvmField val orderSuccessCopyVbankClick = base.resolve("/stat/order_success/copy_vbank/click")
    @JvmField val orderSuccessDetailOrderClick = base.resolve("/stat/order_success/detail_order/click")
    @JvmField val orderSuccessHomeClick = base.resolve("/stat/order_success/home/click")
    @JvmField val orderSuccessView = base.resolve("/stat/order_success/view")
    @JvmField val deleteOrderDetailPopupConfirmClick = base.resolve("/stat/delete_order_detail_popup/confirm/click")
    @JvmField val deleteOrderDetailPopupCloseClick = base.resolve("/stat/delete_order_detail_popup/close/click")
    @JvmField val deleteOrderDetailPopupView = base.resolve("/stat/delete_order_detail_popup/view")
    @JvmField val orderDetailBackClick = base.resolve("/stat/order_detail/back/click")
    @JvmField val orderDetailChangeAddressClick = base.resolve("/stat/order_detail/change_address/click")
    @JvmField val orderDetailChangeAddressMemoClick = base.resolve("/stat/order_detail/change_address_memo/click")
    @JvmField val orderDetailDeleteOrderDetailClick = base.resolve("/stat/order_detail/delete_order_detail/click")
    @JvmField val orderDetailExchangePaymentClick = base.resolve("/stat/order_detail/exchange_payment/click")
    @JvmField val orderDetailReceiptClick = base.resolve("/stat/order_detail/receipt/click")
    @JvmField val orderDetailShopInfoClick = base.resolve("/stat/order_detail/shop_info/click")
    @JvmField val orderDetailView = base.resolve("/stat/order_detail/view")
    @JvmField val orderDetailWriteDirectQuestionClick =
        base.resolve("/stat/order_detail/write_direct_question/click")
    @JvmField val shopInfoPopupCallClick = base.resolve("/stat/shop_info_popup/call/click")
    @JvmField val shopInfoPopupView = base.resolve("/stat/shop_info_popup/view")
    /**
     * Literals with and without a leading slash are interleaved in this order-detail and
     * order-list group. Compare each one individually before copying it as a template.
     */
    @JvmField val orderDetailThumbnailClick = base.resolve("stat/order_detail/thumbnail/click")
    @JvmField val orderListBackClick = base.resolve("/stat/order_list/back/click")
    @JvmField val orderListExchangePaymentClick = base.resolve("stat/order_list/exchange_payment/click")
    @JvmField val orderListOrderDetailClick = base.resolve("/stat/order_list/order_detail/click")
    @JvmField val orderListPointMoreClick = base.resolve("stat/order_list/point_more/click")
    @JvmField val orderListThumbnailClick = base.resolve("stat/order_list/thumbnail/click")
    @JvmField val orderListView = base.resolve("/stat/order_list/view")

    /**
     * All twelve paths in this block lack a leading slash. The order and phone_change paths share
     * the same four steps, get_code, post_code, auth_code and profile_change, with different first
     * segments.
     */
    @JvmField val orderProfileChangeClick = base.resolve("stat/order/profile_change/click")
    @JvmField val orderGetCodeClick = base.resolve("stat/order/get_code/click")
    @JvmField val orderPostCodeClick = base.resolve("stat/order/post_code/click")
    @JvmField val orderAuthCodeClick = base.resolve("stat/order/auth_code/click")
    @JvmField val profileInfoChangeClick = base.resolve("stat/profile/info_change/click")
    @JvmField val profilePhoneChangeClick = base.resolve("stat/profile/phone_change/click")
    @JvmField val phoneChangeView = base.resolve("stat/phone_change/view")
    @JvmField val phoneChangeProfileChangeClick = base.resolve("stat/phone_change/profile_change/click")
    @JvmField val phoneChangeGetCodeClick = base.resolve("stat/phone_change/get_code/click")
    @JvmField val phoneChangePostCodeClick = base.resolve("stat/phone_change/post_code/click")
    @JvmField val phoneChangeAuthCodeClick = base.resolve("stat/phone_change/auth_code/click")
    @JvmField val successAuthToastView = base.resolve("stat/success_auth_toast/view")
    @JvmField val failAuthPopupView = base.resolve("stat/fail_auth_popup/view")
    /**
     * Each popup in this block has three paths, view, close/click and confirm/click, built on one
     * popup segment.
     */
    @JvmField val approveCancelPopupCloseClick = base.resolve("/stat/approve_cancel_popup/close/click")
    @JvmField val approveCancelPopupConfirmClick = base.resolve("/stat/approve_cancel_popup/confirm/click")
    @JvmField val approveCancelPopupView = base.resolve("/stat/approve_cancel_popup/view")
    @JvmField val cancelOrderPopupCloseClick = base.resolve("/stat/cancel_order_popup/close/click")
    @JvmField val cancelOrderPopupConfirmClick = base.resolve("/stat/cancel_order_popup/confirm/click")
    @JvmField val cancelOrderPopupView = base.resolve("/stat/cancel_order_popup/view")
    @JvmField val purchaseDecisionPopupCloseClick = base.resolve("/stat/purchase_decision_popup/close/click")
    @JvmField val purchaseDecisionPopupConfirmClick = base.resolve("/stat/purchase_decision_popup/confirm/click")
    @JvmField val purchaseDecisionPopupView = base.resolve("/stat/purchase_decision_popup/view")
    /**
     * These claim step 3 properties resolve to bare popup paths with no step3 or claim segment,
     * for example /stat/minus_refund_price_popup/view.
     */
    @JvmField val claimRequestStep3MinusRefundPricePopupView = base.resolve("/stat/minus_refund_price_popup/view")
    @JvmField val claimRequestStep3NoCollectMethodPopupView = base.resolve("/stat/no_collect_method_popup/view")
    @JvmField val claimRequestStep3NoInsertCollectInvoicePopupView =
        base.resolve("/stat/no_insert_collect_invoice_popup/view")
    @JvmField val claimRequestStep3NoInsertRefundAccountPopupView =
        base.resolve("/stat/no_insert_refund_account_popup/view")
    /**
     * The path is the same as that of uncheckedPolicyPopupView above. Both properties report
     * /stat/unchecked_policy_popup/view.
     */
    @JvmField val claimRequestStep3UncheckedPolicyPopupView = base.resolve("/stat/unchecked_policy_popup/view")
    @JvmField val exchangeRequestStep3ChangeAddressClick =
        base.resolve("/stat/exchange_request_step3/change_address/click")
    @JvmField val exchangeRequestStep3ChangeAddressMemoClick =
        base.resolve("/stat/exchange_request_step3/change_address_memo/click")
    /**
     * The literal equals what orderChangeAddress-style functions would build with the
     * exchange_detail page, but it is fixed here rather than built from a pageName.
     */
    @JvmField val exchangeDetailChangeAddressClick =
        base.resolve("/stat/exchange_detail/change_address/click")
    @JvmField val exchangeDetailChangeAddressMemoClick =
        base.resolve("/stat/exchange_detail/change_address_memo/click")
    /**
     * The literal is the same string that orderCollectTrackingClick("exchange_detail") builds, and
     * the next line's literal is the same as orderReDeliveryTrackingClick("exchange_detail").
     */
    @JvmField val exchangeDetailCollectTrackingClick =
        base.resolve("/stat/exchange_detail/collect_tracking/click")
    @JvmField val exchangeDetailReDeliveryTrackingClick =
        base.resolve("/stat/exchange_detail/re_delivery_tracking/click")
    @JvmField val purchaseDecisionCancelDetailInsertRefundAccountClick =
        base.resolve("/stat/purchase_decision_cancel_detail/insert_refund_account/click")
    @JvmField val purchaseDecisionCancelDetailView =
        base.resolve("/stat/purchase_decision_cancel_detail/view")
    /**
     * The path ends in return_tracking/click. The literal equals what
     * orderReturnTrackingClick("return_detail") builds, so both report one event.
     */
    @JvmField val returnDetailCollectDeliveryClick =
        base.resolve("/stat/return_detail/return_tracking/click")
    /**
     * From here, many properties use JvmStatic instead of JvmField. On a val in an object,
     * JvmStatic adds a static getter. Java reaches these as StatUrls.getAddressAddSaveClick(), not
     * as a field, while Kotlin syntax is the same for both kinds. The address group is also
     * written without a leading slash.
     */
    @JvmStatic val addressAddSaveClick = base.resolve("stat/address_add/save/click")
    @JvmStatic val addressAddSearchClick = base.resolve("stat/address_add/address_search/click")
    @JvmStatic val addressAddView = base.resolve("stat/address_add/view")
    @JvmStatic val addressEditSaveClick = base.resolve("stat/address_edit/save/click")
    @JvmStatic val addressEditSearchClick = base.resolve("stat/address_edit/address_search/click")
    @JvmStatic val addressEditView = base.resolve("stat/address_edit/view")
    @JvmStatic val addressSearchView = base.resolve("stat/address_search/view")
    @JvmStatic val addressSelectAddClick = base.resolve("stat/address_select/add/click")
    @JvmStatic val addressSelectEditClick = base.resolve("stat/address_select/edit/click")
    @JvmStatic val addressSelectSelectClick = base.resolve("stat/address_select/select/click")
    @JvmStatic val addressSelectView = base.resolve("stat/address_select/view")
    @JvmStatic val noJejumountainPopupView = base.resolve("stat/no_jejumountain_popup/view")
    @JvmStatic val shippingFeeChangePopupView = base.resolve("stat/shipping_fee_change_popup/view")
    @JvmStatic val moapayManagerSaveClick = base.resolve("stat/moapay_manager/save/click")
    @JvmStatic val moapayManagerView = base.resolve("stat/moapay_manager/view")
    /**
     * The leading slash returns here, still under JvmStatic, so neither the annotation nor the
     * position predicts the path form.
     */
    @JvmStatic val refundAccountManagerSaveClick = base.resolve("/stat/refund_account_manager/save/click")
    @JvmStatic val refundAccountManagerView = base.resolve("/stat/refund_account_manager/view")
    @JvmStatic val insertCollectInvoiceSaveClick = base.resolve("/stat/insert_collect_invoice/save/click")
    @JvmStatic val insertCollectInvoiceView = base.resolve("/stat/insert_collect_invoice/view")
    /**
     * The bottom-tab paths have the form /stat/<current screen>/bottom_tab/<target tab>/click. For
     * example, searchBottomTabHomeClick reports a tap on the home tab made from the search screen.
     */
    @JvmField val homeBottomTabSearchClick = base.resolve("/stat/home/bottom_tab/search/click")
    @JvmField val homeBottomTabMymenuClick = base.resolve("/stat/home/bottom_tab/mymenu/click")
    @JvmField val homeBottomTabRecentItemClick = base.resolve("/stat/home/bottom_tab/recent_item/click")
    @JvmField val searchBottomTabHomeClick = base.resolve("/stat/search/bottom_tab/home/click")
    @JvmField val searchBottomTabMymenuClick = base.resolve("/stat/search/bottom_tab/mymenu/click")
    @JvmField val searchBottomTabRecentItemClick = base.resolve("/stat/search/bottom_tab/recent_item/click")
    @JvmField val mymenuBottomTabHomeClick = base.resolve("/stat/mymenu/bottom_tab/home/click")
    @JvmField val mymenuBottomTabSearchClick = base.resolve("/stat/mymenu/bottom_tab/search/click")
    @JvmField val mymenuBottomTabRecentItemClick = base.resolve("/stat/mymenu/bottom_tab/recent_item/click")
    @JvmField val recentItemBottomTabHomeClick = base.resolve("/stat/recent_item/bottom_tab/home/click")
    @JvmField val recentItemBottomTabSearchClick = base.resolve("/stat/recent_item/bottom_tab/search/click")
    @JvmField val recentItemBottomTabMymenuClick = base.resolve("/stat/recent_item/bottom_tab/mymenu/click")
    /**
     * Most cart paths sit under /stat/cart/. cartDeleteCheckedPopupView is the exception and
     * resolves to /stat/cart_delete_checked_popup/view.
     */
    @JvmStatic val cartAddAgainClick = base.resolve("/stat/cart/add_again/click")
    @JvmStatic val cartBackClick = base.resolve("/stat/cart/back/click")
    @JvmStatic val cartBundleShippingClick = base.resolve("/stat/cart/bundle_shipping/click")
    @JvmStatic val cartBannerClick = base.resolve("/stat/cart/banner/click")
    @JvmStatic val cartBannerView = base.resolve("/stat/cart/banner/view")
    @JvmStatic val cartDeleteCheckedClick = base.resolve("/stat/cart/delete_checked/click")
    /**
     * The path differs from the delete_checked_popup paths used by the close and confirm
     * properties below, so the popup's view and its buttons report under different segments.
     */
    @JvmStatic val cartDeleteCheckedPopupView = base.resolve("/stat/cart_delete_checked_popup/view")
    @JvmStatic val cartDeleteItemClick = base.resolve("/stat/cart/delete_item/click")
    @JvmStatic val cartDirectShoppingClick = base.resolve("/stat/cart/direct_shopping/click")
    @JvmStatic val cartOrderClick = base.resolve("/stat/cart/order/click")
    @JvmStatic val cartOrderDirectClick = base.resolve("/stat/cart/order_direct/click")
    @JvmStatic val cartThumbnailClick = base.resolve("/stat/cart/thumbnail/click")
    @JvmStatic val cartView = base.resolve("/stat/cart/view")
    @JvmStatic val culturalPopupView = base.resolve("/stat/cultural_popup/view")
    @JvmStatic val deleteCheckedPopupCloseClick = base.resolve("/stat/delete_checked_popup/close/click")
    @JvmStatic val deleteCheckedPopupConfirmClick = base.resolve("/stat/delete_checked_popup/confirm/click")
    @JvmStatic val itemQuantityPopupView = base.resolve("/stat/item_quantity_popup/view")
    @JvmStatic val itemUncheckedPopupView = base.resolve("/stat/item_unchecked_popup/view")
    @JvmStatic val maxQuantityPopupView = base.resolve("/stat/max_quantity_popup/view")
    @JvmStatic val minQuantityPopupView = base.resolve("/stat/min_quantity_popup/view")
    @JvmStatic val notvalidItemPopupView = base.resolve("/stat/notvalid_item_popup/view")
    @JvmStatic val optionQuantityPopupView = base.resolve("/stat/option_quantity_popup/view")
    /**
     * The path equals the one backClick("item") builds at the end of the object. The same holds
     * for cartBackClick with "cart" and orderBackClick with "order".
     */
    @JvmStatic val itemBackClick = base.resolve("/stat/item/back/click")
    @JvmStatic val itemDetailAlarmClick = base.resolve("/stat/item_detail/alarm/click")
    @JvmStatic val itemDetailRerunAlarmClick = base.resolve("/stat/item_detail/rerun_alarm/click")
    /**
     * These two paths are /stat/background and /stat/foreground, with no further segment.
     */
    @JvmStatic val background = base.resolve("/stat/background")
    @JvmStatic val foreground = base.resolve("/stat/foreground")

    @JvmStatic val itemDetailBrandShortcutsClick = base.resolve("/stat/item_detail/brand_shortcuts/click")
    /**
     * The path segment is spelled as in the property name. Matching server events depends on the
     * literal staying exactly as written.
     */
    @JvmStatic val itemDetailBrandPopluarItemShow = base.resolve("/stat/item_detail/brand_popluar_item/show")
    @JvmStatic val itemDetailBrandPopluarItemClick = base.resolve("/stat/item_detail/brand_popluar_item/click")
    /**
     * These properties resolve under itemdetail_broad, including those whose names say Board or
     * leave the segment out, such as itemDetailCateRankingClick.
     */
    @JvmStatic val itemDetailBroadBestReviewClick = base.resolve("/stat/itemdetail_broad/best_review/click")
    @JvmStatic val itemDetailBroadBestReviewShow = base.resolve("/stat/itemdetail_broad/best_review/show")
    @JvmStatic val itemDetailBoardBuyCountView = base.resolve("/stat/itemdetail_broad/buy_count/view")
    @JvmStatic val itemDetailCateRankingClick = base.resolve("/stat/itemdetail_broad/cate_ranking/click")
    @JvmStatic val itemDetailCateRankingShow = base.resolve("/stat/itemdetail_broad/cate_ranking/show")
    @JvmStatic val itemDetailBroadPhotoReviewClick = base.resolve("/stat/itemdetail_broad/photo_review/click")
    @JvmStatic val itemDetailBroadProdinfoTabClick = base.resolve("/stat/itemdetail_broad/prodinfo_tab/click")
    @JvmStatic val itemDetailBroadReviewClick = base.resolve("/stat/itemdetail_broad/review/click")
    @JvmStatic val itemDetailBroadReviewReportClick = base.resolve("/stat/itemdetail_broad/review_report/click")
    @JvmStatic val itemDetailBroadReviewReportView = base.resolve("/stat/itemdetail_broad/review_report/view")
    @JvmStatic val itemDetailBroadReviewShow = base.resolve("/stat/itemdetail_broad/review/show")
    /**
     * The path ends in sorting, not view or click.
     */
    @JvmStatic val itemDetailBroadReviewSorting = base.resolve("/stat/itemdetail_broad/review/sorting")
    @JvmStatic val itemdetailBroadSummarizedReviewClick = base.resolve("/stat/itemdetail_broad/summarized_review/click")

    /**
     * The point page has one view path, four click paths for its tabs, and a separate point_popup
     * view path.
     */
    @JvmStatic val pointView = base.resolve("/stat/point/view")
    @JvmStatic val pointAllClick = base.resolve("/stat/point/all/click")
    @JvmStatic val pointGetClick = base.resolve("/stat/point/get/click")
    @JvmStatic val pointUseClick = base.resolve("/stat/point/use/click")
    @JvmStatic val pointExpiryClick = base.resolve("/stat/point/expiry/click")
    @JvmStatic val pointPopupView = base.resolve("/stat/point_popup/view")

    @JvmStatic val alarmToastAlarmCenterClick = base.resolve("/stat/alarm_toast/alarm_center/click")
    /**
     * This rerun pair sits next to the entity and keyword paths above: native_setalarm/rerun and
     * removealarm/rerun share the first segment of setAlarmEntity and removeAlarmEntity.
     */
    @JvmStatic val nativeSetAlarmRerun = base.resolve("/stat/native_setalarm/rerun")
    @JvmStatic val removeAlarmRerun = base.resolve("/stat/removealarm/rerun")

    /**
     * The segment shopLive keeps its capital L. The category screen reports the same tab with the
     * lowercase shoplive segment, so the two spellings are different paths.
     */
    @JvmField val homeBottomTabCategoryClick = base.resolve("/stat/home/bottom_tab/category/click")
    @JvmField val shopLiveBottomTabCategoryClick = base.resolve("/stat/shopLive/bottom_tab/category/click")
    @JvmField val mymenuBottomTabCategoryClick = base.resolve("/stat/mymenu/bottom_tab/category/click")
    @JvmField val categoryBottomTabCategoryClick = base.resolve("/stat/category/bottom_tab/category/click")
    @JvmField val categoryBottomTabHomeClick = base.resolve("/stat/category/bottom_tab/home/click")
    @JvmField val categoryBottomTabMymenuClick = base.resolve("/stat/category/bottom_tab/mymenu/click")
    @JvmField val categoryBottomTabShopLiveClick = base.resolve("/stat/category/bottom_tab/shoplive/click")

    /**
     * The functions below build their URL on every call, with no caching, by inserting pageName
     * verbatim between /stat/ and a fixed tail. No escaping or check is done here. For example,
     * orderCancelOrderClick("order_detail") resolves /stat/order_detail/cancel_order/click, and an
     * empty pageName gives /stat//cancel_order/click before it reaches resolve. Their return type
     * is whatever resolve returns.
     */
    @JvmStatic fun orderRetractReturnClick(pageName: String) =
        base.resolve("/stat/$pageName/retract_return/click")

    @JvmStatic fun orderRetractExchangeClick(pageName: String) =
        base.resolve("/stat/$pageName/retract_exchange/click")

    @JvmStatic fun orderRetractCancelClick(pageName: String) =
        base.resolve("/stat/$pageName/retract_cancel/click")

    /**
     * With pageName "purchase_decision_cancel_detail" this builds the same string as the fixed
     * purchaseDecisionCancelDetailInsertRefundAccountClick above. The fixed property and the
     * function then report one event.
     */
    @JvmStatic fun orderInsertRefundAccountClick(pageName: String) =
        base.resolve("/stat/$pageName/insert_refund_account/click")

    @JvmStatic fun orderInsertCollectInvoiceClick(pageName: String) =
        base.resolve("/stat/$pageName/insert_collect_invoice/click")

    /**
     * orderCollectTrackingClick("exchange_detail") builds the same literal as
     * exchangeDetailCollectTrackingClick, and orderReDeliveryTrackingClick below does the same for
     * exchangeDetailReDeliveryTrackingClick.
     */
    @JvmStatic fun orderCollectTrackingClick(pageName: String) =
        base.resolve("/stat/$pageName/collect_tracking/click")

    @JvmStatic fun orderReDeliveryTrackingClick(pageName: String) =
        base.resolve("/stat/$pageName/re_delivery_tracking/click")

    @JvmStatic fun orderExchangeDetailClick(pageName: String) =
        base.resolve("/stat/$pageName/exchange_detail/click")

    /**
     * orderReturnTrackingClick("return_detail") yields /stat/return_detail/return_tracking/click,
     * the same literal as returnDetailCollectDeliveryClick.
     */
    @JvmStatic fun orderReturnTrackingClick(pageName: String) =
        base.resolve("/stat/$pageName/return_tracking/click")

    @JvmStatic fun orderApproveCancelClick(pageName: String) =
        base.resolve("/stat/$pageName/approve_cancel/click")

    @JvmStatic fun orderCancelDetailClick(pageName: String) =
        base.resolve("/stat/$pageName/cancel_detail/click")

    @JvmStatic fun orderDecisionCancelDetailClick(pageName: String) =
        base.resolve("/stat/$pageName/decision_cancel_detail/click")

    @JvmStatic fun orderPurchaseDecisionClick(pageName: String) =
        base.resolve("/stat/$pageName/purchase_decision/click")

    @JvmStatic fun orderCancelOrderClick(pageName: String) =
        base.resolve("/stat/$pageName/cancel_order/click")

    @JvmStatic fun orderDeliveryTrackingClick(pageName: String) =
        base.resolve("/stat/$pageName/delivery_tracking/click")

    @JvmStatic fun orderReturnDetailClick(pageName: String) =
        base.resolve("/stat/$pageName/return_detail/click")

    @JvmStatic fun orderWriteReviewClick(pageName: String) =
        base.resolve("/stat/$pageName/write_review/click")

    @JvmStatic fun orderRequestExchangeClick(pageName: String) =
        base.resolve("/stat/$pageName/request_exchange/click")

    @JvmStatic fun orderRequestCancelClick(pageName: String) =
        base.resolve("/stat/$pageName/request_cancel/click")

    @JvmStatic fun orderRequestReturnClick(pageName: String) =
        base.resolve("/stat/$pageName/request_return/click")

    /**
     * This inserts alias as one path segment before back/click. backClick("cart") builds
     * /stat/cart/back/click, the same literal as cartBackClick.
     */
    @JvmStatic fun backClick(alias: String) = base.resolve("/stat/$alias/back/click")

    /**
     * This path has no leading slash, unlike backClick above. homeAliasClick("x") builds
     * stat/home/x/click, and homeAliasView differs only in ending with view.
     */
    @JvmStatic fun homeAliasClick(alias: String) = base.resolve("stat/home/$alias/click")

    @JvmStatic fun homeAliasView(alias: String) = base.resolve("stat/home/$alias/view")

    /**
     * The claim functions declare URL as their return type, and each call builds its path from
     * claimAction.value. For a value of return, this builds /stat/return_detail/view, and the
     * function below builds /stat/return_detail/insert_refund_account/click. A different action
     * gives a different prefix.
     */
    @JvmStatic fun claimDetailView(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_detail/view")

    @JvmStatic fun claimDetailInsertRefundAccountClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_detail/insert_refund_account/click")

    @JvmStatic fun claimDetailClaimPaymentClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_detail/claim_payment/click")

    @JvmStatic fun claimDetailInsertInvoiceClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_detail/insert_collect_invoice/click")

    /**
     * This claim path lacks a leading slash, while its neighbours have one.
     */
    @JvmStatic fun claimDetailThumbnailClick(claimAction: ClaimAction): URL =
        base.resolve("stat/${claimAction.value}_detail/thumbnail/click")

    @JvmStatic fun claimRetractView(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_retract/view")

    /**
     * The exit popup has view, confirm/click and close/click paths, all under
     * <value>_request_exit_popup.
     */
    @JvmStatic fun claimRequestExitPopupView(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_exit_popup/view")

    @JvmStatic fun claimRequestExitPopupConfirmClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_exit_popup/confirm/click")

    @JvmStatic fun claimRequestExitPopupCloseClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_exit_popup/close/click")

    /**
     * The request flow has three step segments. Step 1 has only next. Steps 2 and 3 have prev and
     * next. Step 3 also has insert_refund_account.
     */
    @JvmStatic fun claimRequestStep1View(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step1/view")

    @JvmStatic fun claimRequestStep1NextClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step1/next/click")

    @JvmStatic fun claimRequestStep2View(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step2/view")

    @JvmStatic fun claimRequestStep2PrevClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step2/prev/click")

    @JvmStatic fun claimRequestStep2NextClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step2/next/click")

    @JvmStatic fun claimRequestStep3View(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step3/view")

    @JvmStatic fun claimRequestStep3PrevClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step3/prev/click")

    @JvmStatic fun claimRequestStep3NextClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step3/next/click")

    @JvmStatic fun claimRequestStep3InsertRefundAccountClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_step3/insert_refund_account/click")

    /**
     * Here the value sits inside the segment, not at its start. For a value of exchange, the path
     * is /stat/no_exchange_price_method_popup/view.
     */
    @JvmStatic fun claimRequestStep3NoClaimPriceMethodPopupView(claimAction: ClaimAction): URL =
        base.resolve("/stat/no_${claimAction.value}_price_method_popup/view")

    /**
     * The fail and success results each have a view path and one click path: confirm for fail,
     * details for success.
     */
    @JvmStatic fun claimRequestFailView(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_fail/view")

    @JvmStatic fun claimRequestFailConfirmClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_fail/confirm/click")

    @JvmStatic fun claimRequestSuccessView(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_success/view")

    @JvmStatic fun claimRequestSuccessDetailsClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_request_success/details/click")

    @JvmStatic fun purchasedDecisionThumbnailClick(claimAction: ClaimAction): URL =
        base.resolve("stat/purchase_decision_cancel_detail/thumbnail/click")

    /**
     * The two payment result paths end after the first segment, with no view or click, for example
     * /stat/<value>_payment_fail.
     */
    @JvmStatic fun claimPaymentView(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_payment/view")

    @JvmStatic fun claimPaymentFail(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_payment_fail")

    @JvmStatic fun claimPaymentSuccess(claimAction: ClaimAction): URL =
        base.resolve("/stat/${claimAction.value}_payment_success")

    /**
     * The value sits after retract_. For a value of cancel, the path is
     * /stat/retract_cancel_popup/view.
     */
    @JvmStatic fun retractClaimPopupView(claimAction: ClaimAction): URL =
        base.resolve("/stat/retract_${claimAction.value}_popup/view")

    @JvmStatic fun retractClaimPopupCloseClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/retract_${claimAction.value}_popup/close/click")

    @JvmStatic fun retractClaimPopupConfirmClick(claimAction: ClaimAction): URL =
        base.resolve("/stat/retract_${claimAction.value}_popup/confirm/click")

    /**
     * For the same ClaimAction, this and the next two functions build the same strings as
     * retractClaimPopupView, retractClaimPopupCloseClick and retractClaimPopupConfirmClick above.
     * Either name reports the same event.
     */
    @JvmStatic fun retractPopupView(claim: ClaimAction): URL =
        base.resolve("/stat/retract_${claim.value}_popup/view")

    @JvmStatic fun retractPopupCloseClick(claim: ClaimAction): URL =
        base.resolve("/stat/retract_${claim.value}_popup/close/click")

    @JvmStatic fun retractPopupConfirmClick(claim: ClaimAction): URL =
        base.resolve("/stat/retract_${claim.value}_popup/confirm/click")
}
