/*
 * Reads booleans from a private SharedPreferences file chosen by name; a missing key gives the
 * caller's default.
 */
package com.zaldavan.sdk.cservice.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpHelper {
    private final SharedPreferences sp;

    public SpHelper(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBooleanWithDefault(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
