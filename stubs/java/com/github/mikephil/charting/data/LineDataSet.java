package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * Stand-in for the chart library's line data set: the entries that the chart draws as one line,
 * and how to draw them.
 */
public class LineDataSet implements ILineDataSet {

    public List<Entry> values;
    public final String label;
    public boolean drawValues = true;
    public int color;
    public int circleColor;
    public float lineWidth = 1f;
    public boolean drawCircles = true;
    public float valueTextSize;
    public boolean drawFilled;
    public float formSize;
    public Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** Replaces the entries. */
    public void setValues(List<Entry> values) {
        this.values = values;
    }

    /** Draws each entry's value or not. */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** The line's colour. */
    public void setColor(int color) {
        this.color = color;
    }

    /** The colour of the circles at the entries. */
    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** The line's width, in pixels. */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Draws a circle at each entry or not. */
    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /** The text size of the values. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    /** Fills the area below the line or not. */
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    /** The size of the legend's form. */
    public void setFormSize(float size) {
        formSize = size;
    }

    /** What fills the area below the line. */
    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }
}
