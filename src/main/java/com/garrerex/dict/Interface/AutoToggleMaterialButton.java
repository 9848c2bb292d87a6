package com.garrerex.dict.Interface;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.button.MaterialButton;

/*
 * A simple derived class to disable the button upon click so that a double-click
 * would not trigger the button event twice.
 */
public class AutoToggleMaterialButton extends MaterialButton {

    public AutoToggleMaterialButton(Context context) {
        super(context);
    }

    public AutoToggleMaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoToggleMaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean performClick() {
        // The button is disabled only while the click handler runs synchronously; a click arriving
        // after it returns is handled normally.
        setEnabled(false);
        boolean ret = super.performClick();
        // The button is always re-enabled afterwards, even if the handler disabled it itself.
        setEnabled(true);
        return ret;
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }
}
