/*
 * Registered for both activity lifecycle and component callbacks, it forwards created, started,
 * resumed and destroyed one-to-one to a single SessionTracker and keeps no state of its own.
 * Paused, stopped, save-state, configuration and low-memory events are dropped.
 */
package io.jalvato.statistics.page;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Passes the activity lifecycle and the "UI hidden" memory signal (the app went to the
 * background) to the SessionTracker.
 */
public class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final SessionTracker sessionTracker;

    ActivityLifecycleCallbacks(SessionTracker sessionTracker) {
        this.sessionTracker = sessionTracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sessionTracker.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sessionTracker.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sessionTracker.onActivityResumed(activity);
    }

    /**
     * Nothing is forwarded for pause and stop. Going to the background is signalled only through
     * onTrimMemory below.
     */
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sessionTracker.onActivityDestroyed(activity);
    }

    @Override
    public void onTrimMemory(int level) {
        // Every other trim level is ignored, including the more severe background levels. Only the
        // exact UI-hidden level moves the session to the background.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            sessionTracker.onUiHidden();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
