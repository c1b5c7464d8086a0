/*
 * Drives the personal tab pages inside MainActivity against the stub server and checks the screens
 * that each entry starts. The first test adds PersonalFragment to the main container and taps the
 * asset, position, order-record and apply-record entries through open(main, page, entry,
 * expected), which asserts the started activity's class before starting it; lists and values are
 * checked against server.users. It then adds PersonalFragment2 after storing a star code in
 * SPUtils. laterIssueLogPagesFail replaces the issue_log route so that only page 1 succeeds, and
 * the second test uses it on ApplyRecordActivity. Both helpers read intents from the same
 * MainActivity shadow, so each tap's intent must be taken before the next tap.
 */
package com.quaviren.debut.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.invest.PersonalDeputeActivity;
import com.quaviren.debut.activity.personal.ApplyRecordActivity;
import com.quaviren.debut.activity.personal.AssetActivity;
import com.quaviren.debut.activity.personal.MyPianChouActivity;
import com.quaviren.debut.activity.personal.PersonalPositionActivity;
import com.quaviren.debut.activity.personal.StarCelebrityActivity;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;

import static com.quaviren.debut.TradeSteps.row;
import static com.quaviren.debut.TradeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The earlier personal pages open the screens that only they open, and each of those works. */
public class PersonalFragmentTest extends TradeTestCase {

    @Test
    public void earlierPagesOpenTheirOwnScreens() throws Exception {
        loginAsSeedUser();
        // With these orders gone, the holdings figure read on the next line is exactly what the
        // position field must show and what the asset row must report at 100%.
        server.orders.removeIf(order -> order.getString("userid").equals("1")); // no money or shares held by orders
        String held = server.users.get("1").getJSONObject("holdings").getString("DB0001");
        MainActivity main = open(MainActivity.class, new Intent());
        View page = show(main, new PersonalFragment());
        // The test waits for both fields because the entries below are tapped on a page that must
        // already be loaded.
        waitUntil(() -> text(page, R.id.personalFragment_position).equals(held) && text(page, R.id.personalFragment_name).equals("小星"));

        AssetActivity assets = (AssetActivity) open(main, page, R.id.personalFragment_assetLy, AssetActivity.class);
        RecyclerView assetList = assets.findViewById(R.id.asset_recyclerView);
        waitUntil(() -> assetList.getAdapter().getItemCount() == 2);
        // The usable-balance header shows the server's keyong in double string form, so a balance
        // of 10000 would read 10000.0.
        assertEquals(String.valueOf(server.users.get("1").getBigDecimal("keyong").doubleValue()),
                text(assets.getWindow().getDecorView(), R.id.asset_header_canUse));
        assertEquals("林晓", row(assets, assetList, 1, R.id.asset_item_name));
        // Position 1 holds the DB0001 asset, and since it is the whole holding its share reads
        // 100.00%, appended after a slash to the held amount.
        assertEquals(held + "/100.00%", row(assets, assetList, 1, R.id.asset_item_holdTimeAndPercent));

        PersonalPositionActivity positions = (PersonalPositionActivity) open(main, page, R.id.personalFragment_positionLy, PersonalPositionActivity.class);
        RecyclerView positionList = positions.findViewById(R.id.personalPosition_recyclerView);
        waitUntil(() -> positionList.getAdapter().getItemCount() == 1);
        assertEquals("DB0001", row(positions, positionList, 0, R.id.personalPosition_item_debutId));
        // The row's click starts the market page from the positions activity, so the intent is
        // read from that activity's shadow and not from main's.
        positionList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent market = shadowOf(positions).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("DB0001", market.getStringExtra("market"));

        // These two screens are checked only through the request each one sends: the last received
        // path must become the order list route, then the issue log route.
        open(main, page, R.id.personalFragment_deputeRecordLy, PersonalDeputeActivity.class);
        waitUntil(() -> server.received.get(server.received.size() - 1).path.equals("/App/Trade/order_list"));
        open(main, page, R.id.personalFragment_applyRecordLy, ApplyRecordActivity.class);
        waitUntil(() -> server.received.get(server.received.size() - 1).path.equals("/App/Market/issue_log"));

        // The star code is stored before the fragment is added, so it is already in place when the
        // fragment starts.
        SPUtils.getInstance().put("star_code", "DB0001");
        View page2 = show(main, new PersonalFragment2());
        waitUntil(() -> text(page2, R.id.personalFragment2_renzheng).equals("未认证艺人") && text(page2, R.id.personalFragment2_name).equals("小星"));
        open(main, page2, R.id.personalFragment2_renzheng, StarCelebrityActivity.class);
        MyPianChouActivity pianChou = (MyPianChouActivity) open(main, page2, R.id.personalFragment2_pianChouLy, MyPianChouActivity.class);
        View chart = pianChou.getWindow().getDecorView();
        waitUntil(() -> !text(chart, R.id.pianchou_deal).isEmpty());
        assertEquals("已售：12000秒", text(chart, R.id.pianchou_deal));
        assertEquals("剩余：24000秒", text(chart, R.id.pianchou_remain));
        // The pie chart must hold two entries, one for each of the sold and remaining labels
        // checked above.
        assertEquals(2, ((PieChart) pianChou.findViewById(R.id.pic_chart)).getData().getDataSet().getEntries().size());
    }

    /** Twelve issue records a page, the later pages failing as on a network error. */
    static void laterIssueLogPagesFail(StubServer server) {
        // Only p=1 returns 12 identical rows; every other page gets StubServer.fail, so any
        // request for page 2 or later sees a failure.
        server.route("/App/Market/issue_log", request -> {
            if (!request.param("p").equals("1")) return StubServer.fail("网络异常，请稍后重试");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < 12; i++) rows.add(JSONObject.parseObject("{status:'1',title:'小星',market:'DB0001',price:'1',num:'10',addtime:'1797400001'}"));
            return StubServer.ok(rows);
        });
    }

    @Test
    public void aFailedLaterPageOfTheApplyRecordsKeepsTheListAndIsAskedForAgain() throws Exception {
        loginAsSeedUser();
        laterIssueLogPagesFail(server);
        Activity records = open(ApplyRecordActivity.class, new Intent());
        RecyclerView list = records.findViewById(R.id.applyRecord_recyclerView);
        View refresh = records.findViewById(R.id.applyRecord_refreshLayout);
        // The test waits for 13 adapter items for the 12 rows of page 1, because this list starts
        // its rows at position 1.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        failedLaterPageIsAskedForAgain(list, refresh);
    }

    /**
     * commitNow applies the transaction synchronously, so getView returns the created view; a
     * plain commit would still be pending and getView would return null.
     */
    private static View show(MainActivity main, Fragment page) {
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, page).commitNow();
        return page.getView();
    }

    /** Taps the entry and starts the screen it opens, as the page started it. */
    private Activity open(MainActivity main, View page, int entry, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call checks only the
        // intent that this tap started.
        page.findViewById(entry).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }
}
