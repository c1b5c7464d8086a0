/*
 * Opens the sell screen for one market as the seed user and drives its deal form. A sell larger
 * than what can be sold is refused by the server. Then a sell one price step lower, for fewer
 * shares, trades at once, and both the screen's holding line and the user's balance on the server
 * change.
 */
package com.quaviren.debut.activity.invest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.model.InvestSearchBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.quaviren.debut.TradeSteps.enterDealPassword;
import static com.quaviren.debut.TradeSteps.text;
import static org.junit.Assert.assertEquals;

/** Selling from an artist's market page: a sell beyond the holding is refused, one that crosses a bid trades. */
public class DisinvestActivityTest extends TradeTestCase {

    @Test
    public void sellsOnlyWhatIsHeldAndTradesWithACrossingBid() throws Exception {
        loginAsSeedUser();
        InvestSearchBean artist = new InvestSearchBean();
        artist.setMarket("DB0001");
        artist.setTitle("林晓");
        // open comes from TradeTestCase; the market bean travels as the investSearchBean extra.
        Activity sell = open(DisinvestActivity.class, new Intent().putExtra("investSearchBean", artist));
        View form = sell.findViewById(R.id.disinvestActivity_dealView);
        // The form counts as loaded once its price field shows the market's price, 0.52.
        waitUntil(() -> text(form, R.id.dealView_buyPrice).equals("0.52"));
        assertEquals("签出", text(form, R.id.dealView_investButton));

        ((EditText) form.findViewById(R.id.dealView_buyTime)).setText("451");
        form.findViewById(R.id.dealView_investButton).performClick();
        enterDealPassword(sell, "123456");
        waitUntil(() -> "可用持有不足".equals(ShadowToast.getTextOfLatestToast()));

        // one step down the price is below the best bid (0.51 for 80): the order trades at once
        form.findViewById(R.id.dealView_buyPrice_reduce).performClick();
        ((EditText) form.findViewById(R.id.dealView_buyTime)).setText("60");
        Thread.sleep(600);
        form.findViewById(R.id.dealView_investButton).performClick();
        enterDealPassword(sell, "123456");
        waitUntil(() -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));
        // Selling 60 at the bid of 0.51 brings 60 × 0.51 = 30.60, which raises the balance from
        // 10000.00 to 10030.60. The holding line then reads 440/390.
        waitUntil(() -> text(sell.getWindow().getDecorView(), R.id.disinvestActivity_holdTime).equals("440/390"));
        assertEquals("10030.60", server.users.get("1").getString("keyong"));
    }
}
