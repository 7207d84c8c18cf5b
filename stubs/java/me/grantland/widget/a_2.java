package me.grantland.widget;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Stand-in for the auto-fit text library: shrinks a TextView's text size, down to a floor, until
 * its text fits the view's width, each time the view is laid out or its text changes.
 */
public class a_2 {

    private static final float MIN_TEXT_SIZE_PX = 8;

    /** Makes the view's text fit its width from now on. */
    public static void e(final TextView view) {
        final float maxSize = view.getTextSize();
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> fit(view, maxSize));
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fit(view, maxSize);
            }
        });
    }

    private static void fit(TextView view, float maxSize) {
        float width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        TextPaint paint = new TextPaint(view.getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (width > 0 && size > MIN_TEXT_SIZE_PX && paint.measureText(view.getText().toString()) > width) {
            size--;
            paint.setTextSize(size);
        }
        if (size != view.getTextSize()) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
