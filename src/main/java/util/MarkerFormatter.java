package util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import q1.i_2;

/**
 * The text shown for a touched chart point: its date and its rate.
 */
public class MarkerFormatter {

    public String format(i_2 entry) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date((long) entry.getX()))
                + "\n" + new DecimalFormat("#.####").format(entry.getY());
    }
}
