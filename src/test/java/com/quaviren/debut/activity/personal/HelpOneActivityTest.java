package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J10: the help centre: categories, the questions of one, an answer opening and closing. */
public class HelpOneActivityTest extends AppTestCase {

    @Test
    public void categoryOpensItsQuestionsAndATapTogglesTheAnswer() throws Exception {
        HelpOneActivity help = Robolectric.setupActivity(HelpOneActivity.class);
        final RecyclerView categories = help.findViewById(R.id.help_recyclerView);
        waitUntil(() -> categories.getAdapter().getItemCount() == 2);
        measureAndLayout(categories);
        categories.getChildAt(0).findViewById(R.id.help_item_one_item).performClick();
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(HelpTwoActivity.class.getName(), next.getComponent().getClassName());

        HelpTwoActivity questions = Robolectric.buildActivity(HelpTwoActivity.class, next).setup().get();
        final RecyclerView list = questions.findViewById(R.id.helpTwo_recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("account", server.received.get(server.received.size() - 1).params.get("type"));
        measureAndLayout(list);
        View row = list.getChildAt(0);
        TextView answer = row.findViewById(R.id.help_item_two_detail);
        assertEquals("如何注册账户？", ((TextView) row.findViewById(R.id.help_item_two_title)).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        row.findViewById(R.id.help_item_two_item).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("在登录页点击注册，填写手机号和验证码即可。", answer.getText().toString());
        row.findViewById(R.id.help_item_two_item).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }
}
