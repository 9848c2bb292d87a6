/*
 * Wraps OrientationEventListener so that a registered listener hears an orientation reading only
 * when it differs from the last one, with unknown readings skipped; the last reported value is
 * kept in mOrientation.
 */
package com.garrerex.dict.tool;

import android.content.Context;
import android.view.OrientationEventListener;

public class ScreenOrientationListener extends OrientationEventListener {
    private static final String TAG = "ScreenOrtListener";
    /**
     * Starts at 0, so a first reading of exactly 0 matches it and is not reported.
     */
    private int mOrientation;

    public interface OnOrientationChangedListener
    {
        void onOrientationChanged(int newOrientation);
    }
    private OnOrientationChangedListener mOnOrientationChangedListener;
    public ScreenOrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN (-1) is dropped before mOrientation changes, so the next valid
        // reading is compared with the last valid one.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }

        if (mOrientation != orientation) {
            mOrientation = orientation;

            if (orientation >= 0) {
                if (mOnOrientationChangedListener != null) {
                    // Notify the listener of the orientation change
                    mOnOrientationChangedListener.onOrientationChanged(orientation);
                }
            }
        }
    }

    public void setOnOrientationChangedListener(OnOrientationChangedListener listener) {
        mOnOrientationChangedListener = listener;
    }
}
