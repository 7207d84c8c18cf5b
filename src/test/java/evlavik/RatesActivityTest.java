/*
 * Checks the rate history screen. It opens from the converter with the last rate as an Intent
 * extra, then fetches history from the test server and shows a chart, the rate line, the minimum,
 * the maximum and the changes. Tests cover the period buttons, swap, an offline start and a failed
 * fetch with retry. open waits for content_layout to become visible, the sign that a fetch
 * finished.
 */
package evlavik;

import static evlavik.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.R;

/**
 * The rate history screen against the rates stand-in's history.
 */
public class RatesActivityTest extends AppTestBase {

    @Test
    public void opensFromConverterWithYearOfHistory() {
        ActivityMainMenu converter = startApp();
        converter.findViewById(R.id.rates_button).performClick();
        Intent intent = shadowOf(converter).getNextStartedActivity();
        // The converter passes the stored rate of 0.8689 under "lastRate".
        assertEquals(0.8689, intent.getDoubleExtra("lastRate", 0), 1e-9);

        RatesActivity activity = open(intent);
        assertEquals("Rate history", activity.getSupportActionBar().getTitle());
        // 0.8689 shown to two decimals as 0.87.
        assertEquals("1 USD = 0.87 EUR", text(activity, R.id.rate_text));
        // One chart entry per day from a year ago up to today, for example 365 when no leap day
        // falls in that span.
        assertEquals(daysSince(LocalDate.now().minusYears(1)), entries(activity).size());
        assertEquals("0.87", text(activity, R.id.min_rate));
        assertEquals("0.93", text(activity, R.id.max_rate));
        // The daily change is shown with a sign and a trailing percent.
        assertEquals("+0.11 %", text(activity, R.id.daily_change));
        assertTrue(text(activity, R.id.week_change).endsWith(" %"));
        assertTrue(text(activity, R.id.month_change).endsWith(" %"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_layout).getVisibility());

        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar, which includes its navigation button; the
        // activity must finish.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void periodButtonRedrawsFromFetchedRates() {
        RatesActivity activity = open(withLastRate(0.8689));
        // There is no wait after the click, so the month redraw must come from the data already
        // loaded.
        activity.findViewById(R.id.month_button).performClick();
        assertEquals(daysSince(LocalDate.now().minusMonths(1)), entries(activity).size());
        assertEquals("0.87", text(activity, R.id.max_rate));
        assertEquals(activity.getColor(R.color.selected_button),
                activity.findViewById(R.id.month_button).getBackgroundTintList().getDefaultColor());
        // The year button's tint goes back to the unselected colour.
        assertEquals(0xffd6d7d7, activity.findViewById(R.id.year_button).getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void swapRefetchesReversedHistory() {
        RatesActivity activity = open(withLastRate(0.8689));
        activity.findViewById(R.id.swap_button).performClick();
        // Swap starts a new fetch, so the test waits for the content again.
        idleUntil(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        // 1 / 0.8689 = 1.1509, shown to two decimals as 1.15.
        assertEquals("1 EUR = 1.15 USD", text(activity, R.id.rate_text));
        assertEquals("1.07", text(activity, R.id.min_rate));
        assertEquals("1.16", text(activity, R.id.max_rate));
    }

    @Test
    public void offlineOrFailedFetchShowsErrorAndRetryFetches() throws Exception {
        setOnline(false);
        RatesActivity activity = Robolectric.buildActivity(RatesActivity.class, withLastRate(0.8689)).setup().get();
        // Offline at creation, the error layout shows without any fetch.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_layout).getVisibility());
        setOnline(true);
        stopServer();
        try {
            activity.findViewById(R.id.retry_button).performClick();
            // Online but with the server stopped, the retry fetch fails and the error layout comes
            // back.
            idleUntil(() -> activity.findViewById(R.id.error_layout).getVisibility() == View.VISIBLE);
        } finally {
            startServer();
        }
        // With the server back, retry loads the content and hides the error.
        activity.findViewById(R.id.retry_button).performClick();
        idleUntil(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.error_layout).getVisibility());
    }

    private static Intent withLastRate(double rate) {
        return new Intent(context(), RatesActivity.class).putExtra("lastRate", rate);
    }

    private static RatesActivity open(Intent intent) {
        RatesActivity activity = Robolectric.buildActivity(RatesActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static List<Entry> entries(RatesActivity activity) {
        // The first data set holds the plotted rates, one entry per day.
        return ((LineDataSet) ((LineChart) activity.findViewById(R.id.chart)).getData().getDataSetByIndex(0)).values;
    }

    private static long daysSince(LocalDate start) {
        // Days from start up to today, with today not counted.
        return ChronoUnit.DAYS.between(start, LocalDate.now());
    }
}
