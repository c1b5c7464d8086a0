/*
 * Form for adding a bank card. The bank name comes from a picker filled by a list request (type
 * "4"). The add button validates the fields and opens InputDealPasswordActivity with this class's
 * TAG, and the password comes back as a sticky UIEvent whose message equals TAG. onEvent then
 * calls addCard, which posts the card (type "1"), broadcasts "addCardRefresh" and closes the
 * screen. Events are received only between the EventBus register in onCreate and the unregister in
 * onDestroy.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.InputDealPasswordActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.BankBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_add_card)
public class AddCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Doubles as the log tag and the event tag passed to the password screen and matched in
     * onEvent, so changing it changes which events reach addCard.
     */
    private static final String TAG = "LogAddCardActivity";

    @ViewInject(R.id.addCard_username)
    TextView username;

    @ViewInject(R.id.addCard_phone)
    TextView phone;

    @ViewInject(R.id.addCard_bankName)
    TextView bankName;

    @ViewInject(R.id.addCard_bankProvince)
    EditText bankProvince;

    @ViewInject(R.id.addCard_bankAddress)
    EditText bankAddress;

    @ViewInject(R.id.addCard_bankNum)
    EditText bankNum;

    @ViewInject(R.id.addCard_codeView)
    EditText codeView;

    @ViewInject(R.id.addCard_codeButton)
    TextView codeButton;

    @ViewInject(R.id.addCard_add)
    TextView addButton;

    /**
     * Rebuilt each time the bank list is fetched, so it always shows the latest list.
     */
    private OptionsPickerView bankPicker;

    /**
     * Replaced by each bank-list response; the picker's first option index is used as an index
     * into this list.
     */
    private ArrayList<BankBean> mBandData = new ArrayList<>();

    /**
     * Passed to each request made from this screen.
     */
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Registered only after injection, because a sticky event can be delivered right away and
        // addCard reads the injected views.
        EventBus.getDefault().register(this);
        mDialog = new LoadingDialog(this);
        // Holder name and phone come from the stored "true_name" and "account" values.
        username.setText("持卡人：" + SPUtils.getInstance().getString("true_name"));
        phone.setText("银行预留手机号：" + SPUtils.getInstance().getString("account"));
        bankName.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addCard_add:
                // Checks run in this order and stop at the first failure, so only one toast is
                // shown; the bank name can be filled only through the picker.
                if (TextUtils.isEmpty(bankName.getText())) {
                    ToastUtil.show("银行名称不能为空！");
                } else if (TextUtils.isEmpty(bankProvince.getText())) {
                    ToastUtil.show("银行省份不能为空！");
                } else if (TextUtils.isEmpty(bankAddress.getText())) {
                    ToastUtil.show("开户支行不能为空！");
                } else if (TextUtils.isEmpty(bankNum.getText())) {
                    ToastUtil.show("银行卡号不能为空！");
                } else if (!UIUtil.checkBankCard(bankNum.getText().toString())) {
                    ToastUtil.show("银行卡号格式不正确！");
                } else {
                    Intent intent = new Intent(getApplicationContext(), InputDealPasswordActivity.class);
                    // The password screen receives TAG under "deal_password_event_tag".
                    intent.putExtra("deal_password_event_tag", TAG);
                    startActivity(intent);
                    // The password screen slides in from the bottom, and the current screen plays
                    // no exit animation.
                    overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.addCard_bankName:
                getBankList();
                break;
        }
    }

    /**
     * Sends the form values with the entered password; the bank name and province text are each
     * sent under two keys: bank and name, bankprov and bankcity.
     */
    private void addCard(String dealPassword) {
        RequestParams params = new RequestParams(Constant.CARD_MANAGE);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("bank", bankName.getText().toString());
        params.addBodyParameter("bankprov", bankProvince.getText().toString());
        params.addBodyParameter("bankaddr", bankAddress.getText().toString());
        params.addBodyParameter("bankcard", bankNum.getText().toString());
        params.addBodyParameter("paypassword", dealPassword);
        params.addBodyParameter("name", bankName.getText().toString());
        params.addBodyParameter("bankcity", bankProvince.getText().toString());
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    ToastUtil.show(object.getString("info"));
                    // Posted before finishing, so any subscriber to "addCardRefresh" can reload
                    // its cards.
                    EventBus.getDefault().post(new UIEvent("addCardRefresh"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * 获取银行列表
     */
    private void getBankList() {
        RequestParams params = new RequestParams(Constant.CARD_MANAGE);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        // Type "4" on the same endpoint that addCard posts to with type "1" requests the bank
        // list.
        params.addBodyParameter("type", "4");
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    // The list is replaced before the picker is built, so setPicker receives the
                    // new data.
                    mBandData = (ArrayList<BankBean>) JSON.parseArray(object.getString("data"), BankBean.class);
                    // 显示银行列表
                    initBankPicker();
                    bankPicker.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Sticky delivery means an event posted before registration still arrives on register; it is
     * handled on the main thread, and messages other than TAG are ignored.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UIEvent uiEvent) {
        switch (uiEvent.getMsg()) {
            case TAG:
                addCard(uiEvent.getValue());
                break;
        }
    }

    private void initBankPicker() {
        // 银行类型
        bankPicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                bankName.setText(mBandData.get(options1).getTitle());
            }
        }).setLayoutRes(R.layout.layout_bank_picker, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView finish = v.findViewById(R.id.bankPicker_finish);
                TextView cancel = v.findViewById(R.id.bankPicker_cancel);
                finish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData reports the current selection to the listener above, which
                        // fills bankName, and then dismisses the picker; cancel only dismisses,
                        // leaving the name as it was.
                        bankPicker.returnData();
                        bankPicker.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bankPicker.dismiss();
                    }
                });
            }
        }).build();
        bankPicker.setPicker(mBandData);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
