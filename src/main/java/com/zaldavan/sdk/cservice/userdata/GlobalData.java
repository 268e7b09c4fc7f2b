/*
 * Static state shared by the SDK. init reads the app key, device id and screen orientation from
 * the game's activity, and initSdk later stores the question types from the server. The request
 * and UI code read all of these through the getters. Until init runs, the key and device id are
 * null.
 */
package com.zaldavan.sdk.cservice.userdata;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;

import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK keeps between calls: set at init from the game's activity and the server.
 */
public class GlobalData {
    private static String appKey;
    private static String deviceId;
    private static int screenType = Constants.SCREEN_TYPE_PORTRAIT;
    private static boolean isSensorLand;
    private static List<FaqTypeItem> typeItems = new ArrayList<>();
    /**
     * The same map is returned to every caller and sent in full with every submit.
     */
    private static final Map<String, String> extraMsg = new HashMap<>();

    public static void init(Activity activity, String key) {
        appKey = key;
        // ANDROID_ID is the device id sent with submits and reply checks.
        deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        int requested = activity.getRequestedOrientation();
        isSensorLand = requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Reverse landscape is tested first because the configuration reports it as landscape too.
        // A sensor landscape activity is typed by its current configuration.
        if (requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            screenType = Constants.SCREEN_TYPE_REVERSE_LAND;
        } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenType = Constants.SCREEN_TYPE_LAND;
        } else {
            screenType = Constants.SCREEN_TYPE_PORTRAIT;
        }
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static int getScreenType() {
        return screenType;
    }

    public static boolean getIsSensorLand() {
        return isSensorLand;
    }

    public static List<FaqTypeItem> getTypeItems() {
        return typeItems;
    }

    public static void setTypeItems(List<FaqTypeItem> items) {
        typeItems = items;
    }

    public static Map<String, String> getExtraMsg() {
        return extraMsg;
    }
}
