/*
 * A PhotoView that keeps its own adjustable zoom level, 1.25 unless changed, and zooms to it or to
 * the view's minimum, medium or maximum scale depending on a Utils.ScaleType.
 */
package com.garrerex.dict.Interface;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/*
 * A simple derived class to auto scale itself to an adjustable value
 */
public class AutoPhotoView extends PhotoView {
    /**
     * The zoom level used for any ScaleType other than ScaleMin, ScaleMax and ScaleMedium.
     */
    private float AutoScale = 1.25f;

    public AutoPhotoView(Context context) {
        super(context);
    }

    public AutoPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAutoScale() {
        return AutoScale;
    }

    public void setAutoScale(float v) {
        AutoScale = v;
    }

    /**
     * An overload of PhotoView's setScale(float) that picks the scale by type and passes it to
     * that method.
     */
    public void setScale(Utils.ScaleType type) {
        switch (type) {
            default:
                setScale(getAutoScale());
                break;
            case ScaleMin:
                setScale(getMinimumScale());
                break;
            case ScaleMax:
                setScale(getMaximumScale());
                break;
            case ScaleMedium:
                setScale(getMediumScale());
                break;
        }
    }
}
