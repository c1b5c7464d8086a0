/*
 * Collects free-text feedback and posts it to the feedback endpoint with the user id and hash
 * inherited from BaseActivity. A click on the upload button checks the text first. upload then
 * sends it through HttpUtils with a loading dialog, and a reply that parses shows its info message
 * and closes the screen.
 */
package com.quaviren.debut.activity.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.ToastUtil;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class FeedBackActivity extends BaseActivity {
  private static final String TAG = "LogFeedBackActivity";

  private LoadingDialog mDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feed_back);

    // Created up front so every upload call can hand the same dialog to xUtilsPost.
    mDialog = new LoadingDialog(this);

    EditText contentView = findViewById(R.id.feedback_content);
    Button upload = findViewById(R.id.feedback_upload);
    upload.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // TextUtils.isEmpty is true only for null or zero-length text, so feedback made only of
        // spaces is still sent.
        if (TextUtils.isEmpty(contentView.getText())) {
          ToastUtil.show("反馈内容不能为空！");
          return;
        }
        upload(contentView.getText().toString());
      }
    });
  }

  private void upload(String content) {
    RequestParams params = new RequestParams(Constant.FEEDBACK);
    params.addBodyParameter("userid", params_id);
    params.addBodyParameter("hash", params_token);
    params.addBodyParameter("content", content);
    HttpUtils.getInstance().xUtilsPost(getApplicationContext(), mDialog, params, new XUtilsListener() {
      @Override public void onSuccess(String result) {
        LogUtils.i(TAG, result);
        try {
          JSONObject json = new JSONObject(result);
          // A reply without an info key throws JSONException, which is only printed, so the screen
          // stays open.
          ToastUtil.show(json.getString("info"));
          FeedBackActivity.this.finish();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override public void onFailure(String message) {
        ToastUtil.show(message);
      }
    });

  }
}
