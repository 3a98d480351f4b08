/*
 * Static entry point of the SDK: init validates the app name and token once, loads Config, and
 * builds the shared objects (Setting, Tracker, State, Placement, DeepLink, LifecycleTracker) held
 * in static fields that the getters expose. Tracker and LifecycleTracker get references to each
 * other, and the remaining startup work goes to a PostInitTask on JalvaToExecutor. Tracking calls
 * such as userSignin and trackEvent build event objects and hand them to the tracker, so they need
 * init to have run first. Callbacks for the device UUID and the ad-tracking limit are wrapped in
 * adapters and registered on DeviceInfo for its FETCHED state. Setters change static flags read
 * elsewhere, some also persisting through Config.
 */
package io.jalvato;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.jalvato.deeplink.DeepLink;
import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.ecommerce.Product;
import io.jalvato.ecommerce.PurchaseEvent;
import io.jalvato.integration.IntegrationManager;
import io.jalvato.integration.Integrator;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.EventQueue;
import io.jalvato.statistics.Tracker;
import io.jalvato.statistics.events.DeepLinkLaunchEvent;
import io.jalvato.statistics.events.GoalEvent;
import io.jalvato.statistics.events.inapp.SignInEvent;
import io.jalvato.statistics.events.inapp.SignUpEvent;
import io.jalvato.statistics.page.LifecycleTracker;
import io.jalvato.statistics.page.PageInfoRegistry;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class JalvaTo {

    /**
     * <p>isDebugMode forces the debug checks during initialization when set.</p>
     **/
    public static boolean isDebugMode;
    /**
     * Set by init from isDebugMode or a debug signing certificate; when true, init rejects
     * old-style app names and tokens.
     */
    public static boolean isAppDebuggable;
    /**
     * Forced to false by setWifiInfoEnable and returned by getWifiInfoEnable.
     */
    public static boolean isWifiCollectionMode;
    public static boolean isInstalledAppCollectionMode;

    private static State state;
    private static Setting setting;
    /**
     * Null until init reads it from Config or setLimitUserTracking sets it.
     */
    private static Boolean limitUserTracking;
    private static Tracker tracker;
    private static Placement placement;
    private static DeepLink deeplink;
    private static PageInfoRegistry pageInfoRegistry;
    private static LifecycleTracker lifecycleTracker;
    /**
     * Session timeout in milliseconds; the default 5 * 60 * 1000 is 300000, five minutes.
     */
    private static long lifecycleTime = 5 * 60 * 1000;
    /**
     * Null until set; init turns null into false but keeps a value set before init.
     */
    private static Boolean isFirebaseCallback;

    // jalvato app id
    public static String appId;
    // jalvato app token
    public static String appToken;

    private static long initTime;
    /**
     * Guards init so its body runs at most once per process.
     */
    private static AtomicBoolean initStarted = new AtomicBoolean();


    /**
     * Reads the first signing certificate and checks its subject for CN=Android Debug and
     * O=Android, the subject used by the Android SDK debug keystore; any error, such as no
     * signatures, gives false.
     */
    protected static boolean isDebugSignature(Context c) {
        try {
            X509Certificate cert = null;
            CertificateFactory cf = CertificateFactory
                    .getInstance("X.509");
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] bytes = packageInfo.signatures[0].toByteArray();
            ByteArrayInputStream byteInputStream = new java.io.ByteArrayInputStream(bytes);
            cert = (X509Certificate) cf.generateCertificate(byteInputStream);
            String certPrincipalName = cert.getSubjectX500Principal().toString();
            return certPrincipalName.contains("CN=Android Debug") && certPrincipalName.contains("O=Android");

        } catch (Throwable e) {
            return false;
        }
    }

    public static void deepLinkClicked(String deeplink) {
        // Throws NullPointerException if called before init has created the tracker, like the
        // other methods that send events.
        tracker.sendSDKEvent(new DeepLinkLaunchEvent(deeplink));
    }

    public static DeepLink getDeeplink() {
        return deeplink;
    }

    /**
     * Get a device uuid
     *
     * @param callback UUID handler Callback
     */
    public static void getDeviceUUID(final UUIDCallback callback) {
        // The adapter wraps the callback, and once registers it for the FETCHED state of the
        // shared DeviceInfo.
        DeviceInfo.getInstance().once(DeviceInfo.State.FETCHED, new UuidCallbackAdapter(callback));
    }

    public static long getInitTime() {
        return initTime;
    }

    public static Boolean getIsFirebaseCallback() {
        return isFirebaseCallback;
    }

    public static long getLifecycleTime() {
        return lifecycleTime;
    }

    public static LifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    public static Boolean getLimitUserTracking() {
        return limitUserTracking;
    }

    public static PageInfoRegistry getPageInfoRegistry() {
        return pageInfoRegistry;
    }

    public static Placement getPlacement() {
        return placement;
    }

    public static Setting getSetting() {
        return setting;
    }

    public static State getState() {
        // Lazy creation lets callers get a State before init; init then replaces it with a new
        // one.
        if (state == null) {
            state = new State();
        }

        return state;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public static boolean getWifiInfoEnable() {
        return isWifiCollectionMode;
    }

    /**
     * Initialize JalvaTo SDK
     * @param appContext Android Application Context
     * @param jalvatoAppName JalvaTo App name
     * @param jalvatoAppToken JalvaTo App Token
     */
    public static void init(final Context appContext, final String jalvatoAppName, final String jalvatoAppToken) {
        // Only the first call initializes the SDK.
        if (initStarted.getAndSet(true)) {
            // The flag is set before the argument checks, so a call that throws still counts, and
            // every later call returns here without initializing.
            return;
        }

        if (jalvatoAppName == null) {
            throw new IllegalArgumentException("App Name was not given!");
        }

        if (jalvatoAppToken == null) {
            throw new IllegalArgumentException("App Token was not given!");
        }

        appId = jalvatoAppName;
        appToken = jalvatoAppToken;
        // isDebugMode must be set before init to take effect here.
        isAppDebuggable = isDebugMode || isDebugSignature(appContext);

        if (isAppDebuggable) {
            // Reject numeric app ids and user tokens from old versions.
            if (jalvatoAppName.matches("^-?\\d+$")) {
                // Names made only of digits, with an optional leading minus, such as 12345 or -7,
                // are rejected.
                throw new IllegalArgumentException("App name must be a sub-domain name of your Jalvato App; Seems like you haven't been migrated from old version.\nPlease migrate according to http://docs.analytics-vendor.example/ko/start/1-3-1.html");
            }

            // Rejects any token containing both ey and a dot anywhere; abc.ey would also fail.
            if (jalvatoAppToken.contains("ey") && jalvatoAppToken.contains(".")) {
                throw new IllegalArgumentException("You're using user token from old version, not app token; Seems like you haven't been migrated from old version.\nPlease migrate according to http://docs.analytics-vendor.example/ko/start/1-3-1.html");
            }
        }

        // Errors from here on are logged, not thrown, so init can leave later fields null and
        // their getters return null.
        try {
            setting = new Setting(appContext);
            Config config = Config.getInstance();
            // appId is already set at this point, which load needs for its default deep-link host.
            config.load(appContext);
            limitUserTracking = config.getLimitTracking();
            initTime = System.currentTimeMillis();
            // Keeps a value from setIsFirebaseCallback made before init.
            if (isFirebaseCallback == null) {
                isFirebaseCallback = false;
            }

            pageInfoRegistry = new PageInfoRegistry();
            tracker = new Tracker(appContext, pageInfoRegistry, DeviceInfo.getInstance());
            state = new State();
            initPlacement(appContext);
            initDeeplink(appContext);
            lifecycleTracker = LifecycleTracker.getInstance(appContext, pageInfoRegistry);
            // Wires tracker and lifecycle tracker to each other in both directions.
            tracker.setLifecycleTracker(lifecycleTracker);
            lifecycleTracker.setTracker(tracker);

            if (appContext instanceof Activity) {
                // With an Activity as context, that activity is passed to onActivityCreated
                // directly, with no saved state.
                lifecycleTracker.onActivityCreated((Activity) appContext, null);
                Logger.e("As 1.1.0, you need to initialize Jalvato in your Application class.\nPlease migrate according to https://docs.analytics-vendor.example/ko/advance/2-4-2.html");
            }
            JalvaToExecutor.run(new PostInitTask(appContext));
        } catch (Throwable t) {
            Logger.wtf("Error occurred while initializing", t);
        }
    }

    public static void initDeeplink(Context context) {
        // Creates the DeepLink only once; repeated calls keep the first instance and ignore the
        // new context.
        if (deeplink == null) {
            deeplink = new DeepLink(context);
        }
    }

    public static void initPlacement(Context context) {
        // Same once-only creation as initDeeplink, for Placement.
        if (placement == null) {
            placement = new Placement(context);
        }
    }

    /**
     * Checks whether limit ad tracking is enabled
     * @param callback callback for whether the ADID is limited
     */
    public static void isLimitADTracking(final ADIDCallback callback) {
        DeviceInfo.getInstance().once(DeviceInfo.State.FETCHED, new AdIdCallbackAdapter(callback));
    }

    /**
     * Set Session Timeout
     * @param seconds setup new timeout seconds
     */
    public static void setCustomSessionTimeOut(long seconds) {
        // Values over 604800 seconds only log a message and are still used; e.g. 1800 seconds
        // gives 1800000 ms.
        if (seconds > 604800) {//604800s = 7days
            Logger.v("lifecyTime is too long, make shorter than 7 days");
        }
        lifecycleTime = seconds * 1000;
    }

    /**
     * Force debug mode
     * @param debugMode Enable Debug mode (true, false)
     */
    public static void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    /**
     * Force sync mode
     * @param ensureRequestMode Enable Ensure request mode
     */
    public static void setEnsureRequestMode(boolean ensureRequestMode) {
        // Sets a static flag on EventQueue directly, so it also works before init.
        EventQueue.ensureRequestMode = ensureRequestMode;
    }

    /**
     * Set whether a Firebase callback is used
     * @param enable is firebase callback (true, false)
     */
    public static void setIsFirebaseCallback(boolean enable) {
        isFirebaseCallback = enable;
    }

    /**
     * Limit user tracking
     * @param enabled enabled
     */
    public static void setLimitUserTracking(Boolean enabled) {
        limitUserTracking = enabled;
        // Put without save, so the change reaches the session file at the next save by another
        // call; a null argument clears the static field but leaves the stored value, since put
        // ignores null.
        Config.getInstance().put("limit_user_tracking", enabled);
    }

    /**
     * Wifi info collection is always disabled; the argument is ignored.
     * @param enabled enabled
     */
    public static void setWifiInfoEnable(Boolean enabled) {
        isWifiCollectionMode = false;
    }

    /**
     * Link partner application with JalvaTo
     * @param partner partner setting
     */
    public static void turnOnIntegration(Integrator partner) {
        IntegrationManager.registerIntegration(partner);
    }

    /**
     * Send user signin event
     *
     * @param userUUID user UUID
     */
    public static void userSignin(String userUUID) {
        SignInEvent event = new SignInEvent().setUserId(userUUID);
        tracker.sendSDKEvent(event);
    }

    /**
     * Send user signup event
     *
     * @param userUUID user UUID
     */
    public static void userSignup(String userUUID) {
        SignUpEvent event = new SignUpEvent().setUserId(userUUID);
        tracker.sendSDKEvent(event);
    }

    /**
     * Send a goal event with a category and an action.
     */
    public static void trackEvent(String category, String action) {
        // Delegates with null label, value and attributes, which gives a plain GoalEvent.
        trackEvent(category, action, null, null, null, null);
    }

    public static void trackEvent(String category, String action, String label, Number value) {
        trackEvent(category, action, label, value, null, null);
    }

    /**
     * Send a goal event. The value is sent as a whole number. With semantic attributes
     * (SemanticAttributes.toMap) the event is a PurchaseEvent under the given category, carrying
     * the transaction id, in-app flag, products and total value.
     * Requires init to have completed, because tracker is null until then.
     */
    @SuppressWarnings("unchecked")
    public static void trackEvent(String category, String action, String label, Number value,
                                  Map<String, Object> customAttributes, Map<String, Object> semanticAttributes) {
        GoalEvent event;
        if (semanticAttributes == null) {
            event = new GoalEvent(category, action);
        } else {
            // Each attribute is cast to its expected type, so a wrong type throws
            // ClassCastException; missing keys pass null to the setters.
            PurchaseEvent purchase = new PurchaseEvent()
                    .setTransactionId((String) semanticAttributes.get("transactionID"))
                    .setInAppPurchased((Boolean) semanticAttributes.get("inAppPurchased"))
                    .addProducts((List<Product>) semanticAttributes.get("products"));
            Number totalValue = (Number) semanticAttributes.get("totalValue");
            if (totalValue != null) {
                // intValue truncates toward zero, e.g. 9.99 becomes 9.
                purchase.setTotalValue(totalValue.intValue());
            }
            // Category and action are set after the purchase fields, so both event kinds then
            // share the label, value and attribute steps below.
            event = purchase.setCategory(category).setAction(action);
        }
        event.setLabel(label);
        if (value != null) {
            // Same truncation as totalValue; a null value leaves the event's value unset here.
            event.setValue(value.intValue());
        }
        if (customAttributes != null) {
            for (Map.Entry<String, Object> attribute : customAttributes.entrySet()) {
                event.setCustomAttribute(attribute.getKey(), attribute.getValue());
            }
        }
        // Uses sendEvent, while the sign-in, sign-up and deep-link methods use sendSDKEvent.
        tracker.sendEvent(event);
    }

    public interface ADIDCallback {
        /**
         * Receives whether the advertising id is limited, through AdIdCallbackAdapter.
         */
        void done(Boolean adidLimited);
    }

    public interface UUIDCallback {
        /**
         * Receives the device UUID, through UuidCallbackAdapter.
         */
        void done(String uuid);
    }
}
