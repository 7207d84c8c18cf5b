/*
 * Checks the converter screen end to end against the test server's rates: what startup stores in
 * the provider, keypad input and the result text, the swap button, and refresh with the server
 * both up and stopped. Stored rates are set up and read back directly through the content
 * resolver. Robolectric's close guard is used to count cursors left open.
 */
package evlavik;

import static evlavik.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import app.R;

/**
 * The converter: rates stored from the rates stand-in, keypad, swap and refresh.
 */
public class ConverterTest extends AppTestBase {

    /**
     * Built with the same dd/MM/yyyy pattern RatesUpdater uses, so it matches when the stored
     * update time falls on the day the test runs.
     */
    private static final String TODAY = "Last update: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Test
    public void firstStartStoresRatesAndLaterStartShowsStoredDate() throws Exception {
        startApp();
        assertEquals("0.8689", storedRate("EUR"));
        assertEquals("1", storedRate("USD"));
        assertEquals("5.5921", storedRate("BRL"));
        // A later start, with the rates service down, shows the stored date at once.
        stopServer();
        try {
            assertEquals(TODAY, text(startApp(), R.id.date_text));
        } finally {
            startServer();
        }
    }

    @Test
    public void keypadConvertsAndRejectsInvalidAmount() {
        ActivityMainMenu activity = startApp();
        // Baseline taken before typing, so the final check counts only cursors left open by this
        // test's conversions.
        long openCursors = openCursors();
        press(activity, R.id.key_1, R.id.key_0);
        assertEquals("10", text(activity, R.id.amount_input));
        // 10 times the stored EUR rate of 0.8689 gives 8.689; one delete leaves 1, which gives
        // 0.8689, and two more empty the field, which shows 0.
        assertEquals("8.689", text(activity, R.id.result_text));
        press(activity, R.id.key_delete);
        assertEquals("0.8689", text(activity, R.id.result_text));
        press(activity, R.id.key_delete, R.id.key_delete);
        assertEquals("", text(activity, R.id.amount_input));
        assertEquals("0", text(activity, R.id.result_text));
        // "1..2" is not a number, so the field gets an error and the result is blanked.
        press(activity, R.id.key_1, R.id.key_dot, R.id.key_dot, R.id.key_2);
        assertEquals("Invalid amount", ((EditText) activity.findViewById(R.id.amount_input)).getError().toString());
        assertEquals("", text(activity, R.id.result_text));
        assertEquals(openCursors, openCursors());
    }

    @Test
    public void ratesResponseSerializes() throws Exception {
        RatesResponse response = new Gson().fromJson(
                "{\"data\":[{\"updateTime\":\"2026-01-02 03:04:05\",\"countryCode\":\"EUR\",\"currencyRate\":\"0.8689\"}]}",
                RatesResponse.class);
        // ObjectOutputStream throws NotSerializableException unless the response and its items are
        // Serializable, so the test passes just by not throwing.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(response);
    }

    @Test
    public void swapReversesThePairAndBack() {
        ActivityMainMenu activity = startApp();
        press(activity, R.id.key_1);
        press(activity, R.id.swap_button);
        assertEquals("EUR", text(activity, R.id.left_code));
        assertEquals("USD", text(activity, R.id.right_code));
        // 1 / 0.8689 = 1.15088…, shown to four decimals as 1.1509.
        assertEquals("1.1509", text(activity, R.id.result_text));
        assertTrue(activity.findViewById(R.id.swap_button).getAnimation() != null);
        press(activity, R.id.swap_button);
        assertEquals("USD", text(activity, R.id.left_code));
        assertEquals("0.8689", text(activity, R.id.result_text));
    }

    @Test
    public void refreshRestoresRatesAndKeepsThemWhenServiceIsDown() throws Exception {
        ActivityMainMenu activity = startApp();
        press(activity, R.id.key_1);
        // Overwrites the stored EUR rate so that a successful refresh shows up as the value
        // returning to 0.8689.
        setStoredRate("EUR", 2.0);
        press(activity, R.id.info_button);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The dialog is dismissed in onPostExecute whether the fetch worked or not, so this waits
        // for the task either way.
        idleUntil(() -> !progress.isShowing());
        assertEquals("0.8689", storedRate("EUR"));
        assertEquals("0.8689", text(activity, R.id.result_text));

        stopServer();
        try {
            setStoredRate("EUR", 2.0);
            press(activity, R.id.info_button);
            idleUntil(() -> !progress.isShowing());
            // With the server down, doInBackground fails before storing anything, so the
            // overwritten rate stays.
            assertEquals("2", storedRate("EUR"));
            // onPostExecute returns early on a null date, so the label keeps the date from
            // startup.
            assertEquals(TODAY, text(activity, R.id.date_text));
        } finally {
            startServer();
        }
    }

    static void press(ActivityMainMenu activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    /** Cursors handed out and not closed, whether or not they were collected since. */
    static long openCursors() {
        // The close guard keeps an entry for each cursor never closed, even after collection; the
        // message filter counts only cursor entries.
        return ShadowCloseGuard.getErrors().stream().filter(e -> e.getMessage().contains("AbstractCursor.close")).count();
    }

    static String storedRate(String code) {
        try (Cursor c = context().getContentResolver().query(CurrencyContract.Currencies.CONTENT_URI,
                new String[]{"rate"}, "code=?", new String[]{code}, null)) {
            // Null when no row has that code.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    static void setStoredRate(String code, double rate) {
        ContentValues values = new ContentValues();
        values.put("rate", rate);
        // Only the rate column changes; code and date stay as stored.
        context().getContentResolver().update(CurrencyContract.Currencies.CONTENT_URI, values, "code=?", new String[]{code});
    }
}
