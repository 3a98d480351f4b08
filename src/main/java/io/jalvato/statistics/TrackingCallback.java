/*
 * done forwards the server's JSON reply unchanged to Installer.handleDeferredResponse, together
 * with the context and activity given at construction. The callback holds that activity until the
 * reply arrives.
 */
package io.jalvato.statistics;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Hands the server's answer to an install event to Installer, which opens a deferred deep link.
 */
class TrackingCallback implements Tracker.EventCallback {
    private final Context context;
    private final Activity activity;

    TrackingCallback(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void done(JSONObject jsonObject) {
        Installer.handleDeferredResponse(context, jsonObject, activity);
    }
}
