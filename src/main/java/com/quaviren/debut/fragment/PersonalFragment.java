/*
 * Personal-centre screen that shows the user's profile, asset balance, holding count and celebrity
 * certification state, and opens one activity per menu row. Each time the fragment resumes, it
 * checks BaseActivity.isLogin: when logged in, it shows the logged-in block and fires three
 * independent POST requests whose callbacks fill the views; otherwise it shows the logged-out
 * block and resets the figures to defaults. Clicks all go through one listener that first sends
 * logged-out users to LoginActivity. An EventBus subscription, registered in onCreate and removed
 * in onDestroy, lets other screens ask for the profile to be reloaded.
 */
package com.quaviren.debut.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.activity.invest.PersonalDeputeActivity;
import com.quaviren.debut.activity.personal.ApplyRecordActivity;
import com.quaviren.debut.activity.personal.AssetActivity;
import com.quaviren.debut.activity.personal.CardManageActivity;
import com.quaviren.debut.activity.personal.CelebrityActivity;
import com.quaviren.debut.activity.personal.DealRecordActivity;
import com.quaviren.debut.activity.personal.EditPersonalInfoActivity;
import com.quaviren.debut.activity.personal.ExchangeMoneyActivity;
import com.quaviren.debut.activity.personal.HelpOneActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.activity.personal.PersonalPositionActivity;
import com.quaviren.debut.activity.personal.RechargeActivity;
import com.quaviren.debut.activity.personal.SecurityCenterActivity;
import com.quaviren.debut.activity.personal.SettingActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.FormatUtils;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ImageLoader;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.CircleImageView;
import com.quaviren.debut.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

/**
 * 个人中心
 */
@Deprecated
public class PersonalFragment extends Fragment implements View.OnClickListener {

    /**
     * Log tag, used only when logging the certification response.
     */
    private static final String TAG = "LogPersonalFragment";

    /**
     * Logged-in and logged-out containers; onResume always makes exactly one of them VISIBLE and
     * the other GONE.
     */
    private LinearLayout hasLoginLy;
    private LinearLayout noLoginLy;

    private TextView asset; // 资产
    private TextView holdCount; // 持有份数
    private TextView certificationStatusView; // 明星认证
    private CircleImageView headImg; // 头像
    private TextView debutId; // DebutID
    private TextView name; // 昵称

    /**
     * Null until the first certification response, or until a logged-out resume sets it to "-2";
     * onClick reads it to decide what the celebrity row does.
     */
    private String certificationStatus; // 明星认证状态（0待审核  1通过  -1未通过  -2不是明星）

    /**
     * Registering here rather than in onStart keeps the subscription for the whole fragment
     * lifetime, matched by the unregister in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_personal, container, false);
        init(view);
        return view;
    }

    /**
     * Looks up every row and value view from the inflated layout and routes thirteen rows plus the
     * title bar's right view to this fragment's onClick, so all navigation is decided in one
     * switch.
     */
    private void init(View v) {
        TitleBar titleBar = v.findViewById(R.id.personalFragment_titleBar);
        LinearLayout assetLy = v.findViewById(R.id.personalFragment_assetLy);
        LinearLayout recharge = v.findViewById(R.id.personalFragment_rechargeLy);
        LinearLayout securityCenter = v.findViewById(R.id.personalFragment_securityCenterLy);
        LinearLayout exchangeMoney = v.findViewById(R.id.personalFragment_exchangeMoneyLy);
        LinearLayout cardManage = v.findViewById(R.id.personalFragment_cardManageLy);
        LinearLayout info = v.findViewById(R.id.personalFragment_infoLy);
        LinearLayout position = v.findViewById(R.id.personalFragment_positionLy);
        LinearLayout celebrity = v.findViewById(R.id.personalFragment_celebrityLy);
        LinearLayout dealRecord = v.findViewById(R.id.personalFragment_dealRecordLy);
        LinearLayout message = v.findViewById(R.id.personalFragment_messageLy);
        LinearLayout help = v.findViewById(R.id.personalFragment_helpLy);
        LinearLayout deputeRecord = v.findViewById(R.id.personalFragment_deputeRecordLy);
        LinearLayout applyRecord = v.findViewById(R.id.personalFragment_applyRecordLy);

        hasLoginLy = v.findViewById(R.id.personalFragment_hasLoginLy);
        noLoginLy = v.findViewById(R.id.personalFragment_noLoginLy);

        asset = v.findViewById(R.id.personalFragment_asset);
        holdCount = v.findViewById(R.id.personalFragment_position);
        certificationStatusView = v.findViewById(R.id.personalFragment_certificationStatus);

        headImg = v.findViewById(R.id.personalFragment_headImg);
        name = v.findViewById(R.id.personalFragment_name);
        debutId = v.findViewById(R.id.personalFragment_debutId);

        assetLy.setOnClickListener(this);
        recharge.setOnClickListener(this);
        securityCenter.setOnClickListener(this);
        exchangeMoney.setOnClickListener(this);
        cardManage.setOnClickListener(this);
        info.setOnClickListener(this);
        position.setOnClickListener(this);
        celebrity.setOnClickListener(this);
        dealRecord.setOnClickListener(this);
        message.setOnClickListener(this);
        help.setOnClickListener(this);
        deputeRecord.setOnClickListener(this);
        applyRecord.setOnClickListener(this);
        titleBar.getRightView().setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The login gate runs before the id switch, so every row, the settings button included,
        // leads to LoginActivity while logged out.
        if (!BaseActivity.isLogin) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }

        // An id that matches no case falls through the switch and does nothing.
        switch (view.getId()) {
            case R.id.personalFragment_applyRecordLy:
                startActivity(new Intent(getContext(), ApplyRecordActivity.class));
                break;
            case R.id.personalFragment_assetLy:
                startActivity(new Intent(getContext(), AssetActivity.class));
                break;
            case R.id.personalFragment_cardManageLy:
                startActivity(new Intent(getContext(), CardManageActivity.class));
                break;
            case R.id.personalFragment_celebrityLy:
                // 状态可能尚未从服务器返回
                if ("1".equals(certificationStatus)) {
                    ToastUtil.show("您已认证！");
                }
                if ("0".equals(certificationStatus)) {
                    ToastUtil.show("正在审核！");
                }
                if ("-1".equals(certificationStatus) || "-2".equals(certificationStatus)) {
                    startActivity(new Intent(getContext(), CelebrityActivity.class));
                }
                break;
            case R.id.personalFragment_dealRecordLy:
                startActivity(new Intent(getContext(), DealRecordActivity.class));
                break;
            case R.id.personalFragment_deputeRecordLy:
                startActivity(new Intent(getContext(), PersonalDeputeActivity.class));
                break;
            case R.id.personalFragment_exchangeMoneyLy:
                startActivity(new Intent(getContext(), ExchangeMoneyActivity.class));
                break;
            case R.id.personalFragment_helpLy:
                startActivity(new Intent(getContext(), HelpOneActivity.class));
                break;
            case R.id.personalFragment_infoLy:
                startActivity(new Intent(getContext(), EditPersonalInfoActivity.class));
                break;
            case R.id.personalFragment_messageLy:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.personalFragment_positionLy:
                startActivity(new Intent(getContext(), PersonalPositionActivity.class));
                break;
            case R.id.personalFragment_rechargeLy:
                startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
            case R.id.personalFragment_securityCenterLy:
                startActivity(new Intent(getContext(), SecurityCenterActivity.class));
                break;
            // The settings entry is matched by the title bar's own id, not a personalFragment_ id.
            case R.id.titleBar_rightTop:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from an edit, recharge or exchange screen reloads the
        // profile, balance and certification. The three requests are independent and may finish in
        // any order.
        if (BaseActivity.isLogin) {
            hasLoginLy.setVisibility(View.VISIBLE);
            noLoginLy.setVisibility(View.GONE);
            getInfo();
            getAssetAndHold();
            getCertificationStatus();
        } else {
            hasLoginLy.setVisibility(View.GONE);
            noLoginLy.setVisibility(View.VISIBLE);

            // Clears the values a previous logged-in session left in the views, and sets the
            // status to "-2" so a later click reads as "not a celebrity" without waiting for the
            // server.
            headImg.setImageDrawable(UIUtil.getDrawable(R.drawable.default_circle));
            asset.setText("0.00");
            holdCount.setText("0");
            certificationStatus = "-2";
            certificationStatusView.setText("未认证");
        }
    }

    /**
     * sticky = true delivers the last posted sticky UIEvent as soon as register runs, and priority
     * 1 puts this subscriber ahead of lower-priority MAIN-thread subscribers for the same event.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onEvent(UIEvent event) {
        String msg = event.getMsg();
        // Only the "PersonalInfoRefresh" message is handled; any other message is ignored. It
        // reloads just the profile, not the balance or the certification.
        switch (msg) {
            case "PersonalInfoRefresh":
                getInfo();
                break;
        }
    }

    /**
     * Posts the user id and hash to the user-info endpoint, reads the "data" field as a string,
     * and maps it with fastjson onto PersonalInfoBean, which then feeds the avatar, nickname and
     * DebutID views.
     */
    private void getInfo() {
        RequestParams params = new RequestParams(Constant.GET_USER_INFO);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("个人资料", response);
                try {
                    JSONObject object = new JSONObject(response);
                    String data = object.getString("data");
                    PersonalInfoBean infoBean = JSON.parseObject(data, PersonalInfoBean.class);
                    // R.drawable.default_square is handed to the loader together with the thumb
                    // URL and the target view.
                    ImageLoader.getInstance().loadImage(getContext(), infoBean.getThumb(), R.drawable.default_square, headImg);
                    name.setText(infoBean.getNickname());
                    debutId.setText(infoBean.getId());
                    // Besides updating the views, the real name and nickname are persisted with
                    // SPUtils under the keys "true_name" and "nickname".
                    SPUtils.getInstance().put("true_name", infoBean.getTruename());
                    SPUtils.getInstance().put("nickname", infoBean.getNickname());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the profile views keep whatever they last showed.
            @Override
            public void onFailure(String response) {
            }
        });
    }

    /**
     * Fetches the balance and the number of holdings for the same user id and hash and writes them
     * into the asset and holdCount views.
     */
    private void getAssetAndHold() {
        RequestParams params = new RequestParams(Constant.PERSONAL_ASSET_HOLD);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i("资产余额", response);
                try {
                    JSONObject wholeData = new JSONObject(response);
                    // "data" is read as a string and parsed again; getString converts a nested
                    // JSON object to its text, so this works whether the server sends an object or
                    // an encoded string.
                    String data = wholeData.getString("data");
                    JSONObject dataJson = new JSONObject(data);
                    double doubleAsset = FormatUtils.getDigitsTowNum(dataJson.getString("cny_total"));
                    // Concatenation uses Java's default double form, so a value of 12.5 shows as
                    // "12.5" and 100 as "100.0", unlike the fixed "0.00" used when logged out.
                    asset.setText(doubleAsset + "");
                    holdCount.setText(dataJson.getString("art_count"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // As with the profile request, failures leave the last shown balance and count in
            // place.
            @Override
            public void onFailure(String response) {
            }
        });
    }

    /**
     * Uses HttpUtils.getStatus instead of xUtilsPost, with the same user id and hash parameters,
     * and both stores and displays the result.
     */
    private void getCertificationStatus() {
        RequestParams params = new RequestParams(Constant.PERSONAL_CERTIFICATION);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        HttpUtils.getInstance().getStatus(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);
                certificationStatus = response; // 直接返回判断结果，无其他外层json
                // A value outside "0", "1", "-1" and "-2" is still stored in certificationStatus
                // but leaves the label unchanged, and makes the celebrity row do nothing when
                // clicked.
                if (certificationStatus.equals("0")) {
                    certificationStatusView.setText("认证中");
                } else if (certificationStatus.equals("1")) {
                    certificationStatusView.setText("已认证");
                } else if (certificationStatus.equals("-1")) {
                    certificationStatusView.setText("认证失败");
                } else if (certificationStatus.equals("-2")) {
                    certificationStatusView.setText("未认证");
                }
            }

            @Override
            public void onFailure(String response) {
                // A failed request is treated like "not a celebrity", so the celebrity row then
                // opens CelebrityActivity.
                certificationStatus = "-2";
                certificationStatusView.setText("未认证");
            }
        });
    }

    /**
     * Unregistering pairs with the register in onCreate; without it, EventBus would keep
     * delivering events to a destroyed fragment and hold a reference to it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
