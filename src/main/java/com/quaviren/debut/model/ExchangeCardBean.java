package com.quaviren.debut.model;

import java.util.List;

/**
 * What the user may withdraw and to which cards (/App/Money/cny_cashinfo).
 */
public class ExchangeCardBean {

    private String cny;
    private List<UserbankBean> userbank;

    public String getCny() {
        return cny;
    }

    public void setCny(String cny) {
        this.cny = cny;
    }

    public List<UserbankBean> getUserbank() {
        return userbank;
    }

    public void setUserbank(List<UserbankBean> userbank) {
        this.userbank = userbank;
    }

    /** A card to withdraw to; handed between screens in an Intent. */
    public static class UserbankBean extends CardBean {
    }
}
