/*
 * Shows the chart's touch marker as a dark grey box with white text, asking the MarkerFormatter
 * for the text each time the chart passes in the touched entry.
 */
package util;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.MarkerView;

import com.github.mikephil.charting.data.Entry;

/**
 * The view the chart shows at a touched point, with the formatter's text.
 */
public class ChartMarkerView extends MarkerView {

    private final MarkerFormatter formatter;

    public ChartMarkerView(Context context, MarkerFormatter formatter) {
        super(context);
        this.formatter = formatter;
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.WHITE);
        setPadding(12, 8, 12, 8);
    }

    @Override
    public void refreshContent(Entry entry) {
        // Runs for each touched point, so the text always matches the entry's x and y.
        setText(formatter.format(entry));
    }
}
