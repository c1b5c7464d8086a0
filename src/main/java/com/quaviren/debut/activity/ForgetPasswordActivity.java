/*
 * Resets a forgotten login password with two server calls: one sends an SMS code to the entered
 * phone, the other submits phone, new password and code. Both buttons share onClick, which
 * validates the phone first, so neither request runs without a well-formed mobile number.
 * Responses come back through HttpUtils callbacks using the shared loading dialog; the server's
 * "info" text is toasted on success, after which the code button starts its countdown or the reset
 * screen closes.
 */
package com.quaviren.debut.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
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
 * 找回密码：短信验证后设置新登录密码
 */
@ContentView(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogForgetPasswordActivity";

    @ViewInject(R.id.forgetPassword_phoneView)
    EditText mPhoneView;
    @ViewInject(R.id.forgetPassword_codeView)
    EditText mCodeView;
    @ViewInject(R.id.forgetPassword_passwordView)
    EditText mPasswordView;
    @ViewInject(R.id.forgetPassword_passwordAgainView)
    EditText mPasswordAgainView;

    @ViewInject(R.id.forgetPassword_getCodeView)
    TextView mGetCodeView;
    @ViewInject(R.id.forgetPassword_submit)
    Button submitView;

    /**
     * Drives the resend countdown shown on mGetCodeView.
     */
    private CountDownHandler mHandler;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything below, because the annotated view fields stay null until
        // injection.
        x.view().inject(this);// 注入view和事件

        mDialog = new LoadingDialog(this);
        // Created after injection so it receives the real code view rather than null.
        mHandler = new CountDownHandler(this, mGetCodeView);
        mGetCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 校验手机号码
        if (TextUtils.isEmpty(mPhoneView.getText())) {
            ToastUtil.show("手机号码不能为空！");
            return;
        }
        if (!RegexUtils.isMobileExact(mPhoneView.getText())) {
            ToastUtil.show("请输入正确格式的手机号码！");
            return;
        }
        switch (v.getId()) {
            case R.id.forgetPassword_getCodeView:
                getCode(mPhoneView.getText().toString());
                break;
            case R.id.forgetPassword_submit:
                // Submit checks run in order and stop at the first failure: empty code, empty
                // password, password format, then match with the second entry.
                if (TextUtils.isEmpty(mCodeView.getText().toString())) {
                    ToastUtil.show("验证码不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(mPasswordView.getText().toString())) {
                    ToastUtil.show("密码不能为空！");
                    return;
                }
                if (!UIUtil.isPassword(mPasswordView.getText().toString())) {
                    ToastUtil.show("密码应为6-12位数字和字母组合！");
                    return;
                }
                // Plain string comparison; "abc123" against "abc124" stops here with a mismatch
                // toast.
                if (!mPasswordView.getText().toString().equals(mPasswordAgainView.getText().toString())) {
                    ToastUtil.show("两次密码输入不一致！");
                    return;
                }
                resetPassword();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        RequestParams params = new RequestParams(Constant.FORGET_GET_CODE);
        params.addBodyParameter("phone", phone);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // If the response is not JSON or lacks "info", the exception skips the lines
                    // below, so the button stays enabled and no countdown starts.
                    ToastUtil.show(new JSONObject(result).getString("info"));
                    // Disabled before the countdown so a second code cannot be requested
                    // meanwhile; re-enabling is left to the handler.
                    mGetCodeView.setEnabled(false);
                    mHandler.sendEmptyMessage(1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                // The failure text from HttpUtils is shown as is; the form stays filled for
                // another try.
                ToastUtil.show(ex);
            }
        });
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        RequestParams params = new RequestParams(Constant.FORGET_PASSWORD);
        // The phone number doubles as the account username.
        params.addBodyParameter("username", mPhoneView.getText().toString());
        params.addBodyParameter("password", mPasswordView.getText().toString());
        params.addBodyParameter("verify", mCodeView.getText().toString());

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    ToastUtil.show(new JSONObject(result).getString("info"));
                    // Closes only after a parsable response; a JSON error leaves the screen open.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                ToastUtil.show(ex);
            }
        });
    }
}
