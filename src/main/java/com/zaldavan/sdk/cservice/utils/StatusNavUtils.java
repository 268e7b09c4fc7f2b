/*
 * Styles the system bars for the SDK's screens according to a Constants screen type.
 */
package com.zaldavan.sdk.cservice.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaldavan.sdk.cservice.base.Constants;

public class StatusNavUtils {

    /**
     * Transparent status and navigation bars; in landscape the screen's content also hides both
     * bars until the user swipes them in.
     */
    public static void setStatusNavBar(Activity activity, int screenType) {
        Window window = activity.getWindow();
        // The bar colours below take effect only when the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (screenType != Constants.SCREEN_TYPE_PORTRAIT) {
            // Immersive sticky mode shows swiped-in bars briefly, then hides them again without
            // clearing these flags.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
