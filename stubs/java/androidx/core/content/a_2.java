package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's context helper.
 */
public class a_2 {

    /** The drawable with this resource id. */
    public static Drawable e(Context context, int id) {
        return context.getDrawable(id);
    }
}
