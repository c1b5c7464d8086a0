package com.quaviren.debut.utils;

import android.content.Context;

import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.i.XUtilsMsgListener;
import com.quaviren.debut.utils.constant.Constant;
import com.quaviren.debut.widget.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求：status 为 1 时回调结果，否则回调 info；系统属性 debut.server 可替换服务器
 */
public class HttpUtils {

    private static final String SERVER = "https://" + Constant.BASE_IP;
    private static final String TAG = "HttpUtils";
    private static final String NET_ERROR = "网络异常，请稍后重试";
    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /** 替换为实际服务器地址 */
    public static String url(String url) {
        String server = System.getProperty("debut.server");
        if (url != null && server != null && url.startsWith(SERVER)) {
            return server + url.substring(SERVER.length());
        }
        return url;
    }

    public void xUtilsPost(Context context, RequestParams params, XUtilsListener listener) {
        xUtilsPost(context, null, params, listener);
    }

    public void xUtilsPost(Context context, final LoadingDialog dialog, RequestParams params, final XUtilsListener listener) {
        post(dialog, params, new Reply() {
            @Override
            public void onBody(String body, JSONObject json) {
                if ("1".equals(json.optString(Constant.HTTP_STATUS))) {
                    listener.onSuccess(body);
                } else {
                    listener.onFailure(json.optString(Constant.HTTP_INFO));
                }
            }

            @Override
            public void onError(String message) {
                listener.onFailure(message);
            }
        });
    }

    public void xUtilsPost(Context context, RequestParams params, final XUtilsMsgListener listener) {
        post(null, params, new Reply() {
            @Override
            public void onBody(String body, JSONObject json) {
                if ("1".equals(json.optString(Constant.HTTP_STATUS))) {
                    listener.onPostSuccess(body);
                } else {
                    listener.onMsg(json.optString(Constant.HTTP_INFO));
                }
            }

            @Override
            public void onError(String message) {
                listener.onFailure(message);
            }
        });
    }

    /** 回调 status 原值 */
    public void getStatus(Context context, RequestParams params, final XUtilsListener listener) {
        post(null, params, new Reply() {
            @Override
            public void onBody(String body, JSONObject json) {
                listener.onSuccess(json.optString(Constant.HTTP_STATUS));
            }

            @Override
            public void onError(String message) {
                listener.onFailure(message);
            }
        });
    }

    private interface Reply {
        void onBody(String body, JSONObject json);

        void onError(String message);
    }

    private void post(final LoadingDialog dialog, RequestParams params, final Reply reply) {
        params.setUri(url(params.getUri()));
        if (dialog != null) dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    reply.onError(NET_ERROR);
                    return;
                }
                reply.onBody(result, json);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // 界面回调出错，并非网络异常
                    throw new RuntimeException(ex);
                }
                LogUtils.e(TAG, String.valueOf(ex));
                reply.onError(NET_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        });
    }
}
