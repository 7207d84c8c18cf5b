package com.github.mikephil.charting.data;

/**
 * Stand-in for the chart library's entry: one point, x and y.
 */
public class Entry {

    private final double x;
    private final double y;

    public Entry(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
