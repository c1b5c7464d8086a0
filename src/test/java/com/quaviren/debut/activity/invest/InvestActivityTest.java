/*
 * Opens the buy screen for one market and checks, in order, three refusals from its deal form: no
 * deal password set, a quantity costing more than the balance, and a wrong deal password. The
 * server's user record is edited directly between steps, so the order matters: the deal password
 * is restored before the later steps need it.
 */
package com.quaviren.debut.activity.invest;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quaviren.debut.TradeTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.model.InvestSearchBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.quaviren.debut.TradeSteps.enterDealPassword;
import static com.quaviren.debut.TradeSteps.text;
import static org.junit.Assert.assertEquals;

/** Buying from an artist's market page: what the deal password and the balance refuse. */
public class InvestActivityTest extends TradeTestCase {

    @Test
    public void refusesWithoutDealPasswordBeyondTheBalanceAndWithAWrongPassword() throws Exception {
        loginAsSeedUser();
        InvestSearchBean artist = new InvestSearchBean();
        artist.setMarket("DB0001");
        artist.setTitle("林晓");
        Activity buy = open(InvestActivity.class, new Intent().putExtra("investSearchBean", artist));
        View form = buy.findViewById(R.id.investActivity_dealView);
        waitUntil(() -> text(form, R.id.dealView_buyPrice).equals("0.52"));
        assertEquals("林晓/DB0001", text(form, R.id.dealView_searchView));
        // The dealView_topStopPrice field shows 0.55 for this market.
        assertEquals("0.55", text(form, R.id.dealView_topStopPrice));

        // With paypassword emptied on the server, the first tap is refused without any password
        // entry. It is set back to 123456 so the later steps reach their own checks.
        server.users.get("1").put("paypassword", "");
        form.findViewById(R.id.dealView_investButton).performClick();
        waitUntil(() -> "未设置交易密码".equals(ShadowToast.getTextOfLatestToast()));
        server.users.get("1").put("paypassword", "123456");

        ((EditText) form.findViewById(R.id.dealView_buyTime)).setText("20000");
        Thread.sleep(600);
        form.findViewById(R.id.dealView_investButton).performClick();
        waitUntil(() -> "您的可用余额不足，请充值！".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) form.findViewById(R.id.dealView_buyTime)).setText("60");
        Thread.sleep(600);
        // 60 shares cost 60 × 0.52 = 31.20, within the balance, so the password entry is reached
        // and 654321 is refused.
        form.findViewById(R.id.dealView_investButton).performClick();
        enterDealPassword(buy, "654321");
        waitUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refusals may change the balance.
        assertEquals("10000.00", server.users.get("1").getString("keyong"));
    }
}
