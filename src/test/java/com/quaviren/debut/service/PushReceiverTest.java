/*
 * Sends the app the broadcasts JPush would deliver, NOTIFICATION_OPENED and MESSAGE_RECEIVED, with
 * the app's package as category. It checks the screen each kind of notification opens, that every
 * opened one is reported read, that a custom message reloads an open invite detail, and that login
 * sets the push alias. The key in the JSON extra picks the screen: tzyaoyueid opens the invite,
 * tzarticleid the article, sl_userid a chat, and none of them the message list.
 */
package com.quaviren.debut.service;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.module.invite.ChatActivity;
import com.quaviren.debut.module.invite.InviteDetailActivity;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications, as JPush hands them to the app. */
public class PushReceiverTest extends AppTestCase {

    /**
     * The application's shadow records started activities in order; each getNextStartedActivity
     * call takes the oldest one not yet taken.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void openingEachKindOfNotificationMarksItReadAndOpensItsScreen() throws Exception {
        loginAsSeedUser();
        // With MainActivity not in the foreground, opening a notification also starts
        // MainActivity, which the next assertions expect after the target screen.
        MainActivity.isForeground = false;
        open("{\"message_id\":\"31\",\"tzyaoyueid\":\"5\"}");
        Intent invite = app.getNextStartedActivity();
        assertEquals(InviteDetailActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("5", invite.getStringExtra("inviteId"));
        // started before it, so under it
        assertEquals(MainActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // Sets up a MainActivity and empties the queue of started activities, so each later
        // getNextStartedActivity returns what the next notification opened.
        Robolectric.buildActivity(MainActivity.class).setup();
        app.clearNextStartedActivities();
        open("{\"message_id\":\"32\",\"tzarticleid\":\"https://203.0.113.5/App/News/detail_show/id/7\",\"id\":\"7\",\"title\":\"新片\",\"content\":\"开机\"}");
        Intent article = app.getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), article.getComponent().getClassName());
        // The article link is opened with the logged-in seed user's id (1) and hash appended after
        // "?&".
        assertEquals("https://203.0.113.5/App/News/detail_show/id/7?&userid=1&hash=a1b2c3d4e5", article.getStringExtra("url"));
        assertEquals("新片", article.getStringExtra("shareTitle"));

        open("{\"message_id\":\"33\",\"sl_userid\":\"101\",\"sl_username\":\"林晓\",\"sl_userhead\":\"/img/star1.png\"}");
        Intent chat = app.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat partner's id is sl_userid prefixed with "chudao2019": "101" becomes
        // "chudao2019101". The current chat user is the seed user's id 1 with the same prefix.
        assertEquals("chudao2019101", chat.getStringExtra("userId"));
        assertEquals("林晓", chat.getStringExtra("userName"));
        assertEquals("chudao20191", EMClient.getInstance().getCurrentUser());

        // With no target key, the message list opens and nothing else is started.
        open("{\"message_id\":\"34\"}");
        assertEquals(MessageActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getNextStartedActivity());

        // Read reports go out asynchronously, one per opened notification, so the test waits for
        // four and the first must carry id "31".
        waitUntil(() -> read().size() == 4);
        assertEquals("31", read().get(0).param("id"));
    }

    @Test
    public void aCustomMessageRefreshesTheOpenInviteDetail() throws Exception {
        loginAsSeedUser();
        Robolectric.buildActivity(InviteDetailActivity.class, new Intent().putExtra("inviteId", "5")).setup();
        // The invite detail loads once on start; the custom message naming the same tzyaoyueid
        // must load it a second time.
        waitUntil(() -> count("/App/UserNew/yiren_detail") == 1);
        send(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED")
                .putExtra("cn.jpush.android.MESSAGE", "邀约状态已更新")
                .putExtra("cn.jpush.android.EXTRA", "{\"tzyaoyueid\":\"5\"}"));
        waitUntil(() -> count("/App/UserNew/yiren_detail") == 2);
    }

    @Test
    public void afterLoginTheAliasIsTheUsers() throws Exception {
        // MainActivity is set up first because the JPushInterface stub ignores setAlias until init
        // has run.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phoneView)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_passwordView)).setText("abc123");
        ((Button) login.findViewById(R.id.login_login)).performClick();
        // Login finishes only after the server answers.
        waitUntil(login::isFinishing);
        // The alias becomes the logged-in user's id, "1".
        assertEquals("1", JPushInterface.getAlias());
    }

    private void open(String extra) {
        send(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "通知")
                .putExtra("cn.jpush.android.EXTRA", extra));
    }

    private static void send(Intent intent) {
        // idleMainLooper runs the queued main-thread work, so the receiver has handled the
        // broadcast before send returns.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.addCategory("com.quaviren.debut"));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects every read report in the order the server received it.
     */
    private java.util.List<StubServer.Request> read() {
        java.util.List<StubServer.Request> read = new java.util.ArrayList<>();
        for (StubServer.Request request : server.received) {
            if (request.path.equals("/App/Notice/notice_read_add")) read.add(request);
        }
        return read;
    }

    /**
     * Counts the logged requests to the given path.
     */
    private long count(String path) {
        return server.received.stream().filter(r -> r.path.equals(path)).count();
    }
}
