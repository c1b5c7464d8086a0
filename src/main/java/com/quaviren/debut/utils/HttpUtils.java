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
 * Every request of the app: a form POST whose reply is {"status", "info", "data"}. A status of 1
 * hands the whole body on; any other status hands on the server's info.
 * <p>
 * The code names its server by the address {@link Constant#BASE_IP}; the system property
 * {@code debut.server} (for example http://127.0.0.1:8080) sends the requests elsewhere.
 */
public class HttpUtils {

    private static final String SERVER = "http://" + Constant.BASE_IP;
    private static final String TAG = "HttpUtils";
    private static final String NET_ERROR = "网络异常，请稍后重试";
    private static final HttpUtils INSTANCE = new HttpUtils();

    public static HttpUtils getInstance() {
        return INSTANCE;
    }

    /** The address to open for a URL of the code's server. */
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

    /** Hands the bare status of the reply to onSuccess, whatever it is. */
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
                    // The screen's own handler of the reply failed: that is no network error.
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
