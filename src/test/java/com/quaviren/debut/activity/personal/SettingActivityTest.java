/*
 * Covers screens reached from SettingActivity: the cache-size label and its clear dialog, feedback
 * submission, the about page with its agreement list and text screen, the error page shown when
 * the agreement list comes back empty, and logging out. A screen reached from a settings row is
 * built from the intent the row starts, which the open helper returns. The cache, about and
 * agreement tests run without logging in.
 */
package com.quaviren.debut.activity.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.AgreementListActivity;
import com.quaviren.debut.activity.TextActivity;
import com.quaviren.debut.server.StubServer;
import com.quaviren.debut.widget.LoadCallBack;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen: cache, feedback, about page and agreements, log out. */
public class SettingActivityTest extends AppTestCase {

    @Test
    public void cacheSizeIsShownAndClearedAfterTheDialog() throws Exception {
        // A file of 3 × 1024 = 3072 bytes in the app cache directory is what the label reports as
        // 3KB.
        File cached = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        TextView size = setting.findViewById(R.id.setting_clearMemoryText);
        assertEquals("3KB", size.getText().toString());

        setting.findViewById(R.id.setting_clearMemory).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否清空缓存？", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // Tapping the confirm dialog's positive button deletes the cache, closes the dialog and
        // updates the label, all before this call returns.
        dialog.findViewById(R.id.btn_pos).performClick();
        // After clearing, the label reads 0K, a different unit spelling from the 3KB shown before.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        loginAsSeedUser();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, open(R.id.setting_feedbackLy)).setup().get();
        feedback.findViewById(R.id.feedback_upload).performClick();
        // Empty content is refused on the screen before any request is sent.
        assertEquals("反馈内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("行情页希望能加自选");
        feedback.findViewById(R.id.feedback_upload).performClick();
        waitUntil(feedback::isFinishing);
        // The stub server appends feedback to a feedback array on the user, so the first entry is
        // the text just sent.
        assertEquals("行情页希望能加自选", server.users.get("1").getJSONArray("feedback").getString(0));
    }

    @Test
    public void aboutPageShowsTheVersionAndOpensAnAgreement() throws Exception {
        AboutDebutActivity about = Robolectric.buildActivity(AboutDebutActivity.class, open(R.id.setting_aboutDebut)).setup().get();
        assertEquals("版本号1.0", ((TextView) about.findViewById(R.id.aboutDebut_version)).getText().toString());

        about.findViewById(R.id.aboutDebut_agreement).performClick();
        AgreementListActivity list = Robolectric.buildActivity(AgreementListActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.agreementList_recyclerView);
        // RecyclerView creates child views only when it is laid out, so each poll measures it and
        // lays it out at 480 by 800 before counting children.
        waitUntil(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 480, 800);
            return rows.getChildCount() > 0;
        });
        assertEquals("申购承诺书", ((TextView) rows.getChildAt(0).findViewById(R.id.help_item_two_title)).getText().toString());

        // The third row's item is tapped. The text screen it starts loads its content
        // asynchronously, hence the wait for the text to begin with the user agreement title.
        rows.getChildAt(2).findViewById(R.id.help_item_two_item).performClick();
        TextActivity text = Robolectric.buildActivity(TextActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        TextView content = text.findViewById(R.id.textActivity_content);
        waitUntil(() -> content.getText().toString().startsWith("《用户协议》"));
    }

    @Test
    public void agreementsAnsweredWithoutAListShowTheErrorPage() throws Exception {
        // A success answer whose data is null must make the screen show the view tagged with the
        // error callback class.
        server.route("/App/Public/xieyi_list", request -> StubServer.ok(null));
        AgreementListActivity list = Robolectric.setupActivity(AgreementListActivity.class);
        waitUntil(() -> list.getWindow().getDecorView().findViewWithTag(LoadCallBack.ErrorCallBack.class) != null);
    }

    @Test
    public void logoutRemovesTheLogin() {
        loginAsSeedUser();
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // Logout is synchronous: the screen finishes and both the preferences and BaseActivity's
        // static login fields are reset before the click returns, so no wait is used.
        setting.findViewById(R.id.setting_logout).performClick();
        assertTrue(setting.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("isLogin", false));
        assertEquals("", SPUtils.getInstance().getString("user_id"));
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertFalse(BaseActivity.isLogin);
        assertEquals("", BaseActivity.params_id);
        assertEquals("", BaseActivity.params_token);
    }

    /** Opens the settings and taps one of its rows: the screen it starts. */
    private static Intent open(int row) {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(row).performClick();
        // The started intent is returned rather than a screen, so each caller builds the activity
        // type it expects.
        return shadowOf(setting).getNextStartedActivity();
    }
}
