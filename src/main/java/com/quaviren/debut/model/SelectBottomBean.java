/*
 * Pairs a display name with a selection flag, which starts false and changes only through
 * setSelect.
 */
package com.quaviren.debut.model;

public class SelectBottomBean {
    private String invitename;
    private boolean isSelect;


    public String getInvitename() {
        return invitename;
    }

    public void setInvitename(String invitename) {
        this.invitename = invitename;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
