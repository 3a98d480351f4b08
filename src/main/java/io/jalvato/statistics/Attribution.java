/*
 * Keeps seven campaign attribution fields in a map that is loaded from Config under
 * "attr:"-prefixed keys and written back there. updateFromUri merges query parameters from a link.
 * When any value changes, the whole set is saved and passed to IntegrationManager.
 * updateFromServer sends an asynchronous GET with the device UUID and hands the response to an
 * AttributionCallback holding this instance and the context.
 */
package io.jalvato.statistics;

import android.content.Context;
import android.net.Uri;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.Constants;
import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.integration.IntegrationManager;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Attribution {
    /**
     * Fixed whitelist: get rejects any other name, and each persisted key is "attr:" plus one of
     * these names.
     */
    private static final List<String> attributionKeys = Arrays.asList("channel", "campaign", "ad_group", "ad_creative", "content", "medium", "term");
    Map<String, String> attributionValues = new HashMap<>();

    public Attribution() {
    }

    /**
     * Returns null for a listed key that was never loaded or set; a name outside the list throws
     * IllegalArgumentException.
     */
    public String get(String key) {
        if (!attributionKeys.contains(key)) {
            throw new IllegalArgumentException("Unknown key : " + key);
        }
        return attributionValues.get(key);
    }

    public void load() {
        Config config = Config.getInstance();
        for (String key : attributionKeys) {
            // Missing config entries are stored as null, so after load the map has an entry for
            // each of the seven keys.
            attributionValues.put(key, config.getString("attr:" + key, null));
        }
    }

    public void updateFromServer(Context context) {
        String url = Constants.getHost() + "/api/v2/apps/" + JalvaTo.appId + "/events/mobile-app/9163/attribution-result" +
                "?device_uuid=" + DeviceInfo.getInstance().getUUID();

        ABRequest.Callback callback = new AttributionCallback(this,context);

        new ABRequest("GET", url).callAsync(
                callback
        );
    }

    final void updateFromUri(Uri uri, Context context) {
        boolean hasUpdate = false;
        for (String key : attributionKeys) {
            String oldValue = attributionValues.get(key);
            String newValue = uri.getQueryParameter(key);
            // An absent parameter or an unchanged value keeps the stored one; e.g. "?channel=x"
            // while channel is already "x" counts as no update.
            if (newValue == null || newValue.equals(oldValue))
                continue;
            hasUpdate = true;
            attributionValues.put(key, newValue);
        }

        // Saving and notifying happen only if at least one key actually changed.
        if (hasUpdate) {
            saveToConfig();
            IntegrationManager.sendAttribution(this,context);
        }
    }

    private void saveToConfig() {
        Config config = Config.getInstance();
        for (String key : attributionKeys) {
            // All seven keys are written, including ones whose value is null.
            config.put("attr:" + key, attributionValues.get(key));
        }
        config.save();
        Logger.v("Updated attribution info");
    }


}
