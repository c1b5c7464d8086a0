package com.quaviren.debut.model2;

/**
 * 艺人收益（/App/UserNew/getmyshouyi），addtime 单位为秒
 */
public class JjyShouYiModel {

    private String truename;
    private String num;
    private String price;
    private String mum;
    private String addtime;

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMum() {
        return mum;
    }

    public void setMum(String mum) {
        this.mum = mum;
    }

    /** 毫秒时间 */
    public long getAddtime() {
        return Long.parseLong(addtime) * 1000;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
