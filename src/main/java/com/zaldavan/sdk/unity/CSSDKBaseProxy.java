/*
 * Gives the Unity bridges a shared place for the game's activity, which stays null until
 * setsActivity runs. It also offers a reflective lookup of the running activity, info logging
 * under Utils.TAG, and conversion of JSON text from the game into a string map.
 */
package com.zaldavan.sdk.unity;

import android.app.Activity;
import android.util.Log;

import com.velsarix.xgame.Utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the game's activity for the Unity bridges, and their shared helpers.
 */
public class CSSDKBaseProxy {

    private static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setsActivity(Activity activity) {
        sActivity = activity;
    }

    /**
     * The activity that is not paused, read from android.app.ActivityThread's records; null when
     * none is found.
     */
    public static Activity getCurrentActivity() {
        try {
            // ActivityThread and its fields are hidden platform internals, so any missing class,
            // method or field lands in the catch and gives null.
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            // The first record that is not paused wins, in the map's order; when several records
            // are unpaused, the pick depends on that order.
            for (Object record : ((Map<?, ?>) activitiesField.get(thread)).values()) {
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void unityLogi(String msg) {
        Log.i(Utils.TAG, msg);
    }

    /**
     * A flat JSON object as a map of strings; an unreadable one gives an empty map.
     */
    public static Map<String, String> convertJsonToMap(String jsonStr) {
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text: {"a":1,"b":true} gives "1" for a and
                // "true" for b, and a nested object becomes its JSON text.
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            unityLogi("convertJsonToMap fail: " + e.getMessage());
        }
        return map;
    }
}
