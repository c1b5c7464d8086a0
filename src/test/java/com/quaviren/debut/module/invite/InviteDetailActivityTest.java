/*
 * Checks that an open InviteDetailActivity reloads only when an InviteDetailRefreshEvent names its
 * own invite. The test creates an invite through the stub server, opens the detail by inviteId,
 * and changes the invite's status on the server as user 101. It then posts events for invite 2 and
 * invite 1 on the default EventBus. The server's received-request count must stay the same after
 * the event for the other invite, and the shown status must change after the matching one.
 */
package com.quaviren.debut.module.invite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.model2.event.InviteDetailRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** An open invite detail reloads on the push that tells its invite changed, and only on that. */
public class InviteDetailActivityTest extends AppTestCase {

    @Test
    public void openDetailReloadsOnThePushForItsInviteOnly() throws Exception {
        loginAsSeedUser();
        JSONObject holdings = new JSONObject();
        holdings.put("DB0001", "10");
        server.users.get("1").put("holdings", holdings);
        // The form goes in the request body, and the inviteId extra and the events below refer to
        // this invite as id 1.
        post("/App/UserNew/add_yaoyue_order", "userid=1&hash=a1b2c3d4e5&yiren_coinname=DB0001&project_id=3&ydtime=2030-01-01+10%3A00&contact_phone=13912345678");
        // Opened as the push receiver opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteDetailActivity.class);
        intent.putExtra("inviteId", "1");
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class, intent).setup().get();
        final TextView status = detail.findViewById(R.id.inviteDetail_status);
        waitUntil(() -> "待确认".equals(status.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.inviteDetail_cancel).getVisibility());

        // The invited artist accepts on their side; the push names the invite.
        JSONObject artist = new JSONObject();
        artist.put("id", "101");
        artist.put("hash", "f00d");
        // A user record for 101 is added so that the status request can be sent as that user.
        server.users.put("101", artist);
        post("/App/UserNew/yaoyue_order_status", "userid=101&hash=f00d&id=1&status=1");
        // The count taken before the unrelated event is compared after the main looper has run its
        // queued work, so any request for invite 2 would show up as a change.
        int asked = server.received.size();
        EventBus.getDefault().post(new InviteDetailRefreshEvent("2"));
        ShadowLooper.idleMainLooper();
        assertEquals(asked, server.received.size());
        EventBus.getDefault().post(new InviteDetailRefreshEvent("1"));
        waitUntil(() -> "已同意".equals(status.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.inviteDetail_cancel).getVisibility());
    }

    private void post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Each form post must answer status 1, so a refused setup step fails the test at this
        // point, before any screen is checked.
        assertEquals(1, com.alibaba.fastjson.JSON.parseObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getIntValue("status"));
    }
}
