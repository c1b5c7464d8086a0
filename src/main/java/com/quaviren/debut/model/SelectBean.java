/*
 * Represents a list row with its text, a second name string and a selected flag that defaults to
 * false. invitename has a getter but no setter, and nothing in this class assigns it.
 */
package com.quaviren.debut.model;

/**
 * SelectActivity列表项：文字（邀约时为邀约名称）及是否选中
 */
public class SelectBean {
    private String text;
    private String invitename;
    private boolean isSelect;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInvitename() {
        return invitename;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
