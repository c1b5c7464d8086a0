package com.quaviren.debut.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;

import org.junit.Test;

import static com.quaviren.debut.TradeSteps.row;
import static org.junit.Assert.assertEquals;

/** J18: one artist's trade history, opened with the market extra that the screen reads. */
public class DealRecordDetailActivityTest extends TradeTestCase {

    @Test
    public void showsTheTradesOfOneArtistNewestFirst() throws Exception {
        loginAsSeedUser();
        Activity history = open(DealRecordDetailActivity.class, new Intent().putExtra("market", "DB0001"));
        RecyclerView list = history.findViewById(R.id.dealDetail_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("签出", row(history, list, 0, R.id.dealRecordDetail_dealType));
        assertEquals("100", row(history, list, 0, R.id.dealRecordDetail_dealCount));
        assertEquals("0.53", row(history, list, 0, R.id.dealRecordDetail_dealPrice));
        assertEquals("签入", row(history, list, 2, R.id.dealRecordDetail_dealType));
        assertEquals("DB0001", server.received.get(server.received.size() - 1).param("market"));
    }
}
