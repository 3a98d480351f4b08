/*
 * Two hooks, each given a context: onInstall at install, and sendAttribution with the attribution
 * result.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.statistics.Attribution;

/**
 * A partner SDK that gets the install and the attribution result.
 */
public interface Integrator {
    void onInstall(Context context);

    void sendAttribution(Context context, Attribution attribution);
}
