/*
 * A single Serializable value object covers both uses in its doc comment, and UIEvent can carry
 * one to another page. The code does not enforce which fields belong to which use. applyBuy is the
 * only non-string field and defaults to false.
 */
package com.quaviren.debut.model;

import java.io.Serializable;

/**
 * 交易选择的市场，或申购的发行
 */
public class InvestSearchBean implements Serializable {

    private String market;
    private String title;
    private String id;
    /**
     * max and min are strings with no check that min is at most max. Callers must parse them and
     * allow for null, since neither has a default.
     */
    private String max;
    private String min;
    private String applyPrice;
    private boolean applyBuy;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(String applyPrice) {
        this.applyPrice = applyPrice;
    }

    public boolean isApplyBuy() {
        return applyBuy;
    }

    public void setApplyBuy(boolean applyBuy) {
        this.applyBuy = applyBuy;
    }
}
