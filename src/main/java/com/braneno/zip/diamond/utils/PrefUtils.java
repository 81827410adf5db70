/*
 * The overloads pick String, boolean or int storage from the static type of the value, so passing
 * false calls the boolean setter. Each setter commits its own one-key edit.
 */
package com.braneno.zip.diamond.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

// Every setting of the app lives in the default SharedPreferences.
public class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setPref(Context context, String key, String value) {
        // apply updates the in-memory values at once, so a read right afterwards sees them, and
        // writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPref(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getPref(Context context, String key, String defValue) {
        // Reading a key as a different type than the one it was written with throws
        // ClassCastException, so each key must keep a single type.
        return prefs(context).getString(key, defValue);
    }

    public static boolean getPref(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static int getPref(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
