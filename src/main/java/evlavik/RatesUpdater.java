package evlavik;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.R;

import util.HttpHelper;

/**
 * Fetches the latest rates from the rates service and stores them in the currencies provider, one
 * row per currency code.
 */
public class RatesUpdater {

    private static final String TAG = "RatesUpdater";
    private static final String LATEST_URL = "https://rates-api.example/api/latest";

    /**
     * Refreshes every stored rate while the progress dialog shows, then shows the update date and
     * recalculates. On failure the dialog is dismissed and the stored rates stay.
     */
    public static void update(ActivityMainMenu activity, ProgressDialog progressDialog, TextView dateText) {
        progressDialog.show();
        new FetchRatesTask(activity, LATEST_URL, progressDialog, dateText).execute();
    }

    /**
     * Fetches and stores the rates of these two codes only, then recalculates.
     */
    public static void downloadRates(ActivityMainMenu activity, String from, String to) {
        new FetchRatesTask(activity, LATEST_URL + "?codes=" + from + "," + to, null, null).execute();
    }

    private static class FetchRatesTask extends AsyncTask<Void, Void, String> {

        private final ActivityMainMenu activity;
        private final String url;
        private final ProgressDialog progressDialog;
        private final TextView dateText;

        FetchRatesTask(ActivityMainMenu activity, String url, ProgressDialog progressDialog, TextView dateText) {
            this.activity = activity;
            this.url = url;
            this.progressDialog = progressDialog;
            this.dateText = dateText;
        }

        /**
         * Stores the fetched rates and returns their update time, or null when nothing was stored.
         * Every item is read before any is stored, so a malformed answer changes nothing.
         */
        @Override
        protected String doInBackground(Void... params) {
            try {
                RatesResponse response = new Gson().fromJson(HttpHelper.get(url), RatesResponse.class);
                List<ContentValues> rows = new ArrayList<>();
                for (RatesResponse.RateItem item : response.getData()) {
                    ContentValues row = new ContentValues();
                    row.put("code", item.getCountryCode());
                    row.put("rate", Double.parseDouble(item.getCurrencyRate()));
                    row.put("date", item.getUpdateTime());
                    rows.add(row);
                }
                ContentResolver resolver = activity.getContentResolver();
                String date = null;
                for (ContentValues row : rows) {
                    String[] code = {row.getAsString("code")};
                    if (resolver.update(CurrencyContract.Currencies.CONTENT_URI, row, "code=?", code) == 0) {
                        resolver.insert(CurrencyContract.Currencies.CONTENT_URI, row);
                    }
                    date = row.getAsString("date");
                }
                return date;
            } catch (Exception e) {
                Log.w(TAG, "Rates not updated from " + url, e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(String date) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (date == null) {
                return;
            }
            if (dateText != null) {
                // Shown as loadLastRate shows the stored date.
                try {
                    Date d1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(date);
                    String formatted = new SimpleDateFormat("dd/MM/yyyy").format(d1);
                    dateText.setText(activity.getString(R.string.last_update) + " " + formatted);
                } catch (Exception e) {
                    dateText.setText(date);
                }
            }
            activity.recalculate(activity.leftCode, activity.rightCode);
        }
    }
}
