/*
 * Handles the answer to the attribution request. A successful body is parsed for data.link, and
 * that link is applied to the shared Attribution with the stored context; any other answer is
 * logged and dropped.
 */
package io.jalvato.statistics;

import android.content.Context;
import android.net.Uri;

import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABRequest;
import io.jalvato.internal.networking.ABResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the attribution result, {"data": {"link": "..."}}: the link the install came through,
 * whose query parameters (channel, campaign, ...) become the attribution.
 */
class AttributionCallback implements ABRequest.Callback {
    private final Attribution attribution;
    private final Context context;

    AttributionCallback(Attribution attribution, Context context) {
        this.attribution = attribution;
        this.context = context;
    }

    @Override
    public void done(ABRequest request, ABResponse response) {
        // Any unsuccessful status, including the send error, ends here and leaves the attribution
        // untouched.
        if (!response.isSuccess()) {
            Logger.i("No attribution result (%d)", response.status);
            return;
        }
        try {
            // getJSONObject and getString throw when data or link is missing, which leads to the
            // catch below: {"data":{}} only logs an error.
            String link = new JSONObject(response.body).getJSONObject("data").getString("link");
            attribution.updateFromUri(Uri.parse(link), context);
        } catch (JSONException e) {
            Logger.e("Failed to parse attribution result.", e);
        }
    }
}
