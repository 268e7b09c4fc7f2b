/*
 * Shared base for SDK activities. Before super.onCreate it requests a full-screen, title-less
 * window, sets immersive navigation and disables autofill. It then records the creation
 * orientation and the global screen type, which onConfigurationChanged later uses to hold the
 * screen orientation. It also lazily creates a preferences helper and shows error toasts on the UI
 * thread.
 */
package com.zaldavan.sdk.cservice.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldavan.sdk.cservice.base.CSSErrors;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.cservice.base.utils.SpHelper;
import com.zaldavan.sdk.cservice.base.utils.ToastUtil;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.cservice.utils.CutoutUtil;
import com.zaldavan.sdk.cservice.utils.StatusNavUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created by checkSpHelper, which onCreate calls, so it is non-null from onCreate onward.
     */
    public SpHelper spHelper;
    /**
     * Set once in onCreate from the orientation at creation time. Configuration changes never
     * update it.
     */
    public boolean isLand = false;
    /**
     * Read from GlobalData in onCreate. onConfigurationChanged compares it with
     * Constants.SCREEN_TYPE_LAND and SCREEN_TYPE_REVERSE_LAND.
     */
    private int screenType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this setup precedes
        // super.onCreate and the subclass's setContentView.
        fullScreen();
        hideNavigationBar(true);
        closeAutoFillonAndroid8();
        checkSpHelper();
        screenType = GlobalData.getScreenType();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//为了在switch横竖屏时，根据竖屏来重新处理布局
            isLand = true;
        }
        StatusNavUtils.setStatusNavBar(this,screenType);
        // Notch handling applies only when the activity was created in landscape.
        if (CutoutUtil.hasNotchScreen(this) && isLand) {
            CutoutUtil.useNotch(this, screenType);
        }
        super.onCreate(savedInstanceState);
    }




    private void hideNavigationBar(boolean hide) {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        // With the immersive flag, the hidden navigation bar stays hidden until the user swipes in
        // from the screen edge.
        attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(attrs);
    }
    /**
     * 全屏sdk
     */
    private void fullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    /**
     * 关闭android8以上版本的自动填充功能
     */
    private void closeAutoFillonAndroid8() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Excluding descendants keeps autofill off for every view in the window. The call
            // exists only on API 26 and above, hence the version check.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS);
        }
    }
    //为了在switch横竖屏时，根据竖屏来重新处理布局
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The activity was created in landscape and is now portrait, so it re-requests the
        // matching landscape. For example, a screenType of SCREEN_TYPE_REVERSE_LAND requests
        // reverse landscape. Any other screenType leaves the orientation request untouched.
        if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT && isLand){
            //横屏切换竖屏
            if(screenType==Constants.SCREEN_TYPE_LAND){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }else if(screenType == Constants.SCREEN_TYPE_REVERSE_LAND){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }

        }
        // The activity was created in portrait and is now landscape, so it forces portrait back.
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE && isLand==false){
            //竖屏切换横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onConfigurationChanged(newConfig);
    }
    @Override
    protected void onPause() {
        super.onPause();


    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    public void checkSpHelper() {
        if (spHelper == null) {
            // Backed by the preferences file named Constants.SP_NAME. Repeated calls reuse the
            // existing instance.
            spHelper = new SpHelper(BaseActivity.this, Constants.SP_NAME);
        }
    }

    /**
     * 关闭键盘事件
     */
    public void hideSoftKeyboard() {
        View view = BaseActivity.this.getCurrentFocus();
        // The focused view's window token is needed to hide the keyboard. With nothing focused,
        // nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    protected void showError(final int code) {
        // Posting to the UI thread lets background callbacks report errors. CSSErrors turns the
        // code into message text, and the application context is used for the toast.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastTip(getApplicationContext(), CSSErrors.getErrorMessage(code), false);
            }
        });
    }

    protected void showError(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastTip(getApplicationContext(), msg, false);
            }
        });
    }
}
