/*
 * Robolectric tests for the main screen's business tab (the fourth tab), run against the stub
 * server. One test places a buy order and then a sell order. Along the way it checks the price,
 * time and cost fields, the five-level order book, the user's available balance and the held-time
 * counter. The other test checks that a pull on the order list stops at once when no one is logged
 * in. The TradeSteps helpers lay out the activity and read texts and list rows, and waitUntil
 * holds each step until the server's answer has reached the views.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.quaviren.debut.TradeSteps.enterDealPassword;
import static com.quaviren.debut.TradeSteps.layout;
import static com.quaviren.debut.TradeSteps.row;
import static com.quaviren.debut.TradeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A buy order and a sell order placed from the business tab of the main screen. */
public class BusinessFragmentTest extends TradeTestCase {

    @Test
    public void buyAndSellAnArtistFromTheBusinessTab() throws Exception {
        loginAsSeedUser();
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.main_table4_ly).performClick();
        // The tab click only commits a fragment transaction, so it is run now; otherwise the deal
        // views may not exist yet and findViewById would return null.
        main.getSupportFragmentManager().executePendingTransactions();
        layout(main);
        View buy = main.findViewById(R.id.investFragment_dealView);
        View sell = main.findViewById(R.id.disinvestFragment_dealView);

        ((EditText) buy.findViewById(R.id.dealView_searchView)).setText("林晓");
        RecyclerView found = buy.findViewById(R.id.dealView_recyclerView);
        // The search has to narrow the list to a single artist before the row is laid out and
        // tapped.
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        // A second layout creates the row's view holder, because findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        layout(main);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the artist fills in a price of 0.52 and a time of 60, so the amount to pay is
        // 0.52 × 60 = 31.2.
        waitUntil(() -> text(buy, R.id.dealView_buyPrice).equals("0.52"));
        assertEquals("60", text(buy, R.id.dealView_buyTime));
        assertEquals("31.2", text(buy, R.id.dealView_needPay));
        RecyclerView asks = main.findViewById(R.id.investFragment_buy1Sell1).findViewById(R.id.buy1Sell1_sellRecyclerView);
        RecyclerView bids = main.findViewById(R.id.investFragment_buy1Sell1).findViewById(R.id.buy1Sell1_buyRecyclerView);
        // Asks are listed with 卖5 first, falling from 0.57 at row 0 to 0.53 at row 4. Bids fall
        // from 0.51 at row 0 to 0.47 at row 4.
        assertEquals(5, asks.getAdapter().getItemCount());
        assertEquals("卖5", row(main, asks, 0, R.id.adapter_buy1Sell1_title));
        assertEquals("0.57", row(main, asks, 0, R.id.adapter_buy1Sell1_money));
        assertEquals("0.53", row(main, asks, 4, R.id.adapter_buy1Sell1_money));
        assertEquals("0.51", row(main, bids, 0, R.id.adapter_buy1Sell1_money));
        assertEquals("0.47", row(main, bids, 4, R.id.adapter_buy1Sell1_money));

        // One tap on each add button moves the price from 0.52 to 0.62 and the time from 60 to 61,
        // and the reduce taps below bring the price back to 0.52.
        buy.findViewById(R.id.dealView_buyPrice_add).performClick();
        buy.findViewById(R.id.dealView_buyTime_add).performClick();
        assertEquals("0.62", text(buy, R.id.dealView_buyPrice));
        assertEquals("61", text(buy, R.id.dealView_buyTime));
        buy.findViewById(R.id.dealView_buyPrice_reduce).performClick();
        buy.findViewById(R.id.dealView_buyTime_reduce).performClick();
        assertEquals("0.52", text(buy, R.id.dealView_buyPrice));

        buy.findViewById(R.id.dealView_investButton).performClick();
        enterDealPassword(main, "123456");
        waitUntil(() -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new bid of 60 at 0.52 becomes the best bid, in row 0 of the bid list.
        waitUntil(() -> "0.52".equals(row(main, bids, 0, R.id.adapter_buy1Sell1_money)));
        assertEquals("60", row(main, bids, 0, R.id.adapter_buy1Sell1_count));
        JSONObject user = server.users.get("1");
        // The balance is read from the stub server's own record for user 1, not from the screen.
        assertEquals("9968.80", user.getString("keyong"));

        // the sell tab already shows the artist chosen on the buy tab
        waitUntil(() -> text(sell, R.id.dealView_buyPrice).equals("0.52"));
        // The second number goes from 450 to 390 after the sale, which is 60 less, the quantity of
        // the sell order.
        assertEquals("500/450", text(main.getWindow().getDecorView(), R.id.disinvestFragment_positionTime));
        // Without this reset, the buy order's 委托成功 toast would already satisfy the wait for the
        // sell order's toast.
        ShadowToast.reset();
        Thread.sleep(600); // the order button ignores a second tap within half a second (UIUtil.isFastDoubleClick)
        sell.findViewById(R.id.dealView_investButton).performClick();
        enterDealPassword(main, "123456");
        waitUntil(() -> "委托成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> "500/390".equals(text(main.getWindow().getDecorView(), R.id.disinvestFragment_positionTime)));
        RecyclerView asksOnSellTab = main.findViewById(R.id.disinvestFragment_buy1Sell1).findViewById(R.id.buy1Sell1_sellRecyclerView);
        // The sell order of 60 at 0.52 shows as the lowest ask, which is the last row (row 4) on
        // the sell tab's book.
        assertEquals("0.52", row(main, asksOnSellTab, 4, R.id.adapter_buy1Sell1_money));
        assertEquals("60", row(main, asksOnSellTab, 4, R.id.adapter_buy1Sell1_count));
    }

    @Test
    public void theOrderTabEndsAPullWhenLoggedOut() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        main.findViewById(R.id.main_table4_ly).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        layout(main);
        SmartRefreshLayout orders = main.findViewById(R.id.businessDepute_refreshLayout);
        // With no login the refresh ends straight away, so it is no longer refreshing by the time
        // autoRefresh returns.
        orders.autoRefresh();
        assertFalse(orders.isRefreshing());
    }
}
