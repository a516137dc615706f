/*
 * Wraps SharedPreferences behind two APIs that reach the same file. The instance API looks up a
 * named file through a soft-reference cache and offers typed getters plus apply (asynchronous) and
 * commit (synchronous, returns success) setters. The static API opens the file through the
 * caller's Context and picks the typed reader or writer from the runtime class of the value passed
 * in. Values written by either API can be read by the other, as long as the key is read with the
 * type it was stored under.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvabex.chaosu.app.MyApplication;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * sp 存储框架
 */
public class PrefsHelper {

    /**
     * Has the same value as WIFI_BOX_SP_NAME, so both names refer to one preferences file.
     */
    public static final String DEFAULT_SP_NAME = "wifi_box_clean_sp";
    /**
     * 项目使用的sp
     */
    public static final String WIFI_BOX_SP_NAME = "wifi_box_clean_sp";

    public SharedPreferences preferences;
    /**
     * Shared by all getInstance calls; a soft reference can be cleared by the garbage collector,
     * and getInstance then reloads the preferences and replaces the entry.
     */
    public static Map<String, SoftReference<SharedPreferences>> sCache = new HashMap<>();

    public PrefsHelper(SharedPreferences sp) {
        preferences = sp;
    }

    /**
     * 获取默认sp对象
     */
    public static PrefsHelper getDefault() {
        // Uses the same file name as the static get and put methods.
        return getInstance(WIFI_BOX_SP_NAME);
    }

    /**
     * 获取指定名称的sp对象
     */
    public static PrefsHelper getInstance(String spName) {
        // Each call returns a new wrapper, but wrappers for one name share the cached
        // SharedPreferences while its reference survives; a missing or cleared entry leaves null
        // here and triggers a reload.
        SharedPreferences preferences = null;
        if (sCache.containsKey(spName)) {
            preferences = sCache.get(spName).get();
        }
        if (preferences == null) {
            preferences = MyApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
            sCache.put(spName, new SoftReference<SharedPreferences>(preferences));
        }
        return new PrefsHelper(preferences);
    }

    /**
     * edit() gives a separate editor per call, so each setter below builds, fills and saves its
     * own editor in one chain.
     */
    public SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }

    // ==========boolean==========

    public boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public boolean getBoolean(String name, boolean defValue) {
        return preferences.getBoolean(name, defValue);
    }

    /**
     * commit writes to disk before returning and reports success, while the apply variants return
     * at once and write in the background.
     */
    public boolean commitBoolean(String name, boolean value) {
        return getEditor().putBoolean(name, value).commit();
    }

    public void applyBoolean(String name, boolean value) {
        getEditor().putBoolean(name, value).apply();
    }

    // ==========int==========

    public int getInt(String name) {
        return getInt(name, 0);
    }

    public int getInt(String name, int defValue) {
        return preferences.getInt(name, defValue);
    }

    public void applyInt(String name, int value) {
        getEditor().putInt(name, value).apply();
    }

    // ==========long==========

    public long getLong(String name) {
        return getLong(name, 0);
    }

    public long getLong(String name, long defValue) {
        return preferences.getLong(name, defValue);
    }

    public boolean commitLong(String name, long value) {
        return getEditor().putLong(name, value).commit();
    }

    public void applyLong(String name, long value) {
        getEditor().putLong(name, value).apply();
    }

    // ==========float==========


    public float getFloat(String name, float defValue) {
        return preferences.getFloat(name, defValue);
    }


    public void applyFloat(String name, float value) {
        getEditor().putFloat(name, value).apply();
    }

    // ==========string==========

    public String getString(String name) {
        return getString(name, "");
    }

    public String getString(String name, String defValue) {
        return preferences.getString(name, defValue);
    }

    public boolean commitString(String name, String value) {
        return getEditor().putString(name, value).commit();
    }

    public void applyString(String name, String value) {
        getEditor().putString(name, value).apply();
    }

    /**
     * Same result as getLong(name, defValue); the other OrDefault methods likewise match their
     * two-argument getters.
     */
    public long getLongOrDefault(String name, long defValue) {
        return preferences.getLong(name, defValue);
    }

    public int getIntOrDefault(String name, int defValue) {
        return preferences.getInt(name, defValue);
    }

    public String getStringOrDefault(String name, String defValue) {
        return preferences.getString(name, defValue);
    }

    // ==========static, with the caller's Context: the same file as getDefault()==========

    /**
     * Reads key as the type of defValue (Boolean, Integer, Long or String), so the result has
     * that type too: get(ctx, "k", 0L) returns a Long.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        // Any default that is not Boolean, Integer or Long, including null, takes the String
        // branch: a null default returns the stored string or null, and a Float default fails the
        // String cast with ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(WIFI_BOX_SP_NAME, Context.MODE_PRIVATE);
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else {
            value = sp.getString(key, (String) defValue);
        }
        // The value's runtime class follows the branch chosen from defValue, so the cast holds
        // when T is the default's own type.
        return (T) value;
    }

    /**
     * Stores value under its own type (Boolean, Integer, Long or String); get must then be given
     * a default of the same type.
     */
    public static void put(Context context, String key, Object value) {
        // A value of any other type takes the String branch; a Float fails the cast, and null is
        // passed to putString, which removes the key.
        SharedPreferences.Editor editor = context.getSharedPreferences(WIFI_BOX_SP_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // later get in this process already sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // The primitive default is boxed to Boolean, which selects the boolean reader, and the
        // result is unboxed on return; the other static typed wrappers work the same way.
        return get(context, key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context, key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Boxing makes put pick the matching typed writer, so putLong(ctx, "k", 5) stores a long
        // that getLong can read back.
        put(context, key, value);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

}
