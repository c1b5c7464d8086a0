/*
 * Shows the title and text of one agreement, fetched by the id passed in the launching intent's
 * extras. LoadSir wraps the scroll view so it shows a loading state until the response arrives and
 * an error state if the request fails. The reload callback from the error state repeats the
 * request with the same id.
 */
package com.quaviren.debut.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.model.AgreementBean;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.widget.LoadCallBack;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.wxc.library.TitleBar;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import com.quaviren.debut.utils.constant.Constant;

public class TextActivity extends BaseActivity {

    private static final String TAG = "LogTextActivity";
    private TitleBar titleBar;
    private TextView content;
    private LoadService loadService;

    /**
     * Kept in a field so the reload callback can repeat the request after an error.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        titleBar = findViewById(R.id.textActivity_titleBar);
        content = findViewById(R.id.textActivity_content);
        ScrollView scrollView = findViewById(R.id.textActivity_scrollView);
        loadService = LoadSir.getDefault().register(scrollView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadCallBack.LoadingCallBack.class);
                getContent(id);
            }
        });
        // Loading is shown before the request starts. Without an extras bundle no request is sent
        // and the screen stays in this state.
        loadService.showCallback(LoadCallBack.LoadingCallBack.class);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            getContent(id);
        }
    }

    private void getContent(String id) {
        RequestParams params = new RequestParams(Constant.AGREEMENT_DETAIL);
        params.addBodyParameter("id", id);
        HttpUtils.getInstance().xUtilsPost(getApplicationContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is shown before the data field is read, so a response without it
                    // throws JSONException after the loading state is gone and the content stays
                    // empty.
                    loadService.showSuccess();
                    AgreementBean.AgreementDetail detail = JSON.parseObject(jsonObject.getString("data"), AgreementBean.AgreementDetail.class);
                    content.setText(detail.getContent());
                    titleBar.setTitle(detail.getTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {
                // The error state offers a reload tap, which calls getContent again with the saved
                // id.
                loadService.showCallback(LoadCallBack.ErrorCallBack.class);
            }
        });
    }
}
