/*
 * Pairs a withdrawable amount string with the list of cards it may go to. Each entry is a
 * UserbankBean, which adds nothing to CardBean; the list is null until set.
 */
package com.quaviren.debut.model;

import java.util.List;

/**
 * 可提现金额及银行卡（/App/Money/cny_cashinfo）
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

    /** 提现银行卡 */
    public static class UserbankBean extends CardBean {
    }
}
