/*
 * Bridges a customer-service SDK to a Unity game. Before init, feedback or reply registration, it
 * finds the game Activity and then Unity's UnitySendMessage method and player object by
 * reflection, caching them in static fields. setNewReplayCallback stores the receiving game object
 * and method names, then registers a reply listener. That listener wraps each result as JSON and
 * delivers it through the cached method. Until the method is found, replies are dropped, and any
 * call that runs tryToGetGameActivity retries the search.
 */
package com.zaldavan.sdk.unity;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.zaldavan.sdk.cservice.CServiceSdk;
import com.zaldavan.sdk.cservice.InitCallback;
import com.zaldavan.sdk.cservice.listener.CSSExistNewReplyCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CSSDKProxy extends CSSDKBaseProxy {

    /**
     * Sent as callbackMessageKeyFunctionName so the Unity receiver can tell a success payload from
     * a failure payload.
     */
    public static final String
        Function_CSSDK_REPLY_Fail = "CSSDK_REPLY_Fail",
        Function_CSSDK_REPLY_Success = "CSSDK_REPLY_Success";

    /**
     * Both stay null until setNewReplayCallback runs, and are then passed as the target of every
     * UnitySendMessage call.
     */
    private static String
            sGameFunctionName, sGameObjectName;

    /**
     * Set only together with sUnityPlayerObject, and only when the reflective search succeeds.
     */
    private static Method sUnitySendMessageMethod;

    private static Object sUnityPlayerObject;

    /**
     * One shared instance serves every reply callback, and it reads the static names and cached
     * method at call time.
     */
    private static CSSDKProxyCallback polyProxyCallback = new CSSDKProxyCallback() {
        @Override
        public void invokeUnitySendMessage(String methodName, String param) {
            // A null method means the search has not succeeded yet, so the message is dropped
            // without retrying.
            Method method = getUnitySendMessageMethod();
            if (method != null) {
                try {
                    // For example, hasNewReplySuccess(true) produces an object whose
                    // callbackMessageKeyFunctionName is CSSDK_REPLY_Success and whose msg is
                    // "true".
                    JSONObject object = new JSONObject();
                    object.put("callbackMessageKeyFunctionName", methodName);
                    object.put("msg", param);
                    String json = object.toString();
                    // The player object is the receiver, and game object name, function name and
                    // JSON are the three arguments. Any failure is only printed.
                    method.invoke(getUnityPlayerObject(), getGameObjectName(), sGameFunctionName, json);
                    unityLogi("invokeUnitySendMessage" + json);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * 初始化SDK
     *
     * @param appkey // 向初始化方法传递 4秒点后台的key
     */
    public static void init(String appkey) {
        // initSdk needs an Activity; without one, init is skipped and only logged, and neither
        // callback ever reaches Unity.
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.initSdk(getActivity(), appkey, new InitCallback() {
                @Override
                public void onInitSuccess() {
                    Log.i("CSSDKProxy ===>","---- unity init Susscess-----");
                }

                @Override
                public void onInitFailed(String errorMsg) {
                    Log.i("CSSDKProxy ===>","---- unity init Fail----- reason" + errorMsg);
                }
            });
        }else {
            Log.i("CSSDKProxy ===>","---- unity init Fail----- activity is null");
        }
    }

    /**
     * 客户端额外信息
     */
    public static void addExtraMsg(String jsonStr) {
        // Null or empty input is skipped; otherwise the string is converted to a map by the
        // inherited convertJsonToMap.
        if (!TextUtils.isEmpty(jsonStr)) {
            CServiceSdk.addExtraMsg(convertJsonToMap(jsonStr));
        }else {
            Log.i("CSSDKProxy ===>","---- addExtraMsg Fail----- msg is null");
        }
    }

    /**
     * 为用户新增问题
     */
    public static void feedback() {
        tryToGetGameActivity();
        if (getActivity() != null) {
            CServiceSdk.feedback(getActivity());
        }else {
            Log.i("CSSDKProxy ===>","---- feedback Fail----- activity is null");
        }
    }

    /**
     * 设置4秒点新消息回调
     */
    public static void setNewReplayCallback(String cServiceReplayReceiverGameObjectName, String cServiceReplayReceiverMethodName) {

        unityLogi("setNewReplayCallback, sGameObjectName :" + cServiceReplayReceiverGameObjectName);
        unityLogi("setNewReplayCallback, sGameFunctionName :" + cServiceReplayReceiverMethodName);

        // The names are stored before the Activity check, so they are kept even when registration
        // below fails.
        setGameObjectName(cServiceReplayReceiverGameObjectName);
        setGameFunctionName(cServiceReplayReceiverMethodName);

        tryToGetGameActivity();
        if (getActivity() != null) {
            // The boolean result is forwarded as the text "true" or "false"; a failure forwards
            // the SDK's error message unchanged.
            CServiceSdk.setNewReplayCallback(new CSSExistNewReplyCallback() {
                @Override
                public void hasNewReplySuccess(boolean isHasNewResult) {
                    polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_REPLY_Success, String.valueOf(isHasNewResult));
                }

                @Override
                public void hasNewReplyFail(String errorMsg) {
                    polyProxyCallback.invokeUnitySendMessage(Function_CSSDK_REPLY_Fail, errorMsg);
                }
            });
            Log.i("CSSDKProxy ===>","---- unity setNewReplayCallback  Susscess-----");
        } else {
            Log.i("CSSDKProxy ===>","---- unity setNewReplayCallback  Fail----- activity is null");
        }
    }


    /**
     * Reflection on UnityPlayer is tried first, while no activity or no UnitySendMessage is cached,
     * and the base-class lookup second, while no activity is cached.
     */
    private static void tryToGetGameActivity() {
        // A found Activity without UnitySendMessage still triggers a full reflective pass again.
        if (getActivity() == null || getUnitySendMessageMethod() == null) {
            ivokeUnityActivity();
        }

        if (getActivity() == null) {
            // Fallback from the base class when reflection left no Activity.
            setsActivity(getCurrentActivity());
        }
    }

    /**
     * This is the only place UnitySendMessage is looked up. It runs again on each call until it is
     * found.
     */
    private static void ivokeUnityActivity() {
        try {
            unityLogi("try to load UnityPlayer");
            // Without Unity on the classpath this throws, and the outer catch leaves all cached
            // state unchanged.
            Class<?> clazz = Class.forName("com.unity3d.player.UnityPlayer");
            if (clazz != null) {
                unityLogi("try to get currentActivity");
                // If no field has this name, the exception goes to the outer catch, so the
                // all-fields scan below runs only when the field exists but holds null or a
                // non-Activity.
                Field field = clazz.getDeclaredField("currentActivity");
                field.setAccessible(true);
                Object activity = field.get(null);
                if (activity != null && activity instanceof Activity) {
                    unityLogi("find the currentActivity");
                    setsActivity((Activity) activity);
                } else {
                    unityLogi("will find the currentActivity in all fields.");
                    Field[] fields = clazz.getDeclaredFields();
                    if (fields != null) {
                        // Takes the first field whose declared type is exactly
                        // android.app.Activity and reads it as static; a null value is stored as
                        // is.
                        for (Field f : fields) {
                            String clazzName = f.getType().getName();
                            unityLogi(clazzName);
                            if (clazzName.equals("android.app.Activity")) {
                                f.setAccessible(true);
                                setsActivity((Activity) f.get(null));
                                unityLogi("has found the currentActivity");
                                break;
                            }
                        }
                    }

                }

                // The second stage needs an Activity, because the player object is read from that
                // Activity instance.
                Activity gameActivity = getActivity();
                if (gameActivity != null) {
                    unityLogi("will find the avail unityplayer object.");
                    Object unityPlayerObject = null;
                    Class<?> classx = gameActivity.getClass();
                    // walks the whole class hierarchy; a match in a superclass replaces an earlier one
                    while (classx != null) {
                        // Each class level has its own catch, so a failure reading one class still
                        // lets the walk continue up to its superclass.
                        try {
                            Field[] fields = classx.getDeclaredFields();
                            if (fields != null) {
                                for (Field f : fields) {
                                    String clazzName = f.getType().getName();
                                    if ("com.unity3d.player.UnityPlayer".equals(clazzName)) {
                                        f.setAccessible(true);
                                        unityPlayerObject = f.get(gameActivity);
                                        unityLogi("has found the unityplayer object: " + unityPlayerObject);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        classx = classx.getSuperclass();
                    }

                    if (unityPlayerObject != null) {
                        unityLogi("try to find the unityplayer UnitySendMessage method");
                        Class<?> unityClazz = unityPlayerObject.getClass();
                        // Only methods declared directly on the player's runtime class are
                        // searched, and the first one named UnitySendMessage is taken whatever its
                        // parameters.
                        Method[] methods = unityClazz.getDeclaredMethods();
                        if (methods != null) {
                            for (Method method : methods) {
                                String methodName = method.getName();
                                if (methodName.equals("UnitySendMessage")) {
                                    method.setAccessible(true);
                                    // Method and receiver are cached together before returning. If
                                    // no match is found, neither is set and the next caller
                                    // searches again.
                                    setUnitySendMessageMethod(method);
                                    setUnityPlayerObject(unityPlayerObject);
                                    unityLogi("has found the unityplayer UnitySendMessage method:" + getUnitySendMessageMethod());
                                    return;
                                }
                            }
                        }
                    }
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static void setGameObjectName(String sGameObjectName) {
        CSSDKProxy.sGameObjectName = sGameObjectName;
    }

    private static String getGameObjectName() {
        return sGameObjectName;
    }

    private static void setGameFunctionName(String sGameFunctionName) {
        CSSDKProxy.sGameFunctionName = sGameFunctionName;
    }

    private static void setUnityPlayerObject(Object object) {
        CSSDKProxy.sUnityPlayerObject = object;
    }

    /**
     * Receiver for the reflective invoke; it stays null until the search succeeds.
     */
    private static Object getUnityPlayerObject() {
        return sUnityPlayerObject;
    }

    private static void setUnitySendMessageMethod(Method method) {
        CSSDKProxy.sUnitySendMessageMethod = method;
    }

    private static Method getUnitySendMessageMethod() {
        return sUnitySendMessageMethod;
    }


    /**
     * The single implementation is polyProxyCallback, which turns a function key and text into a
     * JSON message for Unity.
     */
    public interface CSSDKProxyCallback {
        void invokeUnitySendMessage(String methodName, String param);
    }
}
