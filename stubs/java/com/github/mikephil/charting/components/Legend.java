/*
 * Stand-in for MPAndroidChart's Legend (the library is not served here): the chart draws no
 * legend, so the setting is not kept.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public void setEnabled(boolean enabled) {
    }
}
