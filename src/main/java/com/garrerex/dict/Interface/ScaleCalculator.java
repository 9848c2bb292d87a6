/*
 * Derives zoom limits and an initial auto zoom for an AutoPhotoView from the view and image sizes.
 * The public overloads measure the view and a Bitmap or Drawable. When the view is not yet laid
 * out, they use the given sizes instead. They then pass both sizes to the private method, which
 * sets the scales on the view.
 */
package com.garrerex.dict.Interface;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class ScaleCalculator {
  private float mMiniScale;
  private float mAutoScale;
  private float mMediumScale;
  private float mMaxScale;

  public ScaleCalculator(float minimumScale, float autoScale, float mediumScale, float maxScale) {
    mMiniScale = minimumScale;
    mAutoScale = autoScale;
    mMediumScale = mediumScale;
    mMaxScale = maxScale;
  }

  private void calculateScale(AutoPhotoView photoView, Point viewSize, Point bmpSize) {
    int nBmpW = bmpSize.x;
    int nBmpH = bmpSize.y;
    int nViewW = viewSize.x;
    int nViewH = viewSize.y;

    float fViewW = nViewW;
    float fViewH = nViewH;
    float fBmpW = nBmpW;
    float fBmpH = nBmpH;
    // Cover ratio on the larger side, times mMaxScale. For a 1000x2000 view, a 500x500 image and
    // mMaxScale 2, this gives max(0.5, 1.0) = 1.0.
    float mCoverRealScale = Math.max(mMaxScale * fBmpH / fViewH, mMaxScale * fBmpW / fViewW);
    // Fit ratio on the tighter side, times mMiniScale, capped at 0.95. With mMiniScale 1 the same
    // example gives min(4, 2, 0.95) = 0.95.
    float mMiniRealScale = Math.min(Math.min(mMiniScale * fViewH / fBmpH, mMiniScale * fViewW / fBmpW), 0.95f);
    // The maximum never drops below 3, so the example yields 3.
    float mMaxRealScale = Math.max(mCoverRealScale, 3);

    photoView.setMinimumScale(mMiniRealScale);
    photoView.setMaximumScale(mMaxRealScale);
    photoView.setMediumScale(mMediumScale);
    //自动缩放取宽高中较小的比例，并限制在最小与最大缩放之间
    float realAutoScale = Math.min(mAutoScale * fViewH / fBmpH, mAutoScale * fViewW / fBmpW);
    // With mAutoScale 1 the example gives 2, which already lies inside [0.95, 3].
    realAutoScale = Math.max(realAutoScale, mMiniRealScale);
    realAutoScale = Math.min(realAutoScale, mMaxRealScale);

    photoView.setAutoScale(realAutoScale);
  }

  public void calculateScale(AutoPhotoView photoView, Bitmap bmp)
  {
    calculateScale(photoView, bmp, 1, 1);
  }

  public void calculateScale(AutoPhotoView photoView, Drawable drawable)
  {
    calculateScale(photoView, drawable, 1, 1);
  }

  /**
   * @param width view还没绘制宽高为0时使用的宽度
   * @param height view还没绘制宽高为0时使用的高度
   */
  public void calculateScale(AutoPhotoView photoView, Bitmap bmp, int width, int height) {
    Point viewsize = new Point(photoView.getWidth(), photoView.getHeight());
    Point bmpsize = new Point(bmp.getWidth(), bmp.getHeight());

    // A zero in either dimension replaces both, so real and fallback sizes never mix.
    if (viewsize.x == 0 || viewsize.y == 0) {
      viewsize.x = width;
      viewsize.y = height;
    }

    calculateScale(photoView, viewsize, bmpsize);
  }

  /**
   * @param height view还没绘制宽高为0时使用的高度
   * @param width view还没绘制宽高为0时使用的宽度
   */
  public void calculateScale(AutoPhotoView photoView, Drawable bmp, int height, int width) {
    Point viewsize = new Point(photoView.getWidth(), photoView.getHeight());
    Point bmpsize = new Point(bmp.getMinimumWidth(), bmp.getMinimumHeight());

    if (viewsize.x == 0 || viewsize.y == 0) {
      viewsize.x = width;
      viewsize.y = height;
    }

    calculateScale(photoView, viewsize, bmpsize);
  }

}
