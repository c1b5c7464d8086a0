/*
 * Lets the user request a withdrawal of funds to a bank card. On creation it registers with
 * EventBus and fetches the withdrawable amount and saved cards. The card-selection screen can only
 * open after that fetch succeeds, and every returning result refetches it. A verification code
 * request starts a countdown on the code button. Submitting checks that the card, amount and code
 * fields are filled, then opens InputDealPasswordActivity. The entered password arrives as a
 * UIEvent tagged with TAG, which triggers applyExchange with the chosen card id and exchange type,
 * and a successful apply closes the screen.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.activity.InputDealPasswordActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.ExchangeCardBean;
import com.quaviren.debut.model.UIEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.CountDownHandler;
import com.quaviren.debut.widget.LoadingDialog;
import com.wxc.library.TitleBar;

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

@ContentView(R.layout.activity_exchange_money)
public class ExchangeMoneyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogExchangeMoneyActivity";

    @ViewInject(R.id.exchangeMoney_titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.exchangeMoney_canExchangeMoney)
    TextView canExchangeMoney;

    @ViewInject(R.id.exchangeMoney_bankCard)
    TextView bankCard;

    @ViewInject(R.id.exchangeMoney_selectBank)
    ImageView selectBank;

    @ViewInject(R.id.exchangeMoney_money)
    EditText moneyView;

    @ViewInject(R.id.exchangeMoney_codeButton)
    TextView codeButton;

    @ViewInject(R.id.exchangeMoney_codeView)
    EditText codeView;

    @ViewInject(R.id.exchangeMoney_exchange)
    TextView exchangeButton;

    @ViewInject(R.id.exchangeMoney_radioGroup)
    RadioGroup radioGroup;



    /**
     * Both the select-card and add-card screens use this code, and onActivityResult handles their
     * results the same way, reading "selectBankCard".
     */
    private int REQUEST_CODE = 101;
    private LoadingDialog mDialog;
    private CountDownHandler mHandler;
    /**
     * Gates opening SelectCardActivity. It is false until the first successful card fetch and is
     * reset to false when a fetch fails.
     */
    private boolean getCardDataFinish;
    private ArrayList<ExchangeCardBean.UserbankBean> userBankbean;
    /**
     * Withdrawal mode sent as "txtype": "1" for the normal option (the default), "2" for the fast
     * option.
     */
    private String exchangeType = "1";
    /**
     * Id of the chosen card, null until a card result arrives. It is sent under the "type"
     * parameter.
     */
    private String selectCardID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Registered here and unregistered in onDestroy. Because the subscriber is sticky, an
        // event already posted is delivered on registration.
        EventBus.getDefault().register(this);
        mDialog = new LoadingDialog(this);
        // The countdown is bound to codeButton and started by getCode through message 1.
        mHandler = new CountDownHandler(this, codeButton);

        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                Intent intent = new Intent(getApplicationContext(), RechargeExchangeDetailActivity.class);
                // Type 2 asks the detail screen for withdrawal records.
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        selectBank.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
        bankCard.setOnClickListener(this);

        getCardData();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.exchangeMoney_fastExchange:
                        exchangeType = "2";
                        break;
                    case R.id.exchangeMoney_normalExchange:
                        exchangeType = "1";
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.exchangeMoney_bankCard:
                // Taps on the card label do nothing until the card list has loaded.
                if( getCardDataFinish) {
                    intent = new Intent(getApplicationContext(), SelectCardActivity.class);
                    intent.putExtra("userBanKBean", userBankbean);
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.exchangeMoney_selectBank:
                intent = new Intent(getApplicationContext(), AddCardActivity.class);
                // The add-card screen opens even before loading, so the list passed may still be
                // null.
                intent.putExtra("userBanKBean", userBankbean);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.exchangeMoney_codeButton:
                getCode();
                break;
            case R.id.exchangeMoney_exchange:
                // These are only emptiness checks: the amount is not compared with the
                // withdrawable balance here.
                if( TextUtils.isEmpty(bankCard.getText())){
                    ToastUtil.show("银行卡不能为空！");
                    return;
                }

                if( TextUtils.isEmpty(moneyView.getText())){
                    ToastUtil.show("提现金额不能为空！");
                    return;
                }

                if( TextUtils.isEmpty(codeView.getText())){
                    ToastUtil.show("验证码不能为空！");
                    return;
                }

                // The password is collected on the next screen and comes back through onEvent, not
                // as an activity result.
                intent = new Intent(getApplicationContext(), InputDealPasswordActivity.class);
                // This tag is what onEvent matches, so only events for this screen trigger a
                // withdrawal.
                intent.putExtra("deal_password_event_tag", TAG);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_in, 0);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches on every result, including a cancel, so a newly added card shows up in the
        // list.
        getCardData();

        // Any non-null result with this request code is treated as a card choice, from either card
        // screen.
        if( requestCode == REQUEST_CODE && data != null){
            ExchangeCardBean.UserbankBean bankBean = (ExchangeCardBean.UserbankBean) data.getSerializableExtra("selectBankCard");
            // Shown as bank name followed by the card number in parentheses.
            bankCard.setText(bankBean.getBank()+"("+bankBean.getBankcard()+")");
            selectCardID = bankBean.getId();
        }
    }

    private void getCardData(){
        RequestParams params = new RequestParams(Constant.GET_CARD_DATA);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);

                try {
                    JSONObject jobj = new JSONObject(result);
                    String data = jobj.getString("data");

                    ExchangeCardBean cardBean = JSON.parseObject(data, ExchangeCardBean.class);

                    // The withdrawable amount is displayed exactly as the server sends it.
                    canExchangeMoney.setText(cardBean.getCny());
                    // The list is cast to ArrayList so it can go into the Intent as a Serializable
                    // extra.
                    userBankbean = (ArrayList<ExchangeCardBean.UserbankBean>) cardBean.getUserbank();
                    getCardDataFinish = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(error);
                // On failure the card picker is locked again and the balance shows "0".
                getCardDataFinish = false;
                canExchangeMoney.setText("0");
            }
        });
    }

    private void getCode(){
        RequestParams params = new RequestParams(Constant.EXCHANGE_CODE);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String info = jobj.getString("info");
                    ToastUtil.show(info);

                    // The button is disabled and the countdown started only after the server
                    // accepts the request. On failure the button stays usable.
                    codeButton.setEnabled(false);
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(error);
            }
        });
    }

    private void applyExchange(String password){
        RequestParams params = new RequestParams(Constant.APPLY_EXCHANGE);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("txpwd", password);
        params.addBodyParameter("code", codeView.getText().toString());
        params.addBodyParameter("amount", moneyView.getText().toString());
        // The card id goes under "type" and the normal or fast mode under "txtype".
        params.addBodyParameter("type", selectCardID);
        params.addBodyParameter("txtype", exchangeType);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    String info = jobj.getString("info");
                    ToastUtil.show(info);
                    // The screen closes only when the response carries an "info" field.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(error);
            }
        });
    }

    // Receives the deal password entered in InputDealPasswordActivity, tagged with this screen's name
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UIEvent event) {
        String msg = event.getMsg();
        // Starts at a value no case below handles, so unmatched messages fall through without
        // action.
        char c = 65535;
        // Hash dispatch followed by an equals check: only a message equal to TAG sets c to 0.
        switch (msg.hashCode()) {
            case 1577315784:
                if (msg.equals(TAG)) {
                    c = 0;
                    break;
                }
                break;
        }

        switch (c) {
            case 0:
                // The event's value is the deal password entered on the password screen.
                applyExchange(event.getValue());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops events reaching this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
