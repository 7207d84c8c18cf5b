/*
 * Shows the rate between two configured currencies, with a history chart, a min and max, and day,
 * week and month changes. onCreate reads the current rate from the launching intent, wires the
 * period, swap and retry buttons, and starts a RateFetchTask that downloads a year of daily rates
 * off the UI thread. onPostExecute stores the JSON array in the shared rates field and calls
 * drawChart, which filters and plots it for the selected period. Period buttons only redraw from
 * the cached array, while swap and retry fetch again. The inverted flag is read by both the fetch
 * and the drawing, so their currency order matches.
 */
package evlavik;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import app.R;

import util.ChartMarkerView;
import util.DateAxisValueFormatter;
import util.HttpHelper;
import util.MarkerFormatter;
import util.NetworkUtils;

public class RatesActivity extends AppCompatActivity {

    private View rootView;
    private LinearLayout contentLayout;
    private LinearLayout bodyLayout;
    private TextView rateText;
    private Button monthChartButton;
    private Button threeMonthChartButton;
    private Button sixMonthChartButton;
    private Button yearChartButton;
    private ImageView currencySwapButton;
    private TextView dailyChange;
    private TextView weekChange;
    private TextView monthChange;
    private Button retryButton;
    private TextView minRate;
    private TextView maxRate;
    /**
     * Array of objects with date and rate from the last successful fetch; every drawChart call
     * reads it, and period changes never fetch it again.
     */
    private JSONArray rates;
    /**
     * Current rate in the from-to direction, taken from the intent extra; drawChart uses its
     * reciprocal when inverted is set.
     */
    private double lastRate;
    /**
     * Selected chart range; drawChart accepts only "1m", "3m", "6m" and "1a" and throws for any
     * other value.
     */
    private String period = "1a";
    /**
     * When true, the from and to currencies swap roles in both the fetch query and the displayed
     * text.
     */
    private boolean inverted = false;

    /**
     * Installs the layout's toolbar as the action bar before reading it back, so
     * getSupportActionBar returns it; the home button enabled here is handled by
     * onOptionsItemSelected.
     */
    public void setupToolbar(String title) {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        NetworkUtils.setStatusBarColor(this, R.color.status_bar);
    }

    /**
     * The loading, content and error layouts are meant to be shown one at a time; this leaves the
     * error layout as it is, so callers hide it first, as resetViews does.
     */
    public void showLoading() {
        final LinearLayout contentLayout = findViewById(R.id.content_layout);
        final LinearLayout loadingLayout = findViewById(R.id.loading_layout);
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void showContent() {
        final LinearLayout loadingLayout = findViewById(R.id.loading_layout);
        final LinearLayout contentLayout = findViewById(R.id.content_layout);
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reached when there is no network or the fetched text fails to parse; the retry button leaves
     * this state.
     */
    private void showError() {
        findViewById(R.id.content_layout).setVisibility(View.GONE);
        findViewById(R.id.loading_layout).setVisibility(View.GONE);
        findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the change labels before a fetch because drawChart only writes them when a matching
     * date is found, so values for the other currency order could otherwise remain.
     */
    private void resetViews() {
        findViewById(R.id.error_layout).setVisibility(View.GONE);
        showLoading();
        dailyChange.setText("");
        weekChange.setText("");
        monthChange.setText("");
    }

    /**
     * Rounds to two decimals and prefixes a plus sign only for positive values: 1.23456 becomes
     * 123.456, rounds to 123 and gives "+1.23 %", while -0.5 gives "-0.5 %" and 0 gives "0.0 %".
     */
    private String formatChange(double change) {
        Double changeRounded = Math.round(change * 100.0) / 100.0;
        return (changeRounded > 0 ? "+" : "") + changeRounded + " %";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rates);
        rootView = findViewById(android.R.id.content);
        setupToolbar(getString(R.string.rates_title));

        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        try {
            lastRate = bundle.getDouble("lastRate");
        } catch (Exception e) {
            // No extras passed; lastRate stays 0
        }
        rateText = findViewById(R.id.rate_text);
        bodyLayout = findViewById(R.id.body_layout);
        contentLayout = findViewById(R.id.content_layout);
        currencySwapButton = findViewById(R.id.swap_button);
        dailyChange = findViewById(R.id.daily_change);
        weekChange = findViewById(R.id.week_change);
        monthChange = findViewById(R.id.month_change);
        retryButton = findViewById(R.id.retry_button);
        minRate = findViewById(R.id.min_rate);
        maxRate = findViewById(R.id.max_rate);
        monthChartButton = findViewById(R.id.month_button);
        threeMonthChartButton = findViewById(R.id.three_months_button);
        sixMonthChartButton = findViewById(R.id.six_months_button);
        yearChartButton = findViewById(R.id.year_button);
        // Its default text color is reused as the text color of the unselected period buttons.
        final TextView periodLabel = findViewById(R.id.period_label);
        // Each period button tints itself as selected, resets the other three to the unselected
        // tint and label color, stores its period code and redraws from the cached rates without a
        // new request.
        monthChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                monthChartButton.setBackgroundTintList(getResources().getColorStateList(R.color.selected_button));
                threeMonthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                sixMonthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                yearChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                monthChartButton.setTextColor(Color.parseColor("#f2f2f2"));
                threeMonthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                sixMonthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                yearChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                period = "1m";

                drawChart();
            }
        });
        // Three-month range, following the same selection pattern as the month button.
        threeMonthChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                threeMonthChartButton.setBackgroundTintList(getResources().getColorStateList(R.color.selected_button));
                monthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                sixMonthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                yearChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                threeMonthChartButton.setTextColor(Color.parseColor("#f2f2f2"));
                monthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                sixMonthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                yearChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                period = "3m";

                drawChart();
            }
        });
        // Six-month range, following the same selection pattern.
        sixMonthChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sixMonthChartButton.setBackgroundTintList(getResources().getColorStateList(R.color.selected_button));
                threeMonthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                monthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                yearChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                sixMonthChartButton.setTextColor(Color.parseColor("#f2f2f2"));
                threeMonthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                monthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                yearChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                period = "6m";

                drawChart();
            }
        });
        // Year range "1a", which is also the period the activity starts with.
        yearChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearChartButton.setBackgroundTintList(getResources().getColorStateList(R.color.selected_button));
                threeMonthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                sixMonthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                monthChartButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ffd6d7d7")));
                yearChartButton.setTextColor(Color.parseColor("#f2f2f2"));
                threeMonthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                sixMonthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                monthChartButton.setTextColor(periodLabel.getTextColors().getDefaultColor());
                period = "1a";

                drawChart();
            }
        });
        // Flipping inverted before starting the task makes the request ask for the swapped pair;
        // the cached rates stay in place until onPostExecute replaces them.
        currencySwapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inverted = !inverted;
                resetViews();
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    new RateFetchTask().execute();
                } else {
                    showError();
                }
            }
        });
        // Reloads in the same way as the swap button but keeps the current currency order.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetViews();
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    new RateFetchTask().execute();
                } else {
                    showError();
                }
            }
        });

        // Puts the screen into the loading state before the first fetch, so content appears only
        // once drawChart finishes.
        resetViews();

        if (NetworkUtils.isNetworkAvailable(this)) {
            // fetch data
            new RateFetchTask().execute();
        } else {
            showError();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the heading, change labels, min and max, and the chart from rates for the current
     * period and inverted flag, then reveals the content layout; it expects rates to hold the
     * array fetched for the same currency order.
     */
    private void drawChart() {
        final String currency1 = getString(!inverted ? R.string.currency_from : R.string.currency_to);
        final String currency2 = getString(!inverted ? R.string.currency_to : R.string.currency_from);
        // Show current rate
        Double rate = !inverted ? lastRate : 1 / lastRate;
        // Rates above 0.1 are rounded to two decimals (1.23456 becomes 1.23); smaller rates keep
        // full precision so the pattern below can show more digits.
        if (rate > 0.1) {
            rate = Math.round(rate * 100.0) / 100.0;
        }
        if (null != rate) {
            final DecimalFormat format;
            // With these patterns 0.0123456 prints as 0.0123 and 0.00001234567 prints as
            // 0.0000123.
            if (rate < 0.0001) {
                // up to 7 decimal digits for very small rates
                format = new DecimalFormat("#.#######");
            } else {
                // up to 4 decimal digits otherwise
                format = new DecimalFormat("#.####");
            }
            rateText.setText("1 " + currency1 + " = " + format.format(rate) + " " + currency2);
        } else {
            rateText.setText(currency1 + " / " + currency2 + " rates");
        }

        final LineChart chart = findViewById(R.id.chart);
        chart.setTouchEnabled(true);
        chart.setPinchZoom(true);

        chart.getXAxis().setValueFormatter(new DateAxisValueFormatter());

        // Both formats read and write year-month-day strings, and the day, week and month anchors
        // below are matched to fetched entries by plain string equality.
        final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final DateFormat rateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar cal = Calendar.getInstance();

        // One day ago
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -1);
        final String dayStart = sdf.format(cal.getTime());

        // One week ago
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -7);
        final String weekStart = sdf.format(cal.getTime());

        // One month ago
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        final String monthStart = sdf.format(cal.getTime());

        // Chart points: one per positive rate after the cutoff, with that date's epoch
        // milliseconds as x.
        final ArrayList<Entry> values = new ArrayList<>();
        // Date cutoff = today - 1 month
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -1);
        Date cutoff = cal.getTime(); // default 1m

        // Three months ago
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -3);
        Date threeMonthsAgo = cal.getTime();

        // Six months ago
        cal.setTime(new Date());
        cal.add(Calendar.MONTH, -6);
        Date sixMonthsAgo = cal.getTime();

        // One year ago
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, -1);
        Date oneYearAgo = cal.getTime();
        // Chooses the cutoff from period; "1m" keeps the one-month default set above.
        switch (period) {
            case "1m":
                break;
            case "3m":
                cutoff = threeMonthsAgo;
                break;
            case "6m":
                cutoff = sixMonthsAgo;
                break;
            case "1a":
                cutoff = oneYearAgo;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + period);
        }
        // Both stay null until an entry falls inside the range, so an empty range leaves the min
        // and max labels unchanged.
        Double min = null;
        Double max = null;
        // Any failure stops reading; the chart keeps what was read so far
        try {
            for (int i = 0; i < rates.length(); i++) {
                final JSONObject rateJson = rates.getJSONObject(i);
                final String date = rateJson.getString("date");
                Double currentRate = rateJson.getDouble("rate");
                Date dateD = rateFormat.parse(date);

                // Entries parse to midnight while the cutoff carries the current time of day, so
                // an entry on the cutoff's calendar day is not after it and is left out.
                if (dateD.after(cutoff)) {
                    // Min and max are taken before the positive check below, so they include zero
                    // or negative rates that the chart skips.
                    if (min == null || min > currentRate) {
                        min = currentRate;
                    }
                    if (max == null || max < currentRate) {
                        max = currentRate;
                    }
                }

                if (Float.valueOf(rateJson.getString("rate")) > 0) {
                    if (rate != null) {
                        // Each change is measured against the current rate: with rate 1.10 and a
                        // stored 1.00, 100 * 0.10 / 1.10 gives 9.09, shown as "+9.09 %" in the up
                        // color. If no entry has that exact date, the label keeps the empty text
                        // set by resetViews.
                        if (date.equals(dayStart)) {
                            final double change = 100 * (rate - Double.parseDouble(rateJson.getString("rate"))) / rate;
                            dailyChange.setTextColor(getResources().getColor(change > 0 ? R.color.rate_up : R.color.rate_down));
                            dailyChange.setText(formatChange(change));
                        }
                        if (date.equals(weekStart)) {
                            final double change = 100 * (rate - Double.parseDouble(rateJson.getString("rate"))) / rate;
                            weekChange.setTextColor(getResources().getColor(change > 0 ? R.color.rate_up : R.color.rate_down));
                            weekChange.setText(formatChange(change));
                        }
                        if (date.equals(monthStart)) {
                            final double change = 100 * (rate - Double.parseDouble(rateJson.getString("rate"))) / rate;
                            monthChange.setTextColor(getResources().getColor(change > 0 ? R.color.rate_up : R.color.rate_down));
                            monthChange.setText(formatChange(change));
                        }
                    }
                    if (dateD.after(cutoff)) {
                        values.add(new Entry(dateD.getTime(), Float.valueOf(rateJson.getString("rate"))));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // max is non-null whenever min is, because both are set in the same branch; both are shown
        // rounded to two decimals, so 1.23789 shows as 1.24.
        if (min != null) {
            min = Math.round(min * 100) / 100.0;
            minRate.setText("" + min);
            maxRate.setText("" + Math.round(max * 100) / 100.0);
        }

        // Old values are cleared before the dataset is set up again for the new period or currency
        // order.
        if (chart.getData() != null) {
            chart.getData().clearValues();
        }
        chart.invalidate();
        chart.clear();
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setTouchEnabled(true);
        // Marker shown on touched points
        final ChartMarkerView markerView = new ChartMarkerView(getApplicationContext(), new MarkerFormatter());
        chart.setMarkerView(markerView);

        // If the chart still has a dataset, its entries are replaced in place; otherwise a new
        // filled line dataset is built, with no value labels or circles.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            ((LineDataSet) chart.getData().getDataSetByIndex(0)).setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // Create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, "");
            set1.setDrawValues(false);
            set1.setColor(Color.DKGRAY);
            set1.setCircleColor(Color.DKGRAY);
            set1.setLineWidth(1f);
            set1.setDrawCircles(false);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(true);
            set1.setFormSize(15f);
            set1.setFillDrawable(ContextCompat.getDrawable(this, R.drawable.chart_fill));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);
            chart.setData(data);
        }

        // Reached only after drawing, and it ends the loading state started by resetViews.
        showContent();
    }

    /**
     * Downloads the rate history off the UI thread and passes the response text to onPostExecute,
     * which runs on the UI thread.
     */
    public class RateFetchTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                final DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                final String today = sdf.format(new Date());

                Calendar cal = Calendar.getInstance();
                cal.setTime(new Date());
                // Always requests twelve months, the longest period, so every period button can
                // redraw from the same cached array.
                cal.add(Calendar.MONTH, -12);
                final String oneYearAgo = sdf.format(cal.getTime());

                // Base and target follow inverted exactly as drawChart does, so the fetched rates
                // match the direction of the heading.
                final String currency1 = getString(!inverted ? R.string.currency_from : R.string.currency_to);
                final String currency2 = getString(!inverted ? R.string.currency_to : R.string.currency_from);
                final String query;
                query = "?" +
                        "dateStart=" + oneYearAgo +
                        "&" +
                        "dateEnd=" + today +
                        "&" +
                        "currencyTarget=" + currency2 +
                        "&" +
                        "currencyBase=" + currency1;
                result = HttpHelper.get("https://rates-api.example/api/historical" + query);
            } catch (Exception e) {
                e.printStackTrace();
                // This text is not a JSON array, so onPostExecute fails to parse it and shows the
                // error layout.
                result = "Exception: " + e.getMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any parse failure shows the error layout, whose retry button fetches again.
            if (result != null) {
                try {
                    // Replacing rates before drawChart means that later period changes redraw this
                    // response.
                    rates = new JSONArray(result);
                    drawChart();
                } catch (Exception e) {
                    e.printStackTrace();
                    showError();
                }
            }
        }
    }

}
