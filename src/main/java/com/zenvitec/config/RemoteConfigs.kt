/*
 * Exposes typed remote configuration values by pairing each Config entry's key with a DataStore
 * preference key and the entry's declared default. All reads go through one ConfigsService, which
 * is built from the configs DataStore and an API client. fetchConfigsIfOutdated is the only method
 * that asks the service to fetch; every getter only reads what the service returns for its key.
 * Suspend getters use getDataStorePreference, while the non-suspend ones use
 * getDataStorePreferenceFromLocal and so can be called outside coroutines. Each getter casts the
 * entry's type to the matching Config.Type subclass, so the key builder, the cast and the return
 * type must all agree.
 */
package com.zenvitec.config

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.zenvitec.config.internal.Config
import com.zenvitec.config.internal.ConfigsApiClient
import com.zenvitec.config.internal.ConfigsService
import com.zenvitec.config.internal.getConfigsDataStore

/**
 * The constructor arguments are used only to build configsService: the context, app id and SDK
 * details go to the API client, and the context also supplies the DataStore.
 */
class RemoteConfigs(
    context: Context,
    appId: String,
    sdkName: String,
    sdkVersion: String,
    sdkVersionCode: Int,
) {

    /**
     * A single service instance is shared by every getter, so all reads and fetches work against
     * the same DataStore.
     */
    private val configsService: ConfigsService = ConfigsService(
        dataStore = context.getConfigsDataStore(),
        apiClient = ConfigsApiClient(context, appId, sdkName, sdkVersion, sdkVersionCode),
    )

    /**
     * forceFetch defaults to false and is passed through unchanged; whether a fetch actually
     * happens is decided inside ConfigsService.
     */
    suspend fun fetchConfigsIfOutdated(forceFetch: Boolean = false) {
        configsService.fetchConfigsIfOutdated(forceFetch)
    }

    /**
     * The Boolean key and the BooleanConfig cast must match the entry's declared type; a
     * mismatched Config.Type subclass throws ClassCastException on every call.
     */
    suspend fun isAutoRefreshEnabled(): Boolean {
        return configsService.getDataStorePreference(
            preferencesKey = booleanPreferencesKey(Config.NATIVE_AUTO_REFRESH_ENABLED.key),
            defaultValue = (Config.NATIVE_AUTO_REFRESH_ENABLED.type as Config.Type.BooleanConfig).defaultValue,
        )
    }

    suspend fun isNativeOverlayEnabled(): Boolean {
        return configsService.getDataStorePreference(
            preferencesKey = booleanPreferencesKey(Config.NATIVE_OVERLAY_ENABLED.key),
            defaultValue = (Config.NATIVE_OVERLAY_ENABLED.type as Config.Type.BooleanConfig).defaultValue,
        )
    }

    /**
     * This entry is Int-typed, so both intPreferencesKey and the IntConfig cast are needed to read
     * an Int.
     */
    suspend fun nativeOverlayDisplayIntervalSec(): Int {
        return configsService.getDataStorePreference(
            preferencesKey = intPreferencesKey(Config.NATIVE_OVERLAY_DISPLAY_INTERVAL_SEC.key),
            defaultValue = (Config.NATIVE_OVERLAY_DISPLAY_INTERVAL_SEC.type as Config.Type.IntConfig).defaultValue,
        )
    }

    /**
     * Returns the raw stored string; parsing it as a JSON array is left to the caller.
     */
    suspend fun nativeOverlayOffRevenueTypesJsonArrayString(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.NATIVE_OVERLAY_OFF_REVENUE_TYPES.key),
            defaultValue = (Config.NATIVE_OVERLAY_OFF_REVENUE_TYPES.type as Config.Type.StringConfig).defaultValue,
        )
    }

    /**
     * A non-suspend read through getDataStorePreferenceFromLocal, usable from non-coroutine code;
     * the Long key and LongConfig cast match this entry.
     */
    fun getPopFrequencyMinInterval(): Long {
        return configsService.getDataStorePreferenceFromLocal(
            preferencesKey = longPreferencesKey(Config.POP_FREQUENCY_MIN_INTERVAL_MIN.key),
            defaultValue = (Config.POP_FREQUENCY_MIN_INTERVAL_MIN.type as Config.Type.LongConfig).defaultValue,
        )
    }

    fun getPopFrequencyMaxInterval(): Long {
        return configsService.getDataStorePreferenceFromLocal(
            preferencesKey = longPreferencesKey(Config.POP_FREQUENCY_MAX_INTERVAL_MIN.key),
            defaultValue = (Config.POP_FREQUENCY_MAX_INTERVAL_MIN.type as Config.Type.LongConfig).defaultValue,
        )
    }

    fun getPopFrequencyMinAdsCount(): Long {
        return configsService.getDataStorePreferenceFromLocal(
            preferencesKey = longPreferencesKey(Config.POP_FREQUENCY_MIN_ADS_COUNT.key),
            defaultValue = (Config.POP_FREQUENCY_MIN_ADS_COUNT.type as Config.Type.LongConfig).defaultValue,
        )
    }

    /**
     * Unlike the other getters, the default comes from the caller instead of the Config entry, so
     * the defaultValue passed to the service varies by call site.
     */
    fun getPreviewInterval(defaultValueInMillis: Long): Long {
        return configsService.getDataStorePreferenceFromLocal(
            preferencesKey = longPreferencesKey(Config.POP_PREVIEW_INTERVAL_MIN.key),
            defaultValue = defaultValueInMillis,
        )
    }

    /**
     * A local string read; the Config entry's default is passed as defaultValue.
     */
    fun getPopTutorialUrl(): String {
        return configsService.getDataStorePreferenceFromLocal(
            preferencesKey = stringPreferencesKey(Config.POP_TUTORIAL_URL.key),
            defaultValue = (Config.POP_TUTORIAL_URL.type as Config.Type.StringConfig).defaultValue,
        )
    }

    /**
     * Follows the same local Boolean pattern as the pop frequency getters.
     */
    fun getCustomPreviewMessageEnabled(): Boolean {
        return configsService.getDataStorePreferenceFromLocal(
            preferencesKey = booleanPreferencesKey(Config.POP_CUSTOM_PREVIEW_MESSAGE_ENABLED.key),
            defaultValue = (Config.POP_CUSTOM_PREVIEW_MESSAGE_ENABLED.type as Config.Type.BooleanConfig).defaultValue,
        )
    }

    /**
     * The method name and key differ: it reads POP_ACTIVATION_MODAL_ENABLED, so renaming either
     * side must keep the two paired.
     */
    suspend fun isOptInPopEnabled(): Boolean {
        return configsService.getDataStorePreference(
            preferencesKey = booleanPreferencesKey(Config.POP_ACTIVATION_MODAL_ENABLED.key),
            defaultValue = (Config.POP_ACTIVATION_MODAL_ENABLED.type as Config.Type.BooleanConfig).defaultValue,
        )
    }

    suspend fun getBuzzBannerAppKey(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.BUZZ_BANNER_APP_KEY.key),
            defaultValue = (Config.BUZZ_BANNER_APP_KEY.type as Config.Type.StringConfig).defaultValue,
        )
    }

    /**
     * Reads the stored string for BUZZ_BANNER_APP_SECRET and returns it as is, with no
     * transformation.
     */
    suspend fun getBuzzBannerSecret(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.BUZZ_BANNER_APP_SECRET.key),
            defaultValue = (Config.BUZZ_BANNER_APP_SECRET.type as Config.Type.StringConfig).defaultValue,
        )
    }

    suspend fun getFeedBottomBannerPlacementId(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.FEED_BOTTOM_BANNER_PLACEMENT_ID.key),
            defaultValue = (Config.FEED_BOTTOM_BANNER_PLACEMENT_ID.type as Config.Type.StringConfig).defaultValue,
        )
    }

    suspend fun getPopBottomBannerPlacementId(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.POP_BOTTOM_BANNER_PLACEMENT_ID.key),
            defaultValue = (Config.POP_BOTTOM_BANNER_PLACEMENT_ID.type as Config.Type.StringConfig).defaultValue,
        )
    }

    suspend fun getBuzzBenefitWebThemeMode(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.BUZZ_BENEFIT_WEB_THEME_MODE.key),
            defaultValue = (Config.BUZZ_BENEFIT_WEB_THEME_MODE.type as Config.Type.StringConfig).defaultValue,
        )
    }

    /**
     * Returns the theme as an unparsed JSON string; the mode read by getBuzzBenefitWebThemeMode is
     * stored under a separate key.
     */
    suspend fun getBuzzBenefitWebThemeJsonString(): String {
        return configsService.getDataStorePreference(
            preferencesKey = stringPreferencesKey(Config.BUZZ_BENEFIT_WEB_THEME.key),
            defaultValue = (Config.BUZZ_BENEFIT_WEB_THEME.type as Config.Type.StringConfig).defaultValue,
        )
    }

    /**
     * These deprecated defaults are all computed when the companion is initialised, using the same
     * casts as the getters, so a type mismatch fails on first access to any of them.
     */
    companion object {
        @Deprecated("Use getDataStorePreference instead")
        val NATIVE_OVERLAY_ENABLED_DEFAULT = (Config.NATIVE_OVERLAY_ENABLED.type as Config.Type.BooleanConfig).defaultValue

        @Deprecated("Use getDataStorePreference instead")
        val NATIVE_OVERLAY_DISPLAY_INTERVAL_SEC_DEFAULT = (Config.NATIVE_OVERLAY_DISPLAY_INTERVAL_SEC.type as Config.Type.IntConfig).defaultValue

        @Deprecated("Use getDataStorePreference instead")
        val POP_FREQUENCY_MIN_INTERVAL_MIN_DEFAULT = (Config.POP_FREQUENCY_MIN_INTERVAL_MIN.type as Config.Type.LongConfig).defaultValue

        @Deprecated("Use getDataStorePreference instead")
        val POP_FREQUENCY_MAX_INTERVAL_MIN_DEFAULT = (Config.POP_FREQUENCY_MAX_INTERVAL_MIN.type as Config.Type.LongConfig).defaultValue

        @Deprecated("Use getDataStorePreference instead")
        val POP_FREQUENCY_MIN_ADS_COUNT_DEFAULT = (Config.POP_FREQUENCY_MIN_ADS_COUNT.type as Config.Type.LongConfig).defaultValue

        @Deprecated("Use getDataStorePreference instead")
        val POP_TUTORIAL_URL_DEFAULT = (Config.POP_TUTORIAL_URL.type as Config.Type.StringConfig).defaultValue

        @Deprecated("Use getDataStorePreference instead")
        val POP_CUSTOM_PREVIEW_MESSAGE_ENABLED_DEFAULT = (Config.POP_CUSTOM_PREVIEW_MESSAGE_ENABLED.type as Config.Type.BooleanConfig).defaultValue
    }
}
