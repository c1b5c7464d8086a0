package com.quaviren.debut.model;

/**
 * One row of SelectActivity's list: its text (or, for invites, the invite's name) and whether it
 * is chosen.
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
