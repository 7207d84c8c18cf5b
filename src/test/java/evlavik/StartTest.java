/*
 * Starts the app and checks the converter screen's first state (currencies, names, flags, update
 * date, keypad and rates button), then draws the whole window into a bitmap, which needs the
 * native graphics mode, and saves it as PNG.
 */
package evlavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import app.R;

/**
 * The app's start: launched as a phone launches it, it reaches the converter screen. Its PNG is
 * written to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void startsToConverterScreen() throws IOException {
        ActivityMainMenu activity = startApp();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar).getVisibility());
        assertEquals("USD", text(activity, R.id.left_code));
        assertEquals("US dollar", text(activity, R.id.left_name));
        assertEquals("EUR", text(activity, R.id.right_code));
        assertEquals("Euro", text(activity, R.id.right_name));
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, so the
        // flag is checked by id rather than by pixels.
        assertEquals(R.drawable.flag_usd, shadowOf(((ImageView) activity.findViewById(R.id.left_flag)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.flag_eur, shadowOf(((ImageView) activity.findViewById(R.id.right_flag)).getDrawable()).getCreatedFromResId());
        // The expected text uses the clock at this line, so startup and this check must fall on
        // the same local day.
        assertEquals("Last update: " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(activity, R.id.date_text));
        // isShown also needs every ancestor to be visible, which is stricter than the visibility
        // check on the toolbar.
        assertTrue(activity.findViewById(R.id.key_5).isShown());
        assertTrue(activity.findViewById(R.id.rates_button).isShown());

        View screen = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist, or FileOutputStream throws.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Converter screen: " + png.getAbsolutePath());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
