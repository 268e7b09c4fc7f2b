/*
 * Checks small helpers the game relies on: the language key chosen from the locale, a FAQ type
 * name in that language, OrderParam's buy-type flags and Utils.nowSec.
 */
package com.zaldavan.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.google.pay.OrderParam;
import com.velsarix.xgame.*;
import com.zaldavan.sdk.cservice.data.FaqItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The game's own helpers: language, buy type, seconds. */
@RunWith(RobolectricTestRunner.class)
public class GameHelpersTest {

    @Test
    public void languageFollowsTheLocaleAndNamesTheFaqType() throws Exception {
        FaqItem faq = new FaqItem(new JSONObject(
                "{\"id\":1,\"title\":\"t\",\"type\":{\"en\":\"Account\",\"zh\":\"帳號\",\"zhSimple\":\"账号\"}}"));
        // Each row gives a qualifier, the expected language key and the expected type name;
        // simplified Chinese maps to "zhSimple", Taiwan to "zh", and French falls back to "en".
        String[][] cases = {{"zh-rCN", "zhSimple", "账号"}, {"zh-rTW", "zh", "帳號"}, {"fr-rFR", "en", "Account"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            Context context = RuntimeEnvironment.getApplication();
            assertEquals(c[0], c[1], LocalInfo.getLanguageStr(context));
            assertEquals(c[0], c[2], faq.getFaqTypeByLanguage(context));
        }
    }

    @Test
    public void buyTypeFollowsCurrBuyType() {
        // A new order is neither type, and setting currBuyType to "inapp" or "subs" turns on
        // exactly the matching flag.
        OrderParam order = new OrderParam();
        assertFalse(order.isInapp() || order.isSubs());
        order.currBuyType = "inapp";
        assertTrue(order.isInapp() && !order.isSubs());
        order.currBuyType = "subs";
        assertTrue(order.isSubs() && !order.isInapp());
    }

    @Test
    public void nowSecIsTheCurrentWholeSecond() {
        // nowSec must lie between two whole-second readings of the clock taken around the call.
        long before = System.currentTimeMillis() / 1000;
        long now = Utils.nowSec();
        assertTrue(before <= now && now <= System.currentTimeMillis() / 1000);
    }
}
