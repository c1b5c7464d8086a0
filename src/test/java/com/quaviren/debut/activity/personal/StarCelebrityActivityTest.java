/*
 * Runs the signing form of StarCelebrityActivity. The amount picked from a bottom selection screen
 * changes the total, three ID photos come from the image picker, and the signing price must be
 * present and at least 150 before upload. The second test makes the first submit fail, then checks
 * that the retry uploads the photos again and that the route is called exactly twice. Both tests
 * put one image in the picker folder first.
 */
package com.quaviren.debut.activity.personal;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.TextActivity;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Applying to become an artist with the signing form (ID photos, amount and price). */
public class StarCelebrityActivityTest extends AppTestCase {

    @Test
    public void theSigningApplicationIsUploadedWithTheChosenAmount() throws Exception {
        loginAsSeedUser();
        Screens.pictureFolder("photo.png");
        final StarCelebrityActivity star = Robolectric.buildActivity(StarCelebrityActivity.class).setup().get();
        TextView total = star.findViewById(R.id.starCelebrity_qsTotal);
        // Before any choice, the total is shown as 13500.0元.
        assertEquals("13500.0元", total.getText().toString());

        star.findViewById(R.id.starCelebrity_qsl).performClick();
        Screens.answer(star, bottom -> {
            // The bottom screen's list makes its rows only after layout, so it is laid out before
            // the search for the 270 entry.
            Screens.layout(bottom);
            Screens.find(bottom.findViewById(R.id.bottomSelect_recyclerView), "270").performClick();
        });
        // Choosing 270 raises the total to 40500.0元.
        assertEquals("40500.0元", total.getText().toString());

        ((EditText) star.findViewById(R.id.celebrity_name)).setText("李四");
        ((EditText) star.findViewById(R.id.celebrity_IDCard)).setText("110101199202021234");
        Screens.pickImage(star, R.id.celebrity_cardFace);
        Screens.pickImage(star, R.id.celebrity_card_opposite);
        Screens.pickImage(star, R.id.celebrity_card_hold);
        // a lone decimal point is no price yet
        ((EditText) star.findViewById(R.id.starCelebrity_qsj)).setText(".");
        // A lone decimal point leaves the total unchanged, and on submit it counts as an empty
        // price.
        assertEquals("40500.0元", total.getText().toString());
        star.findViewById(R.id.celebrity_finish).performClick();
        assertEquals("签售价不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) star.findViewById(R.id.starCelebrity_qsj)).setText("100");
        star.findViewById(R.id.celebrity_finish).performClick();
        // 100 is under the 150 minimum and is refused on the screen.
        assertEquals("签售价不能少于150元！", ShadowToast.getTextOfLatestToast());

        ((EditText) star.findViewById(R.id.starCelebrity_qsj)).setText("200");
        star.findViewById(R.id.celebrity_finish).performClick();
        waitUntil(star::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.users.get("1");
        assertEquals("0", user.getString("yiren"));
        // The server keeps the chosen amount and the price as strings.
        assertEquals("270", user.getString("num"));
        assertEquals("200", user.getString("price"));
        assertEquals("李四", user.getString("truename"));
    }

    @Test
    public void theAgreementOpensAndARetriedSubmitIsSentOnce() throws Exception {
        loginAsSeedUser();
        Screens.pictureFolder("photo.png");
        AtomicInteger submits = new AtomicInteger();
        server.route("/App/UserNew/add_trueartists", request ->
                submits.incrementAndGet() == 1 ? StubServer.fail("系统繁忙") : StubServer.ok("提交成功，请等待审核", null));
        final StarCelebrityActivity star = Robolectric.buildActivity(StarCelebrityActivity.class).setup().get();
        star.findViewById(R.id.starCelebrity_agreement1).performClick();
        // The first agreement link starts a TextActivity.
        assertEquals(TextActivity.class.getName(), shadowOf(star).getNextStartedActivity().getComponent().getClassName());

        ((EditText) star.findViewById(R.id.celebrity_name)).setText("李四");
        ((EditText) star.findViewById(R.id.celebrity_IDCard)).setText("110101199202021234");
        Screens.pickImage(star, R.id.celebrity_cardFace);
        Screens.pickImage(star, R.id.celebrity_card_opposite);
        Screens.pickImage(star, R.id.celebrity_card_hold);
        star.findViewById(R.id.celebrity_finish).performClick();
        waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        star.findViewById(R.id.celebrity_finish).performClick();
        // Six image uploads mean the three photos went up once for each of the two submits, and
        // the screen finishing marks the retry's success.
        waitUntil(() -> star.isFinishing() && server.received.stream().filter(r -> r.path.equals("/uploadImg.php")).count() == 6);
        // CelebrityActivityTest.settle() runs before the count, after which exactly two submits
        // must have reached the route: the failed one and the retry.
        CelebrityActivityTest.settle();
        assertEquals(2, submits.get());
    }
}
