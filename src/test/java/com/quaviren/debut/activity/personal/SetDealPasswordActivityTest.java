/*
 * Sets the deal password through SetDealPasswordActivity, reached from the security centre: it
 * requests an SMS code, reads the code back from the toast that reports it, then submits the new
 * password twice, first mismatched and then matching.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.widget.EditText;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.LoginActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Setting the deal password with an SMS code. */
public class SetDealPasswordActivityTest extends AppTestCase {

    @Test
    public void setTheDealPasswordWithAnSmsCode() throws Exception {
        loginAsSeedUser();
        SecurityCenterActivity centre = Robolectric.setupActivity(SecurityCenterActivity.class);
        centre.findViewById(R.id.securityCenter_setDealPasswordLy).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        SetDealPasswordActivity screen = Robolectric.buildActivity(SetDealPasswordActivity.class, next).setup().get();

        screen.findViewById(R.id.setDealPassword_codeButton).performClick();
        // String.valueOf turns a missing toast text into a string while the code request is still
        // pending. The code is then parsed out of that toast by LoginActivityTest's helper.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        ((EditText) screen.findViewById(R.id.setDealPassword_codeView)).setText(LoginActivityTest.codeOfLatestToast());
        ((EditText) screen.findViewById(R.id.setDealPassword_password)).setText("246810");
        ((EditText) screen.findViewById(R.id.setDealPassword_passwordAgain)).setText("246801");
        screen.findViewById(R.id.setDealPassword).performClick();
        // The mismatch is caught on the screen, so the toast is checked without waiting.
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.setDealPassword_passwordAgain)).setText("246810");
        screen.findViewById(R.id.setDealPassword).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The server stores the deal password as the plain digits entered.
        assertEquals("246810", server.users.get("1").getString("paypassword"));
    }
}
