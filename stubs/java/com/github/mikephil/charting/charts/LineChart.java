/*
 * Bounds are found afresh on every draw and touch, and entries are placed linearly between them; a
 * set whose entries all share one x or one y gets a span of 1, so nothing divides by zero.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Stand-in for the chart library's line chart: a View that draws each data set's entries as a
 * line scaled to the view, labels the x axis at the first, middle and last entry through the
 * axis formatter, and shows the marker view at the entry nearest a touch.
 */
public class LineChart extends View {

    private static final float PAD = 16f;
    private static final float LABEL_SIZE = 18f;

    private final XAxis xAxis = new XAxis();
    /**
     * Neither component is drawn here, enabled or not, whereas the library draws the description
     * and the legend.
     */
    private final ChartComponent description = new ChartComponent();
    private final ChartComponent legend = new ChartComponent();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private MarkerView markerView;
    private boolean touchEnabled;
    private boolean pinchZoom;
    private Entry highlighted;
    private double minX;
    private double maxX;
    private double minY;
    private double maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * Stored only: unlike the library, this stub never zooms.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public ChartComponent getDescription() {
        return description;
    }

    public ChartComponent getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    /** Clears the chart's data. */
    public void clear() {
        setData(null);
    }

    /** Tells the chart that its data changed, so that it is drawn again. */
    public void notifyDataSetChanged() {
        highlighted = null;
        invalidate();
    }

    /** The entry nearest to this x position in the view, or null when there is none. */
    private Entry entryAt(float viewX) {
        Entry nearest = null;
        if (measureData()) {
            for (LineDataSet set : dataSets()) {
                for (Entry entry : set.values) {
                    if (nearest == null || Math.abs(px(entry) - viewX) < Math.abs(px(nearest) - viewX)) {
                        nearest = entry;
                    }
                }
            }
        }
        return nearest;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        highlighted = entryAt(event.getX());
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!measureData()) {
            // With no entries nothing is drawn, whereas the library shows its no-data text.
            return;
        }
        // Entry values are never written, even when a set asks for them, unlike the library.
        for (LineDataSet set : dataSets()) {
            Path line = new Path();
            for (Entry entry : set.values) {
                if (line.isEmpty()) {
                    line.moveTo(px(entry), py(entry));
                } else {
                    line.lineTo(px(entry), py(entry));
                }
            }
            if (set.drawFilled && set.fillDrawable != null && !set.values.isEmpty()) {
                Path fill = new Path(line);
                fill.lineTo(px(set.values.get(set.values.size() - 1)), bottom());
                fill.lineTo(px(set.values.get(0)), bottom());
                fill.close();
                canvas.save();
                canvas.clipPath(fill);
                set.fillDrawable.setBounds(0, 0, getWidth(), (int) bottom());
                set.fillDrawable.draw(canvas);
                canvas.restore();
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth);
            canvas.drawPath(line, paint);
            if (set.drawCircles) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.circleColor);
                for (Entry entry : set.values) {
                    canvas.drawCircle(px(entry), py(entry), 3 * set.lineWidth, paint);
                }
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(LABEL_SIZE);
        float y = getHeight() - PAD / 2;
        // Only three x labels are drawn, at the bounds and the midpoint, whereas the library
        // spaces labels along the whole axis.
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(xAxis.formatter.format(minX), PAD, y, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(xAxis.formatter.format((minX + maxX) / 2), getWidth() / 2f, y, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(xAxis.formatter.format(maxX), getWidth() - PAD, y, paint);
        if (highlighted != null && markerView != null) {
            markerView.refreshContent(highlighted);
            markerView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
            canvas.save();
            canvas.translate(Math.max(0, Math.min(px(highlighted), getWidth() - markerView.getWidth())),
                    Math.max(0, py(highlighted) - markerView.getHeight()));
            markerView.draw(canvas);
            canvas.restore();
        }
    }

    private List<LineDataSet> dataSets() {
        List<LineDataSet> sets = new ArrayList<>();
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            sets.add((LineDataSet) data.getDataSetByIndex(i));
        }
        return sets;
    }

    /** Finds the bounds of all entries; false when there is no entry to draw. */
    private boolean measureData() {
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        for (LineDataSet set : dataSets()) {
            for (Entry entry : set.values) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        return minX <= maxX;
    }

    private float bottom() {
        return getHeight() - LABEL_SIZE - PAD;
    }

    private float px(Entry entry) {
        double span = maxX > minX ? maxX - minX : 1;
        return PAD + (float) ((entry.getX() - minX) / span) * (getWidth() - 2 * PAD);
    }

    private float py(Entry entry) {
        double span = maxY > minY ? maxY - minY : 1;
        return bottom() - (float) ((entry.getY() - minY) / span) * (bottom() - PAD);
    }
}
