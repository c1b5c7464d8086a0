/*
 * Exercises ChangePasswordActivity as opened from two rows of the security centre: the
 * login-password row and the deal-password row. The first test changes both passwords and reads
 * the stored values back from the stub server and from shared preferences. The second test feeds
 * invalid input and a wrong old password. The helpers open a fresh centre on each call and fill
 * the three password fields before tapping change, leaving any waiting to the caller.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the login password and the deal password from the security centre. */
public class SecurityCenterActivityTest extends AppTestCase {

    @Test
    public void changeTheLoginAndTheDealPassword() throws Exception {
        loginAsSeedUser();
        ChangePasswordActivity login = open(R.id.securityCenter_changeLoginPasswordLy);
        change(login, "abc123", "xyz789", "xyz789");
        waitUntil(login::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The login password is stored as its MD5 digest, both on the server user and in the
        // user_password preference, so the comparison hashes the new text the same way.
        assertEquals(MD5.md5("xyz789"), server.users.get("1").getString("password"));
        assertEquals(MD5.md5("xyz789"), SPUtils.getInstance().getString("user_password"));

        ChangePasswordActivity deal = open(R.id.securityCenter_changeDealPasswordLy);
        // The same activity opened from the deal row switches its new-password field to numeric
        // password input.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                ((EditText) deal.findViewById(R.id.changePassword_newPassword)).getInputType());
        change(deal, "123456", "654321", "654321");
        waitUntil(deal::isFinishing);
        // Unlike the login password, the deal password reaches the server as the plain digits.
        assertEquals("654321", server.users.get("1").getString("paypassword"));
    }

    @Test
    public void lengthLettersDigitsAndRepeatAreCheckedAndAWrongOldPasswordIsRefused() throws Exception {
        loginAsSeedUser();
        ChangePasswordActivity login = open(R.id.securityCenter_changeLoginPasswordLy);
        // The first attempt uses letters only and the next one is only four characters long; both
        // fail the 6-12 letters-and-digits rule.
        change(login, "abc123", "abcdef", "abcdef");
        assertEquals("密码应为6-12位数字和英文组合！", ShadowToast.getTextOfLatestToast());
        change(login, "abc123", "ab12", "ab12");
        assertEquals("密码应为6-12位数字和英文组合！", ShadowToast.getTextOfLatestToast());
        change(login, "abc123", "xyz789", "xyz788");
        assertEquals("两次新密码输入不一致！", ShadowToast.getTextOfLatestToast());
        // All three refusals so far happened on the screen, before any request reached the stub
        // server.
        assertTrue(server.received.isEmpty());
        change(login, "abc999", "xyz789", "xyz789");
        // abc999 passes the local checks, so this refusal comes back from the server, and the
        // screen stays open.
        waitUntil(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ChangePasswordActivity deal = open(R.id.securityCenter_changeDealPasswordLy);
        change(deal, "123456", "12345", "12345");
        // Five digits fail the deal password's rule of exactly six digits.
        assertEquals("密码应为6位数字！", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the security centre and taps one of its rows. */
    private static ChangePasswordActivity open(int row) {
        SecurityCenterActivity centre = Robolectric.setupActivity(SecurityCenterActivity.class);
        centre.findViewById(row).performClick();
        // The tapped row only starts an intent, and the change screen is then built from that
        // intent so it carries the row's extras.
        Intent next = shadowOf(centre).getNextStartedActivity();
        return Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
    }

    private static void change(ChangePasswordActivity screen, String old, String now, String again) {
        ((EditText) screen.findViewById(R.id.changePassword_oldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.changePassword_newPassword)).setText(now);
        ((EditText) screen.findViewById(R.id.changePassword_newPasswordAgain)).setText(again);
        screen.findViewById(R.id.changePassword_changeButton).performClick();
    }
}
