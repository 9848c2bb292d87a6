/*
 * LinearLayout that tilts its drawing about the X axis through a graphics Camera. Each setFlip
 * call adds the change in flip to the camera's rotation. draw applies the camera once and raises
 * fromDraw so that the nested dispatchDraw does not apply it again. dispatchDraw applies the
 * camera itself only when reached outside draw. Reaching MAX_FLIP hides the view.
 */
package com.garrerex.dict.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class FlipLinearLayout extends LinearLayout {
    private final Camera camera;
    /**
     * Current tilt in degrees; the camera holds the same total because setFlip rotates by the
     * difference.
     */
    private float flip;
    private boolean fromDraw;
    public FlipLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.camera = new Camera();
        // flip is still 0 here, so this rotation is zero.
        camera.rotateX(this.flip);
    }
    @Override
    public void dispatchDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        String str = "flip: dispatchDraw(), " + this.flip + ", fromDraw: " + this.fromDraw;
        System.out.println(str); int save = canvas.save();
        try {
            // Skips the transform when draw already applied it to this canvas, which avoids a
            // doubled tilt.
            if (!fromDraw) {
                this.camera.applyToCanvas(canvas);
            }
            super.dispatchDraw(canvas);
            // Restoring to the saved count removes the camera matrix for later drawing; the catch
            // does the same before rethrowing.
            canvas.restoreToCount(save);
        } catch (Throwable th) {
            canvas.restoreToCount(save); throw th;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        String str = "flip: draw(), " + this.flip;
        System.out.println(str);
        int save = canvas.save();
        try {
            this.fromDraw = true;
            camera.applyToCanvas(canvas);
            super.draw(canvas);
            this.fromDraw = false;
            canvas.restoreToCount(save);
        } catch (Throwable th) {
            canvas.restoreToCount(save);
            throw th;
        }
    }
    public final float getFlip() {
        return this.flip;
    }

    public final void setFlip(float f) {
        // Rotating by the difference keeps the camera total equal to f; for example, going from
        // -10 to -45 rotates by -35.
        this.camera.rotateX(f - this.flip);
        this.flip = f;
        // Exact float comparison, so the view hides only when f is exactly -45.
        setVisibility(f == FlipLinearLayoutKt.MAX_FLIP ? INVISIBLE : VISIBLE);
        invalidate();
    }
}
