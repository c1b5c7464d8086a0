/*
 * Tests the artist market page, PersonalInfoActivity, opened with a market extra against the stub
 * server's seed. open stores the activity in the page field, which text(int) and chartPages read,
 * so it must run before either of them. The first test checks the price figures, that each of the
 * three K-line pages shows the last seeded volume of its period, colour pixel counts on a laid-out
 * chart, follow toggling reflected in server.users, and the buy and sell intents. The other tests
 * check the introduction text and the volume shown on a long press.
 */
package com.quaviren.debut.module.invite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.obrerix.ikvstockchart.InteractiveKLineLayout;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.invest.DisinvestActivity;
import com.quaviren.debut.activity.invest.InvestActivity;
import com.quaviren.debut.kline.KLineFragment;
import com.quaviren.debut.model.InvestSearchBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An artist's market page: figures, the K-line of each period, follow, buy and sell. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest extends AppTestCase {

    /**
     * Set by open and read by text(int) and chartPages; it is null until open has run.
     */
    private PersonalInfoActivity page;

    private PersonalInfoActivity open(String market) throws Exception {
        page = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent().putExtra("market", market)).setup().get();
        // The name is the sign that the page's data has loaded.
        waitUntil(() -> text(R.id.personalInfo_name).equals("林晓"));
        return page;
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The chart pages in tab order. */
    private List<View> chartPages() {
        // The list can hold a null for a fragment whose view has not been created yet.
        List<View> pages = new ArrayList<>();
        for (android.support.v4.app.Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KLineFragment) pages.add(fragment.getView());
        }
        return pages;
    }

    private String lastVolume(String period) {
        // Each seeded row is a space-separated string whose second field is the volume, so a last
        // row of "t 120" gives the prefix followed by 120.
        JSONArray rows = server.seed.getJSONObject("market_charts").getJSONObject("DB0001").getJSONArray(period);
        return "成交量：" + rows.getString(rows.size() - 1).split(" ")[1];
    }

    private int pixels(View view, int color) {
        // Draws the view into an ARGB bitmap of its own size and counts exact colour matches; the
        // view must already be measured and laid out, because createBitmap throws on a zero width
        // or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }

    @Test
    public void figuresChartsFollowBuyAndSell() throws Exception {
        loginAsSeedUser();
        open("DB0001");
        assertEquals("0.52", text(R.id.personalInfo_currentPrice));
        // This matches the current price over an hour: 0.52 × 3600 = 1872.0.
        assertEquals("1872.0元/时", text(R.id.personalInfo_currentPriceHour));
        assertEquals("0.54", text(R.id.personalInfo_highestPrice));
        assertEquals("36000秒", text(R.id.personalInfo_publishCount));

        // the three periods, each its own points, drawn as red and green candles and volume bars
        String[] periods = {"5", "30", "1440"};
        // The wait needs all three pages and the label of the last period before the loop compares
        // each page with its own data.
        waitUntil(() -> chartPages().size() == 3 && text(chartPages().get(2), R.id.Volume_Text).equals(lastVolume("1440")));
        for (int i = 0; i < 3; i++) {
            assertEquals(lastVolume(periods[i]), text(chartPages().get(i), R.id.Volume_Text));
        }
        ViewGroup tabs = page.findViewById(R.id.business_personalInfo_tabLayout1);
        ViewPager pager = page.findViewById(R.id.business_personalInfo_lineViewPager);
        tabs.getChildAt(1).performClick();
        // A click on the second tab must move the pager to item 1.
        assertEquals(1, pager.getCurrentItem());
        View chart = ((InteractiveKLineLayout) chartPages().get(1).findViewById(R.id.kLineLayout)).getKLineView();
        // The chart gets an exact 1000×600 size so that it has something to draw into; each colour
        // must then cover more than 500 pixels.
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 600);
        assertTrue(pixels(chart, 0xFFE5373D) > 500);
        assertTrue(pixels(chart, 0xFF1BA160) > 500);

        // the seed user follows DB0001: unfollow, then follow again
        assertEquals("取消关注", text(R.id.personalInfo_addAttentionLy));
        // Each tap is checked both through the label and through user 1's follows list on the
        // server.
        page.findViewById(R.id.personalInfo_addAttentionLy).performClick();
        waitUntil(() -> text(R.id.personalInfo_addAttentionLy).equals("关注"));
        assertEquals("已取消关注！", ShadowToast.getTextOfLatestToast());
        assertFalse(server.users.get("1").getJSONArray("follows").contains("DB0001"));
        page.findViewById(R.id.personalInfo_addAttentionLy).performClick();
        waitUntil(() -> text(R.id.personalInfo_addAttentionLy).equals("取消关注"));
        assertTrue(server.users.get("1").getJSONArray("follows").contains("DB0001"));

        // buy and sell open the trade screens for this artist
        page.findViewById(R.id.personalInfo_investLy).performClick();
        // Buy is checked by the bean's market and sell by its title; each trade screen is then set
        // up from its intent to show that it starts with that intent.
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(InvestActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("DB0001", ((InvestSearchBean) buy.getSerializableExtra("investSearchBean")).getMarket());
        Robolectric.buildActivity(InvestActivity.class, buy).setup();
        page.findViewById(R.id.personalInfo_disinvestLy).performClick();
        Intent sell = shadowOf(page).getNextStartedActivity();
        assertEquals(DisinvestActivity.class.getName(), sell.getComponent().getClassName());
        assertEquals("林晓", ((InvestSearchBean) sell.getSerializableExtra("investSearchBean")).getTitle());
        Robolectric.buildActivity(DisinvestActivity.class, sell).setup();
    }

    @Test
    public void anIntroductionWithoutDotsIsShown() throws Exception {
        // Replaces the first seeded market's introduction, and the page must show it unchanged;
        // this test does not log in.
        server.seed.getJSONArray("markets").getJSONObject(0).put("jieshao", "林晓，演员，毕业于北京电影学院。");
        open("DB0001");
        assertEquals("林晓，演员，毕业于北京电影学院。", text(R.id.personalInfo_experience));
    }

    @Test
    public void aLongPressOnTheChartShowsTheVolumeOfThatCandle() throws Exception {
        loginAsSeedUser();
        open("DB0001");
        waitUntil(() -> chartPages().size() == 3 && text(chartPages().get(0), R.id.Volume_Text).equals(lastVolume("5")));
        View chart = ((InteractiveKLineLayout) chartPages().get(0).findViewById(R.id.kLineLayout)).getKLineView();
        chart.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 1000, 600);

        // 40 candles across 1000 px: x = 10 is the first shown, the 9th of the 48 points (after the leading zero one)
        long down = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 200, 0));
        // Idling one second of main-looper time while the finger stays down lets the long press
        // fire.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JSONArray rows = server.seed.getJSONObject("market_charts").getJSONObject("DB0001").getJSONArray("5");
        assertEquals("成交量：" + rows.getString(8).split(" ")[1], text(chartPages().get(0), R.id.Volume_Text));
        // The release is sent only after the check, so the volume is read while the press is still
        // held.
        chart.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 200, 0));
    }

    /**
     * Reads a text inside a given view, such as a chart page, and not inside the whole activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
