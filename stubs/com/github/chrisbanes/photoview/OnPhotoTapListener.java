// Stand-in for com.github.chrisbanes.photoview.OnPhotoTapListener (not served on Maven Central: JitPack only):
// a tap on the photo, x and y as fractions of the drawable (0..1).
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
