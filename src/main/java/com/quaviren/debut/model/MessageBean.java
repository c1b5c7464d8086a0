/*
 * Holds one notice-list entry as eight string properties with plain accessors. Read state is text
 * rather than a boolean, so callers test it with equals against the literal named in the class
 * doc, never with ==.
 */
package com.quaviren.debut.model;

/**
 * 消息（/App/Notice/index），is_read 为 "0" 表示未读
 */
public class MessageBean {

    private String id;
    private String title;
    private String content;
    private String addtime;
    /**
     * is_read can be null until set. Calling equals on the expected literal, as in
     * "0".equals(getIs_read()), avoids a NullPointerException.
     */
    private String is_read;
    /**
     * These three fields have no defaults and nothing here requires them, so a message may leave
     * any of them null.
     */
    private String yaoyue_order_id;
    private String sl_userid;
    private String sl_userhead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getYaoyue_order_id() {
        return yaoyue_order_id;
    }

    public void setYaoyue_order_id(String yaoyue_order_id) {
        this.yaoyue_order_id = yaoyue_order_id;
    }

    public String getSl_userid() {
        return sl_userid;
    }

    public void setSl_userid(String sl_userid) {
        this.sl_userid = sl_userid;
    }

    public String getSl_userhead() {
        return sl_userhead;
    }

    public void setSl_userhead(String sl_userhead) {
        this.sl_userhead = sl_userhead;
    }
}
