package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

/**
 * Stand-in for the support library's AppCompatActivity: a platform Activity whose support action
 * bar is the platform action bar that a Toolbar provides.
 */
public class AppCompatActivity extends Activity {

    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
        supportActionBar = new ActionBar(getActionBar());
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }
}
