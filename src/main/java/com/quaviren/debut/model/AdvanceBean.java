package com.quaviren.debut.model;

import com.quaviren.debut.model2.StarModel;

/**
 * An issue on sale (/App/Publictwo/issue_list): an artist's issue as the issue screens read it
 * (id, coinname, title, ico, num, price, min), with the market code and the most seconds one may
 * buy.
 */
public class AdvanceBean extends StarModel.DatalistBean {

    private String market;
    private String max;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
