/*
 * Entry point for the game. initSdk must run first: it fills GlobalData with the app key and
 * device id that later requests read, and it stores the question types that the feedback screens
 * list. addExtraMsg adds to the map that each submit sends. feedback opens the feedback screen.
 * setNewReplayCallback turns the server's reply check into a CSSExistNewReplyCallback call. All
 * callbacks arrive on the main thread.
 */
package com.zaldavan.sdk.cservice;

import android.app.Activity;
import android.content.Intent;

import com.zaldavan.sdk.cservice.activity.FeedBackActivity;
import com.zaldavan.sdk.cservice.business.BusinessRequest;
import com.zaldavan.sdk.cservice.business.RequestCallback;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;
import com.zaldavan.sdk.cservice.userdata.GlobalData;

import java.util.List;
import java.util.Map;

public class CServiceSdk {

    /**
     * Keeps the app key and the game activity's device id and screen type, then fetches the
     * question types.
     */
    public static void initSdk(Activity activity, String appkey, final InitCallback callback) {
        GlobalData.init(activity, appkey);
        BusinessRequest.init(appkey, new RequestCallback<List<FaqTypeItem>>() {
            @Override
            public void onSuccess(List<FaqTypeItem> result) {
                // The types are stored before onInitSuccess, so a screen opened from that callback
                // already finds them.
                GlobalData.setTypeItems(result);
                callback.onInitSuccess();
            }

            @Override
            public void onFail(String msg, int code) {
                callback.onInitFailed(msg);
            }
        });
    }

    public static void addExtraMsg(Map<String, String> msg) {
        // New values overwrite keys that are already present.
        GlobalData.getExtraMsg().putAll(msg);
    }

    public static void feedback(Activity activity) {
        activity.startActivity(new Intent(activity, FeedBackActivity.class));
    }

    /**
     * Asks the server whether a question from this device has a reply.
     */
    public static void setNewReplayCallback(final CSSExistNewReplyCallback callback) {
        BusinessRequest.hasNewReply(new RequestCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.hasNewReplySuccess(result);
            }

            @Override
            public void onFail(String msg, int code) {
                callback.hasNewReplyFail(msg);
            }
        });
    }
}
