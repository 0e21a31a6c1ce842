/*
 * Reads and writes single string, long and boolean values in the app's default SharedPreferences,
 * reached through the application context so callers need no Context of their own. Each call
 * fetches the preferences object again and each write opens its own editor, so storing several
 * keys means several apply() calls.
 */
package com.prisania.prisania.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.prisania.prisania.application.PrisaniaApplication;

public class SharedPreferencesUtils {

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a
     * following get sees the new value, but the method reports no success or failure.
     */
    public static void putString(String key, String value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A missing key yields an empty string rather than null; use the two-argument overload when a
     * missing key must be told apart from a stored value.
     */
    public static String getString(String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        return sp.getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        return sp.getString(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static long getLong(String key, long defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        return sp.getLong(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrisaniaApplication.getContext());
        return sp.getBoolean(key, defaultValue);
    }
}
