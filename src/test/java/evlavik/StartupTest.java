/*
 * Runs the app over the consent, ad and analytics stubs and checks the outcome through stored
 * preferences, Robolectric's captured log and its dialog and activity shadows.
 */
package evlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.R;

/**
 * Startup through the consent and ad stand-ins, and the rate prompt.
 */
public class StartupTest extends AppTestBase {

    @Test
    public void firstStartAsksConsentAndLaterStartShowsInterstitial() {
        startApp();
        // The consent form stub stores NON_PERSONALIZED in this file when it is shown, so this
        // status proves the form ran; no interstitial is shown on this start.
        assertEquals("NON_PERSONALIZED", context().getSharedPreferences("consent", 0).getString("status", null));
        assertFalse(logged("Ad showed fullscreen content."));

        startApp();
        assertTrue(logged("Ad showed fullscreen content."));
        assertTrue(logged("Ad dismissed fullscreen content."));
    }

    @Test
    public void offlineLaterStartSkipsTheAd() {
        startApp();
        setOnline(false);
        startApp();
        // The captured log spans both starts, so this also shows that the first start loaded no
        // ad.
        assertFalse(logged("onAdLoaded"));
    }

    @Test
    public void sixteenthKeypressOffersRatingOnce() {
        ActivityMainMenu activity = startApp();
        for (int i = 0; i < 16; i++) {
            activity.findViewById(R.id.key_1).performClick();
        }
        // The analytics stub logs "event " plus the name, and adds the parameters when they are
        // not null, so this exact match holds only for an event logged without parameters.
        assertTrue(logged("event show_rate_bar"));
        idleUntil(() -> logged("event show_rate_bar_ko"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Currency Converter", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("No, thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.key_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A seventeenth press brings no new dialog, and the stored counter stays at 16.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(16, PreferenceManager.getDefaultSharedPreferences(context()).getInt("total_open", 0));
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.equals(message));
    }
}
