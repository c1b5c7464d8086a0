/*
 * Holds one order entry as eight string properties with plain accessors and no logic. It overrides
 * neither equals nor hashCode, so two entries carrying the same id are still distinct objects in
 * collections.
 */
package com.quaviren.debut.model;

/**
 * 委托单（/App/Trade/order_list）：type 1 买入，2 卖出
 */
public class DeputeBean {

    private String id;
    private String type;
    private String title;
    private String market;
    /**
     * price, num and deal look numeric but are stored as strings, so parsing, number format and
     * null handling all fall to the caller. For example, a remaining amount from num "10" and deal
     * "4" is 6 only after both are parsed.
     */
    private String price;
    private String num;
    private String deal;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
