// Stand-in for com.github.chrisbanes.photoview.OnOutsidePhotoTapListener (not served on Maven Central: JitPack
// only): a tap on the view outside the photo.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
