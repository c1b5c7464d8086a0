/*
 * Runs sign-up: the user enters a phone number, requests a verification code, then types the code
 * and a password twice. onClick validates the inputs in a fixed order and stops at the first
 * failure with a toast. getCode posts the phone number to the code endpoint and, on success,
 * disables the code button and sends message 1 to the countdown handler. goRegister posts the
 * phone, password and code and closes the screen on success. One text watcher shared by all four
 * fields keeps each field's icon in step with whether it holds text, and the agreement link opens
 * TextActivity with id "3".
 */
package com.quaviren.debut.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.widget.CountDownHandler;
import com.quaviren.debut.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import com.quaviren.debut.utils.constant.Constant;

/**
 * Views are injected in onCreate, and mHandler, mDialog and textWatcher are created there too, so
 * onClick and both requests assume onCreate has completed.
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogRegisterActivity";

    @ViewInject(R.id.register_agreement)
    TextView agreement;

    @ViewInject(R.id.register_phoneView)
    EditText mPhoneView;
    @ViewInject(R.id.register_codeView)
    EditText mCodeView;
    @ViewInject(R.id.register_passwordView)
    EditText mPasswordView;
    @ViewInject(R.id.register_passwordAgainView)
    EditText mPasswordAgainView;

    @ViewInject(R.id.register_getCodeView)
    TextView mGetCodeView;
    @ViewInject(R.id.register_register)
    Button registerView;

    @ViewInject(R.id.register_phoneView_img)
    ImageView phoneImg;
    @ViewInject(R.id.register_codeView_img)
    ImageView codeImg;
    @ViewInject(R.id.register_passwordView_img)
    ImageView passwordImg;
    @ViewInject(R.id.register_passwordAgainView_img)
    ImageView passwordAgainImg;

    private TextWatcher textWatcher;
    /**
     * Built around the code button; getCode sends it message 1 once the server has accepted a code
     * request.
     */
    private CountDownHandler mHandler;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);// 注入view和事件

        mDialog = new LoadingDialog(this);
        textWatcher = new TextWatcher();
        // Created after injection because it needs mGetCodeView to be non-null.
        mHandler = new CountDownHandler(this, mGetCodeView);
        mPhoneView.addTextChangedListener(textWatcher);
        mCodeView.addTextChangedListener(textWatcher);
        mPasswordView.addTextChangedListener(textWatcher);
        mPasswordAgainView.addTextChangedListener(textWatcher);

        mGetCodeView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_agreement:
                Intent intent1 = new Intent(getApplicationContext(), TextActivity.class);
                // The id travels as the string "3", not as an int extra.
                intent1.putExtra("id", "3");
                startActivity(intent1);
                break;
            case R.id.register_getCodeView:
                // 校验手机号码
                if (TextUtils.isEmpty(mPhoneView.getText())){
                    ToastUtil.show("手机号码不能为空！");
                    return;
                }
                // The format check runs only after the empty check, so a number must pass both
                // before a code is requested.
                if (!RegexUtils.isMobileExact(mPhoneView.getText())) {
                    ToastUtil.show("请输入正确格式的手机号码！");
                    return;
                }
                // The code button is disabled only inside the success callback, so it stays
                // clickable while the request runs and after a failure.
                getCode(mPhoneView.getText().toString());
                break;
            case R.id.register_register:
                // 校验手机号码
                if (TextUtils.isEmpty(mPhoneView.getText())){
                    ToastUtil.show("手机号码不能为空！");
                    return;
                }
                if (!RegexUtils.isMobileExact(mPhoneView.getText())) {
                    ToastUtil.show("请输入正确格式的手机号码！");
                    return;
                }
                // 校验验证码
                if (TextUtils.isEmpty(mCodeView.getText().toString())){
                    ToastUtil.show("验证码不能为空！");
                    return;
                }
                // 校验密码
                if (TextUtils.isEmpty(mPasswordView.getText().toString())){
                    ToastUtil.show("密码不能为空！");
                    return;
                }
                // 校验密码
                if (!UIUtil.isPassword(mPasswordView.getText().toString())){
                    ToastUtil.show("密码应为6-12位数字和字母组合！");
                    return;
                }

                // 校验两次密码一致
                if (TextUtils.isEmpty(mPasswordAgainView.getText().toString())
                        || !mPasswordView.getText().toString().equals(mPasswordAgainView.getText().toString())) {
                    ToastUtil.show("两次密码输入不一致！");
                    return;
                }

                // Reached only when every check above has passed.
                goRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone){
        // Only the phone number is sent; the loading dialog is handed over with the request.
        RequestParams params = new RequestParams(Constant.REGISTER_GET_CODE);
        params.addBodyParameter("phone", phone);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If "info" is missing, the exception skips both the button disabling and the
                    // handler message, so the button stays usable.
                    ToastUtil.show(jsonObject.getString("info"));
                    mGetCodeView.setEnabled(false);
                    // The button is disabled before the handler is sent message 1.
                    mHandler.sendEmptyMessage(1);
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

    /**
     * 注册
     */
    private void goRegister(){
        // Builds the sign-up request from the three inputs after onClick has validated them.
        RequestParams params = new RequestParams(Constant.REGISTER);
        params.addBodyParameter("username", mPhoneView.getText().toString());
        // Taken from the confirmation field, which onClick has already proved equal to the first
        // password field.
        params.addBodyParameter("password", mPasswordAgainView.getText().toString());
        params.addBodyParameter("verify", mCodeView.getText().toString());

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtil.show(jsonObject.getString("info"));
                    // Nothing is stored on success; the server's message is shown and the screen
                    // closes. A reply that cannot be parsed leaves the screen open.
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

    /**
     * Only swaps icons; unlike the login screen, it never enables or disables registerView.
     */
    private class TextWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each field's icon depends on that field alone; for example, typing only the code
            // switches codeImg and leaves the other three icons empty.
            if (mPhoneView.length()>0){
                phoneImg.setImageResource(R.mipmap.login_phone_true);
            }else {
                phoneImg.setImageResource(R.mipmap.login_phone_false);
            }
            if (mCodeView.length()>0){
                codeImg.setImageResource(R.mipmap.register_code_true);
            }else {
                codeImg.setImageResource(R.mipmap.register_code_false);
            }
            if (mPasswordView.length()>0){
                passwordImg.setImageResource(R.mipmap.login_password_true);
            }else {
                passwordImg.setImageResource(R.mipmap.login_password_false);
            }
            // The confirmation field reuses the password icons.
            if (mPasswordAgainView.length()>0){
                passwordAgainImg.setImageResource(R.mipmap.login_password_true);
            }else {
                passwordAgainImg.setImageResource(R.mipmap.login_password_false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
