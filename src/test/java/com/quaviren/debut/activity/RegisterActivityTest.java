/*
 * Registers a new account through the screens. The register screen is opened from the right view
 * of the login title bar, and the user agreement is opened from the form and its text awaited. An
 * SMS code is requested and the send button's countdown is checked. After the form is submitted, a
 * fresh login with the new credentials confirms the server holds the user. Robolectric does not
 * launch started activities, so each is built from the intent that
 * shadowOf(...).getNextStartedActivity() recorded.
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.wxc.library.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Registering with an SMS code, the user agreement opened from the form. */
public class RegisterActivityTest extends AppTestCase {

    @Test
    public void registerWithAnSmsCodeThenLogIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TitleBar) login.findViewById(R.id.login_titleBar)).getRightView().performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        register.findViewById(R.id.register_agreement).performClick();
        TextActivity agreement = Robolectric.buildActivity(TextActivity.class, shadowOf(register).getNextStartedActivity()).setup().get();
        TextView content = agreement.findViewById(R.id.textActivity_content);
        // The agreement text is not there at once, so the test waits until the content view starts
        // with the agreement title.
        waitUntil(() -> content.getText().toString().startsWith("《用户协议》"));

        ((EditText) register.findViewById(R.id.register_phoneView)).setText("13900000001");
        TextView getCode = register.findViewById(R.id.register_getCodeView);
        getCode.performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        // Idling the main looper runs the countdown's pending first step. After it the button
        // reads 60 seconds and is disabled.
        ShadowLooper.idleMainLooper();
        assertEquals("60秒", getCode.getText().toString());
        assertFalse(getCode.isEnabled());

        ((EditText) register.findViewById(R.id.register_codeView)).setText(LoginActivityTest.codeOfLatestToast());
        ((EditText) register.findViewById(R.id.register_passwordView)).setText("abc456");
        ((EditText) register.findViewById(R.id.register_passwordAgainView)).setText("abc456");
        register.findViewById(R.id.register_register).performClick();
        waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        LoginActivityTest.logIn(again, "13900000001", "abc456");
        waitUntil(again::isFinishing);
        // After the login, BaseActivity.params_id holds the id from the server's reply, and the
        // server's user under that id must carry the registered phone as username.
        assertEquals("13900000001", server.users.get(BaseActivity.params_id).getString("username"));
    }
}
