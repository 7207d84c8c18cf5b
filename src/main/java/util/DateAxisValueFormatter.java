package util;

import com.github.mikephil.charting.charts.AxisFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The chart's x-axis label: the x value, epoch milliseconds, as a date.
 */
public class DateAxisValueFormatter implements AxisFormatter {

    @Override
    public String format(double value) {
        return new SimpleDateFormat("dd MMM yy", Locale.getDefault()).format(new Date((long) value));
    }
}
