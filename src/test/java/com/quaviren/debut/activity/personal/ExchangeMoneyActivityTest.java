/*
 * Tests a withdrawal on ExchangeMoneyActivity. The seed user starts with 10000.00 available and no
 * card, adds one through AddCardActivity started for a result, picks it on the card selection
 * screen, and requests and enters an SMS code with the deal password. The stub server's keyong
 * then drops to 9900.00. The record screen opened from the title bar lists the withdrawal with
 * bank and card, amount, 处理中 status and today's date. The second test seeds a card directly and
 * checks that a wrong code and an amount above the balance are both refused, leaving keyong
 * unchanged and no cashes entry.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.TradeSteps;
import com.quaviren.debut.activity.LoginActivityTest;
import com.wxc.library.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A withdrawal to a chosen card with an SMS code and the deal password, then its record. */
public class ExchangeMoneyActivityTest extends TradeTestCase {

    @Test
    public void withdrawToAChosenCardThenSeeTheRecord() throws Exception {
        loginAsSeedUser();
        ExchangeMoneyActivity screen = open(ExchangeMoneyActivity.class, new Intent());
        waitUntil(() -> "10000.00".equals(TradeSteps.text(screen.getWindow().getDecorView(), R.id.exchangeMoney_canExchangeMoney)));
        // The user has no card yet: one added from here is offered once back.
        screen.findViewById(R.id.exchangeMoney_selectBank).performClick();
        // With no card, the select-bank click starts AddCardActivity for a result. Its intent is
        // opened here by hand, and its result is fed back later.
        ShadowActivity.IntentForResult adding = shadowOf(screen).getNextStartedActivityForResult();
        AddCardActivity add = open(AddCardActivity.class, adding.intent);
        // Bank index 0 is the bank that appears below as 中国工商银行.
        CardManageActivityTest.addCard(add, 0, "6222020200112233446");
        // Hands AddCardActivity's result code and intent back to the waiting screen, as the system
        // would on return.
        shadowOf(screen).receiveResult(adding.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // Two cash-info requests are counted, from the opening load and the reload after the
        // result, and the loading dialog must be closed again.
        waitUntil(() -> server.received.stream().filter(r -> r.path.equals("/App/Money/cny_cashinfo")).count() == 2
                && !ShadowDialog.getLatestDialog().isShowing());

        screen.findViewById(R.id.exchangeMoney_bankCard).performClick();
        Screens.answer(screen, card -> {
            RecyclerView cards = card.findViewById(R.id.selectCard_recyclerView);
            // The chooser is laid out first so that its first row has a view holder that can be
            // clicked.
            TradeSteps.layout(card);
            cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        });
        // The chosen card shows the bank name with the number in ASCII parentheses. The record
        // list below uses full-width ones.
        assertEquals("中国工商银行(6222020200112233446)", TradeSteps.text(screen.getWindow().getDecorView(), R.id.exchangeMoney_bankCard));

        screen.findViewById(R.id.exchangeMoney_exchange).performClick();
        assertEquals("提现金额不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.exchangeMoney_money)).setText("100");
        screen.findViewById(R.id.exchangeMoney_codeButton).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        ((EditText) screen.findViewById(R.id.exchangeMoney_codeView)).setText(LoginActivityTest.codeOfLatestToast());
        screen.findViewById(R.id.exchangeMoney_exchange).performClick();
        TradeSteps.enterDealPassword(screen, "123456");
        waitUntil(screen::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // Withdrawing 100 from 10000.00 leaves 9900.00 on the server record.
        assertEquals("9900.00", server.users.get("1").getString("keyong"));

        ExchangeMoneyActivity again = open(ExchangeMoneyActivity.class, new Intent());
        ((TitleBar) again.findViewById(R.id.exchangeMoney_titleBar)).getRightView().performClick();
        // The title bar's right view starts RechargeExchangeDetailActivity, and the started intent
        // is used to build it.
        RechargeExchangeDetailActivity records = Robolectric.buildActivity(RechargeExchangeDetailActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView list = records.findViewById(R.id.rechargeExchangeDetail_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("中国工商银行（6222020200112233446）", TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_bank));
        assertEquals("100.00", TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_money));
        assertEquals("处理中", TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_type));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // Only the first ten characters, the yyyy-MM-dd part, are compared, so the time of day is
        // ignored.
        assertEquals(today, TradeSteps.row(records, list, 0, R.id.rechargeExchangeDetail_item_time).substring(0, 10));
    }

    @Test
    public void aWrongCodeOrTooLargeAmountIsRefused() throws Exception {
        loginAsSeedUser();
        // Seeds one card on the server record so that the chooser has a row without going through
        // AddCardActivity.
        server.users.get("1").put("cards", JSON.parseArray("[{\"id\":\"7\",\"bank\":\"中国工商银行\",\"bankcard\":\"6222020200112233446\"}]"));
        ExchangeMoneyActivity screen = open(ExchangeMoneyActivity.class, new Intent());
        waitUntil(() -> !TradeSteps.text(screen.getWindow().getDecorView(), R.id.exchangeMoney_canExchangeMoney).isEmpty());
        screen.findViewById(R.id.exchangeMoney_bankCard).performClick();
        Screens.answer(screen, card -> {
            TradeSteps.layout(card);
            ((RecyclerView) card.findViewById(R.id.selectCard_recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        });
        ((EditText) screen.findViewById(R.id.exchangeMoney_money)).setText("100");
        ((EditText) screen.findViewById(R.id.exchangeMoney_codeView)).setText("000000");
        screen.findViewById(R.id.exchangeMoney_exchange).performClick();
        TradeSteps.enterDealPassword(screen, "123456");
        // No code was requested before "000000" was typed, so the server refuses the withdrawal
        // once the deal password is entered.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) screen.findViewById(R.id.exchangeMoney_money)).setText("100000");
        screen.findViewById(R.id.exchangeMoney_codeButton).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        ((EditText) screen.findViewById(R.id.exchangeMoney_codeView)).setText(LoginActivityTest.codeOfLatestToast());
        screen.findViewById(R.id.exchangeMoney_exchange).performClick();
        TradeSteps.enterDealPassword(screen, "123456");
        waitUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal changed the balance or created a cashes entry.
        assertEquals("10000.00", server.users.get("1").getString("keyong"));
        assertEquals(null, server.users.get("1").get("cashes"));
    }
}
