/*
 * Stand-in for MPAndroidChart's Legend (the library is not served here): whether the chart draws
 * the colour and label of its data set.
 */
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
