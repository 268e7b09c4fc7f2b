import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zaldavan.sdk.Host;
import com.zaldavan.sdk.cservice.data.FaqTypeItem;
import com.zaldavan.sdk.cservice.userdata.GlobalData;
import com.zaldavan.sdk.unity.CSSDKProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: what the game's Unity script does, on the Unity stand-ins; prints what Unity receives
 * and which screen opened. Run: mvn -q test -Dtest=UnityGameExample [-Dappkey=...]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void run() {
        Activity game = Robolectric.setupActivity(UnityPlayerActivity.class);

        CSSDKProxy.init(System.getProperty("appkey", "demo-appkey"));
        Host.waitFor(() -> !ShadowLog.getLogsForTag("CSSDKProxy ===>").isEmpty());
        System.out.println(ShadowLog.getLogsForTag("CSSDKProxy ===>").get(0).msg);
        for (FaqTypeItem type : GlobalData.getTypeItems()) {
            System.out.println("question type " + type.getId() + ": " + type.getNameByLanguage(game));
        }

        CSSDKProxy.addExtraMsg("{\"uid\":\"10086\",\"server\":\"s1\"}");
        System.out.println("extra messages: " + GlobalData.getExtraMsg());

        CSSDKProxy.setNewReplayCallback("CSManager", "OnNewReply");
        Host.waitFor(() -> UnityPlayer.lastMessage != null);

        CSSDKProxy.feedback();
        System.out.println("screen opened: " + shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}
