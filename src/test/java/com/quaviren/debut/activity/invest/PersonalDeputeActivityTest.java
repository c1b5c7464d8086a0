/*
 * Lists the seed user's open orders on the all-orders screen and cancels the sell order through
 * its confirmation dialog. It then opens one market's order list from the title bar of that
 * market's buy screen. Row texts are read by adapter position with TradeSteps.row, so on the
 * all-orders list the orders sit at 1 and 2.
 */
package com.quaviren.debut.activity.invest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.personal.DeputeForInvestActivity;
import com.quaviren.debut.model.InvestSearchBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quaviren.debut.TradeSteps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The open orders, all of them and those of one artist, and cancelling one. */
public class PersonalDeputeActivityTest extends TradeTestCase {

    @Test
    public void listsOpenOrdersAndCancelsOne() throws Exception {
        loginAsSeedUser();
        Activity all = open(PersonalDeputeActivity.class, new Intent());
        RecyclerView list = all.findViewById(R.id.deputeRecord_recyclerView);
        // the header row comes first
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("买", row(all, list, 1, R.id.deputeRecord_type));
        assertEquals("陈一鸣\nDB0002", row(all, list, 1, R.id.deputeRecord_name));
        assertEquals("卖", row(all, list, 2, R.id.deputeRecord_type));
        assertEquals("50\n0", row(all, list, 2, R.id.deputeRecord_deputeCount));

        // Tapping the sell row opens a dialog, and its positive button confirms the cancel.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_pos).performClick();
        waitUntil(() -> "撤单成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel the list reloads to the header plus one order.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // This reads the server's record, not the screen: the user's holding for that market must
        // be 500 after the cancel.
        assertEquals("500", server.users.get("1").getJSONObject("holdings").getString("DB0001"));

        // one artist's open orders, from the title bar of its buy screen
        InvestSearchBean artist = new InvestSearchBean();
        artist.setMarket("DB0002");
        artist.setTitle("陈一鸣");
        Activity buy = open(InvestActivity.class, new Intent().putExtra("investSearchBean", artist));
        ((com.wxc.library.TitleBar) buy.findViewById(R.id.investActivity_titleBar)).getRightView().performClick();
        Intent opened = shadowOf(buy).getNextStartedActivity();
        assertEquals(DeputeForInvestActivity.class.getName(), opened.getComponent().getClassName());
        Activity one = open(DeputeForInvestActivity.class, opened);
        RecyclerView orders = one.findViewById(R.id.deputeForInvest_recyclerView);
        // The per-market list has no header row, so its only order sits at position 0.
        waitUntil(() -> orders.getAdapter().getItemCount() == 1);
        assertEquals("0.44", row(one, orders, 0, R.id.deputeForInvest_item_deputePrice));
    }
}
