package io.jalvato;

public class Constants {
    public static final String VERSION = "1.7.3";
    public static final String LOG_TAG = "JalvaTo";

    public static Boolean isDevelopConstants = false;
    public static final String HOST = "https://core.analytics-vendor.example";

    public static final String SECONDARY_HOST = "https://secondary.analytics-vendor.example/sqs/vendor-mobile-events";


    public static final String STATS_ENDPOINT_V2 = "/api/v2/apps/";
    public static final String STATS_ENDPOINT_V3 = "/api/v3/apps/";
    public static final String STATS_ENDPOINT_V3_1 = "/api/v3.1/apps/";
    public static final String BLACKBOX_FILE_NAME = ".ab_logs";
    /**
     * Used both as the session file name and as the old SharedPreferences name migrated in
     * Config.load.
     */
    public static final String PREFS = "ab_session";

    public static final int DEFAULT_REFERRER_TIMEOUT = 2000;
    public static final int DEEP_LINK_DELAY = 2000;
    public static final int INSTALL_DEEP_LINK_DELAY = 5000;

    public static final int MAX_RETRY_DELAY = 122880000;
    public static final String DEV_HOST = "http://core.dev.analytics-vendor.example";

    /**
     * The server host setting (Setting "serverHost") when it is set; otherwise the same values as
     * DEV_HOST and HOST. isDevelopConstants selects the plain-HTTP development host.
     */
    public static String getHost() {
        Setting setting = JalvaTo.getSetting();
        if (setting != null && setting.getServerHost() != null) {
            return setting.getServerHost();
        }
        return isDevelopConstants ? "http://core.dev.analytics-vendor.example" : "https://core.analytics-vendor.example";
    }

    /**
     * The fallback queue of the server host setting when it is set, else SECONDARY_HOST.
     */
    public static String getSecondaryHost() {
        Setting setting = JalvaTo.getSetting();
        if (setting != null && setting.getServerHost() != null) {
            return setting.getServerHost() + "/sqs/vendor-mobile-events";
        }
        return SECONDARY_HOST;
    }
}
