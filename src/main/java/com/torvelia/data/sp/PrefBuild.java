/*
 * Fluent request for one preference entry. Callers chain setKey and setValue before save, or
 * setKey and setDefaultValue before get. Instances come only through the package-private create
 * and setPreferences, which the PreferManager getters use to bind the target store. save and get
 * forward to PreferManager.write and read.
 */
package com.torvelia.data.sp;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

public class PrefBuild<T> {
    private RxSharedPreferences preferences;
    private String key;
    private T value;
    private T defaultValue;

    private PrefBuild() {

    }

    public PrefBuild<T> setKey(String key) {
        this.key = key;
        return this;
    }

    public PrefBuild<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public PrefBuild<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    PrefBuild<T> setPreferences(RxSharedPreferences preferences) {
        this.preferences = preferences;
        return this;
    }

    static <T> PrefBuild<T> create() {
        return new PrefBuild<>();
    }

    /**
     * A null value is rejected, so a key cannot be cleared through save. The value's runtime class
     * picks the storage type.
     */
    public void save() {
        if (value == null)
            throw new RuntimeException("PrefBuild forget to set a value!!");
        PreferManager.write(preferences, key, value);
    }

    /**
     * A default is required because its runtime class decides which typed accessor is read. It is
     * also what comes back when nothing is stored under the key.
     */
    public T get() {
        if (defaultValue == null)
            throw new RuntimeException("PrefBuild forget to declare a default type!!");
        return PreferManager.read(preferences, key, defaultValue);
    }
}
