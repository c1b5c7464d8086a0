/*
 * Extends the EaseUI chat fragment so that after each send, the parent method runs first and
 * addRecord then posts a short record of the message to the app server. Text sends record the text
 * itself; image, file, voice and big-expression sends record a fixed label.
 */
package com.quaviren.debut.module.invite;

import com.quaviren.debut.BaseActivity;
import com.quaviren.debut.i.XUtilsListener;
import com.quaviren.debut.utils.HttpUtils;
import com.quaviren.debut.utils.constant.Constant;
import com.hyphenate.easeui.ui.EaseChatFragment;

import org.xutils.http.RequestParams;

/**
 * chat fragment, use {@link ChatActivity}
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    protected void setUpView() {
        super.setUpView();
        // Runs after super so the title bar already exists; shows the parent's toUserNickName.
        titleBar.setTitle(toUserNickName);
    }

    /**
     * 发送图片的回调函数
     *
     * @param imagePath
     */
    @Override
    protected void sendImageMessage(String imagePath) {
        super.sendImageMessage(imagePath);
        addRecord("图片");
    }

    /**
     * 发送文件的回调函数
     *
     * @param filePath
     */
    @Override
    protected void sendFileMessage(String filePath) {
        super.sendFileMessage(filePath);
        addRecord("文件");
    }

    /**
     * 发送文字的回调函数
     *
     * @param content
     */
    @Override
    protected void sendTextMessage(String content) {
        super.sendTextMessage(content);
        // The full text is recorded, unlike the other message types, which send only a label.
        addRecord(content);
    }

    /**
     * 发送语音的回调函数
     *
     * @param filePath
     * @param time
     */
    @Override
    protected void sendVoiceMessage(String filePath, int time) {
        super.sendVoiceMessage(filePath, time);
        addRecord("语音");
    }

    /**
     * 发送表情的回调函数
     *
     * @param emojiId
     * @param emojiName
     */
    @Override
    protected void sendBigExpressionMessage(String emojiId, String emojiName) {
        super.sendBigExpressionMessage(emojiId, emojiName);
        addRecord("表情");
    }

    /**
     * 添加记录
     */
    private void addRecord(String content){
        // Strips Constant.CHAT_PREFIX from the chat user name to get the server user id, e.g. the
        // prefix followed by 42 yields 42; replace removes every occurrence, not only a leading
        // one.
        String toUserId = toChatUsername.replace(Constant.CHAT_PREFIX,"");

        RequestParams params = new RequestParams(Constant.chat_add_record);
        params.addBodyParameter("userid", BaseActivity.params_id);
        params.addBodyParameter("hash", BaseActivity.params_token);
        params.addBodyParameter("content",content);
        params.addBodyParameter("to_userid",toUserId);
        // Both callbacks are empty, so a failed record is neither retried nor shown to the user.
        HttpUtils.getInstance().xUtilsPost(getContext(), params, new XUtilsListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String errorInfo) {

            }
        });
    }
}
