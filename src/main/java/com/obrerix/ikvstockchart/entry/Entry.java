/*
 * Price and volume for one bar, fixed at construction, plus a settable x label and two moving
 * averages. EntrySet.computeStockIndex fills the averages through the package-private setMa.
 */
package com.obrerix.ikvstockchart.entry;

/**
 * 一根K线：开高低收、成交量、标签及均线
 */
public class Entry {

    private final float open;
    private final float high;
    private final float low;
    private final float close;
    private final int volume;
    private String xLabel;
    /**
     * Both averages stay 0 until computeStockIndex has run over the set.
     */
    private float ma5;
    private float ma10;

    public Entry(float open, float high, float low, float close, int volume, String xLabel) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.xLabel = xLabel;
    }

    public float getOpen() {
        return open;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getClose() {
        return close;
    }

    public int getVolume() {
        return volume;
    }

    public String getXLabel() {
        return xLabel;
    }

    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public float getMa5() {
        return ma5;
    }

    public float getMa10() {
        return ma10;
    }

    void setMa(float ma5, float ma10) {
        this.ma5 = ma5;
        this.ma10 = ma10;
    }
}
