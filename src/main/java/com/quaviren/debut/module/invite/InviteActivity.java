/*
 * Lets the user send an invitation to the subject passed in as a StarModel.DatalistBean extra.
 * onCreate binds the views and fills in a time half an hour ahead. It then wires the clicks and
 * the remark counter and requests the invitation types, which become a popup list. onResume
 * fetches the user's held balance. Picking a type stores its id and cost and shows the "not
 * enough" row when the cost exceeds the balance. The submit button runs the local checks in
 * canGoInvite and then posts the invitation, closing the screen on success.
 */
package com.quaviren.debut.module.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.i.XUtilsMsgListener;
import com.quaviren.debut.model2.InviteTypeModel;
import com.quaviren.debut.model2.StarModel;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.datepicker.CustomDatePicker;
import com.quaviren.debut.widget.datepicker.DateFormatUtils;

import java.util.List;

import net.soulwolf.widget.speedyselector.widget.SelectorEditText;
import net.soulwolf.widget.speedyselector.widget.SelectorTextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import razerdp.basepopup.BasePopupWindow;

/**
 * A single onClick switch handles all five views registered in onCreate, dispatching on view id.
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {

    private SelectorTextView inviteTimeView;
    private SelectorTextView inviteTypeView;
    private CheckBox agreementBoxView;
    private TextView needJJYView;
    private TextView holdJJYView;
    private TextView buyView;
    private TextView agreementView;
    private SelectorEditText remarkView;
    private Button goInviteView;
    private SelectorEditText phoneView;
    private LinearLayout noEnoughLy;
    private TextView remarkNumView;

    /**
     * Built once in initTimerPicker, so its earliest selectable time is fixed at the moment the
     * screen opened.
     */
    private CustomDatePicker mTimerPicker;
    /**
     * Stays null until getInviteType succeeds, so tapping the type field before then, or after a
     * failed request, does nothing.
     */
    private InviteTypeWindow inviteTypeWindow;

    // 邀约对象
    private StarModel.DatalistBean starModel;
    // 发起邀约 所需消耗
    private double needJJY;
    // 当前持有
    private double holdJJY;
    // 当前所选邀约类型id
    private String inviteTypeId;

    /**
     * Callers must supply this extra, because init reads it back with getSerializableExtra and
     * uses starModel without a null check.
     */
    public static void toInviteActivity(Context context, StarModel.DatalistBean starModel) {
        Intent intent = new Intent(context, InviteActivity.class);
        intent.putExtra("starModel", starModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // init must run first because it assigns the view fields that initTimerPicker and the
        // listener wiring below use.
        init();
        initTimerPicker();

        // 点击事件
        goInviteView.setOnClickListener(this);
        inviteTimeView.setOnClickListener(this);
        inviteTypeView.setOnClickListener(this);
        buyView.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        remarkView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 300, e.g. typing 12 characters shows "12/300".
                // The counter only reports the length and does not itself cap the input.
                remarkNumView.setText(charSequence.length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Only the type list is requested here. The balance is fetched in onResume, which always
        // follows onCreate.
        getInviteType();
    }

    private void init() {
        // Read before the header views are filled, since the avatar, name and coinname below all
        // come from this model.
        starModel = (StarModel.DatalistBean) getIntent().getSerializableExtra("starModel");

        phoneView = (SelectorEditText) findViewById(R.id.invite_phone);
        goInviteView = (Button) findViewById(R.id.invite_go);
        inviteTimeView = (SelectorTextView) findViewById(R.id.invite_inviteTime);
        inviteTypeView = (SelectorTextView) findViewById(R.id.invite_inviteType);
        agreementBoxView = (CheckBox) findViewById(R.id.invite_agreementCheckBox);
        agreementView = (TextView) findViewById(R.id.invite_agreement);
        needJJYView = (TextView) findViewById(R.id.invite_need);
        holdJJYView = (TextView) findViewById(R.id.invite_hold);
        noEnoughLy = (LinearLayout) findViewById(R.id.invite_holdNotEnoughLy);
        buyView = (TextView) findViewById(R.id.invite_holdNotEnough_buy);
        remarkView = (SelectorEditText) findViewById(R.id.invite_remark);

        // 初始化
        ImageView headImgView = (ImageView) findViewById(R.id.invite_headImg);
        TextView nameView = (TextView) findViewById(R.id.invite_name);
        remarkNumView = (TextView) findViewById(R.id.invite_remarkNum);
        TextView debutIdView = (TextView) findViewById(R.id.invite_debutId);

        // setFlags replaces the paint's existing flags with the underline flag alone, so the buy
        // link is drawn underlined.
        buyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        String coinname = starModel.getCoinname();
        ImageLoader.getInstance().loadImage(this, starModel.getIco(), R.drawable.default_square, headImgView);
        debutIdView.setText(coinname);
        nameView.setText(starModel.getTitle());
    }

    private void initTimerPicker() {
        // 30 * 60000 ms is 30 minutes. Opening the screen at 14:00 pre-fills about 14:30,
        // formatted by long2Str with its time flag set.
        String afterHalfAnHourStr = DateFormatUtils.long2Str(System.currentTimeMillis() + (30 * 60000), true);
        inviteTimeView.setText(afterHalfAnHourStr);

        // 时间选择器 邀约时间
        mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                inviteTimeView.setText(DateFormatUtils.long2Str(timestamp, true));
            }
        }, afterHalfAnHourStr, "2099-12-30 24:00");

        // 允许点击屏幕或物理返回键关闭
        mTimerPicker.setCancelable(true);
        // 显示时和分
        mTimerPicker.setCanShowPreciseTime(true);
        // 允许循环滚动
        mTimerPicker.setScrollLoop(true);
        // 允许滚动动画
        mTimerPicker.setCanShowAnim(true);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // 购买JJY
            case R.id.invite_holdNotEnough_buy:
                // Passes the same starModel so the buy screen works on the same coinname. Coming
                // back here triggers onResume, which fetches the balance again.
                Intent applyBuy = new Intent(getApplicationContext(), ApplyBuyActivity.class);
                applyBuy.putExtra("starModel", starModel);
                startActivity(applyBuy);
                break;

            // 邀约时间
            case R.id.invite_inviteTime:
                // Opens the picker positioned at the time currently shown in the field.
                mTimerPicker.show(inviteTimeView.getText().toString());
                break;

            // 邀约类型
            case R.id.invite_inviteType:
                if (inviteTypeWindow != null) {
                    inviteTypeWindow.showPopupWindow();
                }
                break;

            // 邀约规则
            case R.id.invite_agreement:
                Intent toAgreement = new Intent(getApplicationContext(), H5Activity.class);
                toAgreement.putExtra("url", Constant.url_invite_rule);
                toAgreement.putExtra("title", "邀约规则");
                startActivity(toAgreement);

                break;


            // Posts only after the local checks pass. The server's reply then decides the outcome
            // and is shown as a toast.
            case R.id.invite_go:
                if (canGoInvite()) {
                    goInvite();
                }
                break;

        }
    }

    /**
     * 获取持有JJY
     */
    private void getHoldData(){
        // Sends the account id and token inherited from BaseActivity, plus the subject's coinname,
        // to ask how much of that coin the user holds.
        RequestParams requestParams = new RequestParams(Constant.invite_hold);
        requestParams.addBodyParameter("userid", params_id);
        requestParams.addBodyParameter("hash", params_token);
        requestParams.addBodyParameter("yiren_coinname", starModel.getCoinname());

        HttpUtils.getInstance().xUtilsPost(this, requestParams, new XUtilsListener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Expects a reply shaped like {"data": {"num": ...}}. The data value is read
                    // as a string and parsed again as its own object.
                    String data = jsonObject.getString("data");
                    String num = new JSONObject(data).getString("num");

                    holdJJYView.setText(num);
                    // holdJJY feeds the cost comparison in the type popup. It starts at 0 and
                    // keeps its last value if a later request fails.
                    holdJJY = Double.parseDouble(num);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Only the displayed text is reset here. holdJJY keeps whatever value it had
                // before.
                holdJJYView.setText("0");
            }
        });
    }

    /**
     * 获取所有邀约类型
     */
    private void getInviteType() {
        RequestParams requestParams = new RequestParams(Constant.invite_type);
        requestParams.addBodyParameter("userid", params_id);
        requestParams.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(this, requestParams, new XUtilsListener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String data = jsonObject.getString("data");

                    // fastjson maps the data array onto InviteTypeModel items. Each successful
                    // call replaces the popup with a new one built from them.
                    List<InviteTypeModel> models = JSON.parseArray(data, InviteTypeModel.class);
                    setSelectTypeWindow(models);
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

    /**
     * 发起邀约
     */
    private void goInvite() {
        RequestParams requestParams = new RequestParams(Constant.invite);
        requestParams.addBodyParameter("userid", params_id);
        requestParams.addBodyParameter("hash", params_token);
        requestParams.addBodyParameter("yiren_userid", starModel.getUserid());
        requestParams.addBodyParameter("yiren_coinname", starModel.getCoinname());
        // inviteTypeId is set only by a popup selection, which is also the only thing that fills
        // the type field that canGoInvite checks.
        requestParams.addBodyParameter("project_id", inviteTypeId);
        requestParams.addBodyParameter("ydtime", inviteTimeView.getText().toString());
        requestParams.addBodyParameter("contact_phone", phoneView.getText().toString());
        // The contact name comes from SharedPreferences under the key true_name, not from any
        // field on this screen.
        requestParams.addBodyParameter("contact_name", SPUtils.getInstance().getString("true_name"));
        // A blank remark is sent as an empty string rather than the editor's text.
        requestParams.addBodyParameter("remark", TextUtils.isEmpty(remarkView.getText()) ? "" : remarkView.getText().toString());

        HttpUtils.getInstance().xUtilsPost(this, requestParams, new XUtilsMsgListener() {
            @Override
            public void onMsg(String message) {
                // Shows the server's message text. onPostSuccess is the separate path for a
                // successful post.
                ToastUtils.showShort(message);
            }

            @Override
            public void onPostSuccess(String data) {
                ToastUtils.showShort("邀约信息已发送");
                // Closing the screen after success returns the user to the previous screen.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(msg);
            }
        });

    }

    /**
     * 设置选择邀约类型Window
     *
     * @param models 邀约类型
     */
    private void setSelectTypeWindow(List<InviteTypeModel> models) {
        // 0x4D000000 is black at alpha 0x4D, roughly 30% opacity, used behind the centred popup.
        inviteTypeWindow = new InviteTypeWindow(this, models);
        inviteTypeWindow.setBackgroundColor(0x4D000000)
                .setPopupGravity(Gravity.CENTER);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on the first display and again on every return, e.g. from the buy screen, so the
        // balance shown stays current.
        getHoldData();
    }

    /**
     * Popup listing the invitation types. A tap writes the chosen type's name, cost and id back
     * into the activity's fields.
     */
    private class InviteTypeWindow extends BasePopupWindow {
        InviteTypeWindow(Context context, List<InviteTypeModel> models) {
            super(context);

            final InviteTypeAdapter adapter = new InviteTypeAdapter();
            // This is the popup's own findViewById, which searches the content created by
            // onCreateContentView.
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.window_selectType_recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(adapter);
            adapter.replaceData(models);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    InviteTypeModel typeModel = (InviteTypeModel) adapter.getItem(position);
                    if (typeModel != null) {
                        inviteTypeView.setText(typeModel.getName());
                        needJJYView.setText(typeModel.getNum());

                        // Cost must parse as a double. With a cost of "50" and holdJJY 30 the
                        // not-enough row appears. With a cost of 30 and holdJJY 30 it stays
                        // hidden, since only a strictly greater cost shows it.
                        needJJY = Double.parseDouble(typeModel.getNum());
                        inviteTypeId = typeModel.getId();

                        if (needJJY > holdJJY) {
                            noEnoughLy.setVisibility(View.VISIBLE);
                        } else {
                            noEnoughLy.setVisibility(View.GONE);
                        }
                    }

                    // The popup closes even when the tapped item is null and nothing was selected.
                    dismiss();
                }
            });
        }

        @Override
        public View onCreateContentView() {
            // This layout must contain the RecyclerView that the constructor looks up.
            return createPopupById(R.layout.window_select_invite_type);
        }

    }

    /**
     * Row adapter for the popup. Each row shows only the type's name.
     */
    private class InviteTypeAdapter extends BaseQuickAdapter<InviteTypeModel, BaseViewHolder> {
        InviteTypeAdapter() {
            super(R.layout.adapter_window_select_type_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, InviteTypeModel item) {
            helper.setText(R.id.selectInviteType_item, item.getName());
        }
    }

    /**
     * 检测是否可以发起邀约
     */
    private boolean canGoInvite() {
        // 未填写邀约类型
        if (TextUtils.isEmpty(inviteTypeView.getText())) {
            // The checks run in order, and the first failure shows its toast and stops. The
            // balance row from the popup is display only and is not checked here.
            ToastUtils.showShort("请选择邀约类型");
            return false;
        }

        // 未填写邀约手机号
        if (TextUtils.isEmpty(phoneView.getText())) {
            ToastUtils.showShort("请填写联系人手机号码");
            return false;
        }

        // 检测手机号规则
        if (!RegexUtils.isMobileSimple(phoneView.getText())) {
            // Uses the utility library's simple mobile-number pattern on the raw text of the phone
            // field.
            ToastUtils.showShort("请填写正确的手机号码");
            return false;
        }

        // 未勾选邀约规则
        if (!agreementBoxView.isChecked()) {
            // The rules checkbox must be ticked. The longer toast duration gives the user time to
            // read the reminder.
            ToastUtils.showLong("特别提示：请在邀约之前，认真仔细阅读邀约规则");
            return false;
        }

        return true;
    }

}
