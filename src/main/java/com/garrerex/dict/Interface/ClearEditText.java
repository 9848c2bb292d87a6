/*
 * Puts a clear icon in the end compound-drawable slot. A text watcher and a focus hook both call
 * updateClearIcon, which shows the icon only while the field is focused and holds text.
 * onTouchEvent treats a finger lifted over the icon's width at the right edge as a request to
 * empty the field.
 */
package com.garrerex.dict.Interface;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear button at its end. The button shows while the field has focus and text;
 * a tap on it empties the field.
 */
public class ClearEditText extends EditText {
    private Drawable mClearIcon;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearIcon = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Sizes the icon to the text size in pixels. setCompoundDrawables draws only what already
        // has bounds, so the bounds are set here once.
        int size = (int) getTextSize();
        mClearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && length() > 0;
        // The other three slots are passed back unchanged, so only the end slot is switched.
        setCompoundDrawables(drawables[0], drawables[1], show ? mClearIcon : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is the right drawable, and it is non-null only while the icon shows. Example:
        // width 400, paddingRight 16 and icon 40 make a lift at x ≥ 344 clear the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClearIcon.getBounds().width()) {
            // The empty text fires afterTextChanged, which hides the icon again. Returning true
            // keeps the base class from handling this release.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
