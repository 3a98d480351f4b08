/*
 * Runs a one-off Wi-Fi scan and turns its results into Param entries for the tracker's wifi
 * future. getWifiList first asks isWifiScanable whether collection is allowed, permissions are
 * granted and no hotspot is active. It then switches Wi-Fi on if scanning is unavailable,
 * registers the receiver and starts the scan. The receiver waits for non-empty results or a fourth
 * result broadcast, calls stopScan to unregister and restore Wi-Fi, and completes the future with
 * scanComplete's list. One shared instance keeps the receiver, the retry count and the flag
 * recording whether Wi-Fi was switched on here.
 */
package io.jalvato.deviceinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import io.jalvato.JalvaTo;
import io.jalvato.internal.Param;
import io.jalvato.internal.log.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WifiListProvider {

    private WifiManager wifiManager;
    private Context context;
    /**
     * Set only by makeWifiEnable, so stopScan turns Wi-Fi back off only when this class switched
     * it on.
     */
    private boolean wifiStateChanger;
    private static WifiListProvider instance;
    /**
     * Counts scan-result broadcasts since the last stopScan, which resets it to 0.
     */
    private int retryCounter;
    Param param;
    private WifiListProvider(Context context){
        this.context = context;
        this.param = new Param();
        retryCounter = 0;
        initWifiScanner();
    }
    /**
     * Synchronized so only one instance is created; it keeps the first context passed, and later
     * calls ignore their argument.
     */
    public synchronized static WifiListProvider getInstance(Context context) {
        if (instance == null) {
            instance = new WifiListProvider(context);
        }
        return instance;
    }

    private boolean hasPermission(final String permission) {
        // Uses the context's own check on API 23 and above, and otherwise, or when that check
        // fails, falls back to a package-manager lookup for this package.
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void initWifiScanner(){
        wifiManager = (WifiManager)
                context.getSystemService(Context.WIFI_SERVICE);
        wifiStateChanger= false;
    }
    private boolean isGpsEnable(){
        boolean gpsStatus = true;
        // Without any location permission, GPS is treated as off.
        if (!hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return false;
        }
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager leaves the result true; only a present but disabled GPS
        // provider yields false.
        if(locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            gpsStatus = false;
            Logger.d("gps disable");
        }
        return gpsStatus;
    }
    @SuppressLint("MissingPermission")

    private boolean isWifiScanEnable(){
        boolean isOn = true;
        // Wi-Fi that is on or turning on counts as scannable; otherwise it counts only when
        // always-available scanning exists (API 18 and above) and is switched on.
        if(wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED &&
                wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLING) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Logger.d("wifi not available");
                isOn = false;
            }else{
                Logger.d("is Wifi enable : " + String.valueOf(wifiManager.isScanAlwaysAvailable()));
                if(!wifiManager.isScanAlwaysAvailable()){
                    Logger.d("wifi not available");
                    isOn = false;
                }
            }
        }

        return isOn;
    }

    @SuppressLint("MissingPermission")
    private void makeWifiEnable(){

        wifiStateChanger = true;
        wifiManager.setWifiEnabled(true);
        Logger.d("make Wifi Enable");
    }



    @SuppressLint("MissingPermission")
    private void stopScan(){
        Logger.d("stop Scan");
        // Restores the radio only if makeWifiEnable turned it on, then clears the flag,
        // unregisters the receiver and resets the retry count so the next getWifiList starts
        // fresh.
        if ( wifiStateChanger ) {
            wifiManager.setWifiEnabled(false);
        }
        wifiStateChanger = false;
        context.unregisterReceiver(receiver);
        retryCounter = 0;
    }
    @SuppressLint("MissingPermission")

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            final String action = intent.getAction();

            if(action != null && action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){
                List<android.net.wifi.ScanResult> scanResults = wifiManager.getScanResults();
                // Each result broadcast counts as one try: empty results on the first three leave
                // the receiver registered, and on the fourth the counter is 4 > 3, so the scan
                // stops and completes with an empty list.
                retryCounter ++;
                if( scanResults.size() > 0 || retryCounter > 3){
                    Logger.d("wifi Retry Counter : " + String.valueOf(retryCounter) );
                    // stopScan runs before complete so the receiver is unregistered and Wi-Fi
                    // restored before waiting threads resume.
                    stopScan();
                    JalvaTo.getTracker().wifiFuture.complete(scanComplete(scanResults));
                }
            }
            else if(action != null && action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
                // Network state changes are relayed as a custom app broadcast and do not affect
                // the scan itself.
                c.sendBroadcast(
                        new Intent("wifi.ON_NETWORK_STATE_CHANGED"));
            }
        }

    };

    @SuppressLint("MissingPermission")
    public boolean getWifiList(){
        if(isWifiScanable()){
            if( !isWifiScanEnable()) {
                makeWifiEnable();
            }

            IntentFilter i = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            i.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            // The receiver is registered before startScan so the result broadcast is not missed;
            // stopScan unregisters it once results arrive.
            context.registerReceiver(receiver, i);
            wifiManager.startScan();
            // True only means the scan was requested; the data reaches the future later through
            // the receiver.
            return true;
        }else{
            return false;
        }

    }

    public boolean isHotspotState(){
        int state = 0 ;
        try {
            // The hotspot state is read by reflection through getWifiApState; any failure is
            // treated as hotspot on, which makes isWifiScanable return false.
            final Method method = wifiManager.getClass().getMethod("getWifiApState");

            state =  (int) method.invoke(wifiManager);
        }
        catch (Exception e) {
            Logger.w("err on Hotspot Checker",e);
            return true;
        }

        // Values above 10 are shifted down by 10 before being compared with the enabling and
        // enabled constants, so 13 becomes 3, WIFI_STATE_ENABLED, and the result is true.
        return state > 10 ? state - 10 == WifiManager.WIFI_STATE_ENABLING  || state - 10 == WifiManager.WIFI_STATE_ENABLED : state == WifiManager.WIFI_STATE_ENABLING  || state == WifiManager.WIFI_STATE_ENABLED;
    }

    public boolean isWifiScanable(){

        if( !JalvaTo.getWifiInfoEnable()){
            Logger.d("Collectin Wifi Data is denied");
            return false;
        }

        if( !hasPermission(android.Manifest.permission.ACCESS_WIFI_STATE)) {
            Logger.d("ACESS_WIFI_STATE Deny");

            return false;
        }

        if( !hasPermission(android.Manifest.permission.CHANGE_WIFI_STATE)) {
            Logger.d("CHANGE_WIFI_STATE Deny");

            return false;
        }

        if(isHotspotState()) {
            Logger.d("Hotspot is on");

            return false;
        }

        // On API 23 and above, a location permission and an enabled GPS provider are also
        // required.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 ) {
            if (!hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                return false;
            }


            if(!isGpsEnable())
                return false;
        }


        // CHANGE_WIFI_STATE was already confirmed above, so this expression is true whenever it is
        // reached.
        return isWifiScanEnable() || hasPermission(android.Manifest.permission.CHANGE_WIFI_STATE);
    }






    public List<Param> scanComplete(List<android.net.wifi.ScanResult> scanResults){


        List<Param> params = new ArrayList<Param>();

        if(params.size() > 0)
            params.clear();

        int count = 0;
        Param p ;
        for (android.net.wifi.ScanResult result : scanResults){
            p = new Param();
            p.maybePut("bssid",result.BSSID);
            p.maybePut("ssid",result.SSID);
            // The raw signal level in dBm is mapped to a bar count from 0 to 4.
            p.maybePut("rssi",WifiManager.calculateSignalLevel(result.level, 5));
            p.maybePut("frequency",result.frequency);
            p.maybePut("capability",result.capabilities);
            params.add(p);
            count++;

            // count rises after each add, so the break at 21 caps the list at 21 entries.
            if(count > 20 )
                break;
        }
        return params;
    }
}
