/*
 * Plain holder for one subscription record; every field, numeric ones included, is kept as a
 * String, so callers must parse num, price, min and similar values themselves.
 */
package com.quaviren.debut.model;

/**
 * 申购记录（/App/Market/issue_log）：status -1 失败，0 待处理，1 完成
 */
public class ApplyRecordBean {

    private String id;
    private String title;
    private String market;
    private String coinname;
    private String ico;
    private String num;
    private String limit;
    private String deal;
    private String price;
    private String min;
    /**
     * Held as text, so the -1, 0 and 1 states compare as the strings "-1", "0" and "1", not as
     * numbers.
     */
    private String status;
    /**
     * Held as a String with no date conversion in this class.
     */
    private String addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCoinname() {
        return coinname;
    }

    public void setCoinname(String coinname) {
        this.coinname = coinname;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getDeal() {
        return deal;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
