/*
 * Tests MessageActivity with the seed user. The first page holds 12 messages with unread dots.
 * Clicking the first one hides its dot, starts MessageDetailActivity and adds "1" to the stub
 * server's read_messages. The read state must survive loading page 2 and reopening the screen. The
 * second test routes /App/Notice/index so that page 1 is 12 unread seed messages and every other
 * page fails. It then hands the list and refresh layout to the shared
 * failedLaterPageIsAskedForAgain step.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Messages: paged list with unread dots; opening one marks it read and shows it. */
public class MessageActivityTest extends AppTestCase {

    @Test
    public void openingAMessageMarksItReadAndShowsIt() throws Exception {
        loginAsSeedUser();
        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        final RecyclerView list = messages.findViewById(R.id.message_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        measureAndLayout(list);
        View first = list.getChildAt(0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_item_point).getVisibility());

        first.performClick();
        // The dot hides on the click itself, while the server's read_messages is only waited for
        // afterwards.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.message_item_point).getVisibility());
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        waitUntil(() -> server.users.get("1").getJSONArray("read_messages").contains("1"));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertEquals("这是第1条系统通知的内容。", ((TextView) detail.findViewById(R.id.messageDetail_content)).getText().toString());

        list.scrollBy(0, 100000);
        // Page 2 adds one message, giving 13. Row 0's read mark must stay after the adapter grows.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        measureAndLayout(list);
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.message_item_point).getVisibility());

        // A fresh screen takes the read state from the server, so row 0 shows as read and row 1 as
        // still unread.
        MessageActivity again = Robolectric.setupActivity(MessageActivity.class);
        final RecyclerView list2 = again.findViewById(R.id.message_recyclerView);
        waitUntil(() -> list2.getAdapter().getItemCount() == 12);
        measureAndLayout(list2);
        assertEquals(View.INVISIBLE, list2.getChildAt(0).findViewById(R.id.message_item_point).getVisibility());
        assertEquals(View.VISIBLE, list2.getChildAt(1).findViewById(R.id.message_item_point).getVisibility());
    }

    @Test
    public void aFailedLaterPageKeepsTheMessagesAndIsAskedForAgain() throws Exception {
        loginAsSeedUser();
        server.route("/App/Notice/index", request -> {
            if (!request.param("p").equals("1")) return StubServer.fail("网络异常，请稍后重试");
            JSONArray rows = server.seedList("messages");
            // Every seed message is marked unread, and only the first 12 are returned as page 1.
            for (Object row : rows) ((JSONObject) row).put("is_read", "0");
            return StubServer.ok(rows.subList(0, 12));
        });
        MessageActivity messages = Robolectric.setupActivity(MessageActivity.class);
        final RecyclerView list = messages.findViewById(R.id.message_recyclerView);
        final View refresh = messages.findViewById(R.id.message_refreshLayout);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        failedLaterPageIsAskedForAgain(list, refresh);
    }
}
