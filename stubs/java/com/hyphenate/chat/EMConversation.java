/*
 * Stand-in for the Hyphenate chat SDK's EMConversation: the messages between the user logged in
 * and one other user, oldest first.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    private final String username;
    private final List<EMMessage> messages;

    EMConversation(String username, List<EMMessage> messages) {
        this.username = username;
        this.messages = messages;
    }

    public List<EMMessage> getAllMessages() {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> list = new ArrayList<>();
        if (me == null) return list;
        for (EMMessage message : messages) {
            if (username.equals(message.getTo()) && me.equals(message.getFrom())
                    || username.equals(message.getFrom()) && me.equals(message.getTo())) {
                list.add(message);
            }
        }
        return list;
    }
}
