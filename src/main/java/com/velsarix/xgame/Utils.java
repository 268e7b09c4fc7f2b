/*
 * Holds the shared log tag and a seconds-based clock.
 */
package com.velsarix.xgame;

public class Utils {

    public static int nowSec() {
        // Whole seconds since the Unix epoch, truncated and narrowed to int.
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static final String TAG = "Unity";
}
