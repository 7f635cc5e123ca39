/*
 * Thin wrapper over a named SharedPreferences file. Each open() builds a new wrapper. Every put
 * makes one editor, commits it with apply(), and returns the wrapper, so calls can be chained.
 * apply() updates the in-memory values right away and writes to disk in the background.
 */
package org.pelvivel.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;

public final class SharedPrefs {
    private SharedPreferences prefs;

    private SharedPrefs(Context context, String name) {
        // Context.MODE_MULTI_PROCESS is available from API 11
        this.prefs = context.getSharedPreferences(name, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
    }

    public static SharedPrefs open(Context context, String name) {
        return new SharedPrefs(context, name);
    }

    public final long getLong(String key, Long defValue) {
        // The default is unboxed, so a null defValue throws.
        return this.prefs.getLong(key, defValue.longValue());
    }

    public final Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public final SharedPrefs putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
        return this;
    }

    public final SharedPrefs putLong(String key, long value) {
        this.prefs.edit().putLong(key, value).apply();
        return this;
    }

    public final SharedPrefs putString(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
        return this;
    }

    public final SharedPrefs putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public final void remove(String key) {
        // An editor is opened only when the key is present, so removing a missing key does
        // nothing.
        if (this.prefs.contains(key)) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.remove(key);
            edit.apply();
        }
    }

    public final int getInt(String key, int defValue) {
        return this.prefs.getInt(key, defValue);
    }

    public final Boolean getBoolean(String key, boolean defValue) {
        // The primitive result is boxed, so it is never null.
        return Boolean.valueOf(this.prefs.getBoolean(key, defValue));
    }

    public final String getString(String key, String defValue) {
        // Returns defValue only when the key is absent.
        return this.prefs.getString(key, defValue);
    }
}
