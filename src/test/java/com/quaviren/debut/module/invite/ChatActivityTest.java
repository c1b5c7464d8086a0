/*
 * Exercises the chat screen with an artist through the EMClient SDK and the stub server, with each
 * test first logging in the seed user and granting RECORD_AUDIO to the application. The first test
 * sends a message from the artist account, adds a matching row to the seeded messages, and opens
 * the chat from MessageActivity; it then checks the partner's name, that a sent text is listed,
 * and that the text is stored as a contact on server.users. The second test checks that the
 * profile's chat button is refused at a holding of 0 and starts the chat at 10. The third checks
 * that recreating the chat keeps a single ChatFragment. hasText is the shared lookup for shown
 * text.
 */
package com.quaviren.debut.module.invite;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.ApplyBuyPersonalInfoActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.model2.StarModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with an artist. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest extends AppTestCase {

    @Test
    public void chatFromAChatMessageShowsThePartnerAndASentTextIsListedAndRecorded() throws Exception {
        loginAsSeedUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // the artist (user 101) has written to the user from their own device
        login("chudao2019101");
        // The message is addressed to the seed user's chat account, so it is already in that
        // conversation when the chat opens; logout(true) then ends the artist's session.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("你好", "chudao20191"));
        EMClient.getInstance().logout(true);
        // The row is inserted at index 0 so it is the first row the message list shows, which is
        // the row tapped below; its sl_userid of 101 ties it to the artist account.
        server.seed.getJSONArray("messages").add(0, JSON.parseObject("{\"id\":\"20\",\"title\":\"林晓\",\"content\":\"你好\","
                + "\"addtime\":\"1765843200\",\"yaoyue_order_id\":\"\",\"sl_userid\":\"101\",\"sl_userhead\":\"/img/star1.png\"}"));

        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        final RecyclerView rows = messages.findViewById(R.id.message_recyclerView);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // A RecyclerView has no child views until it is laid out, so without this getChildAt(0)
        // would return null.
        measureAndLayout(rows);
        rows.getChildAt(0).performClick();
        // The chat is built from the intent that the tapped row started, so the partner it shows
        // comes from that row.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();

        assertTrue(hasText(chat.getWindow().getDecorView(), "林晓"));
        final RecyclerView list = chat.findViewById(R.id.ease_message_list);
        measureAndLayout(list);
        int shown = list.getAdapter().getItemCount();
        final ImageView avatar = list.getChildAt(shown - 1).findViewById(R.id.ease_row_avatar);
        waitUntil(() -> centre(avatar) == 0xFFC97B84);

        ((EditText) chat.findViewById(R.id.ease_input)).setText("想邀请您参加活动");
        chat.findViewById(R.id.ease_send).performClick();
        // The count is asserted right after the tap, so the new row must be added during the click
        // itself, before any server reply.
        assertEquals(shown + 1, list.getAdapter().getItemCount());
        measureAndLayout(list);
        assertTrue(hasText(list, "想邀请您参加活动"));
        // The contact is written on the server after the send, so the test waits for the contacts
        // key before reading the recipient and text of the first entry.
        waitUntil(() -> server.users.get("1").containsKey("contacts"));
        JSONObject contact = server.users.get("1").getJSONArray("contacts").getJSONObject(0);
        assertEquals("101", contact.getString("to_userid"));
        assertEquals("想邀请您参加活动", contact.getString("content"));
    }

    @Test
    public void chatFromTheProfileOpensOnceTheUserHoldsEnoughOfTheArtist() throws Exception {
        loginAsSeedUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        login("chudao2019101");
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("欢迎", "chudao20191"));
        EMClient.getInstance().logout(true);

        // A holding of 0 is below the 10 contracts the dialog asks for, so the chat must not open.
        server.users.get("1").getJSONObject("holdings").put("DB0001", "0");
        ApplyBuyPersonalInfoActivity profile = openProfile();
        profile.findViewById(R.id.applyBuy_chat).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请签入该演员至少(10)份经纪约再发起私聊"));
        assertNull(shadowOf(profile).getNextStartedActivity());

        // the user now holds 10 of the artist's contracts
        server.users.get("1").getJSONObject("holdings").put("DB0001", "10");
        final ApplyBuyPersonalInfoActivity again = openProfile();
        again.findViewById(R.id.applyBuy_chat).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line still returns it.
        waitUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        assertTrue(hasText(chat.getWindow().getDecorView(), "林晓"));
        final RecyclerView list = chat.findViewById(R.id.ease_message_list);
        measureAndLayout(list);
        final ImageView avatar = list.getChildAt(list.getAdapter().getItemCount() - 1).findViewById(R.id.ease_row_avatar);
        waitUntil(() -> centre(avatar) == 0xFFC97B84);
    }

    @Test
    public void aRecreatedChatKeepsOneChatPage() throws Exception {
        loginAsSeedUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent().putExtra("userId", "chudao2019101").putExtra("userName", "林晓");
        // recreate() destroys and recreates the activity while the fragment manager restores its
        // fragments, so a screen that added its ChatFragment again on every create would end up
        // holding two.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().recreate().get();
        int pages = 0;
        for (android.support.v4.app.Fragment fragment : chat.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatFragment) pages++;
        }
        assertEquals(1, pages);
    }

    /** The profile of the stars list's first artist, with the row the list hands it. */
    private ApplyBuyPersonalInfoActivity openProfile() throws Exception {
        // Fetches page 1 of the stars list directly from the stub server as UTF-8 and converts
        // data.datalist[0] to DatalistBean with fastjson.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + "/App/NoUserNew/yiren_list?page=1").openConnection();
        connection.setRequestMethod("POST");
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Intent intent = new Intent().putExtra("starModel", JSON.parseObject(body).getJSONObject("data").getJSONArray("datalist")
                .getJSONObject(0).toJavaObject(StarModel.DatalistBean.class));
        final ApplyBuyPersonalInfoActivity profile = Robolectric.buildActivity(ApplyBuyPersonalInfoActivity.class, intent).setup().get();
        waitUntil(() -> "林晓".equals(((TextView) profile.findViewById(R.id.applyBuy_name1)).getText().toString()));
        return profile;
    }

    /**
     * Logs in to the chat SDK using the account name as its own password; onError throws an
     * AssertionError so that a refused login is not silently ignored.
     */
    private static void login(String user) {
        EMClient.getInstance().login(user, user, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * Searches the view tree depth first and returns true at the first TextView, including
     * subclasses such as Button and EditText, whose whole text equals the given string; a partial
     * match never counts.
     */
    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
