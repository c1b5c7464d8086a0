/*
 * Tests for the news tab (the first tab, "main_tab0"). The first test pages through the news list,
 * refreshes it, and opens news items and banner pages in H5Activity, with the login query added to
 * each URL. The second test sets the "debut.server" system property to an unreachable address so
 * requests fail, then sets it back to the stub server. It checks the error page, the retry, and a
 * failed next page.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The news tab: banner, paged news, refresh, pages opened in H5Activity, error and retry. */
public class NewsFragment2Test extends AppTestCase {

    /**
     * Intents carry URLs under this prefix, while H5Activity loads the same path under
     * server.base(), as the last step of the first test checks.
     */
    private static final String DETAIL = "https://203.0.113.5/App/News/detail_show/id/";
    /**
     * The login query for seed user 1, appended after the item id.
     */
    private static final String LOGIN = "?&userid=1&hash=a1b2c3d4e5";

    @Test
    public void newsTabPagesRefreshesAndOpensPages() throws Exception {
        loginAsSeedUser();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View view = main.getSupportFragmentManager().findFragmentByTag("main_tab0").getView();
        final RecyclerView list = view.findViewById(R.id.newsFragment2_recyclerView);
        // The adapter holds one header row for the banner plus the 12 items of the first page.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12);
        measureAndLayout(list);
        // The banner ViewPager sits three levels down inside the header row.
        final ViewPager banner = (ViewPager) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getChildAt(0);
        waitUntil(() -> banner.getAdapter().getCount() == 2);
        assertEquals("艺人资讯第1期", ((TextView) list.getChildAt(1).findViewById(R.id.newsFragment_item_content)).getText().toString());

        // Scrolling far past the end loads the next page. The count grows from 13 to 15, and the
        // last request asks for p=2.
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 14);
        assertEquals("2", server.received.get(server.received.size() - 1).params.get("p"));

        ((SmartRefreshLayout) view.findViewById(R.id.newsFragment2_refreshLayout)).autoRefresh();
        // A refresh replaces the loaded pages with the first page alone, back to 13 items.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12);

        // After scrolling back and laying out again, child 1 is the first news item again.
        list.scrollToPosition(0);
        measureAndLayout(list);
        list.getChildAt(1).performClick();
        Intent news = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), news.getComponent().getClassName());
        assertEquals(DETAIL + "1" + LOGIN, news.getStringExtra("url"));

        measureAndLayout(banner);
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        // Banner page 0 opens item 101 with the same login query and passes its title as
        // "shareTitle".
        assertEquals(DETAIL + "101" + LOGIN, page.getStringExtra("url"));
        assertEquals("新艺人上线", page.getStringExtra("shareTitle"));

        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, news).setup().get();
        WebView webView = h5.findViewById(R.id.h5_webView);
        assertEquals(server.base() + "/App/News/detail_show/id/1" + LOGIN, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aServerFailureShowsTheErrorPageAndRetryReloads() throws Exception {
        // Port 1 on localhost refuses the connection, so the first load fails. The property is set
        // back before the retry click so that the reload reaches the stub server.
        System.setProperty("debut.server", "https://127.0.0.1:1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        final View view = main.getSupportFragmentManager().findFragmentByTag("main_tab0").getView();
        final RecyclerView list = view.findViewById(R.id.newsFragment2_recyclerView);
        waitUntil(() -> view.findViewById(R.id.widget_error_text) != null);
        System.setProperty("debut.server", server.base());
        view.findViewById(R.id.widget_error_text).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 12 && view.findViewById(R.id.widget_error_text) == null);

        // A failed next page keeps the list and says so; loading more again asks that page again.
        System.setProperty("debut.server", "https://127.0.0.1:1");
        measureAndLayout(list);
        ShadowToast.reset();
        list.scrollBy(0, 100000);
        // A failed next page shows a toast and leaves the list at 13 items, with no error page.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(view.findViewById(R.id.widget_error_text));
        assertEquals(1 + 12, list.getAdapter().getItemCount());
        System.setProperty("debut.server", server.base());
        // Scrolling up a little and then down again asks for more again, and the request asks for
        // p=2 once more, the page that failed.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 + 14);
        assertEquals("2", server.received.get(server.received.size() - 1).params.get("p"));
    }
}
