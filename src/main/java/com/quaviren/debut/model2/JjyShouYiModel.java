package com.quaviren.debut.model2;

/**
 * One earning of the artist (/App/UserNew/getmyshouyi data.datalist); the server's addtime is Unix seconds.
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

    /** The time in milliseconds, as DateFormatUtils.long2Str takes it. */
    public long getAddtime() {
        return Long.parseLong(addtime) * 1000;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
