/*
 * Shows a phone-and-password login form, keeps its icons and login button in step with whether
 * each field has text, and posts the credentials to the login endpoint. The password is hashed
 * with MD5 before sending. On a successful reply the user record under "data" is parsed and the
 * id, chat id, phone, hashed password, login flag, token and code are written to shared
 * preferences. It then sets the inherited login fields, posts a JPushAliasEvent and closes the
 * screen. The title bar's right action opens registration, and the forgotten-password link opens
 * its own screen.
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

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.PersonalInfoBean;
import com.quaviren.debut.model2.event.JPushAliasEvent;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;
import com.wxc.library.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Layout comes from the ContentView annotation, and the ViewInject fields are filled only by the
 * injection in onCreate, so no field may be touched before that call.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LogLoginActivity";

    @ViewInject(R.id.login_titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.login_phoneView)
    EditText mPhoneView;
    @ViewInject(R.id.login_passwordView)
    EditText mPasswordView;
    @ViewInject(R.id.login_login)
    Button loginView;
    @ViewInject(R.id.login_forgetPassword)
    TextView forgetPasswordView;

    @ViewInject(R.id.login_phoneView_img)
    ImageView phoneImg;
    @ViewInject(R.id.login_passwordView_img)
    ImageView passwordImg;

    /**
     * Passed to each login request made by goLogin; created in onCreate after injection.
     */
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run right after super.onCreate and before any listener is attached, since until
        // then every ViewInject field is null.
        x.view().inject(this);// 注入view和事件

        // One watcher serves both fields; it rereads both lengths on every change, so it does not
        // matter which field fired.
        TextWatcher watcher = new TextWatcher();
        mDialog = new LoadingDialog(this);
        // titleBar设置
        titleBar.setOnRightClickTo(RegisterActivity.class);

        loginView.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        mPhoneView.addTextChangedListener(watcher);
        mPasswordView.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_forgetPassword:
                // 跳转到找回密码页面
                startActivity(new Intent(getApplicationContext(), ForgetPasswordActivity.class));
                break;
            case R.id.login_login:
                // The watcher only runs after text changes, so before any typing the button's
                // state comes from the layout; these checks still stop an empty submit in that
                // case.
                if (TextUtils.isEmpty(mPhoneView.getText())){
                    ToastUtil.show("手机号码不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(mPasswordView.getText())){
                    ToastUtil.show("密码不能为空！");
                    return;
                }
                goLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    public void goLogin() {
        // Final because the success callback stores it as the account.
        final String phone = mPhoneView.getText().toString();
        String password = mPasswordView.getText().toString();
        RequestParams params = new RequestParams(Constant.LOGIN2);
        params.addBodyParameter("username", phone);
        // Only this hex digest is sent and later stored in preferences; the plain password is not
        // kept past this method.
        final String md5Password = MD5.md5(password);
        params.addBodyParameter("password", md5Password);

        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    // Any JSONException, including a reply without a "data" key, jumps to the
                    // outer catch, so nothing is stored and the screen stays open.
                    JSONObject jsonObject = new JSONObject(result);
                    PersonalInfoBean bean = JSON.parseObject(jsonObject.getString("data"), PersonalInfoBean.class);
                    SPUtils.getInstance().put("user_id", bean.getId());// 用户ID
                    // The chat id is CHAT_PREFIX followed by the user id; for example, an id of 25
                    // gives CHAT_PREFIX then "25".
                    SPUtils.getInstance().put("huanXin_id", Constant.CHAT_PREFIX + bean.getId());// 环信ID
                    SPUtils.getInstance().put("account", phone);// 用户手机号
                    SPUtils.getInstance().put("user_password", md5Password);// MD5加密的密码
                    SPUtils.getInstance().put("isLogin", true);// 登录状态
                    SPUtils.getInstance().put("token", bean.getHash());// token
                    SPUtils.getInstance().put("star_code", bean.getCoinname());// 代码
                    // These inherited fields are what SearchActivity reads: it checks isLogin
                    // before opening a detail page and sends params_id and params_token as userid
                    // and hash.
                    isLogin = true;
                    params_id = bean.getId();
                    params_token = bean.getHash();
                    // A missing "info" key only skips the toast; the nested catch keeps it from
                    // reaching the outer catch, which would skip finish after the login has
                    // already been saved.
                    try {
                        ToastUtils.showShort(jsonObject.getString("info"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // 关闭页面前设置推送ID
                    EventBus.getDefault().post(new JPushAliasEvent());

                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String ex) {
                // The failure text from HttpUtils is shown as is, and no preference or field is
                // changed.
                ToastUtil.show(ex);
            }
        });
    }

    /**
     * Named like the platform interface it implements, which is why that interface is written
     * fully qualified.
     */
    private class TextWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each icon tracks only its own field, so one field can show its filled icon while the
            // other stays empty.
            if (mPhoneView.length()>0){
                phoneImg.setImageResource(R.mipmap.login_phone_true);
            }else {
                phoneImg.setImageResource(R.mipmap.login_phone_false);
            }
            if (mPasswordView.length()>0){
                passwordImg.setImageResource(R.mipmap.login_password_true);
            }else {
                passwordImg.setImageResource(R.mipmap.login_password_false);
            }
            // The button is enabled only when both fields hold at least one character; for
            // example, phone "138" with an empty password keeps it disabled with the disabled
            // background.
            if (mPhoneView.length() > 0 && mPasswordView.length() > 0) {
                loginView.setEnabled(true);
                loginView.setBackground(UIUtil.getDrawable(R.drawable.selector_theme_button));
            } else {
                loginView.setEnabled(false);
                loginView.setBackground(UIUtil.getDrawable(R.mipmap.theme_button_select_false));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
