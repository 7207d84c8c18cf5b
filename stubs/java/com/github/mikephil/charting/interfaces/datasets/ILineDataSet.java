package com.github.mikephil.charting.interfaces.datasets;

/**
 * Stand-in for the chart library's line data set type.
 */
public interface ILineDataSet {
}
