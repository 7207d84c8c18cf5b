package com.github.mikephil.charting.charts;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;

/**
 * Part of the chart library's stand-in: the view that the chart shows at a touched entry.
 */
public abstract class MarkerView extends TextView {

    public MarkerView(Context context) {
        super(context);
    }

    /** Shows this entry. */
    public abstract void refreshContent(Entry entry);
}
