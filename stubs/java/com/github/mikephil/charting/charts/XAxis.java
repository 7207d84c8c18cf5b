package com.github.mikephil.charting.charts;

/**
 * Stand-in for the chart library's x axis: how its labels are made.
 */
public class XAxis {

    AxisFormatter formatter = String::valueOf;

    /** Sets the label formatter. */
    public void setValueFormatter(AxisFormatter formatter) {
        this.formatter = formatter;
    }
}
