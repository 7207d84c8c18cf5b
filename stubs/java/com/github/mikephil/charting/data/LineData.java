package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's line data: the data sets a chart draws.
 */
public class LineData {

    private final List<ILineDataSet> dataSets;
    private boolean drawValues = true;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    /** Draws the entries' values or not. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** Removes every data set. */
    public void clearValues() {
        dataSets.clear();
    }

    /** The number of data sets. */
    public int getDataSetCount() {
        return dataSets.size();
    }

    /** The data set at this index. */
    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Tells the data that its data sets changed; nothing is cached here. */
    public void notifyDataChanged() {
    }
}
