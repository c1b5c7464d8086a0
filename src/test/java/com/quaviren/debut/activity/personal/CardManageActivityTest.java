/*
 * Tests the bank-card screen against the stub server's user records in server.users. Adding a card
 * is refused until the seed user's record has shiming = "1". The card is then added through the
 * bank picker and the deal password, and deleted first with a wrong deal password and then with
 * the right one. A second test empties paypassword so that the add button shows a dialog whose
 * positive button starts SetDealPasswordActivity. addCard is static so that
 * ExchangeMoneyActivityTest can run the same form steps on an AddCardActivity it opened itself.
 */
package com.quaviren.debut.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.TradeSteps;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bank cards: list, refused before real-name certification, then add one with a bank from the server and the deal password, delete one. */
public class CardManageActivityTest extends TradeTestCase {

    @Test
    public void addACardThenDeleteIt() throws Exception {
        loginAsSeedUser();
        CardManageActivity cards = open(CardManageActivity.class, new Intent());
        RecyclerView list = cards.findViewById(R.id.cardManage_recyclerView);
        // Waits for the single request the screen sends on opening before any click, so that the
        // request counts and toasts read later start from a settled list.
        waitUntil(() -> server.received.size() == 1);

        cards.findViewById(R.id.cardManage_addCard).performClick();
        waitUntil(() -> "请先实名认证！".equals(ShadowToast.getTextOfLatestToast()));
        // When the user is not certified, the click only shows the toast and starts no activity.
        assertEquals(null, shadowOf(cards).getNextStartedActivity());
        // Only the server record changes. The second click then gets past the certification check
        // without the screen being reopened.
        server.users.get("1").put("shiming", "1");
        cards.findViewById(R.id.cardManage_addCard).performClick();
        // The one-element array lets the lambda store the intent, because a lambda may only
        // capture effectively final locals. getNextStartedActivity removes the intent it returns,
        // so the intent must be kept from the same call that found it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(cards).getNextStartedActivity()) != null);
        AddCardActivity add = open(AddCardActivity.class, next[0]);
        add.findViewById(R.id.addCard_add).performClick();
        // The bank name is the first field checked when the empty form is submitted.
        assertEquals("银行名称不能为空！", ShadowToast.getTextOfLatestToast());
        // Picks index 1 of the server's bank list. The row checks below expect that bank to be
        // 中国农业银行, with the branch name that addCard types in.
        addCard(add, 1, "6222020200112233446");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list gains its row only after AddCardActivity has finished and the card screen has
        // reloaded.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("中国农业银行", TradeSteps.row(cards, list, 0, R.id.cardManage_item_bankName));
        assertEquals("6222020200112233446", TradeSteps.row(cards, list, 0, R.id.cardManage_item_cardNum));
        assertEquals("朝阳支行", TradeSteps.row(cards, list, 0, R.id.cardManage_item_address));

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardManage_item_delete).performClick();
        TradeSteps.enterDealPassword(cards, "654321");
        waitUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The wrong deal password "654321" is refused with a toast, and the row stays in the list.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardManage_item_delete).performClick();
        TradeSteps.enterDealPassword(cards, "123456");
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getItemCount());
        // Checks that the deletion reached the server record as well as the adapter.
        assertEquals(0, server.users.get("1").getJSONArray("cards").size());
    }

    /** Picks the bank at the index from the server's list, fills the form and adds the card with the deal password. */
    static void addCard(AddCardActivity add, int bank, String number) throws Exception {
        // The bank list comes from the server, so a LoadingDialog can be the latest dialog before
        // the picker appears.
        add.findViewById(R.id.addCard_bankName).performClick();
        // Skips past any LoadingDialog so that the dialog taken next is the picker itself.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof com.quaviren.debut.widget.LoadingDialog));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheel has no id of its own. The code climbs two parents up from the finish button
        // and takes child 1 of that group as the NumberPicker, so any change to the picker layout
        // breaks this cast.
        NumberPicker wheel = (NumberPicker) ((android.view.ViewGroup) picker.findViewById(R.id.bankPicker_finish).getParent().getParent()).getChildAt(1);
        // bank indexes both the wheel and getDisplayedValues, so it must fall within the list the
        // server returned.
        wheel.setValue(bank);
        picker.findViewById(R.id.bankPicker_finish).performClick();
        // The chosen name is written into the form's bank field only when finish is pressed.
        assertEquals(wheel.getDisplayedValues()[bank], TradeSteps.text(add.getWindow().getDecorView(), R.id.addCard_bankName));
        ((EditText) add.findViewById(R.id.addCard_bankProvince)).setText("北京");
        ((EditText) add.findViewById(R.id.addCard_bankAddress)).setText("朝阳支行");
        ((EditText) add.findViewById(R.id.addCard_bankNum)).setText(number);
        add.findViewById(R.id.addCard_add).performClick();
        TradeSteps.enterDealPassword(add, "123456");
        // Submitting asks for the deal password. The form finishing itself on success is the only
        // signal waited for.
        waitUntil(add::isFinishing);
    }

    @Test
    public void aUserWithoutDealPasswordIsSentToSetOne() throws Exception {
        loginAsSeedUser();
        // An empty paypassword makes the add button show an AlertDialog instead of starting
        // AddCardActivity.
        server.users.get("1").put("paypassword", "");
        CardManageActivity cards = open(CardManageActivity.class, new Intent());
        cards.findViewById(R.id.cardManage_addCard).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that the work posted by the click runs before the started
        // activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SetDealPasswordActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }
}
