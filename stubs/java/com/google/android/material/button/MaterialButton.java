package com.google.android.material.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for the material components' MaterialButton: a platform Button.
 */
public class MaterialButton extends Button {

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
