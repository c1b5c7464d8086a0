/*
 * Tops up the account balance: the entered amount is sent to the server to create an order, and
 * the returned order string is handed to the Alipay SDK. The flow is onClick, getOrder, then pay;
 * the payment call runs on a worker thread and its result is shown back on the UI thread, closing
 * the screen on success. The title bar's right button opens the detail list.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;
import com.wxc.library.TitleBar;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 充值：填写金额，下单后通过支付宝支付
 */
@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LogRechargeActivity";

    @ViewInject(R.id.recharge_titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.recharge_money)
    EditText moneyView;

    @ViewInject(R.id.recharge_pay)
    TextView payButton;

    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mDialog = new LoadingDialog(this);
        titleBar.setOnRightViewClickListener(new TitleBar.TitleBarRightClick() {
            @Override
            public void onTitleBarClick() {
                Intent intent = new Intent(getApplicationContext(), RechargeExchangeDetailActivity.class);
                // Passes type 1 to the detail screen.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        payButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked; the amount text is sent to the server unparsed.
        if (TextUtils.isEmpty(moneyView.getText())) {
            ToastUtil.show("充值金额不能为空！");
            return;
        }
        getOrder();
    }

    private void getOrder() {
        RequestParams params = new RequestParams(Constant.GET_ORDER_DATA);
        // params_id and params_token come from BaseActivity.
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("amount", moneyView.getText().toString());
        params.addBodyParameter("type", "alipay_app");
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // Expects {"data":{"orderinfo":...}}; a missing key is only printed and no
                    // payment starts.
                    pay(new JSONObject(result).getJSONObject("data").getString("orderinfo"));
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

    /** 子线程中调起支付并提示结果 */
    private void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow returns, so it must run off the main thread;
                // true asks the SDK to show its loading indicator.
                final Map<String, String> result = new PayTask(RechargeActivity.this).payV2(orderInfo, true);
                // Toasts and finish must run on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as success; any other status shows the
                        // memo text and keeps the screen open for a retry.
                        if ("9000".equals(result.get("resultStatus"))) {
                            ToastUtil.show("充值成功");
                            finish();
                        } else {
                            ToastUtil.show(result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
