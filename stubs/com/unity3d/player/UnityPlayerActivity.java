package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for a Unity game's activity: it holds the game's UnityPlayer and is the player's
 * current activity.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer();
        UnityPlayer.currentActivity = this;
    }
}
