/*
 * Static first-install flow. install notifies integrations and sets the install referrer, then
 * waits up to 3000 ms for the Google referrer. It next sends either a deep link install event or
 * an install event with the Play Store referrer, awaited up to playStoreReferrerTimeout ms (2000
 * by default), and finally marks the app installed in Config. handleDeferredResponse handles the
 * server reply: it reloads attribution, then opens a returned deeplink or stores a tracking link.
 */
package io.jalvato.statistics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.deviceinfo.InstallReferrerProvider;
import io.jalvato.integration.IntegrationManager;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.tasks.CompletableFuture;
import io.jalvato.statistics.events.DeepLinkInstallEvent;
import io.jalvato.statistics.events.InstallEvent;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Installer {
    /**
     * install blocks on these futures with timeouts to get referrer values.
     */
    public static CompletableFuture<String> referrerFuture = new CompletableFuture<>();
    public static CompletableFuture<String> googleReferrerFuture = new CompletableFuture<>();
    private static int playStoreReferrerTimeout = 2000;

    public static boolean doReferrerTimeout = false;
    private static boolean ignoreLateResponse = false;

    static void handleDeferredResponse(Context context, JSONObject json, Activity activity) {

        // 1. Always load attribution info
        loadAndUpdateAttribution(context);

        // 2. Open the deferred deeplink or store the tracking link from the response
        try {
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                // With this flag set, the data is skipped, but attribution has already been
                // reloaded in step 1.
                if (ignoreLateResponse) {
                    Logger.i("Ignoring calling handler due to the late response from server.");
                } else if (data != null) {
                    // When both keys are present, deeplink wins and trackingLink is ignored.
                    if (data.has("deeplink")) {
                        Logger.i("deferredDeeplink started after 9161");
                        activity.startActivity(DeepLink.createIntent(data.getString("deeplink")));
                    } else if (data.has("trackingLink")) {
                        Logger.i("DeferredReferrer started after 9161");
                        DeepLink.setDeeplinkUrl(data.getString("trackingLink"));
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e("Failed to parse JSON.", e);
        } catch (ActivityNotFoundException e) {
            Logger.e("There is no Deeplink URL Path on Your Application. please setting the Path.", e);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public static void install(Context context, Activity activity) {
        // 1. Notify install to all integrations
        IntegrationManager.notifyInstalled(context);

        // 2. Set Install Referrer
        (new InstallReferrerProvider()).setInstalledReferrer(context);
        // The result is not used here; the call only holds install for up to 3000 ms before it
        // chooses a branch.
        googleReferrerFuture.await(3000l);

        // 2.1 handle local deeplink & install event
        if (DeepLink.hadOpened(activity)) {
            // when the case that is Deeplink by schema
            activity.getIntent().putExtra("jalvato_deeplink", true);
            DeepLink.setDeeplinkUrl(activity.getIntent().getDataString());

            JalvaTo.getTracker().sendSDKEvent(new DeepLinkInstallEvent(activity.getIntent().getDataString()));
            loadAndUpdateAttribution(context);
        } else {
            // Blocks for at most playStoreReferrerTimeout ms waiting for the referrer.
            String referrer = referrerFuture.await(playStoreReferrerTimeout);
            InstallEvent installEvent = new InstallEvent(referrer);
            // With the Firebase callback flag set, the event is sent without a callback; otherwise
            // TrackingCallback receives the context and activity to act on the response.
            if (JalvaTo.getIsFirebaseCallback()) {
                JalvaTo.getTracker().sendSDKEvent(installEvent);
            } else {
                JalvaTo.getTracker().call(installEvent, new TrackingCallback(context, activity));
            }
        }
        // 3. Set installed
        Config.getInstance().setInstalled();
    }

    // Timeout 설정
    public static void setPlayStoreReferrerTimeout(int timeout) {
        // Milliseconds; static, so it applies to the next install call.
        Installer.playStoreReferrerTimeout = timeout;
    }

    static void loadAndUpdateAttribution(Context context) {
        // A new instance on each call: first the saved values are loaded, then an asynchronous
        // server refresh is started.
        Attribution attribution = new Attribution();

        // 1. load attribution from config file
        attribution.load();

        // 2. fetch new attribution info from the server
        attribution.updateFromServer(context);
    }

}
