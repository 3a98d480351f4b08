/*
 * Builds the deferred deep link request once device information is available.
 * DeferredDeeplinkFetch registers a one-time wait for DeviceInfo to reach FETCHED, passing a
 * FetchWaiter that holds this manager and a DeferredDeeplinkCallback. buildRequest assembles a
 * POST with the timestamp, SDK version string, app info and the serialized device.
 */
package io.jalvato.statistics;

import android.app.Activity;

import io.jalvato.JalvaTo;
import io.jalvato.Constants;
import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.internal.Param;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.networking.ABRequest;
import io.jalvato.statistics.page.ApplicationStateManager;

public class DeferredLinkManager {

    private DeviceInfo deviceInfo;
    /**
     * Static flag shared by all instances; each new manager resets it to false.
     */
    public static Boolean isDeeplink = false;
    Activity activity;

    public DeferredLinkManager(Activity activity) {
        this.activity = activity;
        this.deviceInfo = DeviceInfo.getInstance();
        isDeeplink = false;
    }

    public void DeferredDeeplinkFetch(ApplicationStateManager applicationStateManager) {
        awaitDeviceInfo(new DeferredDeeplinkCallback(this, applicationStateManager));
    }

    private void awaitDeviceInfo(final ABRequest.Callback callback) {
        // Registers for a single FETCHED transition, so the request is not built before device
        // data is filled in.
        DeviceInfo.getInstance().once(DeviceInfo.State.FETCHED, new FetchWaiter(this, callback));
    }


    final ABRequest buildRequest() {
        // Device data is serialized at build time, so it reflects DeviceInfo as it is when the
        // request is made.
        Param device = deviceInfo.serialize();

        String appId = JalvaTo.appId;
        String url = Constants.getHost() + "/api/v3/apps/" + appId + "/events/mobile-app/deferred-deeplink";

        Param requestBody = new Param().
                put("eventTimestamp", System.currentTimeMillis()).
                put("sdkVersion", "M_A_v1.7.3").
                put("app", buildAppInfo()).
                put("device", device);

        Logger.d("WifiProvider state Change TO empty On makeRequest");
        ABRequest abRequest = new ABRequest("POST", url);

        // If JSON conversion throws, the warning is logged and the request is still returned, with
        // its body left unset.
        try {
            abRequest.body = requestBody.toJson();
        } catch (Exception e) {
            Logger.w("Json Parser Exception on DeferredDeeplinkManager", e);
        }
        return abRequest;
    }

    private Param buildAppInfo() {
        Param app = new Param().
                put("version", deviceInfo.appVersion).
                put("versionCode", deviceInfo.appVersionCode).
                put("packageName", deviceInfo.packageName);

        return app;
    }
}
