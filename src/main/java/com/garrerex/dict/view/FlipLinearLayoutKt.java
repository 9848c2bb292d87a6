/*
 * Bounds in degrees for FlipLinearLayout's flip; setFlip hides the view at MAX_FLIP.
 */
package com.garrerex.dict.view;

public final class FlipLinearLayoutKt {
    public static final float MAX_FLIP = -45.0f;
    public static final float MIN_FLIP = 0.0f;
}
