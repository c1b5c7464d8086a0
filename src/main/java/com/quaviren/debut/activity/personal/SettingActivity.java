/*
 * Settings screen with four entries: feedback, about, cache clearing and logout. onCreate wires
 * every entry to the shared onClick and shows the current cache size. Clearing asks for
 * confirmation, empties the cache and refreshes the shown size. Logout signs out of the chat
 * client, wipes stored preferences and the login fields, removes the push alias and closes the
 * screen.
 */
package com.quaviren.debut.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.R;
import com.quaviren.debut.service.TagAliasOperatorHelper;
import com.quaviren.debut.utils.DataCleanManager;
import com.quaviren.debut.widget.AlertDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Kept as a field so the confirm button's listener can refresh the size after clearing.
     */
    private TextView cleanMemoryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        LinearLayout feedBackView = (LinearLayout) findViewById(R.id.setting_feedbackLy);
        LinearLayout aboutDebutView = (LinearLayout) findViewById(R.id.setting_aboutDebut);
        LinearLayout cleanDataView = (LinearLayout) findViewById(R.id.setting_clearMemory);
        cleanMemoryText = (TextView) findViewById(R.id.setting_clearMemoryText);
        TextView logoutView = (TextView) findViewById(R.id.setting_logout);

        feedBackView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        aboutDebutView.setOnClickListener(this);
        cleanDataView.setOnClickListener(this);

        try {
            // getTotalCacheSize can throw; the error is then printed and the label keeps its
            // layout text.
            cleanMemoryText.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_feedbackLy:
                startActivity(new Intent(getApplicationContext(), FeedBackActivity.class));
                break;
            case R.id.setting_aboutDebut:
                startActivity(new Intent(getApplicationContext(), AboutDebutActivity.class));
                break;
            case R.id.setting_logout:
                // The chat logout runs with empty callbacks, so the steps below go ahead at once
                // without waiting for its outcome.
                EMClient.getInstance().logout(true, new EMCallBack() {

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                });
                // Clears every value in the default SPUtils store, then resets the login state
                // held in inherited BaseActivity fields.
                SPUtils.getInstance().clear();
                isLogin = false;
                params_id = "";
                params_token = "";
                // Removes the push alias, using the sequence number kept in
                // TagAliasOperatorHelper.
                JPushInterface.deleteAlias(this, TagAliasOperatorHelper.sequence);
                finish();
                break;
            case R.id.setting_clearMemory:
                new AlertDialog(this).builder()
                        .setMsg("是否清空缓存？")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataCleanManager.clearAllCache(SettingActivity.this);
                                try {
                                    // The size is read again after clearing so the label shows
                                    // what remains.
                                    cleanMemoryText.setText(DataCleanManager.getTotalCacheSize(SettingActivity.this));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
                break;
        }
    }
}
