/*
 * Tests the help centre with no login step. HelpOneActivity lists two categories from the stub
 * server. A tap starts HelpTwoActivity, which sends the category's name as the type parameter to
 * load its questions. Tapping a question row toggles its answer between GONE and VISIBLE. The
 * second test starts HelpTwoActivity directly with a HelpOneBean in the helpBean extra, and routes
 * /App/Public/help_list so that page 1 has 20 questions and every other page fails.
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
import com.quaviren.debut.model.HelpBean;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The help centre: categories, the questions of one, an answer opening and closing. */
public class HelpOneActivityTest extends AppTestCase {

    @Test
    public void categoryOpensItsQuestionsAndATapTogglesTheAnswer() throws Exception {
        HelpOneActivity help = Robolectric.setupActivity(HelpOneActivity.class);
        final RecyclerView categories = help.findViewById(R.id.help_recyclerView);
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        // Measuring and laying out gives the RecyclerView the child views that getChildAt reads.
        measureAndLayout(categories);
        categories.getChildAt(0).findViewById(R.id.help_item_one_item).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpTwoActivity.class.getName(), next.getComponent().getClassName());

        HelpTwoActivity questions = Robolectric.buildActivity(HelpTwoActivity.class, next).setup().get();
        final RecyclerView list = questions.findViewById(R.id.helpTwo_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // The type sent is the category's name, account, not its displayed title.
        assertEquals("account", server.received.get(server.received.size() - 1).params.get("type"));
        measureAndLayout(list);
        View row = list.getChildAt(0);
        TextView answer = row.findViewById(R.id.help_item_two_detail);
        assertEquals("如何注册账户？", ((TextView) row.findViewById(R.id.help_item_two_title)).getText().toString());
        // Answers start hidden, and each tap on the row flips the visibility.
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.help_item_two_item).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在登录页点击注册，填写手机号和验证码即可。", answer.getText().toString());
        row.findViewById(R.id.help_item_two_item).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    @Test
    public void aFailedLaterPageKeepsTheQuestionsAndIsAskedForAgain() throws Exception {
        server.route("/App/Public/help_list", request -> {
            if (!request.param("p").equals("1")) return StubServer.fail("网络异常，请稍后重试");
            JSONArray rows = new JSONArray();
            for (int i = 0; i < 20; i++) rows.add(JSONObject.parseObject("{title:'问题" + i + "',content:'解答'}"));
            return StubServer.ok(rows);
        });
        HelpBean.HelpOneBean category = new HelpBean.HelpOneBean();
        category.setTitle("账户");
        category.setName("account");
        HelpTwoActivity questions = Robolectric.buildActivity(HelpTwoActivity.class,
                new Intent().putExtra("helpBean", category)).setup().get();
        final RecyclerView list = questions.findViewById(R.id.helpTwo_recyclerView);
        final View refresh = questions.findViewById(R.id.helpTwo_refreshLayout);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Waits until page 1's handling ends one way or the other. The assertion then requires the
        // refresh layout to still be visible.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || refresh.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        measureAndLayout(list);
        // Scrolling far past the end of the 20 rows is what leads to the load of a later page.
        list.scrollBy(0, 100000);
        waitUntil(() -> server.received.size() == 3);
        // The third request the server received asks for page 2.
        assertEquals("2", server.received.get(2).param("p"));
    }
}
