package com.quaviren.debut.utils;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.constant.Constant;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改消息为已读状态
 */
public class ChangeMessageReadStateUtil {

    private static final String TAG = "ChangeMessageReadState";

    public static void changeReadState(String id) {
        RequestParams params = new RequestParams(Constant.change_message_state);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("id", id);
        HttpUtils.getInstance().xUtilsPost(x.app(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);
            }

            @Override
            public void onFailure(String message) {
                LogUtils.i(TAG, message);
            }
        });
    }
}
