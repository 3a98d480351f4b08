/*
 * Reads the server host once, in the constructor, so a preference changed later goes unseen until
 * a new Setting is built.
 */
package io.jalvato;

import android.content.Context;

/**
 * SDK settings read once in init from SharedPreferences "ab_session". "serverHost" is the base url
 * of the server the SDK talks to (e.g. a server on this machine, "http://host:port"); when it is
 * unset the vendor host of Constants is used.
 */
public class Setting {
    public static final String KEY_SERVER_HOST = "serverHost";

    private final String serverHost;

    Setting(Context context) {
        // When no value is stored this gives null, which getServerHost returns unchanged.
        serverHost = context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_HOST, null);
    }

    public String getServerHost() {
        return serverHost;
    }
}
