/*
 * Mutable set of ARGB colours and one border width that the renders read on every draw. The
 * rising, falling and average-line colours have getters only; the others can be changed.
 */
package com.obrerix.ikvstockchart.entry;

import android.graphics.Color;

/**
 * 绘制用的颜色和线宽
 */
public class SizeColor {

    /**
     * Used when the close is at or above the open, for both candles and volume bars.
     */
    private int increasingColor = 0xFFE5373D;
    /**
     * Used when the close is below the open.
     */
    private int decreasingColor = 0xFF1BA160;
    private int ma5Color = 0xFFF5A623;
    /**
     * Also the colour of TimeLineRender's price line.
     */
    private int ma10Color = 0xFF4A90E2;
    /**
     * Colour of the crosshair lines and fill of the price marker.
     */
    private int highlightColor = Color.GRAY;
    private int markerBorderColor = Color.WHITE;
    private int markerTextColor = Color.WHITE;
    /**
     * Colour of the frames and the three horizontal grid lines.
     */
    private int gridColor = Color.GRAY;
    private int yLabelColor = Color.GRAY;
    /**
     * Multiplied by the screen density before use, so 1 means one density-independent pixel.
     */
    private float candleBorderSize = 1f;
    /**
     * Colour of the placeholder text drawn when the set is empty.
     */
    private int loadingTextColor = Color.GRAY;
    /**
     * Colour of the highest-high and lowest-low labels in the price area.
     */
    private int candleExtremumLableColor = Color.GRAY;

    public int getIncreasingColor() {
        return increasingColor;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public int getMa5Color() {
        return ma5Color;
    }

    public int getMa10Color() {
        return ma10Color;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public int getMarkerBorderColor() {
        return markerBorderColor;
    }

    public void setMarkerBorderColor(int markerBorderColor) {
        this.markerBorderColor = markerBorderColor;
    }

    public int getMarkerTextColor() {
        return markerTextColor;
    }

    public void setMarkerTextColor(int markerTextColor) {
        this.markerTextColor = markerTextColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getYLabelColor() {
        return yLabelColor;
    }

    public void setYLabelColor(int yLabelColor) {
        this.yLabelColor = yLabelColor;
    }

    public float getCandleBorderSize() {
        return candleBorderSize;
    }

    public void setCandleBorderSize(float candleBorderSize) {
        this.candleBorderSize = candleBorderSize;
    }

    public int getLoadingTextColor() {
        return loadingTextColor;
    }

    public void setLoadingTextColor(int loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

    public int getCandleExtremumLableColor() {
        return candleExtremumLableColor;
    }

    public void setCandleExtremumLableColor(int candleExtremumLableColor) {
        this.candleExtremumLableColor = candleExtremumLableColor;
    }
}
