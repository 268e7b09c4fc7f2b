/*
 * Drives CSSDKProxy the way a game's Unity scripts do, with a UnityPlayerActivity as the running
 * game, and checks what lands in GlobalData, the log and UnityPlayer.lastMessage. Replies come
 * from the server at the cservice.api address and arrive asynchronously, so each check uses
 * Host.waitFor, which runs the main looper until a condition holds. startGame resets the proxy's
 * cached activity and the last Unity message before every test. FeedBackActivityTest reuses the
 * static helpers initSdk and proxyLogged.
 */
package com.zaldavan.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.*;
import com.velsarix.xgame.Utils;
import com.zaldavan.sdk.cservice.activity.FeedBackActivity;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.unity.CSSDKProxy;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.util.*;

/** The Unity bridge as the game's scripts call it, on the Unity stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CSSDKProxyTest {
    /**
     * The activity that CSSDKProxy should find as the current game.
     */
    private Activity game;

    @Before
    public void startGame() {
        // Clears the cached activity so that getActivity has to find this test's game rather than
        // one left by an earlier test.
        CSSDKProxy.setsActivity(null);
        // Lets unityReceived wait for a new message instead of returning one sent in an earlier
        // test.
        UnityPlayer.lastMessage = null;
        game = Robolectric.setupActivity(UnityPlayerActivity.class);
    }

    /**
     * Matches a substring anywhere in any entry logged under the proxy's tag.
     */
    static boolean proxyLogged(String text) {
        return ShadowLog.getLogsForTag("CSSDKProxy ===>").stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * The type list is static and may still be full from an earlier test, so it is emptied first;
     * the wait then ends only once init's own fetch has filled it.
     */
    static void initSdk() {
        GlobalData.setTypeItems(new ArrayList<>());
        CSSDKProxy.init("demo-appkey");
        Host.waitFor(() -> !GlobalData.getTypeItems().isEmpty());
    }

    /**
     * lastMessage holds game object, method and argument, and the argument is parsed as the JSON
     * reply.
     */
    private static JSONObject unityReceived() throws Exception {
        Host.waitFor(() -> UnityPlayer.lastMessage != null);
        assertEquals("CSManager.OnNewReply", UnityPlayer.lastMessage[0] + "." + UnityPlayer.lastMessage[1]);
        return new JSONObject(UnityPlayer.lastMessage[2]);
    }

    @Test
    public void initFetchesQuestionTypesAndLogsAnUnknownKey() {
        initSdk();
        assertSame(game, CSSDKProxy.getActivity());
        // The demo key gets three question types, whose ids are strings, so the second one is "2".
        assertEquals(3, GlobalData.getTypeItems().size());
        assertEquals("2", GlobalData.getTypeItems().get(1).getId());

        // A wrong key does not throw; the failure only appears in the log, with the server's
        // reason placed straight after "reason".
        CSSDKProxy.init("wrong-key");
        Host.waitFor(() -> proxyLogged("unity init Fail----- reasonunknown app key"));
    }

    @Test
    public void addExtraMsgKeepsTheMapAndSkipsEmptyInput() {
        CSSDKProxy.addExtraMsg("{\"uid\":\"10086\",\"server\":\"s1\"}");
        assertEquals("10086", GlobalData.getExtraMsg().get("uid"));
        assertEquals("s1", GlobalData.getExtraMsg().get("server"));

        // Copies the map so the comparison is not made against the same object after the call.
        Map<String, String> before = new HashMap<>(GlobalData.getExtraMsg());
        CSSDKProxy.addExtraMsg("");
        assertEquals(before, GlobalData.getExtraMsg());
        assertTrue(proxyLogged("addExtraMsg Fail----- msg is null"));
    }

    @Test
    public void newReplyCallbackTellsUnityWhetherSupportHasAnswered() throws Exception {
        initSdk();
        // Before this device has submitted anything, the check succeeds and reports "false".
        CSSDKProxy.setNewReplayCallback("CSManager", "OnNewReply");
        JSONObject message = unityReceived();
        assertEquals("CSSDK_REPLY_Success", message.getString("callbackMessageKeyFunctionName"));
        assertEquals("false", message.getString("msg"));
        assertFalse(ShadowLog.getLogsForTag(Utils.TAG).isEmpty());

        // Submits a question straight to the server under this device's id, then posts a reply to
        // it, so the next check reports "true".
        int question = Host.post("/submit", "appkey=demo-appkey&type=1&content=Mail&device="
                + GlobalData.getDeviceId()).getJSONObject("data").getInt("id");
        Host.post("/reply?id=" + question + "&text=Sent+again", "");

        UnityPlayer.lastMessage = null;
        CSSDKProxy.setNewReplayCallback("CSManager", "OnNewReply");
        assertEquals("true", unityReceived().getString("msg"));
    }

    @Test
    public void unitySendMessageIsLookedUpAgainWhenAnActivityWasCachedWithoutIt() throws Exception {
        initSdk();
        // Clears the proxy's private cached UnitySendMessage method and caches a plain Activity,
        // so delivery works only if the method is looked up again.
        java.lang.reflect.Field method = CSSDKProxy.class.getDeclaredField("sUnitySendMessageMethod");
        method.setAccessible(true);
        method.set(null, null);
        CSSDKProxy.setsActivity(Robolectric.setupActivity(Activity.class));
        CSSDKProxy.setNewReplayCallback("CSManager", "OnNewReply");
        unityReceived();
    }

    @Test
    public void newReplyCallbackTellsUnityTheServerIsUnreachable() throws Exception {
        initSdk();
        // The callback runs while the SDK points at a port with nothing listening, and the old
        // address is restored only after the reply arrives.
        Host.offline(() -> CSSDKProxy.setNewReplayCallback("CSManager", "OnNewReply"), () -> UnityPlayer.lastMessage != null);
        JSONObject message = unityReceived();
        assertEquals("CSSDK_REPLY_Fail", message.getString("callbackMessageKeyFunctionName"));
        assertTrue(message.getString("msg").contains("ConnectException"));
    }

    @Test
    public void feedbackOpensTheFeedbackScreenOverTheGame() {
        // The form is started from the game activity, so it appears as that activity's next
        // started intent.
        CSSDKProxy.feedback();
        assertEquals(FeedBackActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
