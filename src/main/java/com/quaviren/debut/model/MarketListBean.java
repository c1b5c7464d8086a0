/*
 * Holds one row of a market list as Strings. The two hourly getters return an empty string when
 * their field is null, so their values can go straight into text without a null check; the other
 * getters return fields unchanged and may give null.
 */
package com.quaviren.debut.model;

/**
 * 市场列表
 */
public class MarketListBean {
    /**
     * Kept separate from market, so a row carries both its own id and the id of the market it
     * refers to.
     */
    private String id;
    private String ico;           // 图标
    private String title;         // 名字
    private String market;        // 对应的id
    private String new_price_hour;   // 最新价 每小时
    private String making_money_hour;// 成交量 每小时
    private String making_money;  // 成交量
    private String range;
    private String change;
    private String new_price;     // 最新价

    public String getNew_price_hour() {
        // For example, a row parsed without new_price_hour yields "" here; setting null again
        // brings back the same result.
        if (new_price_hour == null){
            return "";
        }
        return new_price_hour;
    }

    public void setNew_price_hour(String new_price_hour) {
        this.new_price_hour = new_price_hour;
    }

    public String getMaking_money_hour() {
        // Follows the same null-to-empty rule as getNew_price_hour, and an empty value set
        // explicitly is returned as it is.
        if (making_money_hour == null){
            return "";
        }
        return making_money_hour;
    }

    public void setMaking_money_hour(String making_money_hour) {
        this.making_money_hour = making_money_hour;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getMaking_money() {
        return making_money;
    }

    public void setMaking_money(String making_money) {
        this.making_money = making_money;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getChange() {
        return change;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }
}
