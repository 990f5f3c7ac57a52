/*
 * Static helpers store and read boolean, string, long and int values under caller-given keys. Each
 * call opens the preferences file again by name in private mode; writes go through an editor and
 * commit(), and reads fall back to a fixed default when the key is absent. The class does not tie
 * a key to a type, so callers must read each key with the same type it was written with, because
 * SharedPreferences throws ClassCastException on a type mismatch.
 */
package com.talrilio.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value is stored in one private preferences file.
 */
public class PreferenceUtil {

    /**
     * KEY_SHARED_PREFERENCES is the file name itself; the other constants are keys stored inside
     * that file.
     */
    public static final String
            KEY_SHARED_PREFERENCES = "COM_TFD_WLP_GN3.PREF",
            KEY_CHECK_UPDATE = "COM_TFD_WLP_GN3.PREF.KEY.checkupdate",
            KEY_FIRST_TIME = "COM_TFD_WLP_GN3.PREF.KEY.firsttime",
            KEY_LAST_UPDATED = "COM_TFD_WLP_GN3.PREF.KEY.lastupdated",
            KEY_NOTIFY_APP_UPDATE = "COM_TFD_WLP_GN3.PREF.KEY.notifyappupdate",
            KEY_SPLASH = "COM_TFD_WLP_GN3.PREF.KEY.splash";

    /**
     * Save boolean value
     */
    public static void saveBooleanInSharedPreferences(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously and blocks the calling thread until the write is done; its
        // boolean success result is discarded.
        editor.commit();
    }

    /**
     * Read boolean value, defaulting to true
     */
    public static boolean readBooleanFromSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return preferences.getBoolean(key, true);
    }

    /**
     * Save string value
     */
    public static void saveStringInSharedPreferences(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // A null value removes the key, so a later read returns the empty-string default.
        editor.commit();
    }

    /**
     * Read string value
     */
    public static String readStringFromSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        // An absent key and a stored empty string read the same.
        return preferences.getString(key, "");
    }

    /**
     * Save long value
     */
    public static void saveLongInSharedPreferences(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Read long value
     */
    public static long readLongFromSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        // An absent key returns 0, the same as a stored 0.
        return preferences.getLong(key, 0);
    }

    /**
     * Save int value
     */
    public static void saveIntInSharedPreferences(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES
                , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // Same file and commit() behaviour as the other save methods.
        editor.commit();
    }

    /**
     * Read int value
     */
    public static int readIntFromSharedPreferences(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES
                , Context.MODE_PRIVATE);
        // An absent key returns 0, the same as a stored 0.
        return preferences.getInt(key, 0);
    }
}
