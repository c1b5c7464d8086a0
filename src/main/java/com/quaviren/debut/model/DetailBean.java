/*
 * Holds six string properties behind plain accessors, with no logic. One class shapes both history
 * kinds named in its doc comment, and nothing here ties a type or status value to any meaning.
 */
package com.quaviren.debut.model;

/**
 * 充值（/App/Money/payhistory）或提现（/App/Money/cashhistory）记录；addtime为Unix秒
 */
public class DetailBean {

    private String type;
    private String bank;
    private String bankcard;
    private String num;
    /**
     * addtime is a string of seconds; parse it and multiply by 1000 for millisecond-based Java
     * time APIs, e.g. "90" becomes 90000.
     */
    private String addtime;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
