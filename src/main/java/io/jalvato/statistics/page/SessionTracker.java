/*
 * Three pieces of state are kept, all fed by ActivityLifecycleCallbacks: a count of created
 * activities, whether a session is open, and whether it is in the background. Each callback calls
 * ApplicationStateManager only on a transition, so repeated callbacks send nothing extra.
 */
package io.jalvato.statistics.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.jalvato.deeplink.DeepLink;

/**
 * Session logic of the automatic lifecycle tracking. The first activity started opens the session
 * (install, deep-link install or launch, through ApplicationStateManager.start); hiding the whole
 * UI sends it to the background; an activity started after that brings it back to the foreground,
 * as a deep-link launch when a link opened that activity; the last activity finishing shuts it
 * down.
 */
public class SessionTracker {
    private static SessionTracker instance;

    private final PageInfoRegistry pageInfoRegistry;
    private final ApplicationStateManager stateManager;
    /**
     * Created minus destroyed activities; the shutdown check treats zero or less as none left.
     */
    private int createdActivities;
    private boolean sessionStarted;
    private boolean inBackground;

    private SessionTracker(PageInfoRegistry pageInfoRegistry, ApplicationStateManager stateManager) {
        this.pageInfoRegistry = pageInfoRegistry;
        this.stateManager = stateManager;
    }

    /**
     * The arguments of the first call are kept, like LifecycleTracker's.
     */
    public static SessionTracker getInstance(Context context, PageInfoRegistry pageInfoRegistry,
                                             ApplicationStateManager stateManager) {
        // The first caller's registry and state manager are kept and later arguments are ignored.
        // The context is not used.
        if (instance == null) {
            instance = new SessionTracker(pageInfoRegistry, stateManager);
        }
        return instance;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        createdActivities++;
        pageInfoRegistry.register(activity);
    }

    void onActivityStarted(Activity activity) {
        // Only the first start of a session reaches start; later starts while in the foreground
        // call nothing.
        if (!sessionStarted) {
            sessionStarted = true;
            inBackground = false;
            stateManager.start(activity);
        } else if (inBackground) {
            inBackground = false;
            if (DeepLink.hadOpened(activity)) {
                // Marked so the same intent does not count again when the activity restarts.
                activity.getIntent().putExtra("jalvato_deeplink", true);
                // Stored before the state change, so the deep-link launch observer reads this
                // link.
                DeepLink.setDeeplinkUrl(activity.getIntent().getDataString());
                stateManager.setState(AppActiveState.DEEPLINKLAUNCH);
            } else {
                stateManager.foreground(activity);
            }
        }
    }

    void onActivityResumed(Activity activity) {
        pageInfoRegistry.setCurrentPage(activity);
    }

    void onUiHidden() {
        // Ignored before the first start and while already in the background, so repeated
        // UI-hidden signals call background only once.
        if (sessionStarted && !inBackground) {
            inBackground = true;
            stateManager.background();
        }
    }

    void onActivityDestroyed(Activity activity) {
        createdActivities--;
        // All three conditions are required. For example, on a rotation the count drops from 1 to
        // 0 but isFinishing is false, so there is no shutdown, and the following create raises the
        // count again.
        if (createdActivities <= 0 && activity.isFinishing() && sessionStarted) {
            sessionStarted = false;
            stateManager.shutDown(activity);
        }
    }
}
