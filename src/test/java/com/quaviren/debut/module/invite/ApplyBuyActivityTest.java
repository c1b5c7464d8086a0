/*
 * Tests the apply-for-issue screen end to end against the stub server. It opens ApplyBuyActivity
 * with a StarModel.DatalistBean extra, checks the shown count, price and total, then taps apply
 * once without a deal password and once with one. User 1's record in server.users is edited
 * between the taps to remove the password and then restore it, and the keyong balance is checked
 * after the paid application. The same application must then appear in ApplyRecordActivity behind
 * its header row and in DealRecordActivity.
 */
package com.quaviren.debut.module.invite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.personal.ApplyRecordActivity;
import com.quaviren.debut.activity.personal.DealRecordActivity;
import com.quaviren.debut.activity.personal.SetDealPasswordActivity;
import com.quaviren.debut.model2.StarModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.quaviren.debut.TradeSteps.enterDealPassword;
import static com.quaviren.debut.TradeSteps.row;
import static com.quaviren.debut.TradeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Applying for an artist's issue with the deal password, then the records of the applications. */
public class ApplyBuyActivityTest extends TradeTestCase {

    @Test
    public void appliesForAnIssueAndShowsItInTheRecords() throws Exception {
        loginAsSeedUser();
        // the issue as a record of it hands it on (DealRecordActivity): id is the issue's
        StarModel.DatalistBean issue = new StarModel.DatalistBean();
        issue.setId("23");
        issue.setCoinname("DB0004");
        issue.setTitle("王若溪");
        issue.setNum("36000");
        Activity apply = open(ApplyBuyActivity.class, new Intent().putExtra("starModel", issue));
        waitUntil(() -> text(apply.getWindow().getDecorView(), R.id.applyBuy2_applyNum).equals("60"));
        assertEquals("0.35", text(apply.getWindow().getDecorView(), R.id.applyBuy2_applyPrice));
        // The payable amount is count times price: 60 × 0.35 = 21.0.
        assertEquals("21.0", text(apply.getWindow().getDecorView(), R.id.applyBuy2_needPay));

        ((CheckBox) apply.findViewById(R.id.applyBuy2_agreementCheckBox)).setChecked(true);
        // without a deal password the user is sent to set one
        server.users.get("1").put("paypassword", "");
        apply.findViewById(R.id.applyBuy2_apply).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The one-slot array lets the lambda keep the intent it took, because
        // getNextStartedActivity removes it from the queue and a second call would not return it.
        Intent[] sent = new Intent[1];
        waitUntil(() -> (sent[0] = shadowOf(apply).getNextStartedActivity()) != null);
        assertEquals(SetDealPasswordActivity.class.getName(), sent[0].getComponent().getClassName());
        // With the password restored, the next tap goes to password entry instead of the dialog.
        server.users.get("1").put("paypassword", "123456");

        Thread.sleep(600);
        apply.findViewById(R.id.applyBuy2_apply).performClick();
        enterDealPassword(apply, "123456");
        waitUntil(() -> "签售申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView mine = apply.findViewById(R.id.applyBuy2_recyclerView);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) mine.getAdapter()).getData().size() == 1);
        assertEquals("签售中", row(apply, mine, 0, R.id.applyBuy2_item_applyStatus));
        // 9979.00 plus the 21.0 paid gives 10000.00, so the balance fell by exactly the payable
        // amount.
        assertEquals("9979.00", server.users.get("1").getString("keyong"));

        Activity records = open(ApplyRecordActivity.class, new Intent());
        RecyclerView list = records.findViewById(R.id.applyRecord_recyclerView);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // after the header row
        assertEquals("DB0004", row(records, list, 1, R.id.applyRecord_item_name).split("\n")[1]);
        assertEquals("60", row(records, list, 1, R.id.applyRecord_item_num));
        assertEquals("0.35", row(records, list, 1, R.id.applyRecord_item_price));
        assertEquals("签售中", row(records, list, 1, R.id.applyRecord_item_status));

        // the personal tab's record screen lists the same applications
        Activity dealRecords = open(DealRecordActivity.class, new Intent());
        RecyclerView rows = dealRecords.findViewById(R.id.record_recyclerView);
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 1);
        // This list has no header row, so the same application is at position 0.
        assertEquals("60", row(dealRecords, rows, 0, R.id.applyBuy2_item_applyNum));
        assertEquals("签售中", row(dealRecords, rows, 0, R.id.applyBuy2_item_applyStatus));
    }
}
