/*
 * Shows a one-to-one chat with the account passed in the userId argument. Views are bound once the
 * activity exists, and every send path ends in sendMessage, which hands the message to the chat
 * manager and then reloads the whole conversation into the messages list. The private adapter
 * reads that same list, picking a sent or received row layout for each message and filling in its
 * text and avatar. setUpView must run only after the view fields are assigned, because it uses
 * them and calls refresh, which needs the adapter already set.
 */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.quaviren.debut.R;
import com.wxc.library.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面，参数：userId（对方聊天账号）、userName（对方昵称）
 */
public class EaseChatFragment extends Fragment {

    protected TitleBar titleBar;
    protected RecyclerView messageList;
    protected EditText inputView;
    /**
     * Peer account id from the userId argument. It is both the conversation key and the recipient
     * of every message sent here.
     */
    protected String toChatUsername;
    protected String toUserNickName;

    /**
     * Snapshot of the conversation that refresh rebuilds. The adapter indexes into it, so it
     * should change only just before notifyDataSetChanged.
     */
    private final List<EMMessage> messages = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment must have arguments set before it is attached. Without them getArguments
        // returns null and this line throws.
        toChatUsername = getArguments().getString("userId");
        toUserNickName = getArguments().getString("userName");
        titleBar = getView().findViewById(R.id.ease_title_bar);
        messageList = getView().findViewById(R.id.ease_message_list);
        inputView = getView().findViewById(R.id.ease_input);
        // Called only after all three views are found, since setUpView uses every one of them.
        setUpView();
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        messageList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must be attached before refresh, which calls notifyDataSetChanged on it.
        messageList.setAdapter(new MessageAdapter());
        refresh();
        getView().findViewById(R.id.ease_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = inputView.getText().toString();
                // Input that is only whitespace is ignored and stays in the box. Otherwise the box
                // is cleared first and the untrimmed text is sent.
                if (content.trim().length() > 0) {
                    inputView.setText("");
                    sendTextMessage(content);
                }
            }
        });
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendImageMessage(String imagePath) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.IMAGE, imagePath, toChatUsername));
    }

    protected void sendFileMessage(String filePath) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.FILE, filePath, toChatUsername));
    }

    protected void sendVoiceMessage(String filePath, int time) {
        sendMessage(EMMessage.createSendMessage(EMMessage.Type.VOICE, filePath, toChatUsername));
    }

    /**
     * Sends the expression as plain text: its name wrapped in brackets, e.g. the name smile
     * becomes [smile].
     */
    protected void sendBigExpressionMessage(String emojiId, String emojiName) {
        sendMessage(EMMessage.createTxtSendMessage("[" + emojiName + "]", toChatUsername));
    }

    /**
     * Each send helper funnels into this method. The list is reloaded right after the message is
     * handed off, so the new message appears at once.
     */
    protected void sendMessage(EMMessage message) {
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** 刷新消息列表并滚动到最后一条 */
    protected void refresh() {
        // The list is cleared and refilled rather than appended to, so it always mirrors
        // getAllMessages. Scrolling to size-1 shows the newest message, e.g. with 12 messages it
        // scrolls to position 11.
        messages.clear();
        messages.addAll(EMClient.getInstance().chatManager().getConversation(toChatUsername).getAllMessages());
        messageList.getAdapter().notifyDataSetChanged();
        messageList.scrollToPosition(messages.size() - 1);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * The row layout resource id doubles as the view type, so onCreateViewHolder can inflate
     * viewType directly.
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).direct() == EMMessage.Direct.SEND ? R.layout.ease_row_sent_message : R.layout.ease_row_received_message;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An anonymous subclass is used because ViewHolder is abstract. Row views are looked
            // up by id on each bind instead of being cached.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            EMMessage message = messages.get(position);
            ((TextView) holder.itemView.findViewById(R.id.ease_row_content)).setText(message.getBody());
            // The avatar depends on the sender. The current user's account gets the stored own
            // avatar; any other sender gets the stored peer avatar.
            EaseUserUtils.setUserAvatar(getContext(), message.getFrom(), (ImageView) holder.itemView.findViewById(R.id.ease_row_avatar));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
