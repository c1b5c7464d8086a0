/*
 * Holds one position row as Strings: price and conversion values, cost, floating gain, and the
 * available, frozen and total amounts. The accessors store and return values unchanged, with no
 * parsing and no null defaults.
 */
package com.quaviren.debut.model;

public class PositionBean {
    private String ico;
    private String new_price;
    /**
     * Spelled conv_cnv, not conv_cny as in AssetBean; the getter and setter follow this spelling,
     * so anything that maps fields by name must use it.
     */
    private String conv_cnv;
    private String cost;            // 成本
    private String gain;            // 浮动盈亏
    private String keyong;          // 可用
    private String dongjie;         // 冻结
    private String total;           // 总和
    private String title;           // 资产币种的名字
    private String market;          // 对应市场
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

    public String getKeyong() {
        return keyong;
    }

    public void setKeyong(String keyong) {
        this.keyong = keyong;
    }

    public String getDongjie() {
        return dongjie;
    }

    public void setDongjie(String dongjie) {
        this.dongjie = dongjie;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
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

    public String getConv_cnv() {
        return conv_cnv;
    }

    public void setConv_cnv(String conv_cnv) {
        this.conv_cnv = conv_cnv;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }
}
