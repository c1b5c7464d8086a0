package com.quaviren.debut.module.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model2.InviteModel;
import com.quaviren.debut.model2.event.InviteDetailRefreshEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.constant.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 邀约详情：待处理时可取消、接受或拒绝
 */
public class InviteDetailActivity extends BaseActivity implements View.OnClickListener {

    private String inviteId;
    private InviteModel.DatalistBean invite;

    public static void startActivity(Context context, String inviteId) {
        Intent intent = new Intent(context, InviteDetailActivity.class);
        intent.putExtra("inviteId", inviteId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_detail);
        inviteId = getIntent().getStringExtra("inviteId");
        findViewById(R.id.inviteDetail_cancel).setOnClickListener(this);
        findViewById(R.id.inviteDetail_agree).setOnClickListener(this);
        findViewById(R.id.inviteDetail_refuse).setOnClickListener(this);
        EventBus.getDefault().register(this);
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams(Constant.invite_detail);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("id", inviteId);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    invite = JSON.parseObject(new JSONObject(result).getString("data"), InviteModel.DatalistBean.class);
                    show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    private void show() {
        ImageLoader.getInstance().loadImage(this, invite.getIco(), R.drawable.default_square, (ImageView) findViewById(R.id.inviteDetail_headImg));
        ((TextView) findViewById(R.id.inviteDetail_name)).setText(invite.getTitle());
        ((TextView) findViewById(R.id.inviteDetail_debutId)).setText(invite.getYiren_coinname());
        ((TextView) findViewById(R.id.inviteDetail_inviteType)).setText(invite.getProject_name());
        ((TextView) findViewById(R.id.inviteDetail_inviteTime)).setText(invite.getYdtime());
        ((TextView) findViewById(R.id.inviteDetail_contact)).setText(invite.getContact_name() + "  " + invite.getContact_phone());
        ((TextView) findViewById(R.id.inviteDetail_remark)).setText(invite.getRemark());
        ((TextView) findViewById(R.id.inviteDetail_status)).setText(invite.getStatus_name());
        ((TextView) findViewById(R.id.inviteDetail_payStatus)).setText(invite.getZf_status_name());
        boolean waiting = "0".equals(invite.getStatus());
        boolean mine = invite.getUserid().equals(params_id);
        boolean toMe = invite.getYiren_userid().equals(params_id);
        findViewById(R.id.inviteDetail_cancel).setVisibility(waiting && mine ? View.VISIBLE : View.GONE);
        findViewById(R.id.inviteDetail_agree).setVisibility(waiting && toMe ? View.VISIBLE : View.GONE);
        findViewById(R.id.inviteDetail_refuse).setVisibility(waiting && toMe ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inviteDetail_agree:
                changeStatus("1");
                break;
            case R.id.inviteDetail_refuse:
                changeStatus("2");
                break;
            case R.id.inviteDetail_cancel:
                changeStatus("3");
                break;
        }
    }

    private void changeStatus(String status) {
        RequestParams params = new RequestParams(Constant.change_invite_status);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("id", inviteId);
        params.addBodyParameter("status", status);
        HttpUtils.getInstance().xUtilsPost(this, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                getData();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Subscribe
    public void onEvent(InviteDetailRefreshEvent event) {
        if (event.getInviteId().equals(inviteId)) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
