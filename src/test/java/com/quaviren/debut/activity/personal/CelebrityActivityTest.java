/*
 * Tests real-name certification on CelebrityActivity with the seed user logged in. Each missing
 * field is refused with its own toast in a fixed order: name, ID number, front photo, then
 * handheld photo. After that the three photos are uploaded and the details are written to the stub
 * server's user record. Screens.pictureFolder supplies the picture that Screens.pickImage chooses
 * for each photo slot. Other tests cover a user who is already certified, who is told so and sent
 * back, and uploads answered without a url. In that case every retried submit uploads all three
 * photos again.
 */
package com.quaviren.debut.activity.personal;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Real-name certification with the ID photos uploaded. */
public class CelebrityActivityTest extends AppTestCase {

    @Test
    public void missingFieldsAreRefusedThenTheCertificationIsUploadedAndUnderReview() throws Exception {
        loginAsSeedUser();
        Screens.pictureFolder("id_card.png");
        final CelebrityActivity celebrity = Robolectric.buildActivity(CelebrityActivity.class).setup().get();
        // Waits for the single request the screen sends on opening before validation starts.
        waitUntil(() -> server.received.size() == 1);

        celebrity.findViewById(R.id.celebrity_finish).performClick();
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) celebrity.findViewById(R.id.celebrity_name)).setText("张三");
        celebrity.findViewById(R.id.celebrity_finish).performClick();
        assertEquals("身份证号不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) celebrity.findViewById(R.id.celebrity_IDCard)).setText("110101199001011234");

        celebrity.findViewById(R.id.celebrity_professionalLy).performClick();
        // The profession row opens a selection screen, which the callback receives. The callback
        // waits for that list to fill from the server and taps the 演员 row, and the choice comes
        // back into celebrity_professional.
        Screens.answer(celebrity, select -> {
            final ListView list = select.findViewById(R.id.select_listView);
            waitUntil(() -> list.getAdapter().getCount() > 0);
            Screens.tapRow(list, "演员");
        });
        assertEquals("演员", ((TextView) celebrity.findViewById(R.id.celebrity_professional)).getText().toString());

        celebrity.findViewById(R.id.celebrity_finish).performClick();
        assertEquals("请上传身份证正面！", ShadowToast.getTextOfLatestToast());
        Screens.pickImage(celebrity, R.id.celebrity_cardFace);
        Screens.pickImage(celebrity, R.id.celebrity_card_opposite);
        celebrity.findViewById(R.id.celebrity_finish).performClick();
        // Once front and back are picked, the next prompt is the handheld photo, so this test
        // never sees a separate prompt for the back photo.
        assertEquals("请上传手持身份证正面！", ShadowToast.getTextOfLatestToast());
        Screens.pickImage(celebrity, R.id.celebrity_card_hold);

        celebrity.findViewById(R.id.celebrity_finish).performClick();
        waitUntil(celebrity::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.users.get("1");
        assertEquals("张三", user.getString("truename"));
        assertEquals("110101199001011234", user.getString("idcard"));
        assertEquals("演员", user.getString("class_zhiye_name"));
        for (String photo : new String[]{"zm_thumb", "fm_thumb", "sc_thumb"}) {
            // Each photo field holds a url whose last path segment is the key under which the stub
            // server stored the uploaded bytes. A non-empty byte array shows that the picture was
            // really sent.
            String url = user.getString(photo);
            assertTrue(server.images.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        }

        // opened again, the screen reads the state under review and keeps it
        Robolectric.buildActivity(CelebrityActivity.class).setup();
        // Only the stored certification_status value is checked. The reopened activity itself is
        // not kept.
        waitUntil(() -> "0".equals(SPUtils.getInstance().getString("certification_status")));
    }

    @Test
    public void aCertifiedUserIsToldSoAndSentBack() throws Exception {
        loginAsSeedUser();
        server.users.get("1").put("shiming", "1");
        final CelebrityActivity celebrity = Robolectric.buildActivity(CelebrityActivity.class).setup().get();
        // With shiming set to "1", the screen shows the toast and finishes itself as soon as it
        // opens.
        waitUntil(celebrity::isFinishing);
        assertEquals("您实名认证已通过！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadWithoutAddressIsReportedAndARetriedSubmitIsSentOnce() throws Exception {
        loginAsSeedUser();
        Screens.pictureFolder("id_card.png");
        // the first three uploads answer without an address, the first submission fails
        AtomicInteger uploads = new AtomicInteger(), submits = new AtomicInteger();
        // uploads counts every upload request across all submit attempts. From the fourth upload
        // on, the reply carries a url built from that count; for example, the fourth upload
        // answers with .../4.jpg.
        server.route("/uploadImg.php", request -> {
            JSONObject reply = StubServer.ok("上传成功", null);
            if (uploads.incrementAndGet() > 3) reply.put("url", "https://img.example/" + uploads.get() + ".jpg");
            return reply;
        });
        // submits counts the submissions so that the test can assert exactly how many reached the
        // server.
        server.route("/App/User/truename", request ->
                submits.incrementAndGet() == 1 ? StubServer.fail("系统繁忙") : StubServer.ok("提交成功，请等待审核", null));
        final CelebrityActivity celebrity = Robolectric.buildActivity(CelebrityActivity.class).setup().get();
        ((EditText) celebrity.findViewById(R.id.celebrity_name)).setText("张三");
        ((EditText) celebrity.findViewById(R.id.celebrity_IDCard)).setText("110101199001011234");
        ((TextView) celebrity.findViewById(R.id.celebrity_professional)).setText("演员");
        Screens.pickImage(celebrity, R.id.celebrity_cardFace);
        Screens.pickImage(celebrity, R.id.celebrity_card_opposite);
        Screens.pickImage(celebrity, R.id.celebrity_card_hold);

        celebrity.findViewById(R.id.celebrity_finish).performClick();
        // The first attempt ends after the three uploads without a url, and the loading dialog
        // closing marks that end.
        waitUntil(() -> uploads.get() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // Lets late replies arrive so that the toast read next is the final one.
        settle();
        assertEquals("图片上传失败！", ShadowToast.getTextOfLatestToast());
        celebrity.findViewById(R.id.celebrity_finish).performClick();
        // Second attempt: uploads 4 to 6 get urls, and the submission then fails with the server's
        // message.
        waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        celebrity.findViewById(R.id.celebrity_finish).performClick();
        // The third attempt uploads all three photos again, as uploads 7 to 9, before submitting.
        // The count reaching 9 shows that photos from the earlier attempt were not reused.
        waitUntil(() -> celebrity.isFinishing() && uploads.get() == 9);
        settle();
        // Exactly two submissions means the successful third click sent its submission only once.
        assertEquals(2, submits.get());
    }

    /** Lets the replies still on their way arrive. */
    static void settle() throws Exception {
        // Waits 500 ms of wall-clock time by giving waitUntil a condition that only the clock can
        // satisfy, so whatever waitUntil keeps running goes on meanwhile.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }
}
