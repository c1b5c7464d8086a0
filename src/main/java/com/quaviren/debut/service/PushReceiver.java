/*
 * Handles broadcasts from the push SDK and branches on the intent action. Registration, rich-push
 * and connection actions are only logged. A custom message posts an invite refresh event, and an
 * arriving notification sets the launcher badge to 1. An opened notification clears the badge,
 * marks the message read and opens a screen chosen from the JSON extra. When MainActivity is not
 * in the foreground, the target screen is started on top of a new MainActivity; any exception in
 * onReceive ends as a toast.
 */
package com.quaviren.debut.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.MainActivity;
import com.quaviren.debut.activity.H5Activity;
import com.quaviren.debut.activity.LoginActivity;
import com.quaviren.debut.activity.personal.MessageActivity;
import com.quaviren.debut.model2.PushReceiverModel;
import com.quaviren.debut.model2.event.InviteDetailRefreshEvent;
import com.quaviren.debut.module.invite.ChatActivity;
import com.quaviren.debut.module.invite.InviteDetailActivity;
import com.quaviren.debut.utils.ChangeMessageReadStateUtil;
import com.quaviren.debut.utils.LogUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action before the branch, so the extra JSON is parsed and
            // logged even for actions that are only logged.
            LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is read only so it can be logged.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                //设置角标数
                setBadgeNum(context, 1);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                //点击后
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String content = bundle.getString("cn.jpush.android.ALERT");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                //清除角标
                setBadgeNum(context, 0);
                setBadgeNum(context, -1);

                // The extra JSON decides where to go. Fields are tested in this order: invite id,
                // article id, chat user id. The first non-empty one wins, and when none is set the
                // message list opens.
                final PushReceiverModel pushReceiverModel = JSON.parseObject(extra, PushReceiverModel.class);
                // The message is marked read before routing, whichever screen follows.
                ChangeMessageReadStateUtil.changeReadState(pushReceiverModel.getMessage_id());
                if (!pushReceiverModel.getTzyaoyueid().equals("")) {
                    // In the foreground only the target screen starts. Otherwise MainActivity and
                    // the target start together as a stack, so backing out of the target lands on
                    // the main screen. NEW_TASK is set because a receiver's context is not an
                    // activity.
                    if (MainActivity.isForeground) {
                        Intent intent1 = new Intent(context, InviteDetailActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("inviteId", pushReceiverModel.getTzyaoyueid());
                        context.startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent intent2 = new Intent(context, InviteDetailActivity.class);
                        intent2.putExtra("inviteId", pushReceiverModel.getTzyaoyueid());
                        context.startActivities(new Intent[]{intent1, intent2});
                    }
                } else if (!pushReceiverModel.getTzarticleid().equals("")) {
                    if (MainActivity.isForeground) {
                        Intent intent1 = new Intent(context, H5Activity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The article URL gets the stored user id and token appended as query
                        // parameters. Share id, title and description travel as extras.
                        intent1.putExtra("url", pushReceiverModel.getTzarticleid() + "?&userid=" + SPUtils.getInstance().getString("user_id") + "&hash=" + SPUtils.getInstance().getString("token"));
                        intent1.putExtra("shareId", pushReceiverModel.getId());
                        intent1.putExtra("shareTitle", pushReceiverModel.getTitle());
                        intent1.putExtra("shareDescription", pushReceiverModel.getContent());
                        context.startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Intent intent2 = new Intent(context, H5Activity.class);
                        intent2.putExtra("url", pushReceiverModel.getTzarticleid() + "?&userid=" + SPUtils.getInstance().getString("user_id") + "&hash=" + SPUtils.getInstance().getString("token"));
                        intent2.putExtra("shareId", pushReceiverModel.getId());
                        intent2.putExtra("shareTitle", pushReceiverModel.getTitle());
                        intent2.putExtra("shareDescription", pushReceiverModel.getContent());
                        context.startActivities(new Intent[]{intent1, intent2});
                    }
                } else if (!pushReceiverModel.getSl_userid().equals("")) {
                    // Chat first needs the stored login flag. The chat SDK login uses the prefixed
                    // params_id as both user name and password, and the chat screen opens only in
                    // the success callback.
                    if (MainActivity.isForeground) {
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            EMClient.getInstance().login(Constant.CHAT_PREFIX + BaseActivity.params_id, Constant.CHAT_PREFIX + BaseActivity.params_id, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    // The other party's avatar, taken from the push extra, and the
                                    // current user's stored avatar are both handed to
                                    // EaseUserUtils before the chat screen starts.
                                    EaseUserUtils.setToUserHeader(pushReceiverModel.getSl_userhead());
                                    EaseUserUtils.setUserHeader(SPUtils.getInstance().getString("user_header"));
                                    Intent intent2 = new Intent(context, ChatActivity.class);
                                    intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The chat partner id uses the same prefix as the login,
                                    // followed by the sender's user id.
                                    intent2.putExtra("userId", Constant.CHAT_PREFIX + pushReceiverModel.getSl_userid());
                                    intent2.putExtra("userName", pushReceiverModel.getSl_username());
                                    context.startActivity(intent2);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    // A failed chat login only shows a toast with the error text,
                                    // and no screen opens.
                                    ToastUtils.showShort("登录失败" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        } else {
                            Intent intent1 = new Intent(context, LoginActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                        }
                    } else {
                        // Same flow in the background case, except the success callback starts
                        // MainActivity and the chat screen together as a stack.
                        if (SPUtils.getInstance().getBoolean("isLogin")) {
                            EMClient.getInstance().login(Constant.CHAT_PREFIX + BaseActivity.params_id, Constant.CHAT_PREFIX + BaseActivity.params_id, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    Intent intent1 = new Intent(context, MainActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    EaseUserUtils.setToUserHeader(pushReceiverModel.getSl_userhead());
                                    EaseUserUtils.setUserHeader(SPUtils.getInstance().getString("user_header"));
                                    Intent intent2 = new Intent(context, ChatActivity.class);
                                    intent2.putExtra("userId", Constant.CHAT_PREFIX + pushReceiverModel.getSl_userid());
                                    intent2.putExtra("userName", pushReceiverModel.getSl_username());
                                    Intent[] intents = {intent1, intent2};
                                    context.startActivities(intents);
                                }

                                @Override
                                public void onError(int i, String s) {
                                    ToastUtils.showShort("登录失败" + s);
                                }

                                @Override
                                public void onProgress(int i, String s) {

                                }
                            });
                        } else {
                            // Not logged in while in the background: MainActivity starts with the
                            // login screen on top.
                            Intent intent1 = new Intent(context, MainActivity.class);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent intent2 = new Intent(context, LoginActivity.class);
                            context.startActivities(new Intent[]{intent1, intent2});
                        }
                    }
                } else {
                    // No routing field is set, so the message list opens, either alone or on top
                    // of MainActivity.
                    if (MainActivity.isForeground) {
                        Intent intent1 = new Intent(context, MessageActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    } else {
                        Intent intent1 = new Intent(context, MainActivity.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        Intent intent2 = new Intent(context, MessageActivity.class);
                        context.startActivities(new Intent[]{intent1, intent2});
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The connection state is read with a false default and is only logged.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.d(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception from the branches above, including one from parsing the extra, ends
            // here as a short toast showing the exception's message.
            ToastUtils.showShort(e.getMessage());
        }
    }

    /**
     * Sets the app icon badge through a launcher content provider's change_badge call, passing
     * this package, the splash activity class name and the count. On launchers without that
     * provider the call throws; the exception is only printed, so the badge update never breaks
     * the caller.
     */
    public void setBadgeNum(Context context, int num) {
        try {
            Bundle localBundle = new Bundle();
            localBundle.putString("package", AppUtils.getAppPackageName());
            localBundle.putString("class", "com.quaviren.debut.activity.SplashActivity");
            localBundle.putInt("badgenumber", num);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds the log text for all extras. The notification id is read as an int and the
        // connection flag as a boolean, since getString does not return typed values. The JSON
        // extra is expanded into one line per key, and every other key is read as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A blank extra is logged and skipped instead of being parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // A malformed extra is logged, and the dump goes on with the remaining keys.
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 通知对应的邀约详情刷新
    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        try {
            // Parses the extra and posts an InviteDetailRefreshEvent carrying tzyaoyueid for
            // subscribers. getString throws when the key is absent, so such a message ends in the
            // catch and posts nothing.
            JSONObject extraJson = new JSONObject(extras);
            String tzyaoyueid = extraJson.getString("tzyaoyueid");
            if (tzyaoyueid != null) {
                EventBus.getDefault().post(new InviteDetailRefreshEvent(tzyaoyueid));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
