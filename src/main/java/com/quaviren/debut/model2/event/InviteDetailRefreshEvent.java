/*
 * Carries one invite id fixed at construction; reading it back gives "" if null was passed.
 */
package com.quaviren.debut.model2.event;

public class InviteDetailRefreshEvent {
    private String inviteId;

    public InviteDetailRefreshEvent(String inviteId) {
        this.inviteId = inviteId;
    }

    public String getInviteId() {
        return inviteId == null ? "" : inviteId;
    }
}
