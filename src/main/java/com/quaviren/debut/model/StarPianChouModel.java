/*
 * Carries five String values, num, deal, remaining and the two ratios, through plain accessors.
 * Nothing here parses them or checks that deal and remaining relate to num, so callers must handle
 * that.
 */
package com.quaviren.debut.model;

public class StarPianChouModel {
    private String num;
    private String deal;
    private String remaining;
    private String deal_ratio;
    private String remaining_ratio;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }

    public String getDeal_ratio() {
        return deal_ratio;
    }

    public void setDeal_ratio(String deal_ratio) {
        this.deal_ratio = deal_ratio;
    }

    public String getRemaining_ratio() {
        return remaining_ratio;
    }

    public void setRemaining_ratio(String remaining_ratio) {
        this.remaining_ratio = remaining_ratio;
    }
}
