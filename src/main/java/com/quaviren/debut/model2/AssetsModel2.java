/*
 * A plain mutable bean holding eight string values, each with a getter and a setter; only one
 * getter turns null into an empty string, and the other seven return whatever was last set,
 * including null.
 */
package com.quaviren.debut.model2;

public class AssetsModel2 {

    private String myzhichu;//我的资产
    private String keyong;
    private String dongjie;
    private String shouyi;
    private String yirennum;
    private String yirenjine;
    private String jjyshouyi;
    private String cny_total;

    /**
     * Returns "" instead of null when unset, so callers can call string methods on the result
     * directly.
     */
    public String getMyzhichu() {
        return myzhichu == null ? "" : myzhichu;
    }

    public void setMyzhichu(String myzhichu) {
        this.myzhichu = myzhichu;
    }

    /**
     * Returns null until setKeyong runs; every getter below behaves the same way, so check for
     * null before calling methods on the result.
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

    public String getShouyi() {
        return shouyi;
    }

    public void setShouyi(String shouyi) {
        this.shouyi = shouyi;
    }

    public String getYirennum() {
        return yirennum;
    }

    public void setYirennum(String yirennum) {
        this.yirennum = yirennum;
    }

    public String getYirenjine() {
        return yirenjine;
    }

    public void setYirenjine(String yirenjine) {
        this.yirenjine = yirenjine;
    }

    public String getJjyshouyi() {
        return jjyshouyi;
    }

    public void setJjyshouyi(String jjyshouyi) {
        this.jjyshouyi = jjyshouyi;
    }

    public String getCny_total() {
        return cny_total;
    }

    public void setCny_total(String cny_total) {
        this.cny_total = cny_total;
    }
}
