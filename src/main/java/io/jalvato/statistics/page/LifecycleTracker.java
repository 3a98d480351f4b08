/*
 * Links Android lifecycle callbacks to the application state manager. The constructor takes the
 * ApplicationStateManager and SessionTracker singletons and registers activity and component
 * callbacks when autoLifecycleTracking is set. It then registers one observer each for INSTALL,
 * DEEPLINKINSTALL, DEEPLINKLAUNCH, LAUNCH, FROEGROUND, BACKGROUND and OFF. The flag is read only
 * in the constructor, so disableAutoLifecycleTracking() must run before the first
 * getInstance(context, registry) to have any effect. loadAttribution loads stored attribution and
 * refreshes it from the server, waiting for device info first if it has not been fetched.
 */
package io.jalvato.statistics.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.tasks.CompletableFuture;
import io.jalvato.statistics.Attribution;
import io.jalvato.statistics.Tracker;

public class LifecycleTracker {
    /**
     * False unless setPageTrackingEnabled turns it on.
     */
    private boolean pageTrackingEnabled = false;
    private PageInfoRegistry pageInfoRegistry;

    private int previousStatus = 0;
    private int currentStatus = 0;

    private boolean firstLaunch = true;
    private boolean foregroundFlag = true;
    private boolean backgroundFlag = false;

    Tracker tracker;

    private SessionTracker sessionTracker;
    ApplicationStateManager stateManager;

    /**
     * Static and read once, when the instance is constructed.
     */
    static boolean autoLifecycleTracking = true;

    public LifecycleTracker(Context context, PageInfoRegistry pageInfoRegistry) {
        this.pageInfoRegistry = pageInfoRegistry;
        stateManager = ApplicationStateManager.getInstance(context);
        sessionTracker = SessionTracker.getInstance(context, pageInfoRegistry, stateManager);

        if (autoLifecycleTracking) {
            registerActivityCallbacks(context, sessionTracker);
        }
        // Observers are registered even when automatic callbacks are disabled.
        registerStateObservers(context);
    }

    private void registerStateObservers(Context context) {
        stateManager.observe(AppActiveState.INSTALL, new InstallObserver(this, context));
        stateManager.observe(AppActiveState.DEEPLINKINSTALL, new DeeplinkInstallObserver(this, context));
        stateManager.observe(AppActiveState.DEEPLINKLAUNCH, new DeeplinkLaunchObserver(this));
        stateManager.observe(AppActiveState.LAUNCH, new LaunchObserver(this));
        stateManager.observe(AppActiveState.FROEGROUND, new ForegroundObserver(this));
        stateManager.observe(AppActiveState.BACKGROUND, new BackgroundObserver(this));
        stateManager.observe(AppActiveState.OFF, new ShutdownObserver(this));
    }

    public static void disableAutoLifecycleTracking() {
        autoLifecycleTracking = false;
    }

    private static LifecycleTracker instance;
    public static CompletableFuture<String> referrerReceiverFuture = new CompletableFuture<>();
    public static CompletableFuture<String> installDataFuture = new CompletableFuture<>();

    /**
     * The context and registry from the first call are kept; arguments passed later are ignored.
     */
    public static LifecycleTracker getInstance(Context context, PageInfoRegistry pageInfoRegistry) {
        if (instance == null) {
            instance = new LifecycleTracker(context, pageInfoRegistry);
        }
        return instance;
    }

    /**
     * Returns null until the two-argument overload has created the instance.
     */
    public static LifecycleTracker getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    /**
     * Returns the int carried by the state manager's previous state. For example, a previous
     * BACKGROUND gives 2 and a previous OFF gives 3.
     */
    public int getPreviousSessionStatus() {
        return stateManager.getPreviousState().value;
    }

    public boolean isPageTrackingEnabled() {
        return pageTrackingEnabled;
    }

    /**
     * True when more time has passed since the stored background timestamp than
     * JalvaTo.getLifecycleTime(), compared in milliseconds. For example, a limit of 30000 with the
     * app backgrounded 45000 ms ago gives true; exactly 30000 ms gives false.
     */
    public boolean isTimeOut() {
        return JalvaTo.getLifecycleTime() <
                (System.currentTimeMillis() - Config.getInstance()
                        .getBackgroundTimestamp());
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sessionTracker.onActivityCreated(activity, savedInstanceState);
    }

    public void setPageTrackingEnabled(boolean pageTracking) {
        this.pageTrackingEnabled = pageTracking;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Kept so that unregistering removes the same object that was registered. It stays null when
     * registration was skipped.
     */
    ActivityLifecycleCallbacks callbacks;
    public void unregisterActivityLifecycleHandler(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Application app = (Application) context.getApplicationContext();
            app.unregisterActivityLifecycleCallbacks(callbacks);
            app.unregisterComponentCallbacks(callbacks);
        }
    }

    private void registerActivityCallbacks(Context context, SessionTracker sessionTracker) {
        // Activity lifecycle callbacks on Application exist from API 14 (ICE_CREAM_SANDWICH)
        // onward. Below that, only an error is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            callbacks = new ActivityLifecycleCallbacks(sessionTracker);
            Application app = (Application) context.getApplicationContext();
            app.registerComponentCallbacks(callbacks);
            app.registerActivityLifecycleCallbacks(callbacks);
        } else {
            Logger.e("You're running lower than Android 4.0; but automatic lifecycle tracking is enabled. you need to disable it and do it manually.\n" +
                    "For details, see https://docs.jalvato.io/ko/advance/2-5-3.html");
        }
    }

    static void loadAttribution(Context context) {
        Attribution attribution = new Attribution();
        attribution.load();

        // If device info is still in state NONE, the server update waits for a single FETCHED
        // notification through InstallDataHandler. Otherwise it runs right away.
        if (DeviceInfo.getInstance()
                .getState() == DeviceInfo.State.NONE) {
            DeviceInfo.getInstance()
                    .once(DeviceInfo.State.FETCHED, new InstallDataHandler(attribution, context));
        } else {
            attribution.updateFromServer(context);
        }
    }
}
