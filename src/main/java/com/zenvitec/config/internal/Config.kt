/*
 * Lists the remote settings the SDK understands, each pairing a server key string with a typed
 * default value. The default's kind is carried by which Type subclass an entry holds. The
 * companion resolves raw key strings to entries through a lookup table built once from all
 * entries, and falls back to UNKNOWN for unlisted keys.
 */
package com.zenvitec.config.internal

enum class Config(val key: String, val type: Type) {
    /**
     * BuzzAd
     */
    NATIVE_AUTO_REFRESH_ENABLED("buzzad_native_auto_refresh_enabled", Type.BooleanConfig(true)),
    NATIVE_OVERLAY_ENABLED("buzzad_native_overlay_enabled", Type.BooleanConfig(true)),
    NATIVE_OVERLAY_DISPLAY_INTERVAL_SEC("buzzad_native_overlay_display_interval_sec", Type.IntConfig(60)),
    NATIVE_OVERLAY_OFF_REVENUE_TYPES("buzzad_native_overlay_off_revenue_types", Type.StringConfig("[]")),
    POP_FREQUENCY_MIN_INTERVAL_MIN("buzzad_pop_frequency_min_interval_min", Type.LongConfig(0)),
    POP_FREQUENCY_MAX_INTERVAL_MIN("buzzad_pop_frequency_max_interval_min", Type.LongConfig(0)),
    POP_FREQUENCY_MIN_ADS_COUNT("buzzad_pop_frequency_min_ads_count", Type.LongConfig(0)),
    /**
     * The product is computed as Int arithmetic (18,000,000), which fits in Int before being
     * widened to the Long parameter.
     */
    POP_PREVIEW_INTERVAL_MIN("buzzad_pop_preview_interval_min", Type.LongConfig(5 * 60 * 60 * 1000)),
    POP_TUTORIAL_URL("buzzad_pop_tutorial_url", Type.StringConfig("")),
    POP_CUSTOM_PREVIEW_MESSAGE_ENABLED("buzzad_pop_custom_preview_message_enabled", Type.BooleanConfig(false)),
    POP_ACTIVATION_MODAL_ENABLED("buzzbenefit_pop_activation_modal_enabled", Type.BooleanConfig(false)),
    APP_PRIVACY_UO_ENABLED("buzzad_app_privacy_ui_enabled", Type.StringConfig("")),
    BUZZ_BANNER_APP_KEY("buzz_banner_app_key", Type.StringConfig("")),
    BUZZ_BANNER_APP_SECRET("buzz_banner_app_secret", Type.StringConfig("")),
    FEED_BOTTOM_BANNER_PLACEMENT_ID("buzzad_feed_bottom_banner_placement_id", Type.StringConfig("")),
    POP_BOTTOM_BANNER_PLACEMENT_ID("buzzad_pop_banner_placement_id", Type.StringConfig("")),
    /**
     * BuzzBenefit
     */
    BUZZ_BENEFIT_WEB_THEME_MODE("buzzbenefit_web_theme_mode", Type.StringConfig("")),
    BUZZ_BENEFIT_WEB_THEME("buzzbenefit_web_theme", Type.StringConfig("")),
    /**
     * 맵핑할 수 없는 Config
     */
    UNKNOWN("unknown", Type.StringConfig("unknown"))
    /**
     * The semicolon closes the entry list so the nested class and companion object can follow.
     */
    ;

    /**
     * Each subclass fixes both the value kind and its default, so one field describes how to read
     * a setting.
     */
    sealed class Type {
        data class StringConfig(val defaultValue: String): Type()
        data class IntConfig(val defaultValue: Int): Type()
        data class LongConfig(val defaultValue: Long): Type()
        data class BooleanConfig(val defaultValue: Boolean): Type()
    }

    companion object {
        /**
         * Built once when the companion initializes; if two entries ever shared a key, associateBy
         * would keep the later one.
         */
        private val keyMap = entries.associateBy { it.key }

        /**
         * For example, "buzz_banner_app_key" yields BUZZ_BANNER_APP_KEY, while "foo" yields
         * UNKNOWN, as does the literal "unknown" key.
         */
        fun map(key: String): Config {
            return keyMap[key] ?: UNKNOWN
        }
    }
}
