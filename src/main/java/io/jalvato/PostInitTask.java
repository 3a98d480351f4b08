/*
 * A Runnable that only starts the device-info fetch, using the context it was built with.
 */
package io.jalvato;

import android.content.Context;

import io.jalvato.deviceinfo.DeviceInfo;

/**
 * Runs after init off the main thread: collects the device info, whose FETCHED state releases
 * every event, deep-link and attribution request waiting for it.
 */
class PostInitTask implements Runnable {
    /**
     * Kept for the fetch, which needs a context.
     */
    private final Context context;

    PostInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DeviceInfo.getInstance().fetch(context);
    }
}
