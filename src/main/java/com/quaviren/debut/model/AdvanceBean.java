/*
 * Extends the star list item with two extra string fields, market and max, so an issuing entry can
 * be used wherever the parent type is expected.
 */
package com.quaviren.debut.model;

import com.quaviren.debut.model2.StarModel;

/**
 * 发行中的艺人（/App/Publictwo/issue_list）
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
