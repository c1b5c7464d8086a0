/*
 * Holds one user bank card as six plain string properties with no validation or derived values.
 * Because it implements Serializable, instances can go through Java serialization.
 * ExchangeCardBean.UserbankBean extends it without adding members.
 */
package com.quaviren.debut.model;

import java.io.Serializable;

/**
 * 用户银行卡（/App/User/bank type 3）
 */
public class CardBean implements Serializable {

    /**
     * Every field starts null and stays null until its setter runs. Nothing checks format or
     * length, so callers must handle missing or malformed values themselves.
     */
    private String id;
    private String bank;
    private String bankcard;
    private String name;
    private String bankcity;
    private String bankaddr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBankcity() {
        return bankcity;
    }

    public void setBankcity(String bankcity) {
        this.bankcity = bankcity;
    }

    public String getBankaddr() {
        return bankaddr;
    }

    public void setBankaddr(String bankaddr) {
        this.bankaddr = bankaddr;
    }
}
