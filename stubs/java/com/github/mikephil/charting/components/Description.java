/*
 * Stand-in for MPAndroidChart's Description (the library is not served here): the chart draws no
 * description, so its text is not kept.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setText(String text) {
    }
}
