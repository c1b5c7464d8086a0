/*
 * Checks the asset screen against figures computed from the server's seed data, so most expected
 * values follow the seed. The first test makes the seed user an artist and removes that user's
 * orders. It then checks the totals, the gain, the sold and remaining pie, and the holdings and
 * earnings screens reached from the screen. The other two tests cover a non-artist, who sees
 * neither earnings nor the star chart and sends an empty coinname, and empty ratio strings, which
 * leave the pie with no data.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.TradeSteps;
import com.quaviren.debut.module.invite.JJYShouYiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An artist's assets: totals, the gain, the pie of sold and remaining, the holdings and the earnings. */
public class AssetActivity2Test extends AppTestCase {

    @Test
    public void anArtistSeesTotalsPieHoldingsAndEarnings() throws Exception {
        loginAsSeedUser();
        server.orders.removeIf(order -> order.getString("userid").equals("1")); // no money or shares held by orders
        JSONObject user = server.users.get("1");
        // The yiren flag and coinname on the server's user, together with star_code in SPUtils,
        // make the seed user an artist of DB0001 for this test.
        user.put("yiren", "1");
        user.put("coinname", "DB0001");
        SPUtils.getInstance().put("star_code", "DB0001");
        JSONObject market = server.seedList("markets").getJSONObject(0);
        BigDecimal shares = user.getJSONObject("holdings").getBigDecimal("DB0001");
        // The holding is worth shares × new_price, computed exactly in BigDecimal. setScale(2)
        // later only pads the product, and it throws ArithmeticException if the product has more
        // than two decimals.
        BigDecimal worth = shares.multiply(market.getBigDecimal("new_price"));

        AssetActivity2 screen = Robolectric.buildActivity(AssetActivity2.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> !TradeSteps.text(root, R.id.asset2_totalMoney).isEmpty() && !TradeSteps.text(root, R.id.asset2_deal).isEmpty());
        // The total is balance plus worth, printed the way Double.toString prints it, e.g.
        // 10260.0元 rather than 10260.00元.
        assertEquals(user.getBigDecimal("keyong").add(worth).doubleValue() + "元", TradeSteps.text(root, R.id.asset2_totalMoney));
        assertEquals(String.valueOf(user.getBigDecimal("keyong").doubleValue()), TradeSteps.text(root, R.id.asset2_canUserMoney));
        assertEquals("总价值：" + worth.setScale(2) + "元", TradeSteps.text(root, R.id.asset2_holdNum));
        assertEquals("81.20元", TradeSteps.text(root, R.id.asset2_shouYi));
        // The gain is (new_price − cost) × shares; for example, price 0.52, cost 0.40 and 500
        // shares give 60.00, which must show as 60.0.
        BigDecimal gain = market.getBigDecimal("new_price").subtract(user.getJSONObject("costs").getBigDecimal("DB0001")).multiply(shares);
        assertEquals(String.valueOf(gain.doubleValue()), TradeSteps.text(root, R.id.asset2_makeMoney));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.asset2_star_chart).getVisibility());

        BigDecimal sold = market.getBigDecimal("z_volume");
        assertEquals("已签出：" + sold.toPlainString() + "份", TradeSteps.text(root, R.id.asset2_deal));
        PieChart pie = screen.findViewById(R.id.asset2_chart);
        // The sold share is z_volume × 100 / issue_total, rounded half-up to two decimals, so 250
        // of 1000 gives 25.00. The first pie entry must match it within 0.01, and the second the
        // remainder to 100.
        float soldPercent = sold.multiply(new BigDecimal(100)).divide(market.getBigDecimal("issue_total"), 2, BigDecimal.ROUND_HALF_UP).floatValue();
        assertEquals(soldPercent, pie.getData().getDataSet().getEntries().get(0).getValue(), 0.01f);
        assertEquals(100 - soldPercent, pie.getData().getDataSet().getEntries().get(1).getValue(), 0.01f);

        screen.findViewById(R.id.asset2_holdLy).performClick();
        // The holdings row only records an intent, so the holdings screen is built from it.
        PersonalPosition2Activity holdings = Robolectric.buildActivity(PersonalPosition2Activity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView held = holdings.findViewById(R.id.personalPosition2_recyclerView);
        // The wait treats a null from row as not yet loaded.
        waitUntil(() -> TradeSteps.row(holdings, held, 0, R.id.personalPosition_item_name) != null);
        assertEquals(market.getString("title"), TradeSteps.row(holdings, held, 0, R.id.personalPosition_item_name));
        assertEquals(shares.toPlainString() + "份", TradeSteps.row(holdings, held, 0, R.id.personalPosition_item_alreadyBuy));
        assertEquals(worth.setScale(2) + "元", TradeSteps.row(holdings, held, 0, R.id.personalPosition_item_total));

        screen.findViewById(R.id.asset2_shouYiLy).performClick();
        JJYShouYiActivity earnings = Robolectric.buildActivity(JJYShouYiActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView earned = earnings.findViewById(R.id.jjyRecord_recyclerView);
        // Waiting for row 1 makes sure at least two earnings rows are bound before row 0 is read.
        waitUntil(() -> TradeSteps.row(earnings, earned, 1, R.id.jjy_name) != null);
        assertEquals("李娜", TradeSteps.row(earnings, earned, 0, R.id.jjy_name));
        // The expected time is formatted with the JVM's default time zone and Locale.CHINA, so it
        // matches only if the screen formats in that same zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(1797296400000L)),
                TradeSteps.row(earnings, earned, 0, R.id.jjy_time));
    }

    @Test
    public void aUserWhoIsNoArtistSeesNoEarningsNorPie() throws Exception {
        loginAsSeedUser();
        AssetActivity2 screen = Robolectric.buildActivity(AssetActivity2.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> !TradeSteps.text(root, R.id.asset2_totalMoney).isEmpty());
        // Without the artist flag, both the earnings row and the star chart are GONE.
        assertEquals(View.GONE, screen.findViewById(R.id.asset2_shouYiLy).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.asset2_star_chart).getVisibility());
        // Every getmycny request this user sends must carry an empty coinname.
        for (com.quaviren.debut.server.StubServer.Request request : server.received) {
            if (request.path.equals("/App/UserNew/getmycny")) assertEquals("", request.param("coinname"));
        }
    }

    @Test
    public void anEmptyRatioLeavesThePieEmpty() throws Exception {
        loginAsSeedUser();
        SPUtils.getInstance().put("star_code", "DB0001");
        // The mypc route now answers with zero counts and empty ratio strings.
        server.route("/App/Usertwo/mypc", request -> com.quaviren.debut.server.StubServer.ok(
                JSONObject.parseObject("{num:'0',deal:'0',remaining:'0',deal_ratio:'',remaining_ratio:''}")));
        AssetActivity2 screen = Robolectric.buildActivity(AssetActivity2.class, new Intent()).setup().get();
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> !TradeSteps.text(root, R.id.asset2_deal).isEmpty() && !TradeSteps.text(root, R.id.asset2_totalMoney).isEmpty());
        assertEquals("已签出：0份", TradeSteps.text(root, R.id.asset2_deal));
        // Empty ratios must leave the pie with no data at all, rather than a chart of zeros, while
        // the sold line still reads 0.
        assertEquals(null, ((PieChart) screen.findViewById(R.id.asset2_chart)).getData());
    }
}
