/*
 * Runs the brokerage form of StarCelebrityActivity2 from start to publish. Two images come from
 * the image picker and three classes come from list screens answered through Screens.answer. The
 * price is validated before the agreement check. A second test shows that a user already marked as
 * an artist is sent away at once. The pick helper taps a form row, waits for the selection list to
 * load and taps the row with the given text.
 */
package com.quaviren.debut.activity.personal;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Applying to become an artist with the brokerage form and its pickers. */
public class StarCelebrityActivity2Test extends AppTestCase {

    @Test
    public void theBrokerageApplicationIsPublishedWithThePickedClasses() throws Exception {
        loginAsSeedUser();
        // Both location permissions are granted before the screen is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The picker folder must hold an image before any pickImage call, since each pick taps the
        // picker's first entry.
        Screens.pictureFolder("cover.png");
        final StarCelebrityActivity2 star = Robolectric.buildActivity(StarCelebrityActivity2.class).setup().get();

        Screens.pickImage(star, R.id.starCelebrity2_uploadImg);
        Screens.pickImage(star, R.id.starCelebrity2_uploadZYZSImg);
        pick(star, R.id.starCelebrity2_professionalLy, "表演");
        pick(star, R.id.starCelebrity2_nationalLy, "汉族");
        pick(star, R.id.starCelebrity2_countryLy, "中国");
        assertEquals("表演", ((TextView) star.findViewById(R.id.starCelebrity2_professional)).getText().toString());

        ((EditText) star.findViewById(R.id.starCelebrity2_publishPrice)).setText("21");
        // The total follows the typed price at once: 21 gives 5670元, before any multiple-of-100
        // check.
        assertEquals("5670元", ((TextView) star.findViewById(R.id.starCelebrity2_totalPrice)).getText().toString());
        ((EditText) star.findViewById(R.id.starCelebrity2_publishPrice)).setText("1250");
        star.findViewById(R.id.starCelebrity2_publish).performClick();
        // 1250 is refused on publish as not a multiple of 100, which shows the price check comes
        // before the agreement check.
        assertEquals("请输入100的整数倍", ShadowToast.getTextOfLatestToast());
        ((EditText) star.findViewById(R.id.starCelebrity2_publishPrice)).setText("1200");
        // At 1200 the per-share figure reads 2.0元/份.
        assertEquals("2.0元/份", ((TextView) star.findViewById(R.id.starCelebrity2_jjyPrice)).getText().toString());
        star.findViewById(R.id.starCelebrity2_publish).performClick();
        assertEquals("请阅读并同意经纪约规则", ShadowToast.getTextOfLatestToast());

        ((CheckBox) star.findViewById(R.id.starCelebrity2_agreementCheckBox)).setChecked(true);
        star.findViewById(R.id.starCelebrity2_publish).performClick();
        waitUntil(star::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.users.get("1");
        // yiren stays 0: publishing files an application and does not make the user an artist.
        assertEquals("0", user.getString("yiren"));
        assertEquals("1200", user.getString("dayprice"));
        assertEquals("表演", user.getString("classname"));
        // 国籍 is read back as nationalityname, 民族 as ethnicname
        assertEquals("中国", user.getString("nationalityname"));
        assertEquals("汉族", user.getString("ethnicname"));
        // The cover field holds the address the stub server gave the uploaded image, under its
        // /img/ path.
        assertTrue(user.getString("fmtimgtul").startsWith(server.base() + "/img/"));
    }

    @Test
    public void aCertifiedArtistIsToldSoAndSentBack() throws Exception {
        loginAsSeedUser();
        // Marking the seed user as an artist before setup makes the screen finish with the
        // already-certified toast.
        server.users.get("1").put("yiren", "1");
        final StarCelebrityActivity2 star = Robolectric.buildActivity(StarCelebrityActivity2.class).setup().get();
        waitUntil(star::isFinishing);
        assertEquals("您艺人认证已通过！", ShadowToast.getTextOfLatestToast());
    }

    private void pick(StarCelebrityActivity2 star, int row, String choice) throws Exception {
        star.findViewById(row).performClick();
        Screens.answer(star, select -> {
            final ListView list = select.findViewById(R.id.select_listView);
            // The selection list loads its rows asynchronously, so the tap waits until the adapter
            // has at least one.
            waitUntil(() -> list.getAdapter().getCount() > 0);
            Screens.tapRow(list, choice);
        });
    }
}
