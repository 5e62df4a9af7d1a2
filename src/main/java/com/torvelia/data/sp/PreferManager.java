/*
 * Hands out PrefBuild objects bound to one of four SecurePreferences-backed files, each wrapped in
 * RxSharedPreferences. initialize must run first to store the Context weakly. Each getter then
 * builds its store lazily on first use, with a password read from a string resource, and caches it
 * in a static map by file name. write and read, called back from PrefBuild, pick the typed
 * accessor from the runtime class of the value or default.
 */
package com.torvelia.data.sp;

import android.content.Context;
import android.support.annotation.NonNull;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.torvelia.base.R;
import com.securepreferences.SecurePreferences;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 用法
 * {@linkplain #getDefaultPreferences() getDefaultPreferences}
 * 可获得存储属性对象 例如
 * {@code
 *
 * PreferManager.<Boolean> getDefaultPreferences().setKey("key").setValue(false).save();
 *
 * PreferManager.<Boolean> getDefaultPreferences().setKey("key").setDefaultValue(true).get();
 *
 * }
 */

public class PreferManager {

    /**
     * Null until initialize runs, so any getter that must build a store fails before then. It is
     * held weakly, and getContext throws once the reference has been cleared.
     */
    private WeakReference<Context> contextRef;
    //利用 RxSharedPreferences 实现响应式存取数据
    private static Map<String, RxSharedPreferences> preferencesCache = new HashMap<>();
    /**
     * Eagerly built singleton; contextRef is its only instance state, and the store cache is
     * static.
     */
    private static PreferManager instance = new PreferManager();

    private PreferManager() {
    }

    public static PreferManager getInstance() {
        return instance;
    }

    private static Context getContext() {
        Context context = getInstance().contextRef.get();
        if (context == null) {
            throw new NullPointerException("PreferManager Context is null");
        }
        return context;
    }

    public static void initialize(Context context) {
        // Each call replaces the earlier reference; stores already in the cache are not rebuilt.
        getInstance().contextRef = new WeakReference<>(context);
    }

    public static <T> PrefBuild<T> getDefaultPreferences() {
        // The store is created only when absent from the cache. Its cache key is "default.xml"
        // even though null is passed to SecurePreferences as the file name.
        if (preferencesCache.get("default.xml") == null) {
            RxSharedPreferences preferences = RxSharedPreferences.create(new SecurePreferences(
                    getContext(),
                    getContext().getString(R.string.pref_password),
                    null
            ));
            preferencesCache.put("default.xml", preferences);
        }
        // Each call returns a new PrefBuild, but all of them share the one cached store.
        return PrefBuild.<T>create().setPreferences(preferencesCache.get("default.xml"));
    }

    /**
     * 设备存取
     */
    public static <T> PrefBuild<T> getDevicePreferences() {
        // Same lazy build as the default store, keyed and named "device.xml".
        if (preferencesCache.get("device.xml") == null) {
            RxSharedPreferences preferences = RxSharedPreferences.create(new SecurePreferences(
                    getContext(),
                    getContext().getString(R.string.pref_password),
                    "device.xml"
            ));
            preferencesCache.put("device.xml", preferences);
        }
        return PrefBuild.<T>create().setPreferences(preferencesCache.get("device.xml"));
    }

    /**
     * 工具存取
     * tools.xml
     */
    public static <T> PrefBuild<T> getToolsPreferences() {
        // Same lazy build, keyed and named "tools.xml".
        if (preferencesCache.get("tools.xml") == null) {
            RxSharedPreferences preferences = RxSharedPreferences.create(new SecurePreferences(
                    getContext(),
                    getContext().getString(R.string.pref_password),
                    "tools.xml"
            ));
            preferencesCache.put("tools.xml", preferences);
        }
        return PrefBuild.<T>create().setPreferences(preferencesCache.get("tools.xml"));
    }

    /**
     * 标签存取
     * tags.xml
     */
    public static <T> PrefBuild<T> getTagsPreferences() {
        // Same lazy build, keyed and named "tags.xml".
        if (preferencesCache.get("tags.xml") == null) {
            RxSharedPreferences preferences = RxSharedPreferences.create(new SecurePreferences(
                    getContext(),
                    getContext().getString(R.string.pref_password),
                    "tags.xml"
            ));
            preferencesCache.put("tags.xml", preferences);
        }
        return PrefBuild.<T>create().setPreferences(preferencesCache.get("tags.xml"));
    }

    @SuppressWarnings("unchecked")
    static <T> void write(RxSharedPreferences preferences, String key, T value) {
        // Dispatch uses the runtime class of the boxed value, so Boolean.FALSE goes to getBoolean.
        // Any other type, such as a Double, throws ClassCastException before anything is written.
        Class<?> classT = value.getClass();
        if (classT == String.class) {
            preferences.getString(key).set((String) value);
        } else if (classT == int.class || classT == Integer.class) {
            preferences.getInteger(key).set((Integer) value);
        } else if (classT == float.class || classT == Float.class) {
            preferences.getFloat(key).set((Float) value);
        } else if (classT == long.class || classT == Long.class) {
            preferences.getLong(key).set((Long) value);
        } else if (classT == boolean.class || classT == Boolean.class) {
            preferences.getBoolean(key).set((Boolean) value);
        } else {
            throw new ClassCastException("PreferManager can't find the type of value to set");
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T read(RxSharedPreferences preferences, String key, @NonNull T defaultValue) {
        // The default's class picks the accessor and is returned when the key is absent, so
        // setDefaultValue(true) reads through getBoolean(key, true).
        Class<?> classT = defaultValue.getClass();
        Object ret;
        if (classT == String.class) {
            ret = preferences.getString(key, (String) defaultValue).get();
        } else if (classT == int.class || classT == Integer.class) {
            ret = preferences.getInteger(key, (Integer) defaultValue).get();
        } else if (classT == float.class || classT == Float.class) {
            ret = preferences.getFloat(key, (Float) defaultValue).get();
        } else if (classT == long.class || classT == Long.class) {
            ret = preferences.getLong(key, (Long) defaultValue).get();
        } else if (classT == boolean.class || classT == Boolean.class) {
            ret = preferences.getBoolean(key, (Boolean) defaultValue).get();
        } else {
            throw new ClassCastException("PreferManager can't find the type of value to retrieve");
        }
        // The unchecked cast holds because ret came from the accessor chosen by the default's
        // runtime class.
        return (T) ret;
    }
}
