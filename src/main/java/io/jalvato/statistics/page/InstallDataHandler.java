/*
 * call runs updateFromServer with the Attribution and context given at construction. It adds no
 * check of its own, so every call repeats the request.
 */
package io.jalvato.statistics.page;

import android.content.Context;

import io.jalvato.internal.ObserverListWithState;
import io.jalvato.statistics.Attribution;

/**
 * Asks the server for the attribution once device info (the device uuid) is fetched.
 */
class InstallDataHandler implements ObserverListWithState.Callback {
    private final Attribution attribution;
    private final Context context;

    InstallDataHandler(Attribution attribution, Context context) {
        this.attribution = attribution;
        this.context = context;
    }

    @Override
    public void call() {
        attribution.updateFromServer(context);
    }
}
