/*
 * Base class for the Robolectric tests. Before each test class it starts a separate Java process
 * that runs the server source under stubs/server and waits for it to print "ready"; after the
 * class it ends that process. Tests may stop and restart the server mid-test through the same
 * static methods, so server always holds the latest process. Its helpers fake connectivity, pump
 * the main looper until a condition holds, and launch the app until the converter screen is up.
 */
package evlavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.R;

/**
 * Runs the web stand-ins (stubs/server) for each test class, and starts the app as a phone would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static Process server;

    @BeforeClass
    public static void startServer() throws IOException {
        // Runs the source file directly with the same JVM's java launcher, passing the directory,
        // a keystore path taken from a system property, and its password. Errors from the server
        // go to the test output; standard output is kept for the ready line.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java",
                "stubs/server", System.getProperty("standins.keystore"), "changeit")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Blocks until the first line; if the process exits first, readLine returns null and the
        // assertion fails.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("web stand-ins did not start", "ready".equals(line));
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        server.destroy();
        // Waits for the process to exit, so a following startServer never overlaps the old
        // process.
        server.waitFor();
    }

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online installs a connected Wi-Fi NetworkInfo; offline installs null, which
        // NetworkUtils.isNetworkAvailable reports as no network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /**
     * Runs the main looper and its clock until the condition holds; background tasks run on their
     * own threads meanwhile.
     */
    static void idleUntil(BooleanSupplier condition) {
        // At most 300 rounds, each advancing looper time by 100 ms and sleeping 20 ms of real time
        // for background threads: up to 30 s of looper time and about 6 s of sleep before the
        // final assertion fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Launches the app's launcher activity and lets startup run until the converter shows. */
    static ActivityMainMenu startApp() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        // setup runs the activity through create, start, resume and visible.
        ActivityController<ActivityMainMenu> controller = Robolectric.buildActivity(ActivityMainMenu.class, launch).setup();
        ActivityMainMenu activity = controller.get();
        idleUntil(() -> converterShown(activity));
        return activity;
    }

    /** The converter screen is up: loading layer gone, content shown, no progress dialog. */
    static boolean converterShown(ActivityMainMenu activity) {
        TextView date = activity.findViewById(R.id.date_text);
        // Content alpha 1 means the fade-in from AnimationHelper.animateIn has finished, and a
        // non-empty date means rates were shown.
        return activity.findViewById(R.id.loading_layer).getVisibility() == View.GONE
                && activity.findViewById(R.id.content_layer).getAlpha() == 1f
                && date.length() > 0
                && !ShadowDialog.getLatestDialog().isShowing();
    }
}
