/*
 * Holds one entry of a ranking list as Strings: the display values plus the market id that
 * identifies the row's market. The accessors are plain, so unset fields read as null, and any
 * formatting or parsing is left to callers.
 */
package com.quaviren.debut.model;

public class RankingBean {
    private String ico;                 // 市场图标
    private String title;               // 名称
    private String new_price;           // 最新价
    private String range;
    private String change;
    private String market_value;        // 市值
    private String making_money;        // 成交额
    private String market;              // 对应市场id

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

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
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

    public String getMarket_value() {
        return market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getMaking_money() {
        return making_money;
    }

    public void setMaking_money(String making_money) {
        this.making_money = making_money;
    }
}
