/*
 * Collects the string names under which screens put and read Intent extras, so a sender and a
 * receiver agree on a key by referring to one constant instead of a literal. Each value is a const
 * val, so it is inlined at compile time into every call site that uses it. The names are grouped
 * by area, such as order detail and claims, shipping and ads. Every value in the object is
 * distinct, so two extras placed in one Intent do not overwrite each other.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

object IntentKey {
    /**
     * Kept apart from SFROM and FROM_COMPO, whose strings differ, so all three can travel in the
     * same Intent without clashing.
     */
    const val FROM = "from"
    const val TITLE = "title"
    const val KEYWORD = "keyword"
    const val COMMERCE_TYPE = "commerce_type"
    const val SELECTED_TIME = "selected_time"
    const val TVSHOP_PRODUCT_ID = "tvshop_product_id" // TV상품Id
    const val TVSHOP_PRODUCT = "tvshop_product" // TV상품

    const val URL = "url"
    const val XID = "xid"
    const val SITE = "site"
    const val SHOP = "shop"
    const val PAYMENT_TYPE = "payment_type"
    const val REQUEST_CODE = "request_code"
    const val WEBVIEW_TITLE = "webview_title"
    const val WEBVIEW_FORCE_TITLE = "webview_force_title"
    const val MOAPAY_INFO = "moapay_info"
    const val BACK_BUTTON_VISIBLE = "back_button_visible"
    const val CLAIM_RETRACT_PRODUCT_ID = "claim_retract_product_id"
    const val ERROR_CODE = "error_code"

    const val STAT_VIEW_URL = "stat_view_url"
    const val STAT_BACK_URL = "stat_back_url"

    const val ALREADY_VERIFIED_EMAIL = "already_verified_email" // 이미 인증된 이메일 계정
    const val ALREADY_VERIFIED_LINKED_WITH = "already_verified_linked_with" // 이미 인증된 계정의 linkedwith

    const val ACCOUNT_EMAIL = "account_email" // 일반회원 이메일 계정

    const val PUSH_PRODUCT_ID = "push_product_id"
    const val MID_POPUP_STAYED = "mid_popup_stayed" // 중간 팝업 유지 상태
    const val INFLOW_PARAMS = "inflow_params" // 유입 관련 파라미터

    const val HOME_ACTION = "home_action"
    const val SHORTCUT_ALIAS = "shortcut_alias"
    const val CLAIM_ACTION = "claim_action"
    const val CLAIM_REQUEST_GROUP_ID = "claim_request_group_id"
    const val CLAIM_REQUEST_STATUS = "claim_request_status"
    const val CLAIM_RESULT_ERROR_MESSAGE = "claim_result_error_message"

    // Order Detail
    const val ORDER_DETAIL_ID = "order_detail_id"
    const val CLAIM_COLLECT_RESULT = "claim_collect_result"
    /**
     * The singular and plural claim product keys use different strings, so one Intent can carry a
     * value under each of them at once.
     */
    const val CLAIM_ORDER_PRODUCT_ID = "claim_order_product_id"
    const val CLAIM_ORDER_PRODUCT_IDS = "claim_order_product_ids"
    const val CLAIM_IS_PAYMENT_RESULT = "claim_is_payment_result"
    const val CLAIM_IS_PURCHASED = "claim_is_purchased"
    const val ORDER_STATUS_CHANGED = "order_status_changed"

    const val REFUND_ACCOUNT_ADDED = "refund_account_added"

    const val ORDER_DELETE = "order_delete"
    const val CLAIM_RETRACT_IS_EMPTY = "claim_retract_is_empty"

    // Shipping
    const val ORDER_SHIPPING_METHOD = "order_shipping_method"
    const val ORDER_ID_AT_SHIPPING = "order_id_at_shipping"
    const val SHIPPING_ID = "shipping_id"

    const val SHIPPING_SELECT_ID = "shipping_select_id"
    const val SHIPPING_IS_INITIAL_ADD = "shipping_is_initial_add"
    const val SHIPPING_SEARCH_POST = "shipping_search_post"
    const val SHIPPING_SEARCH_ADDRESS = "shipping_search_address"
    const val SHIPPING_MEMO = "shipping_memo"

    const val SELLER = "seller" // 콘텐츠 쇼핑 셀러

    const val SFROM = "sfrom" // 태그 전용 sfrom

    const val SHIPPING_IS_SELECTED = "shipping_is_selected"
    const val FROM_COMPO = "from_compo"

    const val IS_RESHUFFLE_ALARM = "is_reshuffle_alarm" // 알람
    const val IS_FROM_INTENT = "is_from_intent"

    // Data.moamoa
    const val MOA_AD = "moa_ad"
    const val MOA_AD_LIST = "moa_ad_list"
    const val TRIGGER = "trigger"
}
