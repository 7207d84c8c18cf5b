package androidx.appcompat.app;

/**
 * Stand-in for the support library's ActionBar: passes each call to the platform action bar.
 */
public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void setDisplayShowTitleEnabled(boolean enabled) {
        bar.setDisplayShowTitleEnabled(enabled);
    }
}
