/*
 * Defines the string keys that callers match on, grouped by a screen or feature prefix such as
 * CART_, MYMENU_, PRODUCT_DETAIL_ or CLAIM_. Most keys are fixed constants whose text repeats the
 * constant's name. The claim keys are instead built at call time by functions that splice a
 * ClaimAction name into a pattern. The helpers in CoroutineKeyKt read those strings back by
 * substring search to recover the action and to decide whether a claim popup is needed, so the
 * patterns here and the checks there must change together. Nothing here checks that values are
 * distinct, so two constants with the same text could not be told apart by whoever matches on
 * them.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import com.zalredex.android.subapp.shoppingmoa.data.model.claim.ClaimAction

/**
 * Each const val is inlined into the code that reads it, so a changed value reaches callers only
 * when they are recompiled; the builder functions further down instead run on every call.
 */
object CoroutineKey {

        /**
         * Kakao keys cover updating user info and signing up; logout from the my-menu screen has
         * its own key, separate from SETTING_CLICK_LOGOUT and TOKEN_CHECK_LOGOUT further down.
         */
        const val KAKAO_USER_INFO_UPDATE = "KAKAO_USER_INFO_UPDATE"
        const val KAKAO_USER_INFO_SIGN_UP = "KAKAO_USER_INFO_SIGN_UP"
        const val MYMENU_CLICK_LOGOUT = "MYMENU_CLICK_LOGOUT"

        /**
         * The plural CART_PRODUCTS_ keys and the singular CART_PRODUCT_PATCH are different
         * strings, so an equality match on CART_PRODUCTS_PATCH never hits CART_PRODUCT_PATCH,
         * though a contains check for CART_PRODUCT would match both.
         */
        const val CART_PRODUCTS_LOAD = "CART_PRODUCTS_LOAD"
        const val CART_PRODUCTS_LOAD_ERROR = "CART_PRODUCTS_LOAD_ERROR"
        const val CART_PRODUCTS_PATCH = "CART_PRODUCTS_PATCH"
        const val CART_PRODUCTS_DELETE = "CART_PRODUCTS_DELETE"
        const val CART_PRODUCTS_ORDER = "CART_PRODUCTS_ORDER"

        const val CART_PRODUCT_PATCH = "CART_PRODUCT_PATCH"

        const val DEVMODE_UPDATE_ALL_INFO = "DEVMODE_UPDATE_ALL_INFO"

        /**
         * The cart badge has this key and a separate MYMENU_GET_CART_BADGE for the my-menu screen;
         * the two texts differ, so each screen's request stays distinguishable.
         */
        const val COMMERCE_GET_CART_BADGE = "COMMERCE_GET_CART_BADGE"

        const val COMMERCE_PRODUCTS_ORDER = "COMMERCE_PRODUCTS_ORDER"

        const val APPINITIALIZER_GET_USER = "APPINITIALIZER_GET_USER"

        const val MYMENU_GET_CART_BADGE = "MYMENU_GET_CART_BADGE"
        const val MYMENU_GET_USER_ACTIVITY = "MYMENU_GET_USER_ACTIVITY"

        const val MYMENU_COUPON_AVAILABLE = "MYMENU_COUPON_AVAILABLE"

        const val MYMENU_POINT_BALANCE_AVAILABLE = "MYMENU_POINT_BALANCE_AVAILABLE"

        const val MYMENU_EARNABLE_POINT_SUMMARY = "MYMENU_EARNABLE_POINT_LIST"

        const val MYMENU_STATUS_SUMMARY_CLAIM_INIT = "MYMENU_STATUS_SUMMARY_CLAIM_INIT"
        const val MYMENU_STATUS_SUMMARY_CLAIM_LOAD = "MYMENU_STATUS_SUMMARY_CLAIM_LOAD"

        const val MYMENU_STATUS_SUMMARY_ORDER_INIT = "MYMENU_STATUS_SUMMARY_ORDER_INIT "

        const val MYMENU_STATUS_SUMMARY_DELIVERY_INIT = "MYMENU_STATUS_SUMMARY_DELIVERY_INIT"
        const val MYMENU_STATUS_SUMMARY_DELIVERY_LOAD = "MYMENU_STATUS_SUMMARY_DELIVERY_LOAD "

        const val SIGNOUT_COUPON_AVAILABLE = "SIGNOUT_COUPON_AVAILABLE"

        const val SIGNOUT_POINT_AVAILABLE = "SIGNOUT_POINT_AVAILABLE"

        /**
         * These point keys have no MYMENU_ or SIGNOUT_ prefix, so POINT_BALANCE_AVAILABLE is its
         * own key even though its text is contained in MYMENU_POINT_BALANCE_AVAILABLE, which
         * matters to any contains-based matching.
         */
        const val POINT_BALANCE_AVAILABLE = "POINT_BALANCE_AVAILABLE"
        const val POINT_LIST = "POINT_LIST"

        const val POINT_BALANCE_EXPIRE = "POINT_BALANCE_EXPIRE"


        const val MOAPAY_REGISTER = "MOAPAY_REGISTER"
        const val MOAPAY_INFORMATION = "MOAPAY_INFORMATION"
        const val MOAPAY_REMOVE = "MOAPAY_REMOVE"




        const val GET_PAYMENT_RELATE_INFORMATION = "GET_PAYMENT_RELATE_INFORMATION"


        const val PRODUCT_DETAIL_BRAND = "PRODUCT_DETAIL_BRAND"
        const val PRODUCT_DETAIL_TOAST = "PRODUCT_DETAIL_TOAST"

        const val PRODUCT_DETAIL_REVIEW_GET = "PRODUCT_DETAIL_REVIEW_GET"
        const val PRODUCT_DETAIL_REVIEW_LIKE = "PRODUCT_DETAIL_REVIEW_LIKE"
        const val PRODUCT_DETAIL_REVIEW_REPORT = "PRODUCT_DETAIL_REVIEW_REPORT"

        const val PRODUCT_DETAIL_SHOW_RECO = "PRODUCT_DETAIL_SHOW_RECO"
        const val PRODUCT_DETAIL_GET_RECO = "PRODUCT_DETAIL_GET_RECO"

        const val PRODUCT_DETAIL_SET_LIKE = "PRODUCT_DETAIL_SET_LIKE"
        const val PRODUCT_DETAIL_REMOVE_LIKE = "PRODUCT_DETAIL_REMOVE_LIKE"

        const val PRODUCT_DETAIL_JOIN_EVENT = "PRODUCT_DETAIL_JOIN_EVENT"

        const val NORMAL_PRODUCT_DETAIL_UPDATE_PRODUCT = "NORMAL_PRODUCT_DETAIL_UPDATE_PRODUCT"
        const val GO_LIVE_PRODUCT_DETAIL_UPDATE_LIVE = "GO_LIVE_PRODUCT_DETAIL_UPDATE_LIVE"
        const val LIVE_PRODUCT_DETAIL_UPDATE_LIVE = "LIVE_PRODUCT_DETAIL_UPDATE_LIVE"
        const val LIVE_PRODUCT_DETAIL_UPDATE_PRODUCT =
                "LIVE_PRODUCT_DETAIL_UPDATE_PRODUCT"

        const val GO_PRODUCT_DETAIL_GET_PRODUCT = "GO_PRODUCT_DETAIL_GET_PRODUCT"

        const val PRODUCT_DETAIL_LOG_CLICK_BANNER_AD = "PRODUCT_DETAIL_LOG_CLICK_BANNER_AD"
        const val PRODUCT_DETAIL_LOG_SHOW_BANNER_AD = "PRODUCT_DETAIL_LOG_SHOW_BANNER_AD"
        const val PRODUCT_DETAIL_BANNER_AD = "PRODUCT_DETAIL_BANNER_AD"

        const val ORDER_RELATE_INFORMATION = "ORDER_RELATE_INFORMATION"
        const val ORDER_PRODUCTS = "ORDER_PRODUCTS"
        const val ORDER_INIT = "ORDER_INIT"


        /**
         * CLAIM_PAYMENTS_SUCCESS contains CLAIM but neither RETRACT nor APPROVE, so
         * isClaimPopupRequire returns false for it, and getClaimAction returns null because no
         * action name appears in its text.
         */
        const val PAYMENTS_SUCCESS = "PAYMENTS_SUCCESS"
        const val CLAIM_PAYMENTS_SUCCESS = "CLAIM_PAYMENTS_SUCCESS"

        const val SHIPPING_RELOAD_SHIPPINGS = "SHIPPING_RELOAD_SHIPPINGS"
        const val SHIPPING_EDIT_ADD_SHIPPING = "SHIPPING_EDIT_ADD_SHIPPING"
        const val SHIPPING_EDIT_EDIT_SHIPPING = "SHIPPING_EDIT_EDIT_SHIPPING"
        const val SHIPPING_EDIT_DELETE_SHIPPING = "SHIPPING_SELECT_DELETE_SHIPPING"
        const val SHIPPING_SELECT_EDIT_ORDER_SHIPPING = "SHIPPING_SELECT_EDIT_ORDER_SHIPPING"

        /**
         * Like CLAIM_PAYMENTS_SUCCESS, each of these four fixed keys names no action and lacks
         * CLAIM_GO, RETRACT and APPROVE, giving null from getClaimAction and false from
         * isClaimPopupRequire.
         */
        const val CLAIM_UI_INIT = "CLAIM_UI_INIT"
        const val CLAIM_UI_METHOD_RELOAD = "CLAIM_UI_METHOD_RELOAD"
        const val CLAIM_UI_METHOD_EDIT_SHIPPING_MEMO = "CLAIM_UI_METHOD_EDIT_SHIPPING_MEMO"
        const val CLAIM_UI_METHOD_EDIT_SHIPPING = "CLAIM_UI_METHOD_EDIT_SHIPPING"

        const val SETTING_UPDATE_USER = "SETTING_UPDATE_USER"
        const val SETTING_CHANGE_ALARM_SLEEP_TIME = "SETTING_CHANGE_ALARM_SLEEP_TIME"
        const val SETTING_CLICK_ALARM_SLEEP = "SETTING_CLICK_ALARM_SLEEP"
        const val SETTING_CLICK_EVENT_ALARM = "SETTING_CLICK_EVENT_ALARM"
        const val SETTING_SELECT_ALARM_SOUND = "SETTING_SELECT_ALARM_SOUND"
        const val SETTING_CLICK_LOGOUT = "SETTING_CLICK_LOGOUT"

        const val PUSH_DIALOG_CLICK_AGREE = "PUSH_DIALOG_CLICK_AGREE"
        const val PUSH_DIALOG_CLICK_DISAGREE = "PUSH_DIALOG_CLICK_DISAGREE"
        const val PUSH_DIALOG_CLICK_CLOSE = "PUSH_DIALOG_CLICK_CLOSE"

        const val TOKEN_CHECK_LOGOUT = "TOKEN_CHECK_LOGOUT"

        const val TIMELINE_GET_RECO_ASYNCHRONOUS = "TIMELINE_GET_RECO_ASYNCHRONOUS"
        const val TIMELINE_GET_TIMELINE_UPDATE = "TIMELINE_GET_TIMELINE_UPDATE"
        const val TIMELINE_GET_TIMELINE_MORE = "TIMELINE_GET_TIMELINE_MORE"
        const val TIMELINE_GET_TIMELINE_DEFAULT = "TIMELINE_GET_TIMELINE_DEFAULT"
        const val TIMELINE_UPDATE_LIVE = "TIMELINE_UPDATE_LIVE"

        const val TIMELINE_GET_SEARCH_PLACEHOLDER = "TIMELINE_GET_SEARCH_PLACEHOLDER"

        const val TIMELINE_SHOW_FLOATING_BANNER = "TIMELINE_SHOW_FLOATING_BANNER"
        const val TIMELINE_TOP_LOGO_CLICK = "TIMELINE_TOP_LOGO_CLICK"


        const val ORDER_LIST_PRODUCTS_RELOAD = "ORDER_LIST_PRODUCTS_RELOAD"
        const val ORDER_LIST_PRODUCTS_LOAD = "ORDER_LIST_PRODUCTS_LOAD"
        const val ORDER_LIST_PURCHASE_DECISION = "ORDER_LIST_PURCHASE_DECISION"

        const val ORDER_CHECK_DELETE = "ORDER_CHECK_DELETE"
        const val ORDER_DETAIL_GET_SELLER_STATE = "ORDER_DETAIL_GET_SELLER_STATE"
        const val ORDER_DETAIL_PATCH = "ORDER_DETAIL_PATCH"
        const val ORDER_CLICK_WRITE_REVIEW = "ORDER_CLICK_WRITE_REVIEW"
        const val ORDER_DETAIL_DELETE = "ORDER_DETAIL_DELETE"
        const val ORDER_DETAIL_LOAD = "ORDER_DETAIL_LOAD"

        /**
         * Live-product and reshuffle alarms each have a set key and a remove key; keyword alarms
         * have only a set key.
         */
        const val REMOVE_LIVE_PRODUCT_ALARM = "REMOVE_LIVE_PRODUCT_ALARM"
        const val SET_LIVE_PRODUCT_ALARM = "SET_LIVE_PRODUCT_ALARM"
        const val REMOVE_RESHUFFLE_ALARM = "REMOVE_RESHUFFLE_ALARM"
        const val SET_RESHUFFLE_ALARM = "SET_RESHUFFLE_ALARM"
        const val SET_KEYWORD_ALARM = "SET_KEYWORD_ALARM"

        const val PROFILE_CHANGE_BIRTH_CLICK_OK = "PROFILE_CHANGE_BIRTH_CLICK_OK"
        const val PROFILE_CHANGE_NICKNAME_CLICK_OK = "PROFILE_CHANGE_NICKNAME_CLICK_OK"
        const val PROFILE_CHANGE_PW_CLICK_OK = "PROFILE_CHANGE_PW_CLICK_OK"
        const val PROFILE_CHANGE_PHONE_CLICK_CERT = "PROFILE_CHANGE_PHONE_CLICK_CERT"
        const val PROFILE_CHANGE_PHONE_CLICK_RESEND = "PROFILE_CHANGE_PHONE_CLICK_RESEND"

        const val PROFILE_UPDATE_ACCOUNT = "PROFILE_UPDATE_ACCOUNT"

        const val PROFILE_VALIDATE_CLICK_KAKAO_LOGIN = "PROFILE_VALIDATE_CLICK_KAKAO_LOGIN"
        const val PROFILE_VALIDATE_CLICK_LOGIN = "PROFILE_VALIDATE_CLICK_LOGIN"

        const val PROFILE_CLICK_GENDER_MALE = "PROFILE_CLICK_GENDER_MALE"
        const val PROFILE_CLICK_GENDER_FEMALE = "PROFILE_CLICK_GENDER_FEMALE"

        const val PROFILE_CLICK_IMAGE_FROM_ALBUM = "PROFILE_CLICK_IMAGE_FROM_ALBUM"
        const val PROFILE_CLICK_IMAGE_FROM_CAPTURE = "PROFILE_CLICK_IMAGE_FROM_CAPTURE"
        const val PROFILE_CLICK_IMAGE_FROM_DEFAULT = "PROFILE_CLICK_IMAGE_FROM_DEFAULT"

        const val LOGIN_CLICK_LOGIN = "LOGIN_CLICK_LOGIN"
        const val LOGIN_CLICK_KAKAO_LOGIN = "LOGIN_CLICK_KAKAO_LOGIN"
        const val LOGIN_CLICK_KAKAO_SIGNUP = "LOGIN_CLICK_KAKAO_SIGNUP"

        const val INTRO_CLICK_KAKAO_LOGIN = "INTRO_CLICK_KAKAO_LOGIN"

        const val SIGNUP_CLICK_SIGNUP = "SIGNUP_CLICK_SIGNUP"

        const val ACCOUNT_POST_SMS_VERIFY = "ACCOUNT_POST_SMS_VERIFY"
        const val ACCOUNT_PUT_SMS_VERIFY = "ACCOUNT_PUT_SMS_VERIFY"

        const val FORGOT_PW_CLICK_SEND = "FORGOT_PW_CLICK_SEND"

        const val DELETE_ACCOUNT_CLICK_DELETE = "DELETE_ACCOUNT_CLICK_DELETE"

        const val ACCOUNT_START_KAKAO_LOGIN_CLICK = "ACCOUNT_START_KAKAO_LOGIN_CLICK"
        const val ACCOUNT_SWITCH_AUTH_CLICK_REQUEST = "ACCOUNT_SWITCH_AUTH_CLICK_REQUEST"
        const val ACCOUNT_SWITCH_AUTH_CLICK_RESEND = "ACCOUNT_SWITCH_AUTH_CLICK_RESEND"
        const val ACCOUNT_SWITCH_AUTH_CLICK_AUTH = "ACCOUNT_SWITCH_AUTH_CLICK_AUTH"
        const val ACCOUNT_SWITCH_AGREE_CLICK_AGREE = "ACCOUNT_SWITCH_AGREE_CLICK_AGREE"
        const val ACCOUNT_SWITCH_CHANGE_CLICK_CHANGE_ID =
                "ACCOUNT_SWITCH_CHANGE_CLICK_CHANGE_ID"

        const val POPUP_GET_AD = "POPUP_GET_AD"
        const val POPUP_SHOW = "POPUP_SHOW"
        const val POPUP_CLICK_DETAIL = "POPUP_CLICK_DETAIL"
        const val POPUP_CLICK_AD = "POPUP_CLICK_AD"
        const val POPUP_LOG_SHOWING_FIRST_AD = "POPUP_LOG_SHOWING_FIRST_AD"

        const val REFUND_ACCOUNT_MANAGE_UPDATE = "REFUND_ACCOUNT_MANAGE_UPDATE"
        const val REFUND_ACCOUNT_UPDATE_GO = "REFUND_ACCOUNT_UPDATE_GO"
        const val REFUND_ACCOUNT_UPDATE = "REFUND_ACCOUNT_UPDATE"

        /** 클레임 POPUP*/
        const val CLAIM_DETAIL_UI_INIT = "CLAIM_DETAIL_UI_INIT"
        /**
         * CLAIM_DETAIL_UI_RELOAD, like CLAIM_DETAIL_UI_INIT above it, contains DETAIL but not
         * CLAIM_GO, so unlike a built CLAIM_GO_..._DETAIL key it does not make isClaimPopupRequire
         * return true.
         */
        const val CLAIM_DETAIL_UI_RELOAD = "CLAIM_DETAIL_UI_RELOAD"
        /**
         * This fixed key contains CANCEL, so getClaimAction maps it to ClaimAction.CANCEL even
         * though no builder made it; it contains REQUEST but not CLAIM_GO, so isClaimPopupRequire
         * returns false.
         */
        const val CLAIM_REQUEST_DEPOSIT_CANCEL = "CLAIM_REQUEST_DEPOSIT_CANCEL"
        const val CLAIM_DETAIL_EDIT_SHIPPING = "CLAIM_DETAIL_EDIT_SHIPPING"

        /** 클레임 수거*/
        const val CLAIM_COLLECT_INIT_REPOSITORY = "CLAIM_COLLECT_INIT_REPOSITORY"
        /**
         * The collect keys name no action and contain none of CLAIM_GO, RETRACT or APPROVE, so
         * both claim helpers give null or false for them.
         */
        const val CLAIM_COLLECT_EDIT_INVOICE = "CLAIM_COLLECT_EDIT_INVOICE"

        /** 클레임 철회*/
        const val CLAIM_RETRACT_UI_INIT = "CLAIM_RETRACT_UI_INIT"

        /** 클레임 요청 팝업*/
        fun CLAIM_REQUEST(claimAction: ClaimAction) = "CLAIM_${claimAction.name}_REQUEST"

        /** 클레임 철회 팝업*/
        fun CLAIM_RETRACT(claimAction: ClaimAction) = "CLAIM_${claimAction.name}_RETRACT"

        /** 클레임 환불 요청 팝업*/
        fun CLAIM_PAYMENT(claimAction: ClaimAction) = "CLAIM_${claimAction.name}_PAYMENT"

        /**
         * Like the builders around it, this splices claimAction.name into a fixed pattern, so
         * RETURN gives CLAIM_RETURN_PAYMENT_DATA, whose text begins with the CLAIM_PAYMENT key
         * CLAIM_RETURN_PAYMENT and so also matches a contains check for it. Through
         * isClaimPopupRequire, CLAIM_GO_CANCEL_DETAIL, CLAIM_GO_CANCEL_REQUEST,
         * CLAIM_CANCEL_RETRACT and CLAIM_CANCEL_APPROVE are true, while CLAIM_GO_CANCEL_COLLECT
         * and CLAIM_CANCEL_PAYMENT are false. getClaimAction searches for toString() rather than
         * name, so the round trip holds only while those two agree.
         */
        fun CLAIM_PAYMENT_DATA(claimAction: ClaimAction) = "CLAIM_${claimAction.name}_PAYMENT_DATA"

        /** 클레임 접수 버튼 Click 이벤트*/
        fun CLAIM_GO_DETAIL(claimAction: ClaimAction) = "CLAIM_GO_${claimAction.name}_DETAIL"

        /** 클레임 요청 버튼 Click 이벤트*/
        fun CLAIM_GO_REQUEST(claimAction: ClaimAction) = "CLAIM_GO_${claimAction.name}_REQUEST"

        /** 클레임 철회 버튼 Click 이벤트*/
        fun CLAIM_GO_RETRACT(claimAction: ClaimAction) = "CLAIM_GO_${claimAction.name}_RETRACT"

        /** 클레임 수거 버튼 Click 이벤트*/
        fun CLAIM_GO_COLLECT(claimAction: ClaimAction) = "CLAIM_GO_${claimAction.name}_COLLECT"

        /** 클레임 환불 요청 버튼 Click 이벤트*/
        fun CLAIM_GO_PAYMENT(claimAction: ClaimAction) = "CLAIM_GO_${claimAction.name}_PAYMENT"

        /** 클레임 요청 사항 승인 이벤트*/
        fun CLAIM_APPROVE(claimAction: ClaimAction) = "CLAIM_${claimAction.name}_APPROVE"

        /**
         * The web-view keys for image upload and for image or camera input contain neither CLAIM
         * nor any action name, so neither claim helper matches them.
         */
        const val WEBVIEW_UPLOAD_IMAGE = "WEBVIEW_UPLOAD_IMAGE"
        const val WEBVIEW_IMAGE_IN_DEPEND = "WEBVIEW_IMAGE_IN_DEPEND"
        const val WEBVIEW_CAMERA_IN_DEPEND = "WEBVIEW_CAMERA_IN_DEPEND"


        const val VERIFY_SELF_COMPLETE = "VERIFY_SELF_COMPLETE"




        /**
         * The test keys live in the same object as the rest, so their text must also stay distinct
         * from every other key.
         */
        const val TEST_GET_TIMELINE = "TEST_GET_TIMELINE"

        const val TEST_WORK1 = "TEST_WORK1"
        const val TEST_WORK2 = "TEST_WORK2"


}
