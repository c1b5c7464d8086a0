/*
 * Walks through the stars tab of MainActivity in one ordered test, each step reading the list
 * state the previous one left. It covers the first listing without a location, a relisting once
 * the location permission is granted, the row texts and price popup, a failed second page retried
 * from the footer, pull-to-refresh going back to page 1, and a row tap that asks for login before
 * opening the profile. lastList reads the test server's request log; text reads a label inside a
 * row or popup.
 */
package com.quaviren.debut.module.invite;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stars tab. */
public class StarFragmentTest extends AppTestCase {

    @Test
    public void starsTabListsPagesRefreshesShowsPricesAndOpensTheProfile() throws Exception {
        // Starting logged out makes the later row tap open the login screen first.
        BaseActivity.isLogin = false;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_table3_ly).performClick();
        // Runs the fragment transaction from the tab click now, so findFragmentByTag finds the
        // tab's fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = main.getSupportFragmentManager().findFragmentByTag("main_tab2").getView();
        final RecyclerView list = tab.findViewById(R.id.startFragment_recyclerView);
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Before any permission is granted, the list request carries latitude "0".
        assertEquals("0", lastList().param("latitude"));

        // The platform grants the location: the list is asked again from here (Shanghai).
        Application app = RuntimeEnvironment.getApplication();
        // Grants the permission and sets a last known GPS fix in Shanghai, so the app can read a
        // location once it is told the request succeeded.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Answers the activity's own permission request with result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        // The row's location text ends in "km" only once the list has been fetched again with the
        // location and rebound.
        waitUntil(() -> ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.star_item_location)).getText().toString().endsWith("km"));
        View row = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("陈一鸣", text(row, R.id.star_item_name));
        assertEquals("2100元/天", text(row, R.id.star_item_price));
        assertEquals("上海  0.0km", text(row, R.id.star_item_location));
        assertEquals("歌手", text(row, R.id.star_item_professional));
        // The list is a staggered grid with two columns.
        assertEquals(2, ((android.support.v7.widget.StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Tapping a row's price area opens a popup window with the row's other prices.
        row.findViewById(R.id.star_item_priceLy).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("310元/时", text(popup, R.id.star_item_price1));
        assertEquals("51元/份", text(popup, R.id.star_item_price2));

        // the next page fails once (no server): a tap on the footer asks for that page again
        System.setProperty("debut.server", "https://127.0.0.1:1");
        // With the server property pointing at port 1 on localhost, scrolling to the last row asks
        // for the next page, and that request fails.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> InviteActivityTest.footer(list, "加载失败，点击重试") != null);
        // Restores the real server address before the retry, so the footer tap can succeed.
        System.setProperty("debut.server", server.base());
        InviteActivityTest.footer(list, "加载失败，点击重试").performClick();
        // The retry must ask for page "2" and leave the adapter with 7 items.
        waitUntil(() -> "2".equals(lastList().param("page")) && list.getAdapter().getItemCount() == 7);

        final SwipeRefreshLayout refresh = tab.findViewById(R.id.startFragment_refreshLayout);
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. It is read
        // by reflection and called directly in place of a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The log size before the refresh makes server.received.get(before) the first request the
        // refresh sends.
        final int before = server.received.size();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // A refresh starts over from page "1".
        assertEquals("1", server.received.get(before).param("page"));

        list.scrollToPosition(1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // While logged out, tapping a star opens LoginActivity instead of the profile.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loginAsSeedUser();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyBuyPersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        // After login, the same tap opens the profile and passes the row's model as the
        // serializable extra "starModel".
        assertEquals("DB0001", ((StarModel.DatalistBean) profile.getSerializableExtra("starModel")).getCoinname());
    }

    /**
     * Scans the whole request log and keeps the last stars-list request, or returns null if none
     * was sent.
     */
    private StubServer.Request lastList() {
        StubServer.Request last = null;
        for (StubServer.Request request : server.received) {
            if (request.path.equals("/App/NoUserNew/yiren_list")) last = request;
        }
        return last;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
