/*
 * Stand-in for MPAndroidChart's PieData (the library is not served here): the data set a pie
 * chart draws, and whether each slice shows its value.
 */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;
    private boolean drawValues = true;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
