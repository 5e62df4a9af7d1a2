// Replacement for utilcode's SPUtils (com.blankj 1.30.7 is AndroidX-only): a named SharedPreferences file with the getters and puts the app calls.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {

    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static synchronized SPUtils getInstance(String name) {
        if (name == null || name.trim().isEmpty()) name = "spUtils";
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) INSTANCES.put(name, instance = new SPUtils(name));
        return instance;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    /** isCommit: write synchronously (commit) instead of apply. */
    public void put(String key, int value, boolean isCommit) {
        SharedPreferences.Editor editor = sp.edit().putInt(key, value);
        if (isCommit) editor.commit();
        else editor.apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /** "" when the key is absent. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /** -1 when the key is absent. */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /** false when the key is absent. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
