package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player, reduced to what CSSDKProxy reaches by reflection. UnitySendMessage
 * prints each message and keeps the last.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /** The last message: game object, method, argument. */
    public static String[] lastMessage;

    public static void UnitySendMessage(String gameObject, String method, String msg) {
        lastMessage = new String[] {gameObject, method, msg};
        System.out.println("Unity received: " + gameObject + "." + method + "(" + msg + ")");
    }
}
