/*
 * Gathers device, app, screen, locale and identifier data into one shared object and renders it as
 * a nested Param for reporting. fetch must run first: it keeps the application context, fills the
 * public fields, builds a UuidProvider that may block on Play Services, then posts a FETCHED state
 * to the main looper for observers of ObserverListWithState. serialize combines those stored
 * fields with orientation, IP and network details read live through the saved context, so it
 * depends on a prior fetch.
 */
package io.jalvato.deviceinfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import io.jalvato.JalvaTo;
import io.jalvato.internal.ObserverListWithState;
import io.jalvato.internal.Param;
import io.jalvato.internal.log.Logger;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo extends ObserverListWithState<DeviceInfo.State> {

    public enum State {
        NONE,
        FETCHED
    }

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static DeviceInfo instance;

    private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri
            .parse("content://com.facebook.katana.provider.AttributionIdProvider");
    public static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";

    private UuidProvider uuidProvider;

    private Context context;

    public String appVersion;
    public String appVersionCode;
    public String packageName;
    public String locale;
    public String timezone;
    public String deviceType;

    /**
     * True only when WifiListProvider reports scanning possible and JalvaTo's wifi info setting is
     * on.
     */
    public boolean isWifiTrackerable;
    public boolean systemAutoTime;

    public int screenWidth;
    public int screenHeight;
    public int screenDensity;

    /**
     * Stays null when the provider is missing, throws or has no row. It becomes an empty string
     * when the row exists but its column is null.
     */
    String facebookAttributionId;

    /**
     * Starts in NONE, so observers see FETCHED only after a fetch has posted it.
     */
    public DeviceInfo() {
        setState(State.NONE);
    }

    private void fetchAutoTimeConfig(Context context) {
        try {
            int autoTime = Settings.System.getInt(context.getContentResolver(), Settings.System.AUTO_TIME);
            // Only the value 1 counts as on; any other value, or a missing setting, gives false.
            systemAutoTime = autoTime == 1;
        } catch (Settings.SettingNotFoundException e) {
            systemAutoTime = false;
        }
    }

    /**
     * Estimates the screen diagonal in inches from pixels divided by dpi on each axis. Example:
     * 1080x1920 at 440 dpi gives about 2.45 and 4.36 inches, a diagonal near 5.0, so mobile.
     * Exactly 7.0 still counts as mobile, and 2.0 or less as wearable.
     */
    private String getDeviceType(DisplayMetrics dm, int width, int height) {
        double x = Math.pow((double) width / dm.xdpi, 2);
        double y = Math.pow((double) height / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);

        if (screenInches > 7.0) {
            return "tablet";
        } else if (screenInches > 2.0) {
            return "mobile";
        } else {
            return "wearable";
        }
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }

        return instance;
    }

    /**
     * Landscape only when pixel width exceeds height; a square display or null Resources gives
     * portrait. Needs the context stored by fetch.
     */
    private String getOrientation() {
        Resources res = context.getResources();

        if (res != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm.widthPixels > dm.heightPixels) {
                return "landscape";
            }
        }

        return "portrait";
    }

    /**
     * Granted if either the runtime check (API 23 and up) or the PackageManager check for this
     * package reports PERMISSION_GRANTED.
     */
    private boolean hasPermission(String permission) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) ||
                (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
    }

    public void fetch(Context context) {
        // The application context is kept because getOrientation, hasPermission and getNetworkInfo
        // use it after fetch returns.
        this.context = context.getApplicationContext();

        fetchFacebookAttributionId(context);
        fetchAutoTimeConfig(context);
        fetchScreenSize(context);

        // A new provider is built on each fetch. Its constructor restores saved identifiers, and
        // update may wait up to ten seconds for the ad-ID service, blocking this thread meanwhile.
        uuidProvider = new UuidProvider(context);
        uuidProvider.update(context);

        // Language and country joined by a dash, e.g. en-US; with no country set the result ends
        // in a dash, as en-.
        locale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        timezone = TimeZone.getDefault().getID();

        isWifiTrackerable = WifiListProvider.getInstance(context).isWifiScanable() && JalvaTo.getWifiInfoEnable();

        // If the package lookup fails, both version fields become (N/A) and the package name falls
        // back to the context's.
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            appVersionCode = String.valueOf(pInfo.versionCode);
            packageName = pInfo.packageName;
        } catch (Exception e) {
            appVersion = "(N/A)";
            appVersionCode = "(N/A)";
            packageName = context.getPackageName();
        }

        try {
            // Posting makes the FETCHED change run on the main thread after fetch returns,
            // whichever thread called fetch.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setState(DeviceInfo.State.FETCHED);
                }
            });
        } catch (Exception e) {
            Logger.w("exception : " + e);
        }

    }

    /**
     * Reads the single aid column from another app's content provider. Any Throwable, such as a
     * missing provider or a denied query, is logged and leaves the field as it was.
     */
    void fetchFacebookAttributionId(Context context) {
        try {
            String[] projection = {ATTRIBUTION_ID_COLUMN_NAME};
            Cursor c = context.getContentResolver().query(ATTRIBUTION_ID_CONTENT_URI, projection, null, null, null);
            if (c == null || !c.moveToFirst()) {
                return;
            }
            facebookAttributionId = c.getString(c.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
            if (facebookAttributionId == null) facebookAttributionId = "";
            c.close();
        } catch (Throwable t) {
            Logger.w("Unable to retrieve Facebook Attribution ID.");
        }
    }

    /**
     * Chooses the size source by API level. From 17, getRealSize gives the display size without
     * subtracting system decorations; 14 to 16 call the hidden getRawWidth and getRawHeight by
     * reflection; older versions, or a failed reflection, use DisplayMetrics pixels. Each path
     * derives deviceType from the same metrics, and density is always densityDpi.
     */
    void fetchScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);
        screenDensity = displayMetrics.densityDpi;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point realSize = new Point();
            display.getRealSize(realSize);

            screenWidth = realSize.x;
            screenHeight = realSize.y;
            deviceType = getDeviceType(displayMetrics, screenWidth, screenHeight);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);

                deviceType = getDeviceType(displayMetrics, screenWidth, screenHeight);
            } catch (Exception e) {
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;

                deviceType = getDeviceType(displayMetrics, screenWidth, screenHeight);
            }
        } else {
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            deviceType = getDeviceType(displayMetrics, screenWidth, screenHeight);
        }
    }

    /**
     * Null before fetch, or when no advertising ID has been stored or fetched.
     */
    public String getGAID() {
        if (uuidProvider == null) return null;

        return uuidProvider.adIdInfo != null ? uuidProvider.adIdInfo.id : null;
    }

    /**
     * Returns the first non-loopback address with no colon, that is the first IPv4 address in
     * interface enumeration order. Returns an empty string when none exists or enumeration throws.
     */
    public String getIPAddress() {
        try {
            for (NetworkInterface networkInterface: Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress: Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String address = inetAddress.getHostAddress();
                        boolean isIPv4 = address.indexOf(':') < 0;

                        if (isIPv4) {
                            return address;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        return "";
    }

    /**
     * False before fetch, or when no advertising ID info exists.
     */
    public boolean getLimitedAdTracking() {
        if (uuidProvider == null) return false;

        return uuidProvider.adIdInfo != null && uuidProvider.adIdInfo.isLAT;
    }

    @SuppressLint({"NewApi", "MissingPermission"})
    public Param getNetworkInfo() {
        ConnectivityManager cm;
        try {
            // A null context (fetch not yet run) throws here and yields an empty Param.
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception ignored) {
            return new Param();
        }

        boolean isWifiOn = false;
        boolean isCellularOn = false;
        boolean isBluetoothOn = false;
        String carrierName = null;

        try {
            NetworkInfo currentNetwork = cm.getActiveNetworkInfo();

            if (currentNetwork != null) {
                // The active network picks one flag. Any type other than Wi-Fi or Bluetooth, such
                // as ethernet, is reported as cellular.
                if (currentNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiOn = true;
                } else if (currentNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    isBluetoothOn = true;
                } else {
                    isCellularOn = true;
                }
            }

            // Bluetooth also counts as on when the adapter is enabled, even if it is not the
            // active network; this needs the BLUETOOTH permission.
            if (!isBluetoothOn && hasPermission(Manifest.permission.BLUETOOTH)) {
                isBluetoothOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
            }

            // Carrier stays null without READ_PHONE_STATE.
            if (hasPermission(Manifest.permission.READ_PHONE_STATE)) {
                carrierName = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            }
        } catch (Exception e) {
            Logger.e("Failed to fetch network info", e);
        }

        // whatever was collected before a failure is still reported
        return new Param()
                .put("wifi", isWifiOn)
                .put("bluetooth", isBluetoothOn)
                .put("cellular", isCellularOn)
                .put("carrier", carrierName);
    }

    /**
     * Null before fetch; otherwise whatever identifier UuidProvider currently holds.
     */
    public String getUUID() {
        if (uuidProvider == null) return null;

        return uuidProvider.uuid;
    }

    /**
     * Fields from fetch are snapshots, while orientation, IP and network are computed at each
     * call. Screen values go in a nested Param under screen.
     */
    public Param serialize() {
        Param param = new Param()
                .put("deviceModel", Build.MODEL)
                .put("manufacturer", Build.MANUFACTURER)
                .put("osName", "Android")
                .put("osVersion", Build.VERSION.RELEASE)
                .put("locale", locale)
                .put("timezone", timezone)
                .put("orientation", getOrientation())
                .put("deviceIP", getIPAddress())
                .put("deviceUUID", getUUID())
                .put("gaid", getGAID())
                .put("limitAdTracking", getLimitedAdTracking())
                .put("facebookAttributionID", facebookAttributionId)
                .put("systemAutoTime", systemAutoTime);

        param.put("screen", new Param()
                .put("width", screenWidth)
                .put("height", screenHeight)
                .put("density", screenDensity));
        param.put("network", getNetworkInfo());
        param.maybePut("deviceType",deviceType);

        return param;
    }
}
