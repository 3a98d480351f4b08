/*
 * Rewrites URL text through android.net.Uri builders, keeping every part that is not replaced.
 */
package core.utils.base.web;

import android.net.Uri;

public class UrlUtils {

    /**
     * The url's path, query and fragment under the given scheme and host, e.g. ("myapp", "open",
     * "https://x.example/item?id=1") gives "myapp://open/item?id=1".
     */
    public static String createURL(String scheme, String host, String url) {
        return Uri.parse(url).buildUpon().scheme(scheme).encodedAuthority(host).build().toString();
    }

    public static String forceScheme(String url, String scheme) {
        return Uri.parse(url).buildUpon().scheme(scheme).build().toString();
    }

    /**
     * A null value is written as the text "null".
     */
    public static String addParameter(String url, String key, String value) {
        // The key and value are percent-encoded and appended after any existing query, so a
        // repeated key is added again, not replaced.
        return Uri.parse(url).buildUpon().appendQueryParameter(key, String.valueOf(value)).build().toString();
    }
}
