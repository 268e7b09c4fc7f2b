/*
 * Exercises the feedback form as CSSDKProxy.feedback opens it from a Unity game, after init and
 * one extra entry with uid 10086. Pictures come back through an ACTION_GET_CONTENT result and are
 * uploaded asynchronously, and picNames holds one name for each finished upload. Each test checks
 * what was submitted through the last question the server logged, read by Host.lastStoredQuestion.
 */
package com.zaldavan.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.*;

import com.unity3d.player.UnityPlayerActivity;
import com.zaldavan.sdk.cservice.activity.*;
import com.zaldavan.sdk.cservice.base.Constants;
import com.zaldavan.sdk.unity.CSSDKProxy;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.*;

import javax.imageio.ImageIO;

/** The feedback form, opened as the game opens it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
    private FeedBackActivity form;

    @Before
    public void openForm() {
        // Clears the cached activity so that feedback starts from this test's game.
        CSSDKProxy.setsActivity(null);
        Activity game = Robolectric.setupActivity(UnityPlayerActivity.class);
        CSSDKProxyTest.initSdk();
        CSSDKProxy.addExtraMsg("{\"uid\":\"10086\"}");
        CSSDKProxy.feedback();
        // The form is built from the intent the game started, so it carries whatever feedback put
        // into it.
        form = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /**
     * Taps the add button, checks that a content pick was started, writes a 4x4 PNG into the temp
     * directory and returns its file Uri as a RESULT_OK result, which starts the upload.
     */
    private void attach(String name) {
        form.findViewById(R.id.css_add_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File pic = new File(System.getProperty("java.io.tmpdir"), name);
        try {
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", pic);
        } catch (IOException e) {
            // Wrapped because attach also runs inside Host.offline, whose Runnable cannot throw
            // checked exceptions.
            throw new AssertionError(e);
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
    }

    private void write(String text) {
        ((EditText) form.findViewById(R.id.css_feedback_content)).setText(text);
    }

    @Test
    public void submitSendsTypeTextPicturesAndExtraThenShowsTheNumber() throws Exception {
        GridView types = form.findViewById(R.id.css_faqtag_gridView);
        // Three types are shown, the second is "Payment", and tapping it marks it activated, so it
        // is submitted as type "2".
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("Payment", ((TextView) types.getAdapter().getView(1, null, types)).getText().toString());
        types.getAdapter().getView(1, null, types).performClick();
        assertTrue(types.getAdapter().getView(1, null, types).isActivated());
        write("My gems are gone");
        attach("first.png");
        // Waiting after each pick keeps the two uploads in order.
        Host.waitFor(() -> form.picNames.size() == 1);
        attach("second.png");
        Host.waitFor(() -> form.picNames.size() == 2);
        GridView pics = form.findViewById(R.id.css_pics_gridView);
        // Deleting the first picture drops it from pics but still sends it in cancelPics; the
        // server's names end with an underscore and the original file name.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.css_pic_delete).performClick();

        form.findViewById(R.id.css_btn_submit_qa).performClick();
        // The form finishes only after the server has accepted the question.
        Host.waitFor(form::isFinishing);
        JSONObject question = Host.lastStoredQuestion();
        assertEquals("2", question.getString("type"));
        assertEquals("My gems are gone", question.getString("content"));
        assertEquals(1, question.getJSONArray("pics").length());
        assertTrue(question.getJSONArray("pics").getString(0).endsWith("_second.png"));
        assertTrue(question.getJSONArray("cancelPics").getString(0).endsWith("_first.png"));
        assertEquals("10086", question.getJSONObject("extra").getString("uid"));

        Intent success = shadowOf(form).getNextStartedActivity();
        SubmitSuccessActivity done = Robolectric.buildActivity(SubmitSuccessActivity.class, success).setup().get();
        assertEquals("Your question number: " + question.getInt("id"),
                ((TextView) done.findViewById(R.id.css_question_id)).getText().toString());
        done.findViewById(R.id.css_title_close).performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void emptyTextIsRefusedWithAToast() {
        // Text made only of spaces counts as empty, so nothing is sent, loading never starts and
        // no screen opens.
        write("   ");
        form.findViewById(R.id.css_btn_submit_qa).performClick();
        assertEquals("Please describe your question", ShadowToast.getTextOfLatestToast());
        assertFalse(form.mLoading);
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void failedUploadShowsTheError() throws Exception {
        // A failed upload shows the network toast and leaves no picture name and no grid cell.
        Host.offline(() -> attach("lost.png"), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Network error, please check your connection", ShadowToast.getTextOfLatestToast());
        assertTrue(form.picNames.isEmpty());
        assertEquals(0, ((GridView) form.findViewById(R.id.css_pics_gridView)).getAdapter().getCount());
    }

    @Test
    public void writingListsMatchingFaqsAndATapOpensOne() {
        // Typing alone lists matching FAQs, and the second suggestion opens the detail with id 3.
        write("password");
        ListView suggestions = form.findViewById(R.id.css_recommend_listView);
        Host.waitFor(() -> suggestions.getAdapter().getCount() == 2);
        suggestions.getAdapter().getView(1, null, suggestions).performClick();
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(FaqDetailActvity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra(Constants.KEY_RECOMMEND_ID, 0));
    }
}
