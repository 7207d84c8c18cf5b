package com.github.mikephil.charting.charts;

/**
 * Part of the chart library's stand-in: a part of the chart, such as its description or legend,
 * that can be switched off. The stand-in draws neither.
 */
public class ChartComponent {

    private boolean enabled = true;

    /** Switches the part on or off. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
