/*
 * Tests the login screen against the test server and supplies two helpers that the register and
 * reset tests reuse: logIn fills the form and taps the button, and codeOfLatestToast reads an SMS
 * code from the latest toast. The first test checks what a successful login writes to SPUtils and
 * to BaseActivity's static fields. The second checks the refusals for empty fields, which send no
 * request, and the server's refusal of a wrong password.
 */
package com.quaviren.debut.activity;

import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in with phone and password. */
public class LoginActivityTest extends AppTestCase {

    @Test
    public void loginStoresTheLoginAndCloses() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        logIn(login, "13800000000", "abc123");
        waitUntil(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The password travels as its MD5 hash, not as typed. This check relies on the login
        // request being the first one the server received in this test.
        assertEquals(MD5.md5("abc123"), server.received.get(0).param("password"));
        assertEquals("1", SPUtils.getInstance().getString("user_id"));
        assertEquals("a1b2c3d4e5", SPUtils.getInstance().getString("token"));
        assertEquals("13800000000", SPUtils.getInstance().getString("account"));
        assertTrue(SPUtils.getInstance().getBoolean("isLogin", false));
        // The login is kept in two places, the preferences behind SPUtils and the static fields on
        // BaseActivity, and both must agree with the server's reply.
        assertTrue(BaseActivity.isLogin);
        assertEquals("1", BaseActivity.params_id);
        assertEquals("a1b2c3d4e5", BaseActivity.params_token);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        // isLogin is static, so the test resets it before checking that a refused login leaves it
        // false.
        BaseActivity.isLogin = false;
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        Button button = login.findViewById(R.id.login_login);
        // The button stays disabled while a field is empty. performClick still runs its click
        // listener, which is how the empty-field toasts are reached.
        assertFalse(button.isEnabled());
        button.performClick();
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.login_phoneView)).setText("13800000000");
        assertFalse(button.isEnabled());
        button.performClick();
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither empty-field case may reach the server.
        assertTrue(server.received.isEmpty());

        logIn(login, "13800000000", "abc124");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the screen open and the static login flag false.
        assertFalse(login.isFinishing());
        assertFalse(BaseActivity.isLogin);
    }

    /** Types the phone and password into the login screen and taps 登录. */
    static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_phoneView)).setText(phone);
        ((EditText) login.findViewById(R.id.login_passwordView)).setText(password);
        Button button = login.findViewById(R.id.login_login);
        // Both fields now have text, so the button must be enabled; the helper fails early if a
        // caller passes an empty phone or password.
        assertTrue(button.isEnabled());
        button.performClick();
    }

    /** The verify code that the server's reply, shown as a toast, tells. */
    public static String codeOfLatestToast() {
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        // The code is the last six characters of the toast text, so a toast ending in 482913
        // yields 482913. A missing toast becomes "null" through String.valueOf, and any text
        // shorter than six characters makes substring throw StringIndexOutOfBoundsException.
        return toast.substring(toast.length() - 6);
    }
}
