/*
 * Tests the invite flow and the paging of invite records and earnings against the stub server. The
 * first test gives user 1 a holding of DB0003 and opens InviteActivity with a row of the stars
 * list. It walks the form's checks in order (type, phone present, phone well-formed, rules read),
 * sends the invite, and follows it to InviteRecordsActivity and InviteDetailActivity, where a
 * cancel changes its state. The second test seeds 13 invites and extra earnings rows and calls
 * retryNextPage, which points the debut.server system property at an unreachable address for the
 * second page and restores it before tapping the retry footer. footer, all and first are view
 * lookups shared by these steps.
 */
package com.quaviren.debut.module.invite;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaviren.debut.AppTestCase;
import com.quaviren.debut.R;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting an artist, the invite records, an invite's detail and changing its state. */
public class InviteActivityTest extends AppTestCase {

    @Test
    public void inviteIsCheckedSentListedAndItsStateChangeIsKept() throws Exception {
        loginAsSeedUser();
        // The whole holdings object is replaced, so DB0003 at 30 is the only holding, and the hold
        // field must show it.
        JSONObject holdings = new JSONObject();
        holdings.put("DB0003", "30");
        server.users.get("1").put("holdings", holdings);
        // The artist as the profile screen hands it on: a row of the stars list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class);
        // Index 2 of the first stars page is the artist whose name the record row shows later.
        intent.putExtra("starModel", listedStar(2));
        final InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, intent).setup().get();
        final TextView hold = invite.findViewById(R.id.invite_hold);
        waitUntil(() -> "30".equals(hold.getText().toString()));

        invite.findViewById(R.id.invite_go).performClick();
        // This tap comes before any type is chosen, so the type check is the one that fails.
        assertEquals("请选择邀约类型", ShadowToast.getTextOfLatestToast());

        // The types come with the screen: a tap opens them once they are there.
        waitUntil(() -> {
            invite.findViewById(R.id.invite_inviteType).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Idling lets the popup's list lay out, because findViewHolderForAdapterPosition returns
        // null for an item that has not been laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.window_selectType_recyclerView);
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("见面会", ((TextView) invite.findViewById(R.id.invite_inviteType)).getText().toString());
        // With 30 held, the not-enough-holding notice stays hidden for this type.
        assertEquals(View.GONE, invite.findViewById(R.id.invite_holdNotEnoughLy).getVisibility());

        invite.findViewById(R.id.invite_inviteTime).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = all(picker.getWindow().getDecorView());
        // The first NumberPicker in the dialog's tree is taken as the year; one step up moves the
        // date a year ahead, and the first four characters of the shown time must equal that year.
        NumberPicker year = (NumberPicker) first(views, NumberPicker.class);
        year.setValue(year.getValue() + 1);
        // Every button with the confirm label is clicked, which closes the picker with the new
        // value.
        for (View view : views) {
            if (view instanceof Button && "确定".contentEquals(((Button) view).getText())) view.performClick();
        }
        String time = ((TextView) invite.findViewById(R.id.invite_inviteTime)).getText().toString();
        assertEquals(String.valueOf(year.getValue()), time.substring(0, 4));

        // Each tap fails on the first unmet check, so the fields are filled one at a time: the
        // 7-digit number is rejected as malformed, while the 11-digit one passes.
        invite.findViewById(R.id.invite_go).performClick();
        assertEquals("请填写联系人手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) invite.findViewById(R.id.invite_phone)).setText("1380000");
        invite.findViewById(R.id.invite_go).performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) invite.findViewById(R.id.invite_phone)).setText("13912345678");
        invite.findViewById(R.id.invite_go).performClick();
        assertEquals("特别提示：请在邀约之前，认真仔细阅读邀约规则", ShadowToast.getTextOfLatestToast());
        ((TextView) invite.findViewById(R.id.invite_remark)).setText("周末商场活动");
        ((CheckBox) invite.findViewById(R.id.invite_agreementCheckBox)).setChecked(true);
        invite.findViewById(R.id.invite_go).performClick();
        // The screen finishing is the sign that the send succeeded, and the toast is checked after
        // it.
        waitUntil(invite::isFinishing);
        assertEquals("邀约信息已发送", ShadowToast.getTextOfLatestToast());

        final InviteRecordsActivity records = Robolectric.setupActivity(InviteRecordsActivity.class);
        final RecyclerView list = records.findViewById(R.id.inviteRecord_recyclerView);
        // The new invite is read from position 1, which needs at least two items and a bound
        // holder at that position.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2 && list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("苏雨", ((TextView) row.findViewById(R.id.inviteRecord_item_name)).getText().toString());
        assertEquals("见面会", ((TextView) row.findViewById(R.id.inviteRecord_item_inviteType)).getText().toString());
        // The record's time must be the exact text the form showed.
        assertEquals(time, ((TextView) row.findViewById(R.id.inviteRecord_item_inviteTime)).getText().toString());
        assertEquals("待确认", ((TextView) row.findViewById(R.id.inviteRecord_item_inviteStatus)).getText().toString());
        row.performClick();

        // The detail is built from the intent the row tap started, so it shows the tapped invite.
        final InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        final TextView status = detail.findViewById(R.id.inviteDetail_status);
        waitUntil(() -> "待确认".equals(status.getText().toString()));
        assertEquals("周末商场活动", ((TextView) detail.findViewById(R.id.inviteDetail_remark)).getText().toString());
        // A pending invite shows its sender no agree button, only cancel, and after cancelling the
        // cancel button is hidden as well.
        assertEquals(View.GONE, detail.findViewById(R.id.inviteDetail_agree).getVisibility());
        detail.findViewById(R.id.inviteDetail_cancel).performClick();
        waitUntil(() -> "已取消".equals(status.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.inviteDetail_cancel).getVisibility());
    }

    @Test
    public void aFailedNextPageOfRecordsOrEarningsIsAskedForAgain() throws Exception {
        loginAsSeedUser();
        JSONObject user = server.users.get("1");
        // 13 invites are posted directly to the server, one more than the first page of 12, so the
        // list has to load a second page.
        for (int i = 0; i < 13; i++) {
            post("/App/UserNew/add_yaoyue_order?userid=1&hash=" + user.getString("hash")
                    + "&yiren_coinname=DB0001&project_id=3&ydtime=2030-01-01&contact_phone=13912345678");
        }
        RecyclerView records = Robolectric.setupActivity(InviteRecordsActivity.class).findViewById(R.id.inviteRecord_recyclerView);
        retryNextPage(server, records, 12, 13);

        // User 1 is made an artist of DB0001 on the server, and star_code is stored locally,
        // before the earnings screen opens.
        user.put("yiren", "1");
        user.put("coinname", "DB0001");
        SPUtils.getInstance().put("star_code", "DB0001");
        // Adds 12 copies of the first seeded earning; since the expected total is 14, the seed
        // holds two rows of its own, giving 12 on page 1 and 2 after it.
        for (int i = 0; i < 12; i++) server.seed.getJSONArray("jjy_shouyi").add(server.seed.getJSONArray("jjy_shouyi").get(0));
        RecyclerView earnings = Robolectric.setupActivity(JJYShouYiActivity.class).findViewById(R.id.jjyRecord_recyclerView);
        retryNextPage(server, earnings, 12, 14);
    }

    /** The second page fails once (no server); a tap on the footer must bring it, then the end. */
    static void retryNextPage(StubServer server, final RecyclerView list, final int first, int all) throws Exception {
        final BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == first);
        // The property is changed only after the first page has loaded, so only the next-page
        // request goes to the unreachable port.
        System.setProperty("debut.server", "https://127.0.0.1:1");
        // Scrolling to the last item is what makes BaseQuickAdapter ask for the next page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> footer(list, "加载失败，点击重试") != null);
        // The real address is restored before the retry tap, so the retried request reaches the
        // stub server.
        System.setProperty("debut.server", server.base());
        footer(list, "加载失败，点击重试").performClick();
        // The scroll is repeated inside the wait because each loaded page adds rows and moves the
        // footer; the end footer shows only once the last page is in.
        waitUntil(() -> {
            list.scrollToPosition(adapter.getItemCount() - 1);
            return footer(list, "没有更多数据了") != null;
        });
        // For example, the invites give 12 + 1 = 13 and the earnings give 12 + 2 = 14.
        assertEquals(all, adapter.getData().size());
    }

    /** The footer row of a paged list while it shows this text, else null. */
    static View footer(RecyclerView list, String text) {
        // Looks only at the adapter's last position and returns null when that holder is not laid
        // out, is not a TextView, or shows other text.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return last != null && last.itemView instanceof TextView && text.equals(((TextView) last.itemView).getText().toString()) ? last.itemView : null;
    }

    private void post(String path) throws Exception {
        // The parameters travel in the query string with no body, and the response is read in full
        // only so that the request completes; its content is not checked.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.getInputStream().readAllBytes();
    }

    /** A row of the stars list, as the list hands it on to the profile and this screen. */
    private StarModel.DatalistBean listedStar(int index) throws Exception {
        // Reads page 1 of the stars list directly from the stub server as UTF-8 and converts the
        // chosen datalist row to DatalistBean with fastjson.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.base() + "/App/NoUserNew/yiren_list?page=1").openConnection();
        connection.setRequestMethod("POST");
        String body = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JSON.parseObject(body).getJSONObject("data").getJSONArray("datalist").getJSONObject(index).toJavaObject(StarModel.DatalistBean.class);
    }

    /**
     * Returns the root followed by all its descendants in depth-first preorder, so first() finds
     * the earliest matching view in that order.
     */
    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }

    private static View first(List<View> views, Class<?> type) {
        // Returns null when no view in the list is an instance of the type.
        for (View view : views) if (type.isInstance(view)) return view;
        return null;
    }
}
