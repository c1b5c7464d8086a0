/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: one chat message of a kind, with its text or
 * the path of its file as the body.
 */
package com.hyphenate.chat;

public class EMMessage {

    public enum Type {TXT, IMAGE, FILE, VOICE}

    public enum Direct {SEND, RECEIVE}

    private final Type type;
    private final String body;
    private final String to;
    private String from;

    private EMMessage(Type type, String body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createSendMessage(Type type, String body, String to) {
        return new EMMessage(type, body, to);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, content, to);
    }

    public Type getType() {
        return type;
    }

    public String getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** SEND for a message of the user logged in, RECEIVE for one sent to them. */
    public Direct direct() {
        return from != null && from.equals(EMClient.getInstance().getCurrentUser()) ? Direct.SEND : Direct.RECEIVE;
    }
}
