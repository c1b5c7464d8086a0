/*
 * Stand-in for the Hyphenate chat SDK's EMMessage: one chat message, with its text or the path of
 * its file as the body.
 */
package com.hyphenate.chat;

public class EMMessage {

    public enum Type {TXT, IMAGE, FILE, VOICE}

    public enum Direct {SEND, RECEIVE}

    private final String body;
    private final String to;
    private String from;

    private EMMessage(String body, String to) {
        this.body = body;
        this.to = to;
    }

    public static EMMessage createSendMessage(Type type, String body, String to) {
        return new EMMessage(body, to);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(content, to);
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
