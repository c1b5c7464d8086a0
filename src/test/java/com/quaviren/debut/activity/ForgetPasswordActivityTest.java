/*
 * Walks the password reset end to end against the test server. The login screen's forgot-password
 * link is clicked, and the intent it records builds a ForgetPasswordActivity. An SMS code is
 * requested and read back from the toast, and a wrong code is tried before the right one. Finally
 * a fresh login screen logs in with the new password.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.widget.EditText;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Resetting a forgotten password with an SMS code, then logging in with the new one. */
public class ForgetPasswordActivityTest extends AppTestCase {

    @Test
    public void resetWithAnSmsCodeThenLogInWithTheNewPassword() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_forgetPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the started intent but does not launch it, so the test builds the
        // reset screen from that intent.
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup().get();

        ((EditText) forget.findViewById(R.id.forgetPassword_phoneView)).setText("13800000000");
        forget.findViewById(R.id.forgetPassword_getCodeView).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        // The latest toast at this point is the code-sent one awaited just above, so its last six
        // characters are the code.
        String code = LoginActivityTest.codeOfLatestToast();
        ((EditText) forget.findViewById(R.id.forgetPassword_passwordView)).setText("new789");
        ((EditText) forget.findViewById(R.id.forgetPassword_passwordAgainView)).setText("new789");

        ((EditText) forget.findViewById(R.id.forgetPassword_codeView)).setText(code.equals("000000") ? "000001" : "000000");
        forget.findViewById(R.id.forgetPassword_submit).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the screen open for another try.
        assertFalse(forget.isFinishing());

        ((EditText) forget.findViewById(R.id.forgetPassword_codeView)).setText(code);
        forget.findViewById(R.id.forgetPassword_submit).performClick();
        waitUntil(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // A new login screen shows that the server stored the new password: logging in with it
        // must close the screen with the login-success toast.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.logIn(again, "13800000000", "new789");
        waitUntil(again::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
