/*
 * Tests EditPersonalInfoActivity with the seed user. The save button is the title bar's right
 * view, and it refuses an empty user name. Then a picked head image, name, sex and birthday are
 * saved, and the head image is uploaded to the stub server. A reopened screen shows the saved
 * values, with the name field disabled once shiming is "1". The second test routes /uploadImg.php
 * to answer without a url and checks that saving stops with an upload-failure toast while the
 * screen stays open.
 */
package com.quaviren.debut.activity.personal;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.server.StubServer;
import com.wxc.library.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The user edits the personal info, saves it and sees it again. */
public class EditPersonalInfoActivityTest extends AppTestCase {

    @Test
    public void editedInfoIsSavedAndShownAgain() throws Exception {
        loginAsSeedUser();
        Screens.pictureFolder("head.png");
        final EditPersonalInfoActivity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        final TextView sex = edit.findViewById(R.id.personalInfo_sexView);
        // Waits for the loaded profile to reach the form; 保密 is how the seed user's sex is shown.
        waitUntil(() -> sex.getText().toString().equals("保密"));

        TitleBar titleBar = edit.findViewById(R.id.personalInfo_titleBar);
        titleBar.getRightView().performClick();
        // The seed user's name loads empty, so the first save is refused.
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());

        Screens.pickImage(edit, R.id.personalInfo_headImgLy);
        ((EditText) edit.findViewById(R.id.personalInfo_username)).setText("王五");
        edit.findViewById(R.id.personalInfo_sexViewLy).performClick();
        // Screens.choose picks 女 from the sex chooser that the click opened.
        Screens.choose("女");
        edit.findViewById(R.id.personalInfo_birthdayViewLy).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March. The reopened screen shows the
        // date as 1990-3-8, without zero padding.
        date.updateDate(1990, 2, 8);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        titleBar.getRightView().performClick();
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.users.get("1");
        String thumb = user.getString("thumb");
        // The last segment of the thumb url is the key under which the stub server holds the
        // uploaded bytes.
        assertTrue(server.images.containsKey(thumb.substring(thumb.lastIndexOf('/') + 1)));

        // shown again; once the real name is certified it can no longer be edited
        user.put("shiming", "1");
        final EditPersonalInfoActivity again = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        final EditText name = again.findViewById(R.id.personalInfo_username);
        // The profile arrives after setup, so the test waits until the name is both filled in and
        // disabled.
        waitUntil(() -> !name.isEnabled() && name.getText().length() > 0);
        assertEquals("王五", name.getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.personalInfo_sexView)).getText().toString());
        assertEquals("1990-3-8", ((TextView) again.findViewById(R.id.personalInfo_birthdayView)).getText().toString());
    }

    @Test
    public void anUploadAnsweredWithoutAddressIsReported() throws Exception {
        loginAsSeedUser();
        Screens.pictureFolder("head.png");
        // Every upload answers with success but no url.
        server.route("/uploadImg.php", request -> StubServer.ok("上传成功", null));
        final EditPersonalInfoActivity edit = Robolectric.buildActivity(EditPersonalInfoActivity.class).setup().get();
        final TextView sex = edit.findViewById(R.id.personalInfo_sexView);
        // Any sex text means the profile has loaded, so editing starts only then.
        waitUntil(() -> sex.getText().length() > 0);
        Screens.pickImage(edit, R.id.personalInfo_headImgLy);
        ((EditText) edit.findViewById(R.id.personalInfo_username)).setText("王五");
        ((TitleBar) edit.findViewById(R.id.personalInfo_titleBar)).getRightView().performClick();
        // The loading dialog closing ends the save attempt, and the activity is checked not to be
        // finishing.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
