/*
 * Holds one asset row with every value stored as a String exactly as set, prices and conversions
 * included, and the percentage already carrying its % sign. The accessors do no conversion or
 * defaulting, so unset fields come back null, and callers must format or parse them.
 */
package com.quaviren.debut.model;

public class AssetBean {
    private String market;          // 对应点市场id
    private String ico;             // 币种图标
    private String title;           // 资产币种的名字
    private String new_price;       // 实时价格 (usdt/btc)
    private String conv_cny;        // usdt 转换为 cny
    private String keyong;          // 可用
    private String dongjie;         // 冻结
    private String total;
    private String cent;            // 当前的百分比(加了个%)

    /**
     * Unlike the hourly getters of MarketListBean, none of these accessors replaces null with an
     * empty string.
     */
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

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getConv_cny() {
        return conv_cny;
    }

    public void setConv_cny(String conv_cny) {
        this.conv_cny = conv_cny;
    }

    public String getCent() {
        return cent;
    }

    public void setCent(String cent) {
        this.cent = cent;
    }
}
