/*
 * Reads and writes one private SharedPreferences file named by PREF_NAME. The typed getters return
 * the caller's default when the key is absent, or when the stored value has another type and the
 * read throws. Every setter opens a new editor and commits with apply, which updates memory at
 * once and writes to disk in the background. PrefsLoad and PrefsSave store whole objects as Gson
 * JSON strings, with an empty string standing for null. Values must be read back through the same
 * pair that wrote them.
 */
package com.zenleno.home.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.GsonBuilder;

import java.util.Set;

public class SettingHelper {

    /**
     * Every method opens this same file, so all keys share one namespace and a key reused with
     * another type makes typed reads fall back to defaults.
     */
    private static final String PREF_NAME = "Settings_ZenleNo";

    public static <T> T PrefsLoad(Context ctx, String key, Class<T> clazz, T defValue) {
        // An absent key yields "", so the next line returns defValue; a key holding a non-string
        // value makes getString throw here, and this method does not catch it.
        String json = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
        if (json != null && json.isEmpty()) return defValue;
        // Example: a stored "42" with clazz Integer.class gives 42. JSON that does not fit clazz
        // makes Gson throw, and nothing here catches it.
        return new GsonBuilder().create().fromJson(json, clazz);
    }

    public static void PrefsSave(Context ctx, String key, Object value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // A null value is stored as "", so a later PrefsLoad returns its defValue rather than
        // null.
        editor.putString(key, (value == null) ? "" : new GsonBuilder().create().toJson(value));
        editor.apply();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            // Reading a key written with another type, such as a value from putInt, throws
            // ClassCastException, which is caught so that defValue comes back.
            return prefs.getBoolean(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static int getInt(Context ctx, String key, int defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return prefs.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long getLong(Context ctx, String key, long defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            return prefs.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static String getString(Context ctx, String key, String defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            // For keys written by PrefsSave this returns the raw JSON text, not the decoded
            // object.
            return prefs.getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static Set<String> getStringSet(Context ctx, String key, Set<String> defValue) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        try {
            // The returned set belongs to SharedPreferences and must not be changed; copy it first
            // before editing.
            return prefs.getStringSet(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // A null value here removes the key instead of storing null.
        editor.putString(key, value);
        editor.apply();
    }

    public static void putStringSet(Context ctx, String key, Set<String> value) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    public static void remove(Context ctx, String key) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        // After removal every getter returns its default, and PrefsLoad returns defValue because
        // the lookup yields "".
        editor.remove(key);
        editor.apply();
    }

}
