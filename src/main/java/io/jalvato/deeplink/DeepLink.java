/*
 * Holds the SDK's deep link state in static fields (app context, last dispatched URL, callbacks,
 * tracking-link timeout) and offers checks that sort URLs and intents into tracking links,
 * Jalvato-looking links or neither. Constructing an instance stores the context that the static
 * helpers read, and captures screen size and package name for the user agent. The device UUID
 * arrives later, through a listener registered for DeviceInfo's FETCHED state. fetch hands the
 * UUID, the user agent and the context to a new DeeplinkFetch, which does the network work and
 * writes the result back through setDeeplinkUrl.
 */
package io.jalvato.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import core.utils.base.text.StringUtils;

import io.jalvato.JalvaTo;
import io.jalvato.R;
import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.internal.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DeepLink {

    /**
     * DeeplinkFetch uses this as the fallback timer delay and as both HTTP connect and read
     * timeouts; being static, a change applies to every fetch started afterwards.
     */
    public static int DEFAULT_TRACKINGLINK_TIMEOUT = 3000; //ms
    public static Callback deeplinkCallback;
    public static Callback deferredDeeplinkCallback;
    public static boolean trackJalvatoLinkOnly;
    /**
     * Each constructor call overwrites it, and createIntent, getDomainList and isTrackingLink
     * dereference it, so a DeepLink must be constructed before they are called.
     */
    private static Context appContext;
    /**
     * Written by DeeplinkFetch.dispatchDeeplink on success, failure and timeout alike, so it holds
     * the last dispatched link, not only server-confirmed ones.
     */
    static String deeplinkUrl;
    /**
     * Stays null until DeviceInfo reports FETCHED; fetch passes whatever value it holds at call
     * time.
     */
    String deviceUuid;
    private int screenWidth;
    private int screenHeight;
    private String packageName;

    public DeepLink(Context context) {
        appContext = context;

        DeviceInfo instance = DeviceInfo.getInstance();
        instance.once(DeviceInfo.State.FETCHED, () -> {
            deviceUuid = instance.getUUID();
        });

        initScreenSize(context);
        initPackageName(context);
    }

    /**
     * Prefers the full physical size via getRealSize on API 17+, tries the raw width and height
     * getters by reflection on API 14 to 16, and otherwise uses DisplayMetrics, which describes
     * the application display area.
     */
    private void initScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point size = new Point();
            display.getRealSize(size);
            this.screenWidth = size.x;
            this.screenHeight = size.y;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // Any reflection failure, such as a missing method, falls back to the metrics
                // values.
                this.screenWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                this.screenHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ex) {
                this.screenWidth = displayMetrics.widthPixels;
                this.screenHeight = displayMetrics.heightPixels;
            }
        } else {
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
        }
    }

    public static Intent createIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setData(Uri.parse(url));
        // Restricting the package makes only the host app resolve the VIEW intent.
        intent.setPackage(appContext.getPackageName());
        return intent;
    }

    public static String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public static List<String> getDomainList() {
        String[] allDomains = appContext.getResources().getStringArray(R.array.co_ab180_jalvato_trackinglink_customDomains);
        // Copied into an ArrayList because Arrays.asList is fixed-size and the add below would
        // throw; each call builds a new list.
        List<String> domainList = new ArrayList<>(Arrays.asList(allDomains));
        domainList.add(JalvaTo.appId + ".deeplink.page");
        return domainList;
    }

    /**
     * True only for a VIEW intent with data that was not relaunched from recents and lacks the
     * "jalvato_deeplink" extra.
     */
    public static boolean hadOpened(Activity activity) {
        return activity.getIntent() != null &&
                Intent.ACTION_VIEW.equals(activity.getIntent().getAction()) &&
                (activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY &&
                activity.getIntent().getDataString() != null &&
                !activity.getIntent().getBooleanExtra("jalvato_deeplink", false);
    }

    public static boolean isFromJalvato(String msg) {
        if (msg == null) return false;
        // Plain substring test anywhere in the string, so "udl" or "jalvato" in a path or query
        // also counts.
        if (msg.contains("jalvato_referrer") || msg.contains("jalvato.io") || msg.contains("jalvato") || msg.contains("udl")) {
            Logger.d("this uri is from Jalvato");
            return true;
        } else {
            // Logs the whole string, not just its host.
            Logger.i("this uri is not from Jalvato : " + msg);
            return false;
        }
    }

    public static boolean isTrackingLink(String deeplinkUrl) {
        if (StringUtils.isNullOrEmpty(deeplinkUrl)) return false;

        String host = Uri.parse(deeplinkUrl).getHost();
        if (StringUtils.isNullOrEmpty(host)) return false;

        for (String domain : getDomainList()) {
            if (host.equalsIgnoreCase(domain)) return true;
        }

        return false;
    }

    public static void setDeeplinkUrl(String deeplinkUrl) {
        DeepLink.deeplinkUrl = deeplinkUrl;
    }

    public static void trackJalvatoLinkOnly() {
        trackJalvatoLinkOnly = true;
    }

    /**
     * The user agent is rebuilt on each call, so locale and time zone reflect the defaults at that
     * moment; the new DeeplinkFetch starts its work in its constructor.
     */
    public DeeplinkFetch fetch(Intent intent) {
        return new DeeplinkFetch(intent, deviceUuid, buildUserAgent(), DeepLink.appContext);
    }

    public void setDeeplinkCallback(Callback callback) {
        DeepLink.deeplinkCallback = callback;
    }

    public void setDeferredDeeplinkCallback(final Callback callback) {
        DeepLink.deferredDeeplinkCallback = callback;
    }

    /**
     * Writes the static field, so it affects all instances and every later connection and fallback
     * timer.
     */
    public void setHandleTrackingLinkTimeout(int timeout) {
        DEFAULT_TRACKINGLINK_TIMEOUT = timeout;
    }

    /**
     * Screen size and package name are fixed in the constructor. Example:
     * "Jalvato_Android_SDK/1.7.3 (Android 13; acme; locale en-US; timezone Asia/Seoul; width
     * 1080; height 2400; com.acme.app)".
     */
    private String buildUserAgent() {
        String ua =
                "Jalvato_Android_SDK/1.7.3"
                        + " (Android " + Build.VERSION.RELEASE + "; "
                        + Build.MANUFACTURER + "; "
                        + "locale " + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + "; "
                        + "timezone " + TimeZone.getDefault().getID() + "; "
                        + "width " + screenWidth + "; "
                        + "height " + screenHeight + "; "
                        + packageName
                        + ")";
        return ua;
    }

    /**
     * Unlike hadOpened, this does not look at the history flag or the jalvato_deeplink extra; it
     * only needs a VIEW action with data that passes the string check.
     */
    public static boolean isFromJalvato(Intent intent) {
        // Any exception while reading the intent counts as not from Jalvato.
        try {
            if (intent != null
                    && Intent.ACTION_VIEW.equals(intent.getAction())
                    && intent.getDataString() != null
                    && isFromJalvato(intent.getDataString())) {
                Logger.d("this Intent is from Jalvato");
                return true;
            } else {
                Logger.i("this Intent is not from Jalvato");
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * If the PackageManager lookup throws, the name comes straight from the context instead.
     */
    private void initPackageName(Context context) {
        try {
            this.packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            this.packageName = context.getPackageName();
        }
    }

    public interface Callback {
        void TrackingLinkResponse(String deeplink);
    }

    public interface Filter {
        public boolean filter(Context activityContext, DeepLink deepLink);
    }

    public interface Handler {
        public void onLink(Context activityContext, DeepLink deepLink);
    }
}
