package com.github.mikephil.charting.charts;

/**
 * Part of the chart library's stand-in: the label of an axis value.
 */
public interface AxisFormatter {
    String format(double value);
}
