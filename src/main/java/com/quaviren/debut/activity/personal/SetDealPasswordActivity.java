/*
 * Lets a logged-in user set a deal password after confirming it with a verification code from the
 * server. The code button posts the user id and hash to ask for a code, then disables itself and
 * sends message 1 to the countdown handler. The submit button checks the three inputs in order
 * and, if all pass, posts them with the same credentials. Both requests go through HttpUtils with
 * the shared loading dialog, and the screen closes once the reply to the set request parses.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.CountDownHandler;
import com.quaviren.debut.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from this annotation. x.view().inject in onCreate fills the annotated views, so
 * they are null before that call.
 */
@ContentView(R.layout.activity_set_deal_password)
public class SetDealPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogSetDealPasswordActivity";

    @ViewInject(R.id.setDealPassword_password)
    EditText passwordView;

    @ViewInject(R.id.setDealPassword_passwordAgain)
    EditText passwordAgainView;

    @ViewInject(R.id.setDealPassword_codeView)
    EditText codeView;

    @ViewInject(R.id.setDealPassword_codeButton)
    TextView codeButton;

    @ViewInject(R.id.setDealPassword)
    TextView setDealPassword;

    private LoadingDialog mDialog;

    /**
     * Built around codeButton in onCreate; getCode sends it message 1 after a code request
     * succeeds.
     */
    private CountDownHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because the handler and both click listeners below use the
        // injected views.
        x.view().inject(this);
        mHandler = new CountDownHandler(this, codeButton);
        mDialog = new LoadingDialog(this);

        codeButton.setOnClickListener(this);
        setDealPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setDealPassword_codeButton:
                getCode();
                break;
            case R.id.setDealPassword:
                // Checks stop at the first failure: empty password, then an empty or different
                // repeat, then an empty code. For example, "1234" and "1243" give the mismatch
                // toast, and the code field is never read.
                if (TextUtils.isEmpty(passwordView.getText())) {
                    ToastUtil.show("密码不能为空！");
                    return;
                } else if (TextUtils.isEmpty(passwordAgainView.getText()) || !passwordView.getText().toString().equals(passwordAgainView.getText().toString())) {
                    ToastUtil.show("两次密码输入不一致！");
                    return;
                } else if (TextUtils.isEmpty(codeView.getText())) {
                    ToastUtil.show("验证码不能为空！");
                    return;
                } else {
                    setDealPassword(passwordView.getText().toString(), passwordAgainView.getText().toString(),
                            codeView.getText().toString());
                }
                break;
        }
    }

    private void getCode() {
        RequestParams params = new RequestParams(Constant.SET_DEAL_PASSWORD_CODE);
        // params_id and params_token are inherited from BaseActivity and identify the session for
        // both requests.
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);

                try {
                    JSONObject object = new JSONObject(result);

                    // Any reply that parses and carries info counts as sent: its text is shown,
                    // then the button is disabled and message 1 is passed to the handler.
                    ToastUtil.show(object.getString("info"));

                    codeButton.setEnabled(false);
                    mHandler.sendEmptyMessage(1);

                } catch (JSONException e) {
                    // A reply that is not JSON or that lacks info is only printed, and the button
                    // stays enabled for another try.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String info) {
                ToastUtil.show(info);
            }
        });
    }

    private void setDealPassword(String password, String passwordAgain, String verify) {
        RequestParams params = new RequestParams(Constant.SET_DEAL_PASSWORD);
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("password", password);
        // Both entries are sent under the field names as written here; onClick has already checked
        // that they match.
        params.addBodyParameter("repasswrod", passwordAgain);
        params.addBodyParameter("verify", verify);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject object = new JSONObject(result);
                    ToastUtil.show(object.getString("info"));
                    // The screen closes only after info is shown. A reply without info stays on
                    // screen through the catch below.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String info) {
                ToastUtil.show(info);
            }
        });
    }
}
