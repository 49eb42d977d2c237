package com.talrilio.mimeetings.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    private static final String PREF_NAME = "mimeetings";
    private Context context;

    public SharedPrefUtils(Context context) {
        // activities make this in a field initializer, before they have a context: the preferences are opened on use
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String get(String key) {
        return preferences().getString(key, "null");
    }

    public void saveInt(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public int getInt(String key) {
        return preferences().getInt(key, 0);
    }
}
