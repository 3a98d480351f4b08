/*
 * Declares the keys under which the app keeps its preferences, with SHARED_PREF holding a default
 * preference file name. Most entries wrap their storage name in a typed key class from the prefs
 * package, such as BooleanPrefKey, LongPrefKey or StringPrefKey, while others are plain String
 * names. The stored name is the string argument, not the Kotlin property name. Renaming a property
 * therefore keeps existing stored values, while changing its string leaves values saved under the
 * old name unreachable.
 */
package com.zalredex.android.subapp.shoppingmoa.data.constant

import prefs.BooleanPrefKey
import prefs.ObjectPrefKey
import prefs.IntPrefKey
import prefs.LongPrefKey
import prefs.StringPrefKey

object PrefKey {
    val SHARED_PREF = "com.zalredex.android.subapp.shoppingmoa" // SharedPreference default name

    val IS_APP_UPDATE = BooleanPrefKey("is_app_update")
    val NOTI = "noti"
    val NOTI_VIBE = "noti_vibe"
    val PUSH_TIME = LongPrefKey("push_time")
    val NOTI_ID = IntPrefKey("noti_id")

    val CHECK_PERMISSION_CONTACTS = BooleanPrefKey("check_permission_contacts")

    val ALARM_SOUND = StringPrefKey("alarm_sound")  // 알람 소리

    @JvmField
    val SSL_DIALOG = BooleanPrefKey("ssl_dialog")

    val MAIN_FOOTER = StringPrefKey("main_footer")

    /**
     * EVENT_PUSH reads and writes the name "event_alarm", so searching stored data by the property
     * name will not find it.
     */
    @JvmField
    val EVENT_PUSH = BooleanPrefKey("event_alarm")

    /**
     * Stored under "user_id", not "user_token"; USER_ID below uses "user_id_int", so the token and
     * the integer id are kept under different names.
     */
    val USER_TOKEN = StringPrefKey("user_id")
    val LEGACY_USER_TOKEN = "user_token"

    @JvmField
    val APP_BROWSER_PAY_DIALOG = BooleanPrefKey("app_browser_pay_dialog")

    val ALARM_NOTICE = "alarm_notice"
    val ALARM_COACHMARK = BooleanPrefKey("alarm_coachmark")

    val USER_PREV_ACCOUNT_TYPE = StringPrefKey("user_prev_account_type")  // 유저의 이전 계정 타입

    val PERMISSIONS_NOTICE = BooleanPrefKey("permissions_notice")

    val UPDATE_KAKAO_INFO_CONSENT = BooleanPrefKey("update_kakao_info_consent")

    val USER_ID = IntPrefKey("user_id_int")

    val ALARM_COACHMARK_NEW = BooleanPrefKey("alarm_coachmark_new")
    val RESHUFFLE_ALARM_COACHMARK_NEW = BooleanPrefKey("reshuffle_alarm_coachmark_new")

    val APP_LEAVE_TIME = "app_leave_time"

    val BAND_SDK = "band_sdk"

    val WEB_URL = StringPrefKey("web_url")

    val COACHMARK = "coachmark"

    val APP_ID = "app_id"

    val IS_SHORT_CUT = "is_short_cut"

    /**
     * Stored as "walkthrough", so here too the property name and the storage name differ.
     */
    val WALKTHROUGH_ACTIVITY = BooleanPrefKey("walkthrough")

    val ABTEST_GROUP = StringPrefKey("ab_test_group")

    val API_URL = "api_url"
    val API_URL_FLAG = IntPrefKey("api_url_flag")
    /** When set (e.g. "http://127.0.0.1:8080"), ApiUrls takes every API host from this base. */
    val API_BASE_OVERRIDE = StringPrefKey("api_base_override")

    val SEND_APP_INSTALL_STAT = BooleanPrefKey("send_app_install_stat")

    /**
     * The stored name spells place holder as two words, unlike the property name.
     */
    val ABTEST_SEARCH_PLACEHOLDER_TYPE = StringPrefKey("ab_test_search_place_holder")
    val GOOGLE_AD_ID = StringPrefKey("google_ad_id")
    val MID_POPUP_NO_NOT_SHOW_TODAY_TIME = LongPrefKey("mid_popup_no_not_show_today_time")
    val REMIND_NOT_SHOW_TIME = LongPrefKey("remind_not_show_time")
    val REMIND_NOT_SHOW_TWO_WEEK_TIME = LongPrefKey("remind_not_show_two_week_time")

    // 검색 필터 제공
    val CHECK_FILTER_SAVE = BooleanPrefKey("check_filter_save")

    val MOACHART_RANKING_GROUP = StringPrefKey("moachart_ranking_group")

    /**
     * CHECK_NEW_ALARM_DATE is a plain String name, while its companion CHECK_NEW_ALARM_RESULT is a
     * typed BooleanPrefKey, so the two are reached through different kinds of key.
     */
    val CHECK_NEW_ALARM_DATE = "check_new_alarm_date"
    @JvmField
    val CHECK_NEW_ALARM_RESULT = BooleanPrefKey("check_new_alarm_result")

    @JvmField
    val IS_ALARM_SETTING = BooleanPrefKey("is_alarm_setting")

    // 리퍼러 관련
    val REFERRER_VALUE = "referrer_value"
    val REFERRER_PAGE_IS_OPEN = "referrer_page_is_open"

    val CART_ACCESS_TOKEN = StringPrefKey("cart_access_token")

    val WIDEVINE_ID = StringPrefKey("widevine_id")
    val ANDROID_ID = StringPrefKey("android_id")

    val AVOID_SMART_MANAGER_LONG = LongPrefKey("avoid_smart_manager_long")
    val REFERRER = StringPrefKey("referrer")

    val TIME_ACCESS_TOKEN = StringPrefKey("time_access_token")
    val TIME_REFRESH_TOKEN = StringPrefKey("time_refresh_token")

    val KEY_TOKEN_INFO = StringPrefKey("token_info")

    // 쇼핑 라이브 알람 설정
    val CHECK_LIVE_ALERT = BooleanPrefKey("live_alert")
    @JvmField
    val CHECK_LIVE_LTE = BooleanPrefKey("live_lte")
    val LIVE_AUTO_PLAY = BooleanPrefKey("live_auto_play")

    // 자동 리코 on/off
    val AUTO_CONTENTS_RECO = StringPrefKey("auto_contents_reco")
    val ENTITY_RECO = StringPrefKey("entity_reco")

    val REVIEW_REPORT = ObjectPrefKey("review_report")

    @JvmField
    val SHOW_ALARM_TOOLTIP_TIME = LongPrefKey("show_alarm_tooltip_time")

    val LOG_VIEW_ENABLED = BooleanPrefKey("log_view_enabled") // 앱개발자용 로그 On/Off

    val SHOPPING_LIVE_TOOL_TIP_INFO = StringPrefKey("shopping_live_tool_tip_info")

    val TIMELINE_COACHMARK_SHOW = BooleanPrefKey("timeline_coachmark_show")
    val TOP_TAB_COACH_MARK_SHOW = BooleanPrefKey("top_tab_coach_mark_show")
}
