// Stand-in for com.tencent.mmkv.MMKV (native only: the served AAR needs libmmkv.so): a key-value store
// kept in the SharedPreferences file "mmkv.<id>", so values survive a restart. Only the members the app calls.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    private static Context sContext;
    private final SharedPreferences mStore;

    private MMKV(SharedPreferences store) {
        mStore = store;
    }

    /** Remembers the application context; returns the folder the stores live in. */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new java.io.File(sContext.getApplicationInfo().dataDir, "shared_prefs").getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        if (sContext == null)
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    /** Copies every entry of preferences into this store; returns how many were copied. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        SharedPreferences.Editor editor = mStore.edit();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
            else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
            else if (v instanceof String) editor.putString(e.getKey(), (String) v);
            else if (v instanceof Set) editor.putStringSet(e.getKey(), castSet(v));
        }
        editor.apply();
        return all.size();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> castSet(Object v) {
        return (Set<String>) v;
    }

    // SharedPreferences: reads go to the backing store
    @Override public Map<String, ?> getAll() { return mStore.getAll(); }
    @Override public String getString(String key, String defValue) { return mStore.getString(key, defValue); }
    // a copy, as MMKV hands out: callers add to it and put it back
    @Override public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> values = mStore.getStringSet(key, null);
        return values == null ? defValues : new HashSet<>(values);
    }
    @Override public int getInt(String key, int defValue) { return mStore.getInt(key, defValue); }
    @Override public long getLong(String key, long defValue) { return mStore.getLong(key, defValue); }
    @Override public float getFloat(String key, float defValue) { return mStore.getFloat(key, defValue); }
    @Override public boolean getBoolean(String key, boolean defValue) { return mStore.getBoolean(key, defValue); }
    @Override public boolean contains(String key) { return mStore.contains(key); }
    @Override public Editor edit() { return this; }
    @Override public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { mStore.registerOnSharedPreferenceChangeListener(l); }
    @Override public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener l) { mStore.unregisterOnSharedPreferenceChangeListener(l); }

    // Editor: like MMKV, every write is stored at once; commit and apply have nothing left to do
    @Override public Editor putString(String key, String value) { mStore.edit().putString(key, value).apply(); return this; }
    @Override public Editor putStringSet(String key, Set<String> values) { mStore.edit().putStringSet(key, values == null ? null : new HashSet<>(values)).apply(); return this; }
    @Override public Editor putInt(String key, int value) { mStore.edit().putInt(key, value).apply(); return this; }
    @Override public Editor putLong(String key, long value) { mStore.edit().putLong(key, value).apply(); return this; }
    @Override public Editor putFloat(String key, float value) { mStore.edit().putFloat(key, value).apply(); return this; }
    @Override public Editor putBoolean(String key, boolean value) { mStore.edit().putBoolean(key, value).apply(); return this; }
    @Override public Editor remove(String key) { mStore.edit().remove(key).apply(); return this; }
    @Override public Editor clear() { mStore.edit().clear().apply(); return this; }
    @Override public boolean commit() { return true; }
    @Override public void apply() { }
}
