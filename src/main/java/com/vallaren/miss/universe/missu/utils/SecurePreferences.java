/*
 * Wraps one private SharedPreferences file as a process-wide singleton. initInstance must run with
 * a context before getInstance returns anything but null, and each later call replaces the
 * instance. Strings and booleans pass straight through. Objects are turned into a JSON string by
 * Gson and stored under the same key, so getObject reads back what setObject wrote. Every write
 * uses apply, which updates the in-memory values at once and saves to disk in the background.
 */
package com.vallaren.miss.universe.missu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's key/value store, kept in its private SharedPreferences; objects are stored as JSON.
 */
public class SecurePreferences {
    private static final String PREFERENCES_NAME = "missu_preferences";

    /**
     * Null until initInstance has run; getInstance hands out whatever was stored last.
     */
    private static SecurePreferences msInstance;

    private final SharedPreferences mSharedPreferences;
    private final Gson mGson = new Gson();

    private SecurePreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void initInstance(Context context) {
        msInstance = new SecurePreferences(context);
    }

    public static SecurePreferences getInstance() {
        return msInstance;
    }

    public boolean containsKey(String key) {
        return mSharedPreferences.contains(key);
    }

    public void removeValue(String key) {
        mSharedPreferences.edit().remove(key).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mSharedPreferences.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Only works for keys written by setObject or with a JSON string whose shape matches classOfT.
     */
    public <T> T getObject(String key, Class<T> classOfT) {
        String json = getString(key);
        // A missing key gives null without calling Gson.
        return json == null ? null : mGson.fromJson(json, classOfT);
    }

    public void setObject(String key, Object value) {
        setString(key, mGson.toJson(value));
    }
}
