package org.pelvivel.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;

public final class SharedPrefs {
    private SharedPreferences prefs;

    private SharedPrefs(Context context, String str) {
        // 4 is Context.MODE_MULTI_PROCESS, available from API 11
        this.prefs = context.getSharedPreferences(str, Build.VERSION.SDK_INT < 11 ? 0 : 4);
    }

    /**
     * Each call makes a new wrapper over the named preferences file.
     */
    public static SharedPrefs open(Context context, String str) {
        return new SharedPrefs(context, str);
    }

    public final long getLong(String str, Long l) {
        // The default is unboxed, so a null l throws.
        return this.prefs.getLong(str, l.longValue());
    }

    public final Map<String, ?> getAll() {
        return this.prefs.getAll();
    }

    public final SharedPrefs putInt(String str, int i) {
        // apply() updates memory at once and writes to disk in the background. Write results are
        // not reported.
        this.prefs.edit().putInt(str, i).apply();
        return this;
    }

    public final SharedPrefs putLong(String str, long j) {
        this.prefs.edit().putLong(str, j).apply();
        return this;
    }

    public final SharedPrefs putString(String str, String str2) {
        this.prefs.edit().putString(str, str2).apply();
        return this;
    }

    public final SharedPrefs putBoolean(String str, boolean z) {
        this.prefs.edit().putBoolean(str, z).apply();
        return this;
    }

    public final void remove(String str) {
        // Skips creating an editor when the key is absent.
        if (this.prefs.contains(str)) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.remove(str);
            edit.apply();
        }
    }

    public final int getInt(String str, int i) {
        return this.prefs.getInt(str, i);
    }

    public final Boolean getBoolean(String str, boolean z) {
        // Always non-null.
        return Boolean.valueOf(this.prefs.getBoolean(str, z));
    }

    public final String getString(String str, String str2) {
        return this.prefs.getString(str, str2);
    }
}
