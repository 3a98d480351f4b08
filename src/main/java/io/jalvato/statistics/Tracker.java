/*
 * Collects user identity, user and device aliases, location and device details, and turns each
 * event into an EventRequest with a host URL and a JSON-style payload. The send methods defer
 * their work through DeviceInfo.once(FETCHED, task), so device fields are available before
 * anything is built. User values are kept raw in Config and hashed only in the in-memory
 * userParam; the constructor reloads them, so Config must hold the hashing setting before the
 * Tracker is created. The static wifiFuture and lastEvent are shared by every instance: scanWifi
 * resets the future that buildEventRequest waits on, and delayEvent parks a polled event in
 * lastEvent until restoreEvent or deleteLastEvent handles it.
 */
package io.jalvato.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import io.jalvato.JalvaTo;
import io.jalvato.Config;
import io.jalvato.Constants;
import io.jalvato.deeplink.DeepLink;
import io.jalvato.deviceinfo.DeviceInfo;
import io.jalvato.deviceinfo.WifiFuture;
import io.jalvato.deviceinfo.WifiListProvider;
import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.Param;
import io.jalvato.internal.log.Logger;
import io.jalvato.internal.tasks.JalvaToExecutor;
import io.jalvato.statistics.events.DeepLinkLaunchEvent;
import io.jalvato.statistics.events.DeepLinkSessionLaunchEvent;
import io.jalvato.statistics.events.Event;
import io.jalvato.statistics.page.LifecycleTracker;
import io.jalvato.statistics.page.PageInfoRegistry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Tracker {

    private Context context;
    private SharedPreferences preferences;
    /**
     * Stays null until setLocationData is called and is replaced whole on each call; both request
     * builders attach it under the device section as "location".
     */
    private Param locationParam;
    /**
     * Static, so every Tracker shares one scan result; scanWifi resets it and buildEventRequest
     * waits on it when Wi-Fi tracking is enabled.
     */
    public static WifiFuture wifiFuture = new WifiFuture<>();
    /**
     * Payload form of the user section: it holds hashed id, email and phone (when hashing is on)
     * plus the alias map. It is created lazily by the first setter that needs it and set back to
     * null by expireUser.
     */
    private Param userParam;
    private PageInfoRegistry pageInfoRegistry;
    private LifecycleTracker lifecycleTracker;
    WifiListProvider wifiListProvider;
    DeviceInfo deviceInfo;
    EventQueue eventQueue;
    public boolean isManual = false;
    /**
     * Each add and set method caps this map at 10 entries; it is the map written to both userParam
     * and Config under "alias".
     */
    HashMap<String, String> userAliasMap = new HashMap<>();
    /**
     * Held only in memory and in Config; it reaches requests through the device section, not the
     * user section.
     */
    HashMap<String, String> deviceAliasMap = new HashMap<>();
    /**
     * Starts true, but the constructor replaces it with the stored Config value before
     * loadUserInfo hashes anything. When false, setHashed returns its input unchanged.
     */
    private Boolean hashedUserInfo = true;
    /**
     * Written by sendEvent ("user") and sendSDKEvent ("sdk") and read only by buildEventRequest,
     * which puts it in the payload as "triggeredBy".
     */
    private String triggeredBy = "sdk";
    /**
     * Becomes true when restoreEvent finds no parked event.
     */
    Boolean restoreFailed = false;

    /**
     * The shared future is cleared and counted on the calling thread before ScanWifiTask is
     * queued. That way the future is already reset when the scan task starts reporting to it.
     */
    final void scanWifi() {
        wifiFuture.clear();
        wifiFuture.addCount();
        JalvaToExecutor.run(new ScanWifiTask(this));
    }

    /**
     * Order matters here. hashedUserInfo is read from Config before loadUserInfo, so restored
     * values are hashed under the saved setting. Queued events are handed to loadAndSend right
     * away, and the user and device aliases are then restored from Config.
     */
    public Tracker(Context context, PageInfoRegistry pageInfoRegistry, DeviceInfo deviceInfo) {
        this.context = context;
        this.eventQueue = EventQueue.getInstance(this.context);
        this.pageInfoRegistry = pageInfoRegistry;
        this.deviceInfo = deviceInfo;
        this.preferences = context.getSharedPreferences("ab_session", Context.MODE_PRIVATE);
        this.hashedUserInfo = Config.getInstance().getHashedUserInfo();
        this.wifiListProvider = WifiListProvider.getInstance(context);
        eventQueue.loadAndSend();
        loadUserInfo();
        setDeviceAliasInfo();
    }



    public void setUserId(String id) {

        // The literal string "null" counts as absent, because expireUser writes "null" as its
        // cleared marker and loadUserInfo skips it the same way.
        if(id == null || id.equals("null") || TextUtils.isEmpty(id)){
            return;
        }

        if(userParam == null){
            userParam = new Param();
        }

        // Only the event payload gets the hashed value; the stored value stays as given.
        String hashedId = setHashed(id);

        // Config keeps the raw id, so loadUserInfo can hash it again on the next start under
        // whatever hashing setting is current then.
        userParam.put("externalUserID", hashedId);
        Config.getInstance().put("externalUserID", id);
        Config.getInstance().save();
    }

    /**
     * Same flow as setUserId: the hashed value goes to the payload and the raw value to Config,
     * which is saved at once.
     */
    public void setUserEmail(String email) {

        if(email == null || email.equals("null") || email.isEmpty()){
            return;
        }

        if(userParam == null){
            userParam = new Param();
        }

        String hashedEmail = setHashed(email);

        userParam.put("externalUserEmail", hashedEmail);
        Config.getInstance().put("externalUserEmail", email);
        Config.getInstance().save();

    }

    /**
     * Same flow as setUserId, using the "externalUserPhone" key in both the payload and Config.
     */
    public void setUserPhoneNumber(String phoneNumber) {
        if(phoneNumber == null || phoneNumber.equals("null") || TextUtils.isEmpty(phoneNumber)){
            return;
        }

        if(userParam == null){
            userParam = new Param();
        }

        String hashedPhoneNumber = setHashed(phoneNumber);

        userParam.put("externalUserPhone", hashedPhoneNumber);
        Config.getInstance().put("externalUserPhone", phoneNumber);
        Config.getInstance().save();
    }

    /**
     * Validation runs first. Once the map holds 10 entries, any new call returns early, even one
     * whose key already exists. For example, with 10 keys including "a", addUserAlias("a","x")
     * leaves "a" unchanged.
     */
    public void addUserAlias(String key, String value){

        boolean ret = validateUserAlias(key, value);

        if(ret){
            if(userParam == null){
                userParam = new Param();
            }

            if(userAliasMap == null){
                userAliasMap = new HashMap<>();
            }

            if(userAliasMap.size() >= 10)
            {
                Logger.w("user-alias’ maximum size is 10. exceed data will be removed");
                return;
            }
            userAliasMap.put(key, value);

            // The whole map is written to both the payload and Config after each accepted entry.
            userParam.put("alias", userAliasMap);
            Config.getInstance().putObject("alias", userAliasMap);
            Config.getInstance().save();
        }

    }

    /**
     * Merges into the existing map. The size check runs before validation, so invalid entries are
     * skipped without counting. With 8 stored and 4 valid entries given, 2 are added and the loop
     * breaks on the third. HashMap order decides which ones. Config is saved even when nothing was
     * added.
     */
    public void setUserAlias(HashMap<String, String> aliasList){

        String key = "";
        String value = "";

        if(ObjectUtils.isEmpty(aliasList))
            return;

        if(userParam == null){
            userParam = new Param();
        }

        for ( Map.Entry<String, String> entry : aliasList.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();

            if(userAliasMap.size() >= 10)
            {
                Logger.w("user-alias maximum size is 10. exceed data will be removed");
                break;
            }

            boolean ret = validateUserAlias(key, value);
            if(ret) {
                userAliasMap.put(key, value);
            }
        }

        userParam.put("alias", userAliasMap);
        Config.getInstance().putObject("alias", userAliasMap);
        Config.getInstance().save();
     }

    /**
     * Same limit and validation pattern as addUserAlias, but only the device map and Config
     * change. The builders pick up the map when the next request is made.
     */
    public void addDeviceAlias(String key, String value){

        boolean ret = validateDeviceAlias(key, value);

        if(ret){


            if(deviceAliasMap == null){
                deviceAliasMap = new HashMap<>();
            }

            if(deviceAliasMap.size() >= 10)
            {
                Logger.w("device-alias’ maximum size is 10. exceed data will be removed");
                return;
            }
            deviceAliasMap.put(key, value);

            Config.getInstance().putObject("externalDeviceAlias", deviceAliasMap);
            Config.getInstance().save();
        }

    }

    /**
     * Entries are merged until the map reaches 10. Unlike setUserAlias, it creates the map if it
     * is null, and it saves Config even when every entry was rejected.
     */
    public void setDeviceAlias(HashMap<String, String> aliasList){

        String key = "";
        String value = "";

        if(ObjectUtils.isEmpty(aliasList))
            return;

        if(deviceAliasMap == null){
            deviceAliasMap = new HashMap<>();
        }

        for ( Map.Entry<String, String> entry : aliasList.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();

            if(deviceAliasMap.size() >= 10)
            {
                Logger.w("device-alias’ maximum size is 10. exceed data will be removed");
                break;
            }

            boolean ret = validateDeviceAlias(key, value);
            if(ret) {
                deviceAliasMap.put(key, value);
            }
        }

        Config.getInstance().putObject("externalDeviceAlias", deviceAliasMap);
        Config.getInstance().save();
    }

    /**
     * Restores the device aliases saved in Config into memory without saving again. Each stored
     * entry is validated again, and the loop returns as soon as the cap is reached.
     */
    public void setDeviceAliasInfo(){

        String key = "";
        String value = "";

        Object obj = null;
        obj = Config.getInstance().getObject("externalDeviceAlias", null);

        HashMap<String, String> aliasList = (HashMap<String, String>) obj;

        if(ObjectUtils.isEmpty(aliasList))
            return;

        if(deviceAliasMap == null){
            deviceAliasMap = new HashMap<>();
        }

        for ( Map.Entry<String, String> entry : aliasList.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();

            if(deviceAliasMap.size() >= 10)
            {
                Logger.w("device-alias’ maximum size is 10. exceed data will be removed");
                return;
            }

            boolean ret = validateDeviceAlias(key, value);
            if(ret) {
                deviceAliasMap.put(key, value);
            }
        }
    }

    private String getTriggeredBy() {
        return triggeredBy;
    }

    private void setTriggeredBy(String triggeredBy) {
        this.triggeredBy = triggeredBy;
    }

    /**
     * Accepts a key and a value that are each non-empty, not the string "null", and at most 127
     * characters. A length of 128 fails. The key must consist only of characters from the class
     * below, so "user_1" passes and "user-1" fails.
     */
    private boolean validateUserAlias(String key, String value){


        if(key == null || key.equals("null") || TextUtils.isEmpty(key)){
            Logger.w("key was not given!");
            return false;
        }

        if(value == null || value.equals("null") || TextUtils.isEmpty(value)){
            Logger.w("value was not given!");
            return false;
        }

        // Both lengths are checked before the key pattern, so an overlong key is reported by the
        // length message even if its characters are also invalid.
        if(key.length() >= 128 || value.length() >= 128){
            Logger.w("key, value string must shorter than 128 characters this entry will be removed.");
            return false;
        }

        if(key.matches("[0-9|a-z|A-Z|_]*") == false){
            Logger.w("key string must be consist with alphabet, digits, ‘_’");
            return false;
        }

        return true;
    }


    /**
     * Same presence and length checks as validateUserAlias, but the key rule is stricter. The key
     * must start with a lowercase letter or underscore, followed by lowercase letters, digits or
     * underscores. "device_1" passes, while "Device1" and "1device" fail.
     */
    private boolean validateDeviceAlias(String key, String value){


        if(key == null || key.equals("null") || TextUtils.isEmpty(key)){
            Logger.w("key was not given!");
            return false;
        }

        if(value == null || value.equals("null") || TextUtils.isEmpty(value)){
            Logger.w("value was not given!");
            return false;
        }

        if(key.length() >= 128 || value.length() >= 128){
            Logger.w("key, value string must shorter than 128 characters this entry will be removed.");
            return false;
        }

        if(key.matches("^[a-z_][a-z0-9_]*$") == false){
            Logger.w("key string must be consist with alphabet, digits, ‘_’");
            return false;
        }

        return true;
    }

    /**
     * Clears the user identity by writing the "null" marker that the setters and loadUserInfo
     * treat as absent. It also drops userParam and empties the user alias map. Device aliases are
     * not touched.
     */
    public void expireUser() {

        Config.getInstance().put("externalUserEmail", "null");
        Config.getInstance().put("externalUserID", "null");
        Config.getInstance().put("externalUserPhone", "null");
        Config.getInstance().put("alias", "null");

        userParam = null;
        userAliasMap = new HashMap<>();
    }

    public interface EventCallback {
        void done(JSONObject jsonObject);
    }

    /**
     * The callback is handed to CallTask, which DeviceInfo runs once its state reaches FETCHED.
     */
    public void call(final Event event, final EventCallback callback) {
        deviceInfo.once(DeviceInfo.State.FETCHED, new CallTask(this, event, callback));
    }

    /**
     * Polls one event from the queue into the static lastEvent and returns its code, or 0 when the
     * queue is empty. When empty, it also schedules DelayedRetryTask for 2000 ms later. The polled
     * event then lives only in lastEvent until restoreEvent re-enqueues it or deleteLastEvent
     * drops it.
     */
    public int delayEvent() {

        lastEvent = eventQueue.pollEvent();
        if(lastEvent == null){
            JalvaToExecutor.runAfterTime(2000L, new DelayedRetryTask(this));
        }

        if(lastEvent == null){
            Logger.i("no delay Event");
            return 0;
        } else {
            Logger.i("delay Event : " + lastEvent.code);
            return lastEvent.code;
        }
    }

    /**
     * Static, so every Tracker instance sees the same parked event.
     */
    static QueuedEvent lastEvent;

    public boolean isLastEventAvailable(){
        return (lastEvent != null);
    }

    /**
     * Puts the parked event back into the queue and clears lastEvent, so a second call in a row
     * finds nothing and sets restoreFailed.
     */
    public void restoreEvent(){

        if(lastEvent == null){
            restoreFailed = true;
            Logger.i("no event for restore");
            return;
        } else
        {
           eventQueue.enqueue(lastEvent);
            Logger.i("restore Event : " + lastEvent.code);
            lastEvent = null;
        }

    }
    public void deleteLastEvent(){
        lastEvent = null;
    }


    /**
     * The triggeredBy value is set before dispatch because the request is built later, when the
     * deferred task runs.
     */
    public void sendEvent(final Event event) {
        setTriggeredBy("user");
        dispatchEvent(event);
    }

    public void sendSDKEvent(final Event event) {
        setTriggeredBy("sdk");
        dispatchEvent(event);
    }

    /**
     * Deferred the same way as dispatchEvent, but through BatchSendTask.
     */
    public void sendBatch(final Event event) {
        deviceInfo.once(DeviceInfo.State.FETCHED, new BatchSendTask(this, event));
    }


    public void setLifecycleTracker(LifecycleTracker lifecycleTracker) {
        this.lifecycleTracker = lifecycleTracker;
    }

    private void dispatchEvent(Event event) {
        deviceInfo.once(DeviceInfo.State.FETCHED, new EventSendTask(this, event));
    }



    /**
     * Returns whether the queue removed its most recent event of category 9260.
     */
    public boolean cancelSendingShutDownEvent() {
        return eventQueue.removeRecentEvent(9260);
    }

    /**
     * Uses removeTopEvent for category 9269. A false result is only logged at debug level.
     */
    public void cancelSendingBackgroundEvent(){
        boolean result = eventQueue.removeTopEvent(9269);
        if(result == false){
            Logger.d("No background event exist");
        } else {
            Logger.i("Cancelled sending a background event");
        }
    }

    /**
     * Returns the queue's result directly instead of logging it.
     */
    public boolean cancelRecentSending(int eventCategory) {
        return eventQueue.removeRecentEvent(eventCategory);
    }

    /**
     * Logs either the failure or the success of the queue removal.
     */
    public void cancelSending(int eventCategory) {
        if (!eventQueue.remove(eventCategory)) {
            Logger.w("Failed to cancel " + eventCategory);
        } else {
            Logger.i("Cancelled sending a %d event.", eventCategory);
        }
    }

    /**
     * Rebuilds userParam from Config at startup. Missing keys default to the "null" marker and are
     * skipped. Stored email, id and phone are hashed with the current setting. The stored alias
     * map is attached as it is, without validation or the size cap.
     */
    private void loadUserInfo()
    {
        String email = Config.getInstance().getString("externalUserEmail", "null");
        String userId = Config.getInstance().getString("externalUserID", "null");
        String phone = Config.getInstance().getString("externalUserPhone", "null");

        Object obj = null;
        obj = Config.getInstance().getObject("alias", null);

        HashMap<String, String> aliasList = (HashMap<String, String>) obj;

        if(email != null && !email.equals("null") && !email.isEmpty()){

            if(userParam == null){
                userParam = new Param();
            }

            email = setHashed(email);
            userParam.put("externalUserEmail", email);
        }

        if(userId != null && !userId.equals("null") && !userId.isEmpty()){

            if(userParam == null){
                userParam = new Param();
            }

            userId = setHashed(userId);
            userParam.put("externalUserID", userId);
        }

        if(phone != null && !phone.equals("null") && !phone.isEmpty()){

            if(userParam == null){
                userParam = new Param();
            }

            phone = setHashed(phone);
            userParam.put("externalUserPhone", phone);
        }

        if(aliasList != null)
        {
            if(userParam == null){
                userParam = new Param();
            }

            userParam.put("alias", aliasList);
        }
    }

    /**
     * Copies latitude, longitude, altitude and speed from the fix into a new Param. Later Location
     * changes do not reach it until this method is called again.
     */
    public void setLocationData(final Location location) {
        locationParam = new Param().put("latitude", location.getLatitude())
            .put("longitude", location.getLongitude())
            .put("altitude", location.getAltitude())
            .put("speed", location.getSpeed());
    }


    /**
     * Reacts only to ACTION_VIEW intents that carry data. The URL is stored and passed to any
     * registered callback. A session-launch event is sent if LifecycleTracker reports a timeout,
     * otherwise a plain launch event. Both go through sendSDKEvent, so triggeredBy is "sdk".
     */
    public void onNewIntent(final Intent intent) {

        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {

                DeepLink.setDeeplinkUrl(intent.getDataString());
                if(DeepLink.deeplinkCallback != null)
                    DeepLink.deeplinkCallback.TrackingLinkResponse(DeepLink.getDeeplinkUrl());

                if(LifecycleTracker.getInstance().isTimeOut()){
                    sendSDKEvent(new DeepLinkSessionLaunchEvent(intent.getDataString()));
                }else {
                    sendSDKEvent(new DeepLinkLaunchEvent(intent.getDataString()));
                }
            }
        }
    }

    /**
     * When hashing is on, it returns the SHA-256 of the string's default-charset bytes as
     * lowercase hex, two characters per byte. A byte of 0x0a gives "a", padded to "0a". The result
     * is 64 characters. If SHA-256 is unavailable, the raw value is returned.
     */
    public String setHashed(String value) {
        if(!hashedUserInfo) return value;
        String sha256 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(value.getBytes());
            byte[] hash = digest.digest();
            StringBuffer hexString = new StringBuffer();

            for (byte hashElementByte : hash) {
                String hex = Integer.toHexString(0xff & hashElementByte);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            sha256 = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            sha256 = value;
            return sha256;
        }

        return sha256;
    }

    /**
     * Affects only later hashing. Values already in userParam keep the form they had when they
     * were set.
     */
    public void setIsUserInfoHashed(Boolean useHashed) {
        this.hashedUserInfo = useHashed;
        Config.getInstance().setHashedUserInfo(useHashed);
    }

    /**
     * Shares its payload layout with buildEventRequest, with these differences. It uses the batch
     * URL and takes its timestamp from the caller. It omits triggeredBy and Wi-Fi signals. It also
     * updates the last app-info update date in Config.
     */
    EventRequest buildBatchEventRequest(Event event, long timestamp)
    {
        Logger.i("Event occurred : %s (%d)", event.getClass().getSimpleName(), event.getCategory());

        Param device = deviceInfo.serialize();
        device.maybePut("location", locationParam);
        device.maybePut("alias",deviceAliasMap);
        Config.getInstance().updateLastAppInfoUpdateDate();

        // For example, with appId "X" and category 5, this gives host +
        // "/api/v2/apps/X/events/batch/mobile-app/5".
        String url = Constants.getHost() + "/api/v2/apps/" + JalvaTo.appId + "/events/batch/mobile-app/" + event.getCategory();

        Param params = new Param()
                .put("eventUUID", UUID.randomUUID())
                .put("eventTimestamp", timestamp)
                .put("sdkVersion", "M_A_v1.7.3")
                .put("app", buildAppInfo())
                .put("device", device)
                .maybePut("user", userParam);


        Param eventData = event.getEventData(this);
        // Session fields and the current page are added only after setLifecycleTracker has been
        // called. limitAppTracking is the inverse of the page-tracking flag.
        if (lifecycleTracker != null) {
            params.put("limitAppTracking", !lifecycleTracker.isPageTrackingEnabled());
            eventData.put("sessionID", Config.getInstance().getSessionId());
            eventData.put("sessionTimeOut", String.valueOf(JalvaTo.getLifecycleTime()));
            eventData.put("exActiveStatus", Integer.valueOf(lifecycleTracker.getPreviousSessionStatus()));
            eventData.put("page", pageInfoRegistry.getCurrentPageData());
        }

        params.put("eventData", eventData);
        return new EventRequest(event.getCategory(), params, url);
        
    }

    /**
     * Each call gets a fresh random eventUUID. The device section is serialized anew and carries
     * the current location and device aliases.
     */
    private EventRequest buildEventRequest(Event event, long timestamp) {
        Logger.i("Event occurred : %s (%d)", event.getClass().getSimpleName(), event.getCategory());

        Param device = deviceInfo.serialize();
        device.maybePut("location", locationParam);
        device.maybePut("alias",deviceAliasMap);

        // The version segment of the URL depends on the event category; see buildEventUrl.
        String url = buildEventUrl(event.getCategory());

        Param params = new Param()
                .put("eventUUID", UUID.randomUUID())
                .put("eventTimestamp", timestamp)
                .put("sdkVersion", "M_A_v1.7.3")
                .put("app", buildAppInfo())
                .put("device", device)
                .put("triggeredBy", getTriggeredBy())
                .maybePut("user", userParam);


        Param eventData = event.getEventData(this);
       if (lifecycleTracker != null) {
            params.put("limitAppTracking", !lifecycleTracker.isPageTrackingEnabled());
            eventData.put("sessionID", Config.getInstance().getSessionId());
            eventData.put("sessionTimeOut", String.valueOf(JalvaTo.getLifecycleTime()));
            eventData.put("exActiveStatus", Integer.valueOf(lifecycleTracker.getPreviousSessionStatus()));
            eventData.put("page", pageInfoRegistry.getCurrentPageData());

            // Blocks the building thread for up to 10000 ms on the shared future. Signals are
            // added only when the result is non-empty.
            if(deviceInfo.isWifiTrackerable)
            {
                // Waits up to 10 seconds for the scan started by scanWifi()
                List result = wifiFuture.await(10000L);
                if(result != null && result.size() > 0) {
                    eventData.put("wifiSignals:", result);
                }
            }
        }


        params.put("eventData", eventData);
        return new EventRequest(event.getCategory(), params, url);
    }

    /**
     * Version, version code and package name all come from deviceInfo.
     */
    private Param buildAppInfo() {
        Param appInfo = new Param()
                .put("version", deviceInfo.appVersion)
                .put("versionCode", deviceInfo.appVersionCode)
                .put("packageName", deviceInfo.packageName);

        return appInfo;
    }

    EventRequest buildEventRequestFor(Event event) {
        // Categories 9161 and 9163 are stamped with the SDK init time instead of the current time
        boolean useInitTime = event.getCategory() == 9161 ||
                event.getCategory() == 9163;

        if (useInitTime) {
            return buildEventRequest(event, JalvaTo.getInitTime());
        }

        return buildEventRequest(event, System.currentTimeMillis());
    }

    /**
     * Only category 9161 uses the v3.1 path. For example, appId "X" and category 9161 give host +
     * "/api/v3.1/apps/X/events/mobile-app/9161", while any other category gets "/api/v2".
     */
    private String buildEventUrl(int eventCategory) {
        String eventsPath = "/apps/" + JalvaTo.appId + "/events/mobile-app/" + eventCategory;
        if(eventCategory == 9161)
            return Constants.getHost() + "/api/v3.1" + eventsPath;

        return Constants.getHost() + "/api/v2" + eventsPath;
    }


    /**
     * Writes the category and the time in two separate apply() calls to the "ab_session"
     * preferences. The stored time is the current time plus 1000 ms.
     */
    final void saveLastEventInfo(Event event) {
        preferences.edit()
                .putInt("lastEventCategory", event.getCategory())
                .apply();

        preferences.edit()
                .putLong("lastEventTime", System.currentTimeMillis() + 1000)
                .apply();
    }
}
