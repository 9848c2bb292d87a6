/*
 * Enumerates two-bitmap variants of the contour and grid effects: each addFilterPlus receives an
 * analysed bitmap, result, and a target bitmap, draw. None of the constants reads number, and only
 * CentroidMiGridPlus reads extra.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import android.graphics.PointF

import com.garrerex.dict.image.ImageProcessor
import com.garrerex.dict.opencv.OpenCvBridge
import com.garrerex.dict.opencv.OpenCvImage

/**
 * 图片效果
 */
enum class ImageOperation: OpenCvBridge.FilterImagePlus {

    ProfilePlus {
        override fun addFilterPlus(
            result: Bitmap,
            draw: Bitmap,
            number: Int?,
            extra: Any?
        ): Bitmap {
            // Mode 0 matches Profile in ImageFilterType, here with a separate draw bitmap.
            return OpenCvImage.convexHullBitmap(result, draw , 0)
        }
    },
    PartPlus {
        override fun addFilterPlus(
            result: Bitmap,
            draw: Bitmap,
            number: Int?,
            extra: Any?
        ): Bitmap {
            return OpenCvImage.convexHullBitmap(result, draw,1)
        }
    },
    MiGridPlus {
        override fun addFilterPlus(
            result: Bitmap,
            draw: Bitmap,
            number: Int?,
            extra: Any?
        ): Bitmap {
            // The colour is derived from result while the grid is drawn onto draw, so the two
            // bitmaps may differ.
            return ImageProcessor.addMiGrid(draw, OpenCvImage.getOppositeMeanColor(result))
        }
    },
    CentroidMiGridPlus {
        override fun addFilterPlus(
            result: Bitmap,
            draw: Bitmap,
            number: Int?,
            extra: Any?
        ): Bitmap {
            val point = PointF()
            // The centroid and radius come from result, with -1f meaning no centroid, as in
            // CentroidMi.
            val radius = OpenCvImage.getBitmapCentroidRadius(result, point)
            val centroidPoint = if (radius == -1f) null else point
            // extra is turned into a string even when null, which Kotlin renders as "null", so
            // getMiGridColor always receives a non-null string.
            val miColor = getMiGridColor(draw, extra.toString())
            return ImageProcessor.addMiGrid(draw, miColor, centroidPoint, radius)
        }
    },
    BorderPlus {
        override fun addFilterPlus(
            result: Bitmap,
            draw: Bitmap,
            number: Int?,
            extra: Any?
        ): Bitmap {
            return OpenCvImage.convexHullBitmap(result, draw,2)
        }
    };


}
