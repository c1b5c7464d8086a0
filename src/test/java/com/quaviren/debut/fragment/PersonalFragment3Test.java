/*
 * Tests for the personal tab (the fifth tab, "main_tab4"), with native graphics enabled so the
 * head image's centre pixel can be checked. Logged out, the name and the entries lead to
 * LoginActivity. Logged in, the tab shows the user's name, head image and real-name state, and
 * each grid entry and title-bar button opens its own screen. Another test stops the server and
 * checks that the certified state shown on the tab still lets the artist page open the invite
 * screen. The last test checks that retrying a failed page of the deal records asks for that same
 * page again.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.activity.personal.AssetActivity2;
import com.quaviren.debut.activity.personal.CardManageActivity;
import com.quaviren.debut.activity.personal.CelebrityActivity;
import com.quaviren.debut.activity.personal.DealRecordActivity;
import com.quaviren.debut.activity.personal.EditPersonalInfoActivity;
import com.quaviren.debut.activity.personal.HelpOneActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.activity.personal.PersonalPosition2Activity;
import com.quaviren.debut.activity.personal.SecurityCenterActivity;
import com.quaviren.debut.activity.personal.SettingActivity;
import com.quaviren.debut.activity.personal.StarCelebrityActivity2;
import com.quaviren.debut.module.invite.InviteActivity;
import com.quaviren.debut.module.invite.InviteRecordsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import static com.quaviren.debut.TradeSteps.layout;
import static com.quaviren.debut.TradeSteps.row;
import static com.quaviren.debut.TradeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab, logged out and logged in, and the screens its entries open. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalFragment3Test extends TradeTestCase {

    /**
     * The index in this array is the adapter position in the grid, so the entries must stay in the
     * grid's order.
     */
    private static final Class<?>[] ENTRIES = {AssetActivity2.class, CardManageActivity.class, CelebrityActivity.class,
            StarCelebrityActivity2.class, SecurityCenterActivity.class, DealRecordActivity.class, MessageActivity.class,
            HelpOneActivity.class, InviteRecordsActivity.class};

    @Test
    public void loggedOutOffersLoginLoggedInShowsTheUserAndOpensEachEntry() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = openPersonalTab(main);
        assertEquals("登录／注册", text(tab, R.id.personal3_name));
        tab.findViewById(R.id.personal3_name).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logged out, even the first grid entry opens LoginActivity.
        entry(main, tab, 0).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        loginAsSeedUser();
        // The value "2" under "shiming" should show 实名认证失败 and hide the star code.
        server.users.get("1").put("shiming", "2");
        // Switching to the first tab and back shows the personal tab again. The wait below expects
        // it to show the logged-in user.
        main.findViewById(R.id.main_table1_ly).performClick();
        openPersonalTab(main);
        ImageView head = tab.findViewById(R.id.personal3_headImg);
        waitUntil(() -> text(tab, R.id.personal3_name).equals("小星") && centre(head) == 0xff2e86c1);
        assertEquals("实名认证失败", text(tab, R.id.personal3_starRenzhengStatus));
        assertEquals(View.GONE, tab.findViewById(R.id.personal3_starCode).getVisibility());

        for (int i = 0; i < ENTRIES.length; i++) {
            entry(main, tab, i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("entry " + i, ENTRIES[i].getName(), next.getComponent().getClassName());
        }
        // In the title bar, child 0 is the edit button and child 2 opens the settings.
        ViewGroup bar = tab.findViewById(R.id.personal3_titleBar);
        assertEquals("编辑", ((TextView) bar.getChildAt(0)).getText().toString());
        bar.getChildAt(0).performClick();
        assertEquals(EditPersonalInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        bar.getChildAt(2).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The tab keeps the real-name state under "certification_status", where the artist page looks
     * before inviting: a certified user who reaches that page while the network is down may invite.
     */
    @Test
    public void theTabKeepsTheRealNameStateForTheArtistPage() throws Exception {
        loginAsSeedUser();
        // The value "1" under "shiming" should show 已实名认证.
        server.users.get("1").put("shiming", "1");
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = openPersonalTab(main);
        waitUntil(() -> text(tab, R.id.personal3_starRenzhengStatus).equals("已实名认证") && text(tab, R.id.personal3_name).equals("小星"));

        // The first row of the holdings screen provides the intent for an artist page, which is
        // opened after the server is stopped.
        PersonalPosition2Activity holdings = Robolectric.buildActivity(PersonalPosition2Activity.class, new Intent()).setup().get();
        RecyclerView held = holdings.findViewById(R.id.personalPosition2_recyclerView);
        waitUntil(() -> row(holdings, held, 0, R.id.personalPosition_item_name) != null);
        held.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent artist = shadowOf(holdings).getNextStartedActivity();

        // With the server stopped, the artist page cannot ask for the user's state, so opening the
        // invite screen depends on the state the tab kept.
        server.stop();
        ApplyBuyPersonalInfoActivity profile = open(ApplyBuyPersonalInfoActivity.class, artist);
        profile.findViewById(R.id.applyBuy_invite).performClick();
        Intent next = shadowOf(profile).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(profile).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void aRetriedLaterPageOfTheDealRecordsIsTheFailedPage() throws Exception {
        loginAsSeedUser();
        // The wait below expects the page after the first to fail with this set-up.
        PersonalFragmentTest.laterIssueLogPagesFail(server);
        DealRecordActivity records = open(DealRecordActivity.class, new Intent());
        RecyclerView list = records.findViewById(R.id.record_recyclerView);
        waitUntil(() -> {
            layout(records);
            // Position 12 is the footer after the first 12 records, and it turns into a retry
            // prompt when the next page fails.
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(12);
            return footer != null && "加载失败，点击重试".equals(((TextView) footer.itemView).getText().toString());
        });
        list.findViewHolderForAdapterPosition(12).itemView.performClick();
        // Once the server has three requests, the third one is the retry, and it must ask for p=2.
        waitUntil(() -> server.received.size() == 3);
        assertEquals("2", server.received.get(2).param("p"));
    }

    /**
     * The fragment transaction is run at once so that the tab's view exists before it is fetched
     * by tag.
     */
    private static View openPersonalTab(MainActivity main) {
        main.findViewById(R.id.main_table5_ly).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag("main_tab4").getView();
    }

    private static View entry(MainActivity main, View tab, int position) {
        // Laying out first creates the grid's view holders, because
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        layout(main);
        RecyclerView grid = tab.findViewById(R.id.personal3_recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }
}
