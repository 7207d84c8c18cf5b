package q1;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Stand-in for the chart library's line data set: the entries that the chart draws as one line,
 * and how to draw them.
 */
public class k_2 implements u1.e_2 {

    public List<i_2> values;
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

    public k_2(List<i_2> values, String label) {
        this.values = values;
        this.label = label;
    }

    /** Replaces the entries. */
    public void y0(List<i_2> values) {
        this.values = values;
    }

    /** Draws each entry's value or not. */
    public void r0(boolean enabled) {
        drawValues = enabled;
    }

    /** The line's colour. */
    public void q0(int color) {
        this.color = color;
    }

    /** The colour of the circles at the entries. */
    public void D0(int color) {
        circleColor = color;
    }

    /** The line's width, in pixels. */
    public void E0(float width) {
        lineWidth = width;
    }

    /** Draws a circle at each entry or not. */
    public void F0(boolean enabled) {
        drawCircles = enabled;
    }

    /** The text size of the values. */
    public void t0(float size) {
        valueTextSize = size;
    }

    /** Fills the area below the line or not. */
    public void A0(boolean enabled) {
        drawFilled = enabled;
    }

    /** The size of the legend's form. */
    public void s0(float size) {
        formSize = size;
    }

    /** What fills the area below the line. */
    public void B0(Drawable drawable) {
        fillDrawable = drawable;
    }
}
