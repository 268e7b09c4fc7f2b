/*
 * Checks the FAQ search list and the FAQ detail screen, reached the way a player reaches them from
 * the feedback form, in portrait and in landscape. search opens the form, taps the short search
 * title, rebuilds FaqListActivity from the intent the form started, then types a keyword and
 * confirms. Results load asynchronously, so each test waits on the adapter or on the no-data view
 * before asserting.
 */
package com.zaldavan.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.zaldavan.sdk.cservice.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** FAQ search (FaqListActivity) and FAQ detail (FaqDetailActvity). */
@RunWith(RobolectricTestRunner.class)
public class FaqScreensTest {

    /**
     * Returns right after the confirm tap, before any results have arrived.
     */
    private static FaqListActivity search(String keyword) {
        FeedBackActivity form = Robolectric.setupActivity(FeedBackActivity.class);
        form.findViewById(R.id.rl_title_shortsearch).performClick();
        FaqListActivity list = Robolectric.buildActivity(FaqListActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ((EditText) list.findViewById(R.id.css_title_search)).setText(keyword);
        list.findViewById(R.id.css_title_search_confrim).performClick();
        return list;
    }

    @Test
    public void searchListsMatchesAndTheSecondOpensItsDetail() {
        FaqListActivity list = search("PassWord");
        // The list screen reports the back key as handled.
        assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ListView faqs = list.findViewById(R.id.css_recommedfaq_listView);
        Host.waitFor(() -> faqs.getAdapter() != null);
        // The mixed-case keyword finds the same two FAQs that the lower-case one finds in the
        // landscape test.
        assertEquals(2, faqs.getAdapter().getCount());
        assertEquals(View.GONE, list.findViewById(R.id.css_nodata).getVisibility());

        // Tapping position 1 starts the detail screen, which is rebuilt from that intent so it
        // gets the same extras.
        faqs.performItemClick(null, 1, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        FaqDetailActvity detail = Robolectric.buildActivity(FaqDetailActvity.class, intent).setup().get();
        TextView answer = detail.findViewById(R.id.css_faq_answer);
        // The answer loads after setup, and the title bar shows the FAQ's type name.
        Host.waitFor(() -> answer.length() > 0);
        assertEquals("I can't log in", ((TextView) detail.findViewById(R.id.css_faq_title)).getText().toString());
        assertTrue(answer.getText().toString().contains("five failures"));
        assertEquals("Account", ((TextView) detail.findViewById(R.id.css_title_tv)).getText().toString());

        detail.findViewById(R.id.css_title_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void searchWithoutMatchShowsNoData() {
        // With no match, only the no-data view stays visible, and both the list and the loading
        // layout are hidden.
        FaqListActivity list = search("dragon");
        View nodata = list.findViewById(R.id.css_nodata);
        Host.waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.css_recommedfaq_listView).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.css_loading_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSearchFillsTheGrid() {
        FaqListActivity list = search("password");
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_title_largesearch).getVisibility());
        AbsListView faqs = list.findViewById(R.id.css_faqs_list);
        assertTrue(faqs instanceof GridView);
        Host.waitFor(() -> faqs.getAdapter() != null);
        assertEquals(2, faqs.getAdapter().getCount());

        list.findViewById(R.id.css_title_back).performClick();
        assertTrue(list.isFinishing());
    }
}
