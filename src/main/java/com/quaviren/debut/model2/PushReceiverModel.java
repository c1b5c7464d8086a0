/*
 * Holds nine string fields, each with a getter that returns "" when the field is null and a setter
 * that stores the value as given. Because of that rule, reading any field is null-safe, but an
 * empty result can mean either unset or set to an empty string.
 */
package com.quaviren.debut.model2;

public class PushReceiverModel {

    private String id;
    private String tzarticleid;
    private String title;
    private String tzyaoyueid;
    private String message_id;
    private String content;
    private String sl_userid;
    private String sl_username;
    private String sl_userhead;

    /**
     * The three sl_ fields are independent, so setting one neither fills nor clears the others.
     */
    public String getSl_userid() {
        return sl_userid == null ? "" : sl_userid;
    }

    public void setSl_userid(String sl_userid) {
        this.sl_userid = sl_userid;
    }

    public String getSl_username() {
        return sl_username == null ? "" : sl_username;
    }

    public void setSl_username(String sl_username) {
        this.sl_username = sl_username;
    }

    public String getSl_userhead() {
        return sl_userhead == null ? "" : sl_userhead;
    }

    public void setSl_userhead(String sl_userhead) {
        this.sl_userhead = sl_userhead;
    }

    /**
     * message_id and id are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    public String getMessage_id() {
        return message_id == null ? "" : message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTzarticleid() {
        return tzarticleid == null ? "" : tzarticleid;
    }

    public void setTzarticleid(String tzarticleid) {
        this.tzarticleid = tzarticleid;
    }

    /**
     * An unset content reads as "", so a length or isEmpty check on the result never throws.
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTzyaoyueid() {
        return tzyaoyueid == null ? "" : tzyaoyueid;
    }

    public void setTzyaoyueid(String tzyaoyueid) {
        this.tzyaoyueid = tzyaoyueid;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
