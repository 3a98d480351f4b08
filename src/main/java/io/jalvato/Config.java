/*
 * Keeps the SDK's persistent key/value state in one shared java.util.Properties object, storing
 * every value as a string and writing the whole set to a properties file in the app's no-backup
 * directory (the files directory before API 21). load must run before save does anything, because
 * load sets the file. load either migrates entries from same-named SharedPreferences or merges the
 * stored file under values already put in memory, then resolves the deep-link scheme and host from
 * resources. Typed getters parse the stored strings with a default, and most setters put a value
 * and save at once. Serializable objects are stored as Base64 text.
 */
package io.jalvato;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;

import io.jalvato.internal.log.Logger;
import io.jalvato.statistics.page.ApplicationStateManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Used as a process-wide singleton through getInstance, which creates the instance on its first
 * call.
 */
public class Config {
    /**
     * Holds every value as a string; load may replace this object with the merged file contents.
     */
    private Properties properties = new Properties();
    static Config instance;
    /**
     * When true, save and the file removal in delete do nothing, and load takes the
     * SharedPreferences migration path even if the file exists.
     */
    static boolean sessionSaveDisabled;

    private String scheme;
    private String host;
    private File sessionFile;

    /**
     * Stores the package's first install time in milliseconds, or 0 when the own package cannot be
     * found; it is only put in memory, so it reaches the file with the next save.
     */
    private void putInstallTimestamp(Context appContext) {
        try {
            PackageManager pm = appContext.getPackageManager();
            PackageInfo info = pm.getPackageInfo(appContext.getPackageName(), 0);
            put("install_timestamp", String.valueOf(info.firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            // own package not found
            put("install_timestamp", String.valueOf(0));
        }
    }

    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }

        return instance;
    }

    /**
     * Serializes with Java object streams and encodes as Base64 without line breaks so the result
     * fits on one properties line; returns null if serialization throws IOException, for example
     * on a non-serializable field.
     */
    public static String objectToString(Serializable object) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(object);
            oos.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            // Unable to serialize the object
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reverses objectToString; corrupt text, stream errors or an unknown class all give null,
     * which getObject turns into its default.
     */
    public static Object stringToObject(String objectString) {
        try {
            byte[] data = Base64.decode(objectString, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(
                    new ByteArrayInputStream(data));
            return ois.readObject();
        } catch (IOException e) {
            // Corrupted data is found
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            // Unsupported data type is found
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Clears every key and the file, then writes a new file holding only installed=false, so
     * isFirstTime and hasActiveSession report a fresh install afterwards.
     */
    public void delete() {
        properties.clear();
        try {
            if (!sessionSaveDisabled) {
                sessionFile.delete();
            }
        } catch (Exception e) {
            Logger.e("Failed to remove session data", e);
        }

        put("installed", false);
        save();
    }

    public long getBackgroundTimestamp() {
        return getLong("background_timestamp", 0L);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String defaultValueString = String.valueOf(defaultValue);
        String value = properties.getProperty(key, defaultValueString);

        // Boolean.valueOf gives true only for the text true in any case; any other stored text
        // reads as false, not as the default.
        return Boolean.valueOf(value);
    }

    public Boolean getHashedUserInfo() {
        return getBoolean("hashed_user_info", true);
    }

    public String getHost() {
        return host;
    }

    public long getInstallTime() {
        return getLong("install_timestamp", 0);
    }

    public int getInt(String key, int defaultValue) {
        String defaultValueString = String.valueOf(defaultValue);
        String value = properties.getProperty(key, defaultValueString);
        // A stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException; the default only applies when the key is absent.
        return Integer.valueOf(value);
    }

    public long getLastAppInfoUpdateDate() {
        return getLong("appinfo_update_timestamp", 0L);
    }

    public String getLastSessionDate() {
        // Returns the stored millisecond text unparsed, or null if updateLastSessionDate has never
        // run.
        return properties.getProperty("session_timestamp");
    }

    public boolean getLimitTracking() {
        return getBoolean("limit_user_tracking", false);
    }

    public long getLong(String key, long defaultValue) {
        String defaultValueString = String.valueOf(defaultValue);
        String value = properties.getProperty(key, defaultValueString);
        // As with getInt, a non-numeric stored string throws instead of returning the default;
        // timestamps stored by this class are millisecond counts.
        return Long.valueOf(value);
    }

    /**
     * Falls back to the default both when the key is missing and when the stored text cannot be
     * turned back into an object.
     */
    public Object getObject(String key, Serializable defaultValue) {
        String value = properties.getProperty(key, null);

        if (value == null) {
            return defaultValue;
        }

        Object valueObject = stringToObject(value);

        if (valueObject == null) {
            return defaultValue;
        } else {
            return valueObject;
        }
    }

    public String getScheme() {
        return scheme;
    }

    public String getSessionId() {
        // Returns the fixed default until setSessionID stores a random UUID.
        return getString("session_id", "11111111-1111-1111-1111-111111111111");
    }

    public String getString(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    public boolean hasActiveSession() {
        // Equivalent to the installed flag being true.
        return !isFirstTime();
    }

    public boolean isFirstTime() {
        return !getBoolean("installed", false);
    }

    public void load(Context context) {
        File noBackupDir;

        // Get a new no-backup storage path on Android API >= 21, getFilesDir() before
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            noBackupDir = context.getNoBackupFilesDir();
        } else {
            noBackupDir = context.getFilesDir();
        }

        // The file name equals the SharedPreferences name, so the old and the new store both use
        // Constants.PREFS.
        sessionFile = new File(noBackupDir, Constants.PREFS);

        if(!sessionFile.exists() || sessionSaveDisabled) {
            // If there is the old version of session data, migrate it into a new session file
            SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.PREFS, Context.MODE_PRIVATE);

            // Migration only runs when the old preferences hold initialTransactionId; otherwise
            // nothing is loaded and the in-memory values stay as they are.
            if (sharedPreferences.contains("initialTransactionId")) {
                Logger.i("Old session file found. Migrating...");

                // Load data from shared preferences
                Map<String, ?> allEntries = sharedPreferences.getAll();

                for (String key : allEntries.keySet()) {
                    Object value = allEntries.get(key);
                    // put converts each value with toString, so typed preferences such as booleans
                    // or longs become their text forms.
                    put(key, value);
                }

                // Saving before the preferences are cleared puts the data on disk before the old
                // copy goes; with saving disabled it exists only in memory.
                save();

                //Delete old session file
                sharedPreferences.edit().clear().apply();
            }
        } else {
            try {

                Properties sessionProps = new Properties();
                sessionProps.load(new FileInputStream(sessionFile));

                // Properties already set before loading override the stored ones.
                Enumeration<?> existingProps = properties.propertyNames();

                while (existingProps.hasMoreElements()) {
                    String k = (String) existingProps.nextElement();
                    // Example: if limit_user_tracking was put as true before load and the file
                    // holds false, the merged set keeps true.
                    sessionProps.put(k, properties.getProperty(k));
                }

                properties = sessionProps;
                // Rewrites the file with the merged set right away.
                save();

            } catch (Exception e) {
                Logger.e("Failed to load existing session.", e);
            }
        }

        // True only when the key exists and its text is not empty.
        boolean isInitialTransactionIdNotEmpty = !"".equals(getString("initialTransactionId", null)) && getString("initialTransactionId", null) != null;

        // A store carrying an initial transaction but no installed flag is treated as already
        // installed.
        if (isFirstTime() && isInitialTransactionIdNotEmpty) {
            Logger.i("Initial transaction migration.");
            put("installed", true);
            save();
        }

        putInstallTimestamp(context);

        //Setup custom url scheme
        Resources resources = context.getResources();

        scheme = resources.getString(R.string.co_ab180_jalvato_deeplink_scheme);
        // An empty or missing scheme resource defaults to https.
        if (ApplicationStateManager.isNullOrEmpty(scheme)) {
            scheme = "https";
        }

        host = resources.getString(R.string.co_ab180_jalvato_deeplink_host);
        // Only web schemes get a default host built from appId, e.g. appId shop gives
        // shop.analytics-vendor.example; a custom scheme keeps the resource value. appId must be
        // set before load, as init does.
        if (ApplicationStateManager.isNullOrEmpty(host) && (scheme.equals("http") || scheme.equals("https"))) {
            host = JalvaTo.appId + ".analytics-vendor.example";
        }

    }

    /**
     * Null values are ignored, so put cannot remove a key. Stored values are Strings, so only a
     * String argument can compare equal and skip the write; put of true over stored text true
     * still rewrites the same text.
     */
    public void put(String key, Object value) {
        if (value == null) {
            return;
        }

        String valueString = value.toString();
        Object prevValue = properties.get(key);

        if (!value.equals(prevValue)) {
            properties.put(key, valueString);
        }
    }

    /**
     * Stores the Base64 form from objectToString, replacing any previous value without comparison.
     */
    public void putObject(String key, Serializable object) {
        if (object == null) {
            return;
        }

        String objectString = objectToString(object);
        properties.put(key, objectString);
    }

    /**
     * Synchronized so concurrent saves do not write the file at the same time; does nothing until
     * load has set sessionFile or while saving is disabled. Each call rewrites the whole file, and
     * failures are only logged.
     */
    public synchronized void save() {
        if (sessionSaveDisabled) {
            return;
        }
        if (sessionFile == null) {
            return;
        }

        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(sessionFile);
            properties.store(fos, null);

        } catch (Throwable e) {
            Logger.e("Failed to save session data.", e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger.e("Failed to save session data.", e);
                }
            }
        }
    }

    public void setBackgroundTimestamp(long timestamp) {
        put("background_timestamp", timestamp);
        save();
    }

    public void setHashedUserInfo(boolean enable) {
        put("hashed_user_info", enable);
        save();
    }

    /**
     * This setter and the ones around it put one key and save at once, so the change is on disk
     * before it returns unless saving is disabled.
     */
    public void setInstalled() {
        put("installed", true);
        save();
    }

    public void setSessionID() {
        // A new random UUID on each call, replacing the previous session id.
        put("session_id", UUID.randomUUID().toString());
        save();
    }

    public void updateLastAppInfoUpdateDate() {
        // Timestamps are System.currentTimeMillis values stored as text and read back with
        // getLong.
        put("appinfo_update_timestamp", System.currentTimeMillis());
        save();
    }

    public void updateLastSessionDate() {
        put("session_timestamp", System.currentTimeMillis());
        save();
    }
}
