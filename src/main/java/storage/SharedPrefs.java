/*
 * Wraps one SharedPreferences file named app_prefs in static typed put and get overloads, so
 * callers need no context or editor after init.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file; App initialises it before anything reads or writes.
 */
public class SharedPrefs {
    /**
     * This is null until init runs, and every put and get dereferences it, so a call before init
     * throws NullPointerException.
     */
    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a put already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public static String get(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    /**
     * The default's type picks the overload: 0L reads a long, 0 reads an int, and reading a key
     * stored as another type makes SharedPreferences throw ClassCastException.
     */
    public static long get(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Delegates to the int overload of get, giving the same result under an explicit name.
     */
    public static int getInt(String key, int defaultValue) {
        return get(key, defaultValue);
    }
}
