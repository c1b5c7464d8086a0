/*
 * Tests DealRecordDetailActivity against the stub server. It checks that artist DB0001's trades
 * are listed with type, count and price per row, and that the market extra from the Intent is sent
 * as the market parameter. The second test routes /App/Trade/history_list to answer page 1 with 12
 * rows and fail every other page. It then passes the list and the refresh layout to the shared
 * failedLaterPageIsAskedForAgain step and checks the failure toast and that the 12 rows remain.
 */
package com.quaviren.debut.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.quaviren.debut.TradeSteps.row;
import static org.junit.Assert.assertEquals;

/** One artist's trade history, opened with the market extra that the screen reads. */
public class DealRecordDetailActivityTest extends TradeTestCase {

    @Test
    public void showsTheTradesOfOneArtistNewestFirst() throws Exception {
        loginAsSeedUser();
        Activity history = open(DealRecordDetailActivity.class, new Intent().putExtra("market", "DB0001"));
        RecyclerView list = history.findViewById(R.id.dealDetail_recyclerView);
        // The seed data gives DB0001 three trades. Row 0 is expected to be the newest and row 2
        // the oldest.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("签出", row(history, list, 0, R.id.dealRecordDetail_dealType));
        assertEquals("100", row(history, list, 0, R.id.dealRecordDetail_dealCount));
        assertEquals("0.53", row(history, list, 0, R.id.dealRecordDetail_dealPrice));
        assertEquals("签入", row(history, list, 2, R.id.dealRecordDetail_dealType));
        // The last request received is the history load, so its market parameter shows that the
        // extra was passed through.
        assertEquals("DB0001", server.received.get(server.received.size() - 1).param("market"));
    }

    @Test
    public void aFailedLoadMoreKeepsTheListAndAsksForThatPageAgain() throws Exception {
        loginAsSeedUser();
        server.route("/App/Trade/history_list", request -> {
            // p is the page number, and only "1" succeeds.
            if (!request.param("p").equals("1")) return StubServer.fail("网络异常，请稍后重试");
            JSONArray rows = new JSONArray();
            // Twelve identical rows, because only their count is checked afterwards.
            for (int i = 0; i < 12; i++) rows.add(JSONObject.parseObject("{type:'1',num:'10',price:'0.5',time:'1797400001'}"));
            return StubServer.ok(rows);
        });
        Activity history = open(DealRecordDetailActivity.class, new Intent().putExtra("market", "DB0001"));
        RecyclerView list = history.findViewById(R.id.dealDetail_recyclerView);
        View refresh = history.findViewById(R.id.dealDetail_refreshLayout);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        failedLaterPageIsAskedForAgain(list, refresh);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
