package com.quaviren.debut.model;

import java.io.Serializable;

/**
 * A market chosen for a trade (from /App/Market/search_white), or an issue to apply for
 * (applyBuy, with its price, id and the bounds of the amount).
 */
public class InvestSearchBean implements Serializable {

    private String market;
    private String title;
    private String id;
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
