/*
 * Stand-in for the Hyphenate chat SDK's EMClient (its SDK needs native libraries and its chat
 * server). Only the members the app calls: login and logout answer at once, and the messages sent
 * are kept in memory by chatManager().
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Starts the client for the app; until then a login answers an error. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Logs in under the user name given: there is no chat server to check the password. */
    public void login(String username, String password, EMCallBack callback) {
        if (context == null) {
            callback.onError(1, "EMClient is not initialised");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    /** Ends the chat login and answers success. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) callback.onSuccess();
    }

    /** The user logged in, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
