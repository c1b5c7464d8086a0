/*
 * Shares an artist through the title bar's share button, first from PersonalInfoActivity and then
 * from ApplyBuyPersonalInfoActivity. It checks the link, title and description each screen hands
 * to the share SDK, then feeds WXEntryActivity answers as WeChat would. A SendMessageToWX answer
 * must reach the waiting share's listener, which logs "WEIXIN" under the LogUtils tag; a PayResp
 * must only finish the screen. The log count carries over from step to step, so the order of the
 * steps matters.
 */
package com.quaviren.debut.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.module.invite.PersonalInfoActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wxc.library.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an artist page from either profile screen, and WeChat's answer on its callback screen. */
public class WXEntryActivityTest extends AppTestCase {

    @Test
    public void anArtistPageIsSharedAndWeChatsAnswerGoesToTheShare() throws Exception {
        loginAsSeedUser();
        // The page is opened with market code DB0001 and is ready once the loaded artist's name
        // shows.
        final PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent().putExtra("market", "DB0001")).setup().get();
        waitUntil(() -> "林晓".equals(((TextView) page.findViewById(R.id.personalInfo_name)).getText().toString()));
        ShareAction shared = share(page, R.id.personalInfo_titleBar);
        // The artist page's link uses the "share" path with the market code as "market"; the
        // purchase profile's link below uses "purchase" with it as "id".
        assertEquals("http://share.example/App/News/detail_show/id/share?market=DB0001", shared.getMedia().toUrl());
        assertEquals("林晓", shared.getMedia().getTitle());
        assertEquals("DB0001", shared.getMedia().getDescription());

        // The profile gets the first row of the stars list as its "starModel" extra, as the list
        // screen passes it.
        final ApplyBuyPersonalInfoActivity profile = Robolectric.buildActivity(ApplyBuyPersonalInfoActivity.class,
                new Intent().putExtra("starModel", listedStar())).setup().get();
        waitUntil(() -> "林晓".equals(((TextView) profile.findViewById(R.id.applyBuy_name1)).getText().toString()));
        ShareAction purchase = share(profile, R.id.applyBuy_titleBar);
        assertEquals("http://share.example/App/News/detail_show/id/purchase?id=DB0001", purchase.getMedia().toUrl());
        assertEquals("林晓", purchase.getMedia().getTitle());

        // WeChat answers that the share failed: the answer reaches the page's share listener, which logs it
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        SendMessageToWX.Resp failed = new SendMessageToWX.Resp();
        failed.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
        // Feeding the failed answer straight to onResp must finish the screen and produce exactly
        // one "WEIXIN" log line.
        entry.onResp(failed);
        assertTrue(entry.isFinishing());
        assertEquals(1, logged("WEIXIN"));

        // a pay answer only closes the screen: the share waiting for WeChat gets nothing
        share(page, R.id.personalInfo_titleBar);
        // A new share from the artist page is now waiting; the pay answer must finish this screen
        // without reaching it, so the log count stays 1.
        WXEntryActivity pay = Robolectric.setupActivity(WXEntryActivity.class);
        PayResp payResp = new PayResp();
        payResp.errCode = BaseResp.ErrCode.ERR_COMM;
        pay.onResp(payResp);
        assertTrue(pay.isFinishing());
        assertEquals(1, logged("WEIXIN"));
    }

    /** Taps the share button of the title bar, answers the permission request and picks WeChat. */
    private static ShareAction share(Activity page, int titleBar) {
        ((TitleBar) page.findViewById(titleBar)).getRightView().performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        // A new int array is all zeros, which is PERMISSION_GRANTED for every requested
        // permission.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // Picks the third item of the share dialog; the platform assertion below checks that it is
        // WeChat.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        List<ShareAction> shares = UMShareAPI.get(page).getShares();
        // The share just made is the last one the share API recorded.
        ShareAction shared = shares.get(shares.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        return shared;
    }

    /** The stars list's first row, as the list hands it to the profile. */
    private StarModel.DatalistBean listedStar() throws Exception {
        // Asks the test server for page 1 of the stars list by POST, as the app does, and reads
        // the whole body as UTF-8.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + "/App/NoUserNew/yiren_list?page=1").openConnection();
        connection.setRequestMethod("POST");
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Converts data.datalist[0] of the answer into the bean the list would pass on.
        return JSON.parseObject(body).getJSONObject("data").getJSONArray("datalist").getJSONObject(0).toJavaObject(StarModel.DatalistBean.class);
    }

    private static long logged(String message) {
        // Counts log lines under the LogUtils tag whose message equals the given text exactly.
        return ShadowLog.getLogsForTag("LogUtils").stream().filter(log -> log.msg.equals(message)).count();
    }
}
