/*
 * Enumerates the image effects offered to the user, each constant turning a source Bitmap into a
 * result through OpenCvImage or ImageProcessor. A caller can ask hasParam whether a slider is
 * needed, set the slider up with setSeekBar and getDefaultValue, and then call addFilter with the
 * slider position as the first vararg. When no vararg is passed, each constant falls back to its
 * own default. The chinese property holds the label paired with each constant.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Build
import android.widget.SeekBar

import com.garrerex.dict.image.ImageProcessor
import com.garrerex.dict.opencv.OpenCvBridge
import com.garrerex.dict.opencv.OpenCvImage

/**
 * 图片效果
 */
enum class ImageFilterType(val chinese: String) : OpenCvBridge.FilterImage , FilterProperty {
    Original("原图") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            // Returns the input itself rather than a copy, so callers get back the same Bitmap
            // instance they passed in.
            return org
        }
    },
    Binary("黑白") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            // Only the first vararg is read, as a slider position. It is shifted by
            // binaryRange.offset before thresholding, so with an offset of 10 a position of 50
            // thresholds at 60.
            return if(params.isNotEmpty()){
                OpenCvImage.thresholdImage(org, params[0] + OpenCvImage.binaryRange.offset,0)
            }else{
                OpenCvImage.thresholdImage(org, OpenCvImage.binaryRange.default + OpenCvImage.binaryRange.offset,0)
            }
        }
        override fun hasParam(): Boolean {
            return true
        }
        override fun getDefaultValue(): Int = OpenCvImage.binaryRange.default

        override fun setSeekBar(seekBar: SeekBar, progress: Int) {
            // SeekBar.min only exists from API 26. On older devices the lower bound stays at 0, so
            // positions below binaryRange.min can be chosen if that minimum is above 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekBar.min = OpenCvImage.binaryRange.min
            }
            seekBar.max = OpenCvImage.binaryRange.max
            // Progress is set last so that it is checked against the new min and max rather than
            // clamped to the previous range.
            seekBar.progress = progress
        }
    },
    Invert("反色") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            return OpenCvImage.invertBitmap(org)
        }
    },
    HorizontalMirror("水平镜像") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            return OpenCvImage.flipImage(org, 1)
        }
    },
    VerticalMirror("垂直镜像") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            return OpenCvImage.flipImage(org, 0)
        }
    },
    Sharpen("锐化") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            // Unlike Binary and Canny, the slider value is passed on without any offset.
            return if(params.isNotEmpty()){
                OpenCvImage.sharpenImage(org, params[0])
            }else{
                OpenCvImage.sharpenImage(org, OpenCvImage.sharpenRange.default)
            }
        }

        override fun hasParam(): Boolean {
            return true
        }
        override fun getDefaultValue(): Int = OpenCvImage.sharpenRange.default
        override fun setSeekBar(seekBar: SeekBar, progress: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekBar.min = OpenCvImage.sharpenRange.min
            }
            seekBar.max = OpenCvImage.sharpenRange.max
            seekBar.progress = progress
        }
    },
    Canny("边缘") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            return if(params.isNotEmpty()){
                // A seek bar value gets cannyRange.offset added; the default is in seek bar units
                // too, so it gets the same shift.
                OpenCvImage.cannyImage(org, params[0] + OpenCvImage.cannyRange.offset)
            }else{
                OpenCvImage.cannyImage(org, OpenCvImage.cannyRange.default + OpenCvImage.cannyRange.offset)
            }
        }
        override fun hasParam(): Boolean {
            return true
        }
        override fun getDefaultValue(): Int = OpenCvImage.cannyRange.default
        override fun setSeekBar(seekBar: SeekBar, progress: Int) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                seekBar.min = OpenCvImage.cannyRange.min
            }
            seekBar.max = OpenCvImage.cannyRange.max
            seekBar.progress = progress
        }
    },
    Mi("米字格") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            // A supplied first vararg is used as the grid colour. Without one, the colour comes
            // from getOppositeMeanColor of the same bitmap.
            return if(params.isNotEmpty()) {
                ImageProcessor.addMiGrid(org, params[0])
            }else{
                ImageProcessor.addMiGrid(org, OpenCvImage.getOppositeMeanColor(org))
            }
        }
    },
    CentroidMi("重心米字格") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            val point = PointF()
            // getBitmapCentroidRadius writes the centroid into point and returns -1f when there is
            // none. In that case a null centre is passed, but the -1f radius is still handed to
            // addMiGrid.
            val radius = OpenCvImage.getBitmapCentroidRadius(org, point)
            val centroidPoint = if (radius == -1f) null else point
            return if(params.isNotEmpty()) {
                ImageProcessor.addMiGrid(org, params[0], centroidPoint, radius)
            }else{
                ImageProcessor.addMiGrid(org, OpenCvImage.getOppositeMeanColor(org), centroidPoint, radius)
            }
        }
        // Profile and Part also answer true here. Border shows loading as well but returns false
        // for this check.
        override fun isVipProperty(): Boolean = true
        override fun showLoading(): Boolean = true
    },
    Border("矩形轮廓") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            // Border, Profile and Part differ only in the mode number passed to convexHullBitmap.
            // ImageOperation reuses the same numbers for BorderPlus, ProfilePlus and PartPlus.
            return OpenCvImage.convexHullBitmap(org, 2)
        }

        override fun isVipProperty(): Boolean = false
        override fun showLoading(): Boolean = true

    },
    Profile("重心轮廓") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            return OpenCvImage.convexHullBitmap(org, 0)
        }
        override fun isVipProperty(): Boolean = true
        override fun showLoading(): Boolean = true
    },
    Part("部件笔画") {
        override fun addFilter(org: Bitmap, vararg params: Int): Bitmap {
            return OpenCvImage.convexHullBitmap(org, 1)
        }
        override fun isVipProperty(): Boolean = true
        override fun showLoading(): Boolean = true
    };
}
