/*
 * Stand-in for MPAndroidChart's PieData (the library is not served here): the data set a pie
 * chart draws; the slices show no values.
 */
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setDrawValues(boolean drawValues) {
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
