package com.garrerex.dict.Interface;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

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
        // The button stays disabled for the double-tap timeout, so the second tap of a double-tap
        // is ignored.
        setEnabled(false);
        boolean ret = super.performClick();
        // The button is always re-enabled afterwards, even if the handler disabled it itself.
        postDelayed(() -> setEnabled(true), ViewConfiguration.getDoubleTapTimeout());
        return ret;
    }

    @Override
    public boolean performLongClick() {
        return super.performLongClick();
    }
}
