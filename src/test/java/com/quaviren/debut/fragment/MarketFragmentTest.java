/*
 * Tests for the market tab (the second tab), which has three pages: rankings, followed markets and
 * all markets. They check sorting, switching between pages, and which screen a tapped row opens.
 * visible() picks the fragment that is on screen by its class and its "type" argument. list()
 * measures and lays out a RecyclerView each time it is called, so the rows read afterwards exist
 * as child views. lastOrder() reads the requests the stub server recorded to find the sort order
 * the app asked for. One test runs logged in and the other logged out.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.fragment.market.MarketListFragment;
import com.quaviren.debut.fragment.market.MarketRankingFragment;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The market tab's ranking, followed and all lists, and a row opening the artist's market page. */
public class MarketFragmentTest extends AppTestCase {

    /**
     * This field is set by openMarketTab and read by visible and selectPage, so each test must
     * call openMarketTab first.
     */
    private MainActivity main;

    private MainActivity openMarketTab() {
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_table2_ly).performClick();
        // Idling the main looper runs the work posted by the tab click, such as the fragment
        // transaction, before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The visible fragment of a class (and list type), from the activity's FragmentManager. */
    private <T extends Fragment> T visible(Class<T> type, int listType) {
        // Several ranking and list fragments can be attached at once. Only the one that is
        // visible, holds the user-visible hint and has the matching "type" argument is returned,
        // or null if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible() && fragment.getUserVisibleHint()
                    && fragment.getArguments().getInt("type") == listType) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // The list is measured 1080 wide and up to 1920 tall and then laid out, which creates
        // child views for the rows that fit. getChildCount counts those children, not the
        // adapter's items. Because this runs inside each waitUntil check, every check lays the
        // list out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private String text(RecyclerView list, int row, int id) {
        // The row number is a child index, so it matches the adapter position only while the list
        // is scrolled to the top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void selectPage(int page) {
        ViewGroup tabs = main.findViewById(R.id.marketFragment_tabLayout);
        // The tab strip's children are taken in order: 0 for 榜单, 1 for 关注 and 2 for 全部.
        tabs.getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsSortAndSwitchAndARowOpensTheMarketPage() throws Exception {
        loginAsSeedUser();
        openMarketTab();

        // 榜单: the turnover ranking, highest first, and the issues on sale, cheapest first
        MarketRankingFragment ranking = visible(MarketRankingFragment.class, 1);
        waitUntil(() -> list(ranking, R.id.trade_bottomRecyclerView).getChildCount() == 2);
        assertEquals("苏雨", text(list(ranking, R.id.trade_headerRecyclerView), 0, R.id.ranking_item1_name));
        assertEquals("王若溪", text(list(ranking, R.id.trade_bottomRecyclerView), 0, R.id.ranking_item2_name));
        // an issue on sale opens its issue page with the artist it is of
        list(ranking, R.id.trade_bottomRecyclerView).getChildAt(0).performClick();
        // getNextStartedActivity removes and returns the next recorded intent, so each check reads
        // the intent started by the tap just before it.
        Intent issue = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyBuyPersonalInfoActivity.class.getName(), issue.getComponent().getClassName());
        assertEquals("DB0004", ((StarModel.DatalistBean) issue.getSerializableExtra("starModel")).getCoinname());

        // the market-value ranking, in 万元
        ViewGroup segments = main.findViewById(R.id.market_ranking_tabLayout);
        // The second segment swaps in the ranking fragment with type 2, and the type-1 fragment
        // stops being visible.
        segments.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MarketRankingFragment byValue = visible(MarketRankingFragment.class, 2);
        waitUntil(() -> list(byValue, R.id.trade_headerRecyclerView).getChildCount() == 5);
        // Market value is shown in 万元 with two decimals.
        assertEquals("97.60万元", text(list(byValue, R.id.trade_headerRecyclerView), 0, R.id.ranking_item1_percent));
        assertFalse(ranking.isVisible());

        // 关注: the user's followed markets
        selectPage(1);
        MarketListFragment followed = visible(MarketListFragment.class, 1);
        waitUntil(() -> list(followed, R.id.market_all_recyclerView).getChildCount() == 2);
        assertEquals("DB0001", text(list(followed, R.id.market_all_recyclerView), 0, R.id.all_item_ID));

        // 全部, sorted by the column tapped: change up, then down
        selectPage(2);
        MarketListFragment all = visible(MarketListFragment.class, 2);
        waitUntil(() -> list(all, R.id.market_all_recyclerView).getChildCount() == 5);
        // The order of rows is not fixed here, so the loop searches for 林晓 by name. The hourly bid
        // is 0.52 × 3600 = 1872.0.
        int row = 0; // 林晓 at 0.52 元/秒
        while (!"林晓".equals(text(list(all, R.id.market_all_recyclerView), row, R.id.all_item_name))) row++;
        assertEquals("1872.0", text(list(all, R.id.market_all_recyclerView), row, R.id.all_item_hourBid));
        all.getView().findViewById(R.id.market_all_upDownLy).performClick();
        // The first tap sends order=range_up to the server and puts 陈一鸣 first. The second tap
        // sends range_down and puts 苏雨 first.
        waitUntil(() -> "range_up".equals(lastOrder()));
        waitUntil(() -> "陈一鸣".equals(text(list(all, R.id.market_all_recyclerView), 0, R.id.all_item_name)));
        all.getView().findViewById(R.id.market_all_upDownLy).performClick();
        waitUntil(() -> "苏雨".equals(text(list(all, R.id.market_all_recyclerView), 0, R.id.all_item_name)));
        assertEquals("range_down", lastOrder());

        // back to 榜单: the ranking left open is there again
        selectPage(0);
        // Returning to 榜单 shows the type-2 ranking again, so the chosen segment is kept across
        // page switches.
        MarketRankingFragment again = visible(MarketRankingFragment.class, 2);
        waitUntil(() -> list(again, R.id.trade_headerRecyclerView).getChildCount() == 5);

        // a row opens that artist's market page
        selectPage(2);
        // Row 0 is the first row of the range_down order, and its market code DB0003 goes in the
        // "market" extra.
        list(all, R.id.market_all_recyclerView).getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DB0003", next.getStringExtra("market"));
    }

    @Test
    public void loggedOutTheFollowedListIsRefusedAndARowOpensTheLogin() throws Exception {
        openMarketTab();
        selectPage(1);
        // Logged out, opening the followed page brings up a toast instead of a list.
        waitUntil(() -> "您还未登录！".equals(ShadowToast.getTextOfLatestToast()));
        selectPage(2);
        MarketListFragment all = visible(MarketListFragment.class, 2);
        waitUntil(() -> list(all, R.id.market_all_recyclerView).getChildCount() == 5);
        // Logged out, a tapped row opens LoginActivity instead of the market page.
        list(all, R.id.market_all_recyclerView).getChildAt(0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The order the all-list was last asked in. */
    private String lastOrder() {
        // Every request is scanned and the last all_list request wins. The result is null if that
        // list was never requested.
        String order = null;
        for (StubServer.Request request : server.received) {
            if (request.path.equals("/App/Market/all_list")) order = request.param("order");
        }
        return order;
    }
}
