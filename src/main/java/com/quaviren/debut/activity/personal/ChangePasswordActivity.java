/*
 * Changes either the login password or the trade password, depending on the type extra: "1", or no
 * type at all, means login, and "2" means trade and switches all three fields to numeric password
 * input. attemptChange checks the fields one by one and stops at the first problem, then posts the
 * old, new and repeated passwords with the user id and token to the endpoint for that type. On a
 * reply that parses, it shows the server's info message, saves the MD5 of a new login password in
 * SPUtils and closes.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.UIUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;
import com.wxc.library.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseActivity {

    @ViewInject(R.id.changePassword_titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.changePassword_oldPassword)
    EditText oldPswView;
    @ViewInject(R.id.changePassword_newPassword)
    EditText newPswView;
    @ViewInject(R.id.changePassword_newPasswordAgain)
    EditText newPswAgainView;
    @ViewInject(R.id.changePassword_changeButton)
    Button changeButton;

    private LoadingDialog mDialog;
    /**
     * Never null after onCreate, because a missing extra or a missing key falls back to "1".
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        mDialog = new LoadingDialog(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) type = bundle.getString("type");
        // Any value other than "1" or "2" keeps the layout's title and input types, yet
        // attemptChange treats it as a trade password because it tests only for "1".
        if (type != null) {
            if (type.equals("1")) {
                titleBar.setTitle("修改登录密码");
            } else if (type.equals("2")) {
                titleBar.setTitle("修改交易密码");
                oldPswView.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
                newPswView.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
                newPswAgainView.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_VARIATION_PASSWORD);
            }
        } else {
            type = "1";
            titleBar.setTitle("修改登录密码");
        }


        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptChange();
            }
        });
    }

    /**
     * Each check returns as soon as it shows its toast, so at most one message appears per tap.
     */
    private void attemptChange() {
        if (TextUtils.isEmpty(oldPswView.getText())) {
            ToastUtil.show("旧密码不能为空！");
            return;
        }

        if (TextUtils.isEmpty(newPswView.getText())) {
            ToastUtil.show("新密码不能为空！");
            return;
        }

        if (TextUtils.isEmpty(newPswAgainView.getText())) {
            ToastUtil.show("再次输入密码不能为空！");
            return;
        }

        if (type.equals("1")) {//登录密码
            if (!UIUtil.isPassword(newPswView.getText().toString())) {
                ToastUtil.show("密码应为6-12位数字和英文组合！");
                return;
            }

        } else {//交易密码
            // Only the length is checked here; the numeric input type set in onCreate limits entry
            // to digits, so "123456" passes and "12345" fails.
            if (((newPswView.getText().toString())).length() != 6) {
                ToastUtil.show("密码应为6位数字！");
                return;
            }
        }

        // The two new entries are compared only after the format checks, so a format error is
        // reported before a mismatch.
        if (!newPswView.getText().toString().equals(newPswAgainView.getText().toString())) {
            ToastUtil.show("两次新密码输入不一致！");
            return;
        }

        RequestParams params;
        if (type.equals("1")) {
            params = new RequestParams(Constant.CHANGE_LOGIN_PASSWORD);
        } else {
            params = new RequestParams(Constant.CHANGE_DEAL_PASSWORD);
        }
        params.addBodyParameter("userid", params_id);
        params.addBodyParameter("hash", params_token);
        params.addBodyParameter("oldpassword", oldPswView.getText().toString());
        params.addBodyParameter("newpassword", newPswView.getText().toString());
        params.addBodyParameter("repassword", newPswAgainView.getText().toString());
        // The dialog goes to HttpUtils instead of being shown here, and onSuccess dismisses
        // nothing itself.
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtil.show(jsonObject.getString("info"));
                    // Only the login password is cached, as the MD5 of what the new-password field
                    // holds when the reply arrives.
                    if (type.equals("1"))
                        SPUtils.getInstance().put("user_password", MD5.md5(newPswView.getText().toString()));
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
}
