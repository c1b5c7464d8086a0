/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager: keeps every message sent in this process
 * in memory, so a chat lists what either side sent to the other.
 */
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessage> messages = new CopyOnWriteArrayList<>();

    /** Sends a message from the user logged in; it is kept and listed at once. */
    public void sendMessage(EMMessage message) {
        message.setFrom(EMClient.getInstance().getCurrentUser());
        messages.add(message);
    }

    /** The chat between the user logged in and the user named. */
    public EMConversation getConversation(String username) {
        return new EMConversation(username, messages);
    }
}
