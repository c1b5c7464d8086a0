/*
 * Drives the recharge screen against the stub server. An empty amount is refused on the screen, a
 * recharge of 50 creates an order whose payment reports unfinished, and the records screen opened
 * from the title bar lists that order. A second test checks that a failing later page of the
 * records keeps the first page. Both tests log in as the seed user first and read server state
 * through server.users, keyed by user id.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.TradeSteps;
import com.quaviren.debut.server.StubServer;
import com.wxc.library.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A recharge makes an order, the payment answers unpaid, and the records show the order. */
public class RechargeActivityTest extends AppTestCase {

    @Test
    public void rechargeIsOrderedButNotPaid() throws Exception {
        loginAsSeedUser();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.recharge_pay).performClick();
        // No amount has been entered yet, so the tap must be refused on the screen with the
        // empty-amount toast.
        assertEquals("充值金额不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.recharge_money)).setText("50");
        screen.findViewById(R.id.recharge_pay).performClick();
        // The payment answers asynchronously, so the test waits for the unfinished-payment toast,
        // which shows the order was made and the pay step returned.
        waitUntil(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // The seed user's keyong field stays at 10000.00 because an unpaid order credits nothing,
        // and the screen also stays open.
        assertEquals("10000.00", server.users.get("1").getString("keyong"));

        ((TitleBar) screen.findViewById(R.id.recharge_titleBar)).getRightView().performClick();
        // The records screen is built from the intent the title bar's right view started, so it
        // opens with whatever extras the recharge screen put on it.
        RechargeExchangeDetailActivity records = Robolectric.buildActivity(RechargeExchangeDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rechargeExchangeDetail_recyclerView);
        // The list fills after its request returns, so the row checks wait for exactly one item:
        // the order just made.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("支付宝", TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_bank));
        assertEquals("50.00", TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_money));
        // The order shows as in progress (处理中) because it was never paid.
        assertEquals("处理中", TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_type));
    }

    @Test
    public void aFailedLoadMoreOfTheRecordsKeepsTheListAndAsksForThatPageAgain() throws Exception {
        loginAsSeedUser();
        server.route("/App/Money/payhistory", request -> {
            // Only the first page answers with rows, and every other page number fails with the
            // network-error message, so any load-more request fails.
            if (!request.param("p").equals("1")) return StubServer.fail("网络异常，请稍后重试");
            JSONArray rows = new JSONArray();
            // Twelve identical rows fill the first page, which gives the list something to load
            // more after.
            for (int i = 0; i < 12; i++) rows.add(JSONObject.parseObject("{type:'alipay_app',num:'50.00',addtime:'1797400001',status:'1'}"));
            return StubServer.ok(rows);
        });
        RechargeExchangeDetailActivity records = Robolectric.buildActivity(RechargeExchangeDetailActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        RecyclerView list = records.findViewById(R.id.rechargeExchangeDetail_recyclerView);
        View refresh = records.findViewById(R.id.rechargeExchangeDetail_refreshLayout);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // The inherited helper drives the load-more on the list and the refresh layout. Afterwards
        // the latest toast must be the route's message and all twelve rows must still be there.
        failedLaterPageIsAskedForAgain(list, refresh);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
