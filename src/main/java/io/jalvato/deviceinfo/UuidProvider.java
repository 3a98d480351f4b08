/*
 * Chooses and persists one device identifier, preferring the Google advertising ID over locally
 * built UUIDs. The constructor restores the identifier, the ad-ID info and the priority of their
 * source from SharedPreferences. update then tries the Play Services SDK by reflection, a direct
 * Binder call to the ad-ID service, a telephony-derived UUID and a random one, in that order, and
 * passes the first result to updateIfNeeded. That method replaces and saves the stored values only
 * when the new source ranks at least as high as the saved one, so a lower source cannot displace a
 * higher one across runs.
 */
package io.jalvato.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import io.jalvato.internal.log.Logger;

import java.lang.reflect.Method;
import java.util.UUID;

public class UuidProvider {

    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_GAID = "gaid";
    private static final String KEY_LAT = "isLAT";

    private static final String KEY_PRIORITY = "priority";

    /**
     * Higher wins: GMS SDK 3, direct binding 2, telephony and random both 1. Equal priority
     * overwrites; the random fallback reuses a stored ID, so it is kept from run to run.
     */
    private static int PRIORITY_GAID_FROM_GMS = 3;
    private static int PRIORITY_GAID_DIRECT = 2;
    private static int PRIORITY_UUID_TELEPHONY = 1;
    private static int PRIORITY_UUID_RANDOM = 1;

    /**
     * save writes null here when no ad info exists, which SharedPreferences treats as removing the
     * key. The constructor therefore rebuilds this only after a GAID was saved.
     */
    public AdvertisingIdInfo adIdInfo;

    /**
     * Holds the GAID once an ad-ID source wins; otherwise it holds a telephony-derived or random
     * UUID.
     */
    public String uuid;

    int savedPriority;

    public UuidProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);

        uuid = prefs.getString(KEY_UUID, null);
        // With nothing saved, the priority starts at the random level, 1, so the first run accepts
        // any source.
        savedPriority = prefs.getInt(KEY_PRIORITY, PRIORITY_UUID_RANDOM);

        if (prefs.contains(KEY_GAID)) {
            String id = prefs.getString(KEY_GAID, null);
            boolean isLAT = prefs.getBoolean(KEY_LAT, false);
            adIdInfo = new AdvertisingIdInfo(id, isLAT);
        }

        Logger.d("UUID Loaded : uuid=%s, gaid=%s", uuid, adIdInfo != null ? adIdInfo.id : "null");
    }

    /**
     * Checks for the Play Store package, binds to the ad-ID service, waits for the binder, then
     * queries the id and tracking flag through the proxy. Binding callbacks arrive on the main
     * thread, so calling this there cannot receive the binder while waiting.
     */
    private AdvertisingIdInfo fetchAdIdDirectly(Context context) {

        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w("Google Play is not installed.");
            return null;
        }

        AdvertisingIdServiceConnection connection = new AdvertisingIdServiceConnection();
        Intent i = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        boolean success = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
        if (!success) {
            Logger.e("Failed to connect to Google Play Services.");
            return null;
        }

        try {
            AdvertisingIdInfo info;
            IBinder service = connection.waitForServiceConnected();
            AdvertisingIdServiceProxy proxy = new AdvertisingIdServiceProxy(service);


            info = new AdvertisingIdInfo(proxy.getId(), proxy.isLATEnabled(true));

            return info;
        }
        catch (Throwable t) {
            Logger.e("Error occurred while fetching GAID", t);
        }
        finally {
            // Runs on success and failure alike once bindService has succeeded, so the binding is
            // always released.
            context.unbindService(connection);
        }
        return null;
    }

    /**
     * Uses the Play Services SDK only by reflection, so the SDK is optional. Missing classes land
     * in the first catch and return null, letting update try the direct route.
     */
    private AdvertisingIdInfo fetchAdIdUsingPlayServicesSDK(Context context) {
        try {
            Class<?> AdvertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object adIdClient = AdvertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);

            Method isLAT = adIdClient.getClass().getMethod("isLimitAdTrackingEnabled");
            // A null id makes toString throw NullPointerException, which the first catch treats
            // like a missing SDK.
            String gaid = adIdClient.getClass().getMethod("getId").invoke(adIdClient).toString();
            boolean isLimitAdTracking = (boolean) isLAT.invoke(adIdClient);

            return new AdvertisingIdInfo(gaid, isLimitAdTracking);
        } catch (NoClassDefFoundError | NoSuchMethodError | ClassNotFoundException | NullPointerException e) {
            Logger.w("Google Play Services SDK not found. We recommend to add Google Play Service to your project.");
        } catch (Throwable e) {
            Logger.e("Error occurred while fetching GAID using GMS.", e);
        }

        return null;
    }

    private String generateRandomUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Uses the hash of ANDROID_ID as the high 64 bits and combines the device ID and SIM serial
     * hashes into the low 64. String.valueOf turns nulls into the text null, so missing values
     * still hash. A thrown exception, such as a denied permission, sends update to the random
     * fallback.
     */
    @SuppressLint("HardwareIds")
    private String generateTelephonyUuid(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice = tm.getDeviceId();
        final String tmSerial = tm.getSimSerialNumber();
        final String androidId = String.valueOf(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));

        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) String.valueOf(tmDevice).hashCode() << 32) | String.valueOf(tmSerial).hashCode());

        return deviceUuid.toString();
    }

    /**
     * Writes all four keys in one editor; apply persists them asynchronously.
     */
    private void save(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
        prefs.edit()
                .putString(KEY_UUID, uuid)
                .putString(KEY_GAID, adIdInfo != null ? adIdInfo.id : null)
                .putBoolean(KEY_LAT, adIdInfo != null && adIdInfo.isLAT)
                .putInt(KEY_PRIORITY, savedPriority)
                .apply();
    }

    public void update(Context context) {
        AdvertisingIdInfo info;

        info = fetchAdIdUsingPlayServicesSDK(context);

        if (info != null) {
            updateIfNeeded(context, PRIORITY_GAID_FROM_GMS, info);
        } else {
            Logger.i("Try to fetch GAID from Play Services directly..");

            info = fetchAdIdDirectly(context);
            if (info != null) {
                updateIfNeeded(context, PRIORITY_GAID_DIRECT, info);
            } else {
                String uuid;
                int priority;

                // Any exception from the telephony path, not just a missing permission, falls back
                // to the random UUID.
                try {
                    Logger.i("Trying Telephony UUID instead...");
                    uuid = generateTelephonyUuid(context);
                    priority = PRIORITY_UUID_TELEPHONY;
                } catch (Exception e) {
                    Logger.i("Trying Random UUID instead...");
                    uuid = this.uuid != null ? this.uuid : generateRandomUuid();
                    priority = PRIORITY_UUID_RANDOM;
                }

                updateIfNeeded(context, priority, uuid);
            }
        }
    }

    /**
     * Replaces the stored values when the new priority is equal or higher. Example: a saved 2 from
     * direct binding is replaced by a GMS result at 3, while a saved 3 ignores a later direct
     * result at 2. The GAID also becomes uuid.
     */
    void updateIfNeeded(Context context, int priority, AdvertisingIdInfo info) {
        if (savedPriority > priority)
            return;

        uuid = info.getId();
        adIdInfo = info;
        savedPriority = priority;

        Logger.i("Updating GAID.");
        save(context);
    }

    /**
     * Applies the same rule to a plain UUID; adIdInfo is left as it was.
     */
    void updateIfNeeded(Context context, int priority, String uuid) {
        if (savedPriority > priority)
            return;

        this.uuid = uuid;
        savedPriority = priority;

        Logger.i("Updating UUID.");
        save(context);
    }
}
