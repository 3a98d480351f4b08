/*
 * Singleton holding the app's current and previous lifecycle state, and classifying each start as
 * an install or a launch, with or without a deep link. start() reads Config's first-time flag. On
 * a first run it notifies integrations of the install, stores the install referrer, and then
 * either records the opening deep link as DEEPLINKINSTALL or passes this manager to
 * DeferredLinkManager. On later runs it chooses DEEPLINKLAUNCH or LAUNCH. A link whose host is in
 * getDomainList() ends start() before any state is set.
 */
package io.jalvato.statistics.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.R;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.deviceinfo.InstallReferrerProvider;
import io.jalvato.integration.IntegrationManager;
import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.tasks.CompletableFuture;
import io.jalvato.statistics.DeferredLinkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApplicationStateManager extends ObserverListWithState<AppActiveState> {
    private static ApplicationStateManager instance;
    public static CompletableFuture<String> deferredDeeplinkFuture = new CompletableFuture<>();

    Context context;

    private ApplicationStateManager(Context context) {
        // Both states start at OFF, so the first transition reports OFF as the previous state.
        previousState = currentState = AppActiveState.OFF;
        this.context = context;
    }

    /**
     * Only the Context from the first call is kept; contexts passed later are ignored.
     */
    public static ApplicationStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationStateManager(context);
        }
        return instance;
    }

    public void background() {
        setState(AppActiveState.BACKGROUND);
    }

    public void shutDown(Activity activity) {
        setState(AppActiveState.OFF);
    }

    public void start(Activity activity) {
        if (Config.getInstance()
                .isFirstTime()) {
            IntegrationManager.notifyInstalled(context);
            InstallReferrerProvider referrerProvider = new InstallReferrerProvider();
            referrerProvider.setInstalledReferrer(context);

            if (DeepLink.hadOpened(activity)) {

                // For a tracking-link host, start() returns here, so no install state is set and
                // the intent extra is not added. The install notification and referrer have
                // already run by this point.
                if(isJalvatoDeeplink(activity.getIntent().getDataString())) return;

                // The extra is added only on the first-run path, not on later deep-link launches.
                activity.getIntent().putExtra("jalvato_deeplink", true);

                DeepLink.setDeeplinkUrl(activity.getIntent().getDataString());
                setState(AppActiveState.DEEPLINKINSTALL);

            } else {
                DeferredLinkManager deferredLinkManager = new DeferredLinkManager(activity);
                deferredLinkManager.DeferredDeeplinkFetch(this);
            }
        } else {

            if (DeepLink.hadOpened(activity)) {

                // A matching tracking-link host ends start() with the state unchanged.
                if(isJalvatoDeeplink(activity.getIntent().getDataString())) return;

                DeepLink.setDeeplinkUrl(activity.getIntent().getDataString());
                setState(AppActiveState.DEEPLINKLAUNCH);
            } else {
                setState(AppActiveState.LAUNCH);
            }
        }
    }

    public void foreground(Activity activity) {
        setState(AppActiveState.FROEGROUND);
    }


    private boolean isJalvatoDeeplink(String uriString) {
        if (isNullOrEmpty(uriString)) {
            return false;
        }
        String host = Uri.parse(uriString).getHost();
        if (isNullOrEmpty(host)) {
            return false;
        }
        for (String domain : getDomainList()) {
            if (host.equalsIgnoreCase(domain)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getDomainList() {
        Resources resources = context.getResources();
        String[] array = resources.getStringArray(R.array.co_ab180_jalvato_trackinglink_customDomains);

        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList before add()
        // is called.
        List<String> jalvatoDomains = new ArrayList<>(Arrays.asList(array));
        jalvatoDomains.add(JalvaTo.appId + ".deeplink.page");
        return jalvatoDomains;
    }

    /**
     * A string of only whitespace counts as empty.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.trim()
                .isEmpty();
    }
}
