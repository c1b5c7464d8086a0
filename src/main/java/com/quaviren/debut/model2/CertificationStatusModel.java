/*
 * Holds two status strings whose getters both return "" instead of null, so an unset status reads
 * as empty and never needs a null check.
 */
package com.quaviren.debut.model2;

public class CertificationStatusModel {

    private String shiming;//实名认证状态
    private String yiren;//艺人认证状态

    public String getShiming() {
        return shiming == null ? "" : shiming;
    }

    public void setShiming(String shiming) {
        this.shiming = shiming;
    }

    public String getYiren() {
        return yiren == null ? "" : yiren;
    }

    public void setYiren(String yiren) {
        this.yiren = yiren;
    }
}
