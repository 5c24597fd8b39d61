/*
 * Keeps every device's values in one private SharedPreferences file under keys of the form
 * device<id>.<name>, with DeviceCount and ActiveDeviceId as plain keys. getValue and putValue
 * resolve names against whatever id ActiveDeviceId holds, so changing it with setActiveDeviceId
 * changes what every screen reads and writes. setAppContext must be called first, as every other
 * method reaches the store through appContext.
 */
package com.rentazo.gl150;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device store: the alarm devices that the user added (ids 1 to getDeviceCount()) and each
 * device's values, kept in SharedPreferences. getValue and putValue read and write the values of
 * the active device.
 */
public class mshDevice {

    static Context appContext;

    public static void setAppContext(Context context) {
        // Holding the application context rather than the caller means the static field does not
        // keep a screen alive.
        appContext = context.getApplicationContext();
    }

    static SharedPreferences prefs() {
        return appContext.getSharedPreferences("mshDevice", Context.MODE_PRIVATE);
    }

    static String key(int id, String name) {
        return "device" + id + "." + name;
    }

    static String activeKey(String name) {
        // With no device added yet the id defaults to 0, so names resolve to device0.<name>.
        return key(prefs().getInt("ActiveDeviceId", 0), name);
    }

    /** Stores a device under the next id and makes it the active one. */
    public static void addDevice(String number, String password) {
        // Order matters: the count and the active id are written before the two values, so
        // putValue files them under the new id. For example, on an empty store the first call
        // writes DeviceCount=1, ActiveDeviceId=1, device1.number and device1.password.
        int id = getDeviceCount() + 1;
        prefs().edit().putInt("DeviceCount", id).apply();
        setActiveDeviceId(id);
        putValue("number", number);
        putValue("password", password);
    }

    public static int getDeviceCount() {
        return prefs().getInt("DeviceCount", 0);
    }

    public static String getDeviceNumberById(int id) {
        return prefs().getString(key(id, "number"), "");
    }

    public static void setActiveDeviceId(int id) {
        prefs().edit().putInt("ActiveDeviceId", id).apply();
    }

    public static String getActiveDeviceNumber() {
        return getValue("number", "");
    }

    public static String getActiveDevicePassword() {
        return getValue("password", "");
    }

    public static String getValue(String key, String defValue) {
        return prefs().getString(activeKey(key), defValue);
    }

    public static int getValue(String key, int defValue) {
        return prefs().getInt(activeKey(key), defValue);
    }

    public static long getValue(String key, long defValue) {
        return prefs().getLong(activeKey(key), defValue);
    }

    public static void putValue(String key, String value) {
        prefs().edit().putString(activeKey(key), value).apply();
    }

    public static void putValue(String key, int value) {
        prefs().edit().putInt(activeKey(key), value).apply();
    }

    public static void putValue(String key, long value) {
        prefs().edit().putLong(activeKey(key), value).apply();
    }

    public static void putValue(String key, float value) {
        prefs().edit().putFloat(activeKey(key), value).apply();
    }
}
