/*
 * Adapts the SDK's screens to a display cutout. hasNotchScreen tells whether one exists, and
 * useNotch reads the cutout without a check, so it must run only after hasNotchScreen returns
 * true.
 */
package com.zaldavan.sdk.cservice.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.zaldavan.sdk.cservice.base.Constants;

public class CutoutUtil {

    public static boolean hasNotchScreen(Activity activity) {
        // Display.getCutout exists from API 29, so older devices always report no cutout.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }

    /**
     * Lets the window reach into the cutout and pads the content on the cutout's side: the left
     * in landscape, the right in reverse landscape.
     */
    public static void useNotch(Activity activity, int screenType) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(attrs);
        DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
        // For example, landscape with a left safe inset of 80 px pads (80, 0, 0, 0), and portrait
        // gets no padding.
        int left = screenType == Constants.SCREEN_TYPE_LAND ? cutout.getSafeInsetLeft() : 0;
        int right = screenType == Constants.SCREEN_TYPE_REVERSE_LAND ? cutout.getSafeInsetRight() : 0;
        activity.getWindow().getDecorView().findViewById(android.R.id.content).setPadding(left, 0, right, 0);
    }
}
