/*
 * Records user and device identifiers: aliases, email, ID and phone number. Each public setter
 * passes the value to the tracker from JalvaTo.getTracker() when one exists. Otherwise it
 * validates the value and writes it into Config under the keys "externalDeviceAlias", "alias",
 * "externalUserEmail", "externalUserID" or "externalUserPhone". The validators run only on the
 * Config path, and the tracker receives the values exactly as given. Stored alias maps hold at
 * most 10 entries, and keys and values must be non-empty, not the text "null", and at most 127
 * characters long.
 */
package io.jalvato;

import android.text.TextUtils;

import io.jalvato.internal.ObjectUtils;
import io.jalvato.internal.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class State {
    /**
     * Copies valid entries until 10 have been accepted, and invalid entries don't count toward the
     * limit. The check runs before each entry, so 12 valid inputs keep the first 10 in HashMap
     * order and warn. If the 10th valid entry is the last one, no warning is logged.
     */
    private HashMap sanitizeDeviceAliases(HashMap<String, String> mAliases) {
        HashMap resultAliases = new HashMap<>();
        for (Map.Entry<String, String> mapElement : mAliases.entrySet()) {
            String key = mapElement.getKey();
            String value = mapElement.getValue();

            if (resultAliases.size() >= 10) {
                Logger.w("device-alias maximum size is 10. exceed data will be removed");
                break;
            }

            if (isValidDeviceAlias(key,value)) {
                resultAliases.put(key, value);
            }
        }
        return resultAliases;
    }

    /**
     * Same as the device version, except that keys are checked with the looser user-alias rule.
     */
    private HashMap sanitizeUserAliases(HashMap<String, String> mAliases) {
        HashMap resultAliases = new HashMap<>();
        for (Map.Entry<String, String> mapElement : mAliases.entrySet()) {
            String key = mapElement.getKey();
            String value = mapElement.getValue();

            if (resultAliases.size() >= 10) {
                Logger.w("user-alias’ maximum size is 10. exceed data will be removed");
                break;
            }

            if (isValidUserAlias(key, value)) {
                resultAliases.put(key, value);
            }
        }
        return resultAliases;
    }

    /**
     * addDeviceAlias
     * 트래커가 없으면 디바이스 alias를 기기에 기록한다.
     *
     * @param key   key
     * @param value value
     */
    public void addDeviceAlias(String key, String value) {
        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().addDeviceAlias(key, value);
        } else {
            // Read, change and write back: the stored map is updated and then saved again under
            // the same key.
            HashMap mAliases = (HashMap) Config.getInstance().getObject("externalDeviceAlias", null);
            if (mAliases == null) {
                mAliases =  new HashMap<>();
            }

            if (isValidDeviceAlias(key, value)) {
                // The limit is checked before put, so once 10 aliases are stored even a new value
                // for an existing key is dropped without a warning.
                if (mAliases.size() < 10) {
                    mAliases.put(key, value);
                    Config.getInstance().putObject("externalDeviceAlias", mAliases);
                }
            }
        }
    }

    public void addUserAlias(String key, String value) {
        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().addUserAlias(key, value);
        } else {
            HashMap mAliases = (HashMap) Config.getInstance().getObject("alias", null);
            if (mAliases == null) {
                mAliases =  new HashMap<>();
            }

            if (isValidUserAlias(key, value)) {
                if (mAliases.size() < 10) {
                    mAliases.put(key, value);
                    Config.getInstance().putObject("alias", mAliases);
                }
            }
        }
    }

    /**
     * setDeviceAlias
     * 트래커가 없으면 유효한 디바이스 alias만 기기에 기록한다.
     *
     * @param mAliases aliases
     */
    public void setDeviceAlias(HashMap<String, String> mAliases) {
        // When ObjectUtils.isEmpty reports the map empty, nothing happens and earlier stored
        // aliases remain.
        if (ObjectUtils.isEmpty(mAliases)) {
            return;
        }

        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().setDeviceAlias(mAliases);
        } else {
            HashMap resultAliases = sanitizeDeviceAliases(mAliases);
            // Replaces the stored map as a whole, unlike addDeviceAlias, which merges into it.
            Config.getInstance().putObject("externalDeviceAlias", resultAliases);
        }
    }

    /**
     * setUserAlias
     * 트래커가 없으면 유효한 사용자 alias만 기기에 기록한다.
     *
     * @param mAliases aliases
     */
    public void setUserAlias(HashMap<String, String> mAliases) {
        if (ObjectUtils.isEmpty(mAliases)) {
            return;
        }

        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().setUserAlias(mAliases);
        } else {
            HashMap resultAliases = sanitizeUserAliases(mAliases);
            Config.getInstance().putObject("alias", resultAliases);
        }
    }

    /**
     * setUserEmail
     * 트래커가 없으면 사용자 이메일 정보를 기기에 기록한다.
     *
     * @param userEmail email
     */
    public void setUserEmail(String userEmail) {
        // Null or empty values are ignored on both paths, so an email stored earlier is never
        // cleared here.
        if (userEmail == null || userEmail.equals("")) {
            return;
        }

        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().setUserEmail(userEmail);
        } else {
            Config.getInstance().put("externalUserEmail", userEmail);
        }
    }

    /**
     * setUserID
     * 트래커가 없으면 사용자 아이디 정보를 기기에 기록한다.
     *
     * @param ID id
     */
    public void setUserID(String ID) {
        if (ID == null || ID.equals("")) {
            return;
        }

        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().setUserId(ID);
        } else {
            Config.getInstance().put("externalUserID", ID);
        }
    }

    /**
     * setUserPhone
     * 트래커가 없으면 사용자 전화번호 정보를 기기에 기록한다.
     *
     * @param phoneNumber phone number
     */
    public void setUserPhone(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.equals("")) {
            return;
        }

        if (JalvaTo.getTracker() != null) {
            JalvaTo.getTracker().setUserPhoneNumber(phoneNumber);
        } else {
            Config.getInstance().put("externalUserPhone", phoneNumber);
        }
    }

    private boolean isValidDeviceAlias(String key, String value) {
        // The text "null" is rejected like a missing key, which covers values built from a null by
        // string conversion.
        if (key == null || key.equals("null") || TextUtils.isEmpty(key)) {
            Logger.w("key was not given!");
            return false;
        }
        if (value == null || value.equals("null") || TextUtils.isEmpty(value)) {
            Logger.w("value was not given!");
            return false;
        }
        // The limit is strict, so 127 characters pass and 128 fail.
        if (key.length() >= 128 || value.length() >= 128) {
            Logger.w("key, value string must shorter than 128 characters this entry will be removed.");
            return false;
        }
        // The key must start with a lowercase letter or underscore, followed only by lowercase
        // letters, digits or underscores. For example, "user_id2" passes, while "User" and "2x"
        // fail.
        if (!key.matches("^[a-z_][a-z0-9_]*$")) {
            Logger.w("key string must be consist with alphabet, digits, ‘_’");
            return false;
        }

        return true;
    }

    private boolean isValidUserAlias(String key, String value) {
        if (key == null || key.equals("null") || TextUtils.isEmpty(key)) {
            Logger.w("key was not given!");
            return false;
        }
        if (value == null || value.equals("null") || TextUtils.isEmpty(value)) {
            Logger.w("value was not given!");
            return false;
        }
        if (key.length() >= 128 || value.length() >= 128) {
            Logger.w("key, value string must shorter than 128 characters this entry will be removed.");
            return false;
        }
        // The pattern is one character class, so uppercase letters, a leading digit and the "|"
        // character are also accepted. For example, "2Fa|b" passes here but would fail the
        // device-alias check.
        if (!key.matches("[0-9|a-z|A-Z|_]*")) {
            Logger.w("key string must be consist with alphabet, digits, ‘_’");
            return false;
        }
        return true;
    }
}
