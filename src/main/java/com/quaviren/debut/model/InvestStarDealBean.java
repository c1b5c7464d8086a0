/*
 * Holds one market-data snapshot: scalar price and position figures as strings, marking_zd as a
 * float, and two ladders of price/amount levels in sellorders and buyorders. Buyorders extends
 * SellOrders without adding members, so both ladders share one shape, and code written against
 * SellOrders accepts either side. No field is initialised, so both lists are null, not empty,
 * until their setters run.
 */
package com.quaviren.debut.model;

import java.util.ArrayList;

/**
 * 交易行情（/App/Trade/market_data）：价格、涨跌停、持仓、成本、盈亏及五档买卖盘
 */
public class InvestStarDealBean {

    private String new_price;
    private String new_price_type;
    /**
     * die_price, zhang_price and new_price are independent strings; nothing here checks that one
     * lies between the others.
     */
    private String die_price;
    private String zhang_price;
    /**
     * marking_zd is a primitive float, so it reads 0.0 when never set, and a missing value cannot
     * be told apart from a real zero. Every other scalar here is a string that is null when
     * missing.
     */
    private float marking_zd;
    private String range;
    private String my_total;
    private String my_keyong;
    private String cost;
    private String conv_cny;
    private String gain;
    /**
     * Both setters store the caller's ArrayList reference directly, so later changes to that list
     * show through this bean and the reverse.
     */
    private ArrayList<SellOrders> sellorders;
    private ArrayList<Buyorders> buyorders;

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public String getNew_price_type() {
        return new_price_type;
    }

    public void setNew_price_type(String new_price_type) {
        this.new_price_type = new_price_type;
    }

    public String getDie_price() {
        return die_price;
    }

    public void setDie_price(String die_price) {
        this.die_price = die_price;
    }

    public String getZhang_price() {
        return zhang_price;
    }

    public void setZhang_price(String zhang_price) {
        this.zhang_price = zhang_price;
    }

    public float getMarking_zd() {
        return marking_zd;
    }

    public void setMarking_zd(float marking_zd) {
        this.marking_zd = marking_zd;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getMy_total() {
        return my_total;
    }

    public void setMy_total(String my_total) {
        this.my_total = my_total;
    }

    public String getMy_keyong() {
        return my_keyong;
    }

    public void setMy_keyong(String my_keyong) {
        this.my_keyong = my_keyong;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getConv_cny() {
        return conv_cny;
    }

    public void setConv_cny(String conv_cny) {
        this.conv_cny = conv_cny;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public ArrayList<SellOrders> getSellorders() {
        return sellorders;
    }

    public void setSellorders(ArrayList<SellOrders> sellorders) {
        this.sellorders = sellorders;
    }

    public ArrayList<Buyorders> getBuyorders() {
        return buyorders;
    }

    public void setBuyorders(ArrayList<Buyorders> buyorders) {
        this.buyorders = buyorders;
    }

    /**
     * One order-book level with price and num as strings. Whoever displays or totals the levels
     * parses them; both are null until set.
     */
    public static class SellOrders {

        private String price;
        private String num;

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
    }

    /** 买盘档位：价格和数量，同卖盘 */
    public static class Buyorders extends SellOrders {
    }
}
