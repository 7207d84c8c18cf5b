/*
 * Checks the promotional links the app fetches from the test server into default shared
 * preferences, the dialog built from them, the double back press to leave, and the toolbar's
 * options menu. Tests read the link keys title1 to title3, link1 to link3 and last_launch
 * directly. Background fetches that leave nothing visible are tracked through AsyncTask's shared
 * thread pool, and stopping the server makes fetches fail.
 */
package evlavik;

import static evlavik.StartTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.R;

/**
 * Promo links from the links stand-in, the promo dialog, back presses and the options menu.
 */
public class PromoTest extends AppTestBase {

    /**
     * Prefix of the store listing URI the tests expect, followed by a package name.
     */
    private static final String STORE = "market://details?id=";

    @Test
    public void linksAreSavedAndKeptWhenFetchFails() throws Exception {
        startApp();
        // The startup fetch runs in the background; last_launch appears once the links are saved.
        idleUntil(() -> prefs().contains("last_launch"));
        assertEquals("Tip calculator", prefs().getString("title1", null));
        assertEquals("evlavik.metronome", prefs().getString("link2", null));
        assertEquals("Quick notes", prefs().getString("title3", null));

        // Saved links over 30 days old are fetched again; a failed fetch leaves them as they were.
        prefs().edit().putString("title1", "Old").putLong("last_launch", 0).commit();
        // Counting completed tasks lets the test wait for work whose failure changes nothing else
        // it could watch.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = tasks.getCompletedTaskCount();
        stopServer();
        try {
            startApp();
            // Waits for at least two more background tasks to finish after this start.
            idleUntil(() -> tasks.getCompletedTaskCount() >= done + 2);
        } finally {
            startServer();
        }
        assertEquals("Old", prefs().getString("title1", null));
        // Neither the saved title nor the launch time moved, so a failed fetch overwrote nothing.
        assertEquals(0, prefs().getLong("last_launch", -1));
    }

    @Test
    public void promoDialogShowsDefaultsHidesEmptyTitlesAndOpensListings() {
        // Offline, no links are fetched.
        setOnline(false);
        // Offline at launch means no fetch, so the dialog must show its built-in titles.
        ActivityMainMenu activity = startApp();
        setOnline(true);
        Dialog dialog = menu(activity, R.id.menu_more);
        assertEquals("Unit converter", text(dialog, R.id.link1_button));
        dialog.findViewById(R.id.link1_button).performClick();
        assertEquals(STORE + "evlavik.units", shadowOf(activity).getNextStartedActivity().getDataString());
        // A link button opens the store listing for its package and closes the dialog.
        assertFalse(dialog.isShowing());

        // An empty title hides its button; once all three are empty, the whole links layout is
        // hidden.
        prefs().edit().putString("title1", "").putString("title2", "Metronome").putString("title3", "").commit();
        dialog = menu(activity, R.id.menu_more);
        assertEquals(View.GONE, dialog.findViewById(R.id.link1_button).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.link2_button).getVisibility());
        prefs().edit().putString("title2", "").commit();
        dialog = menu(activity, R.id.menu_more);
        assertEquals(View.GONE, dialog.findViewById(R.id.links_layout).getVisibility());

        dialog.findViewById(R.id.rate_button).performClick();
        // The rate button opens the listing for this app's own package.
        assertEquals(STORE + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.menu_more).findViewById(R.id.exit_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressAsksAgainThenOffersPromoOrExitsOffline() throws InterruptedException {
        ActivityMainMenu activity = startApp();
        activity.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // Sleeps over two seconds of real time so the first press no longer counts and the next
        // press starts over with a second toast.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        activity.onBackPressed();
        // A third press inside the window opens the promo dialog while online.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.links_layout) != null);

        setOnline(false);
        // Offline, the same press finishes the activity instead of offering the dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsMenuOpensPagesAndResetsConsent() {
        ActivityMainMenu activity = startApp();
        menu(activity, R.id.menu_rate);
        assertEquals(STORE + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        // With no store app, the web listing opens instead.
        String web = "http://play.google.com/store/apps/details?id=" + activity.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With activity checks on, Robolectric fails startActivity for intents nothing resolves,
        // so the store intent fails and only the browser registered above can take the web
        // listing.
        shadowOf(context()).checkActivities(true);
        menu(activity, R.id.menu_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        // Switched off again so later intents in this test aren't checked.
        shadowOf(context()).checkActivities(false);

        menu(activity, R.id.menu_privacy);
        assertEquals("http://appmaker.example/privacy_policy?app=Currency Converter",
                shadowOf(activity).getNextStartedActivity().getDataString());
        menu(activity, R.id.menu_developer);
        assertEquals("https://play.google.com/store/apps/developer?id=AppMaker",
                shadowOf(activity).getNextStartedActivity().getDataString());

        SharedPreferences consent = context().getSharedPreferences("consent", 0);
        // The consent preference already holds a status after startup; the consent menu item
        // removes it.
        assertTrue(consent.contains("status"));
        menu(activity, R.id.menu_consent);
        assertFalse(consent.contains("status"));
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Picks a toolbar menu item; returns the latest dialog. */
    private static Dialog menu(ActivityMainMenu activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // True only when the item exists and its action ran.
        assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((Button) dialog.findViewById(id)).getText().toString();
    }
}
