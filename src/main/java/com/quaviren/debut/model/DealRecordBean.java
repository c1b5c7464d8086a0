/*
 * Carries one completed trade record as seven string properties behind plain accessors, with no
 * logic. Unlike CardBean it does not implement Serializable, so it cannot go through Java
 * serialization as written.
 */
package com.quaviren.debut.model;

/**
 * 成交记录（/App/Trade/history_list）：type 1买入，2卖出；time为Unix秒
 */
public class DealRecordBean {

    private String type;
    private String title;
    private String market;
    private String ico;
    /**
     * price and num are text, not numbers, so any arithmetic or comparison needs parsing first,
     * and either may be null.
     */
    private String price;
    private String num;
    /**
     * time holds seconds as a string; parse it and multiply by 1000 before handing it to Java's
     * millisecond-based time APIs, e.g. "60" becomes 60000.
     */
    private String time;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
