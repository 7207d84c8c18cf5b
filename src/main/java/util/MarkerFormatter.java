package util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.github.mikephil.charting.data.Entry;

/**
 * The text shown for a touched chart point: its date and its rate.
 */
public class MarkerFormatter {

    public String format(Entry entry) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date((long) entry.getX()))
                + "\n" + new DecimalFormat("#.####").format(entry.getY());
    }
}
