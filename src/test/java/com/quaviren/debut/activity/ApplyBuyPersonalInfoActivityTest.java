/*
 * Robolectric tests of the artist profile screen, run against the test server. They seed the
 * login, fetch a real list row to hand over as the starModel extra, and wait for the screen's
 * network replies before checking its views and the intents its buttons start. The user's shiming
 * field on the server decides the certification status the screen stores, and that status gates
 * the invite button.
 */
package com.quaviren.debut.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.personal.CelebrityActivity;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.module.invite.ApplyBuyActivity;
import com.quaviren.debut.module.invite.InviteActivity;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An artist's profile. */
public class ApplyBuyPersonalInfoActivityTest extends AppTestCase {

    @Test
    public void profileShowsPicturesVideoLinksOfferTimeAndOpensApplyAndInvite() throws Exception {
        loginAsSeedUser();
        // With shiming at 1, the screen is expected to store certification_status 1, which lets
        // the invite button open InviteActivity.
        server.users.get("1").put("shiming", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyBuyPersonalInfoActivity.class);
        intent.putExtra("starModel", listedStar(0));
        // setup runs create, start and resume, which is when the screen sends its profile
        // requests.
        final ApplyBuyPersonalInfoActivity profile = Robolectric.buildActivity(ApplyBuyPersonalInfoActivity.class, intent).setup().get();
        final TextView name = profile.findViewById(R.id.applyBuy_name1);
        // Waits for both the name and the stored certification status, because the later
        // assertions and the invite click each depend on one of them.
        waitUntil(() -> "林晓".equals(name.getText().toString()) && "1".equals(SPUtils.getInstance().getString("certification_status")));

        assertEquals("DB0001", ((TextView) profile.findViewById(R.id.applyBuy_debutId)).getText().toString());
        assertEquals("每周一至周五 10:00-18:00", ((TextView) profile.findViewById(R.id.applyBuy_inviteRange)).getText().toString());
        RecyclerView links = profile.findViewById(R.id.applyBuy_introduce);
        // A RecyclerView binds no rows until it is measured and laid out; the 1000 px box gives
        // room for the first row.
        links.measure(0, 0);
        links.layout(0, 0, 1000, 1000);
        assertEquals("个人主页", ((TextView) links.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.material_introduce_name)).getText().toString());

        // Pictures, the second of them a video opened as a web page.
        ViewPager pictures = profile.findViewById(R.id.applyBuy_viewPager);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(2, ((RadioGroup) profile.findViewById(R.id.applyBuy_radioGroup)).getChildCount());
        pictures.setCurrentItem(1);
        // Of the pages the pager holds, only the one whose thumb marker is visible is clicked. The
        // test expects that page to be the video, which opens a web screen with the picture URL.
        for (int i = 0; i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i).findViewById(R.id.material_viewPager_thumb).getVisibility() == View.VISIBLE) {
                pictures.getChildAt(i).performClick();
            }
        }
        Intent video = shadowOf(profile).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("url").endsWith("/img/star_banner2.png"));

        profile.findViewById(R.id.applyBuy_apply).performClick();
        // getNextStartedActivity removes each started intent as it returns it, so each click is
        // checked against its own intent.
        Intent apply = shadowOf(profile).getNextStartedActivity();
        assertEquals(ApplyBuyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals("DB0001", ((StarModel.DatalistBean) apply.getSerializableExtra("starModel")).getCoinname());

        profile.findViewById(R.id.applyBuy_invite).performClick();
        Intent invite = shadowOf(profile).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The invite intent carries the same star row, identified here by its user id.
        assertEquals("101", ((StarModel.DatalistBean) invite.getSerializableExtra("starModel")).getUserid());
    }

    @Test
    public void inviteWaitsForThePassedRealNameCertification() throws Exception {
        loginAsSeedUser();
        // shiming at 0 makes the screen store status 0; under that status, invite only shows a
        // review-in-progress toast.
        server.users.get("1").put("shiming", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyBuyPersonalInfoActivity.class);
        intent.putExtra("starModel", listedStar(1));
        ActivityController<ApplyBuyPersonalInfoActivity> controller = Robolectric.buildActivity(ApplyBuyPersonalInfoActivity.class, intent).setup();
        ApplyBuyPersonalInfoActivity profile = controller.get();
        waitUntil(() -> "0".equals(SPUtils.getInstance().getString("certification_status")));
        profile.findViewById(R.id.applyBuy_invite).performClick();
        assertEquals("您的实名认证正在审核中！", ShadowToast.getTextOfLatestToast());

        server.users.get("1").put("shiming", "2");
        // Pausing and resuming is expected to make the screen ask the server again and pick up the
        // changed status 2.
        controller.pause().resume();
        waitUntil(() -> "2".equals(SPUtils.getInstance().getString("certification_status")));
        profile.findViewById(R.id.applyBuy_invite).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posts to the main looper before the started intent is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(CelebrityActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVideoWithoutCoverPicturesStillShowsTheProfile() throws Exception {
        loginAsSeedUser();
        // Opens the screen once per media type, each time with an empty picture list.
        for (String type : new String[]{"1", "2"}) {
            // Overrides the detail route to return the requested market with the type forced and
            // no pictures; the second pass replaces the first override.
            server.route("/App/Markettwo/market_detail", request -> {
                com.alibaba.fastjson.JSONObject market = server.market(request.param("market"));
                market.put("type", type);
                market.put("img", new com.alibaba.fastjson.JSONArray());
                return StubServer.ok(market);
            });
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyBuyPersonalInfoActivity.class);
            intent.putExtra("starModel", listedStar(0));
            ApplyBuyPersonalInfoActivity profile = Robolectric.buildActivity(ApplyBuyPersonalInfoActivity.class, intent).setup().get();
            TextView name = profile.findViewById(R.id.applyBuy_name1);
            waitUntil(() -> "林晓".equals(name.getText().toString()));
            // Lets UI updates posted after the name was set run before visibility is checked.
            ShadowLooper.idleMainLooper();
            // Type 1 is expected to show the video player and type 2 the video image view, even
            // though there are no pictures.
            assertEquals(View.VISIBLE, profile.findViewById(type.equals("1") ? R.id.applyBuy_videoPlayer : R.id.applyBuy_imgVideo).getVisibility());
        }
    }

    /** A row of the stars list, as the list hands it to this screen. */
    private StarModel.DatalistBean listedStar(int index) throws Exception {
        // Posts straight to the list endpoint, outside the app, and converts one row into the same
        // bean type that the stars list passes in its intent.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + "/App/NoUserNew/yiren_list?page=1").openConnection();
        connection.setRequestMethod("POST");
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(body).getJSONObject("data").getJSONArray("datalist").getJSONObject(index).toJavaObject(StarModel.DatalistBean.class);
    }
}
