/*
 * Gathers view ids under fixed Kotlin names so screens look up views without referring to R.id
 * directly. Each entry is a const val, which compiles only because the R.id fields in this module
 * are compile-time constants. Callers therefore get the integer inlined and can use these ids in
 * when branches. The values are assigned at build time and can change between builds, so they
 * should not be persisted or sent elsewhere.
 */
package com.zalredex.android.subapp.shoppingmoa

/**
 * View ids that screens look up with findViewById, as the layouts declare them.
 */
object ViewIds {
    /**
     * findViewById returns null for an id that the current layout does not declare, so an id from
     * this list is valid only on screens whose layouts contain it.
     */
    const val ad_layout = R.id.ad_layout
    const val alarm_end_time = R.id.alarm_end_time
    const val alarm_sleep_toggle = R.id.alarm_sleep_toggle
    const val alarm_sound_layout = R.id.alarm_sound_layout
    const val alarm_sound_name = R.id.alarm_sound_name
    const val alarm_start_time = R.id.alarm_start_time
    /**
     * defaultHeader and mymenu_header_default_header are separate resources with different integer
     * values, so a lookup with one never finds a view declared with the other.
     */
    const val defaultHeader = R.id.defaultHeader
    const val event_alarm_toggle = R.id.event_alarm_toggle
    const val event_alarm_tooltip = R.id.event_alarm_tooltip
    const val exhibitionItemImage = R.id.exhibitionItemImage
    const val exhibitionItemPrice = R.id.exhibitionItemPrice
    const val exhibitionItemPriceWon = R.id.exhibitionItemPriceWon
    const val exhibitionItemRibbon = R.id.exhibitionItemRibbon
    const val exhibitionItemTitle = R.id.exhibitionItemTitle
    const val header = R.id.header
    const val license_layout = R.id.license_layout
    /**
     * The Kotlin name differs from the resource name here; callers use listView, and the layout
     * declares app_browser_list_view.
     */
    const val listView = R.id.app_browser_list_view
    /**
     * The moachart entries belong to one screen's layout, so they are found together or not at
     * all.
     */
    const val moachart_categorybar = R.id.moachart_categorybar
    const val moachart_categorybar_group = R.id.moachart_categorybar_group
    const val moachart_categorybar_item_title = R.id.moachart_categorybar_item_title
    const val moachart_network_error_layout = R.id.moachart_network_error_layout
    const val moachart_products_recycler_view = R.id.moachart_products_recycler_view
    const val moachart_search_button = R.id.moachart_search_button
    const val moachart_swipe_refresh = R.id.moachart_swipe_refresh
    const val moachart_top_button = R.id.moachart_top_button
    /**
     * The mymenu entries pair the header buttons with the product list and its empty-state views.
     */
    const val mymenu_header_alarm_center_button = R.id.mymenu_header_alarm_center_button
    const val mymenu_header_cart_button = R.id.mymenu_header_cart_button
    const val mymenu_header_default_header = R.id.mymenu_header_default_header
    const val mymenu_product_more_button = R.id.mymenu_product_more_button
    const val mymenu_product_no_item_layout = R.id.mymenu_product_no_item_layout
    const val mymenu_product_no_item_text = R.id.mymenu_product_no_item_text
    const val mymenu_product_no_item_title = R.id.mymenu_product_no_item_title
    const val mymenu_product_recycler_view = R.id.mymenu_product_recycler_view
    const val mymenu_product_title = R.id.mymenu_product_title
    const val normal_product_detail_alarm_coachmark_alarm = R.id.normal_product_detail_alarm_coachmark_alarm
    const val normal_product_detail_alarm_coachmark_notice = R.id.normal_product_detail_alarm_coachmark_notice
    const val permission_layout = R.id.permission_layout
    const val policy_layout = R.id.policy_layout
    const val privacy_layout = R.id.privacy_layout
    const val profile_change_nickname_activity_back_btn = R.id.profile_change_nickname_activity_back_btn
    const val profile_change_nickname_activity_input = R.id.profile_change_nickname_activity_input
    const val profile_change_nickname_activity_ok_btn = R.id.profile_change_nickname_activity_ok_btn
    /**
     * The profile change entries are found only in the layouts of the nickname and phone number
     * screens.
     */
    const val profile_change_phone_number_activity_auth_code = R.id.profile_change_phone_number_activity_auth_code
    const val profile_change_phone_number_activity_back_btn = R.id.profile_change_phone_number_activity_back_btn
    const val profile_change_phone_number_activity_btn = R.id.profile_change_phone_number_activity_btn
    const val profile_change_phone_number_activity_phone_number = R.id.profile_change_phone_number_activity_phone_number
    const val profile_change_phone_number_activity_resend_btn = R.id.profile_change_phone_number_activity_resend_btn
    const val profile_change_phone_number_activity_title = R.id.profile_change_phone_number_activity_title
    const val recyclerView = R.id.recyclerView
    const val retry_btn = R.id.retry_btn
    /**
     * The setting alarm entries are containers, and the alarm time and toggle ids above name the
     * views inside them.
     */
    const val setting_alarm_end_layout = R.id.setting_alarm_end_layout
    const val setting_alarm_sleep_time_layout = R.id.setting_alarm_sleep_time_layout
    const val setting_alarm_start_layout = R.id.setting_alarm_start_layout
    /**
     * Like the rest, this id is valid only on screens whose layout declares it.
     */
    const val test_work_through = R.id.test_work_through
    const val timelineFloatingBanner = R.id.timelineFloatingBanner
    const val version_layout = R.id.version_layout
    const val version_text = R.id.version_text
}
