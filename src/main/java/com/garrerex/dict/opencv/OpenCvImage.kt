/*
 * Image filters and measurements for Android bitmaps, mostly built on OpenCV. A typical public
 * call copies the bitmap into an RGBA mat with bitmapToMat, runs one or two Imgproc or Core steps,
 * and returns a new bitmap through matToBitmap, or through matToBitmapByFile for the contour
 * drawings, which round-trip through a temporary file in the cache folder. The contour helpers
 * binarise a bitmap, drop small and border-touching contours, and merge the rest into one convex
 * hull that feeds the drawing, centroid and outline functions. Colour constants are in RGB order
 * to match the RGBA mats, and rgb2bgr swaps the first and third channel. The lazy RenderScript and
 * the CACHE_FILE folder are the only shared runtime state.
 */
package com.garrerex.dict.opencv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PointF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicConvolve3x3
import com.garrerex.dict.App
import com.garrerex.dict.image.ImageProcessor
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfInt
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgcodecs.Imgcodecs
import org.opencv.imgproc.Imgproc
import org.opencv.imgproc.Moments
import org.opencv.core.Rect

//openCV的Scalar，其中`val`，就是我们经常用到的bgr
//作为一个普通人，我们更习惯rgb

//bitmap转换到opencv的mat，用的是rgba，与转回bitmap时相同
//实际上，opencv并不是完全没有rgb，比如转换为bitmap的时候，就用的是rgb；
fun Scalar.rgb2bgr(): Scalar {
    // Destructures the four Scalar values and swaps the first and third, so Scalar(255, 0, 0, 255)
    // becomes Scalar(0, 0, 255, 255) with alpha untouched.
    val(r, g, b, a) = this.`val`
    return Scalar(b, g, r, a)
}


/**
 * Most functions leave the input bitmap untouched because bitmapToMat works on a copy, and bitmap
 * results are newly allocated.
 */
object OpenCvImage {

    enum class BlurType {
        Blur, GaussianBlur, MedianBlur, BilateralBlur
    }

    /**
     * Lower bound 0, default 10 and upper bound 20 for a sharpen amount; with the sharpen kernel
     * an amount of 10 gives a centre weight of 4 * 10 + 1 = 41.
     */
    val sharpenRange = FilterRange(0, 10, 20)
    private const val KERNEL_SIZE = 3
    /**
     * Canny low-threshold range 0 to 100 with default 50; cannyImage itself clamps to
     * MIN_LOW_THRESHOLD..MAX_LOW_THRESHOLD instead.
     */
    val cannyRange = FilterRange(0, 50, 100, 0)
    private const val MIN_LOW_THRESHOLD = 0
    private const val MAX_LOW_THRESHOLD = 200
    /**
     * The Canny high threshold is the low one times this, so a low of 50 gives 150.
     */
    private const val RATIO = 3
    /**
     * Distance in pixels from any border within which a contour point makes contourIsOnEdge return
     * true.
     */
    private const val MIN_OFFSET = 5
    /**
     * Contours whose area is 100 pixels or less are ignored by the hull building and the contour
     * drawing.
     */
    private const val MIN_VALIDATE_AREA = 100
    private const val COLOR_MAX = 255.0

    /**
     * Shape argument passed to every getStructuringElement call in this object.
     */
    private const val MorphElementType = 1

    enum class MorphType {
        Opening, Closing, MorphologicalGradient, TopHat, BlackHat
    }

    /**
     * Indexed by morphImageIndex; the order follows MorphType, so MorphType.Closing.ordinal (1)
     * selects MORPH_CLOSE.
     */
    private val MORPH_OP_TYPE = intArrayOf(
        Imgproc.MORPH_OPEN,
        Imgproc.MORPH_CLOSE,
        Imgproc.MORPH_GRADIENT,
        Imgproc.MORPH_TOPHAT,
        Imgproc.MORPH_BLACKHAT
    )

    private const val MAX_BINARY_VALUE = 255
    private const val MAX_THRESHOLD = 255

    /**
     * Upper clamp for the morphology radius; a radius of 21 gives a 43 x 43 kernel.
     */
    private const val MAX_ERODE_DILATE_KERNEL_SIZE = 21

    private val COLOR_GRAY = Scalar(211.0, 211.0, 211.0)

    /**
     * Given in RGB order to match the RGBA mats; the fourth component is left at zero, which is
     * why addText wraps its colours in opaque.
     */
    private val COLOR_BLUE = Scalar(0.0, 0.0, 255.0)
    private val COLOR_RED = Scalar(255.0, 0.0, 0.0)
    private val COLOR_GREEN = Scalar(0.0, 255.0, 0.0)
    private val COLOR_YELLOW = Scalar(255.0, 255.0, 0.0)
    private val COLOR_PURPLE = Scalar(160.0, 32.0, 240.0)
    private val COLOR_WHITE = Scalar(255.0, 255.0, 255.0)

    /**
     * Cycled per contour in the CONVEX_CONTOUR style, so the sixth qualifying contour is drawn in
     * blue again.
     */
    private val COLORS = arrayOf(
        COLOR_BLUE,
        COLOR_RED,
        COLOR_GREEN,
        COLOR_YELLOW,
        COLOR_PURPLE,
    )

    /**
     * Created from the application context on the first sharpenBitmap call and shared for the
     * life of the process.
     */
    private val renderScript by lazy { RenderScript.create(App.instance) }

    private const val VIP_TEXT = "VIP"

    /**
     * Works on a mat copy of src and returns a new bitmap, leaving src unchanged.
     */
    fun addText(src: Bitmap, txt: String = VIP_TEXT): Bitmap {
        val mat = bitmapToMat(src)
        addText(mat, txt)
        return matToBitmap(mat)
    }

    /**
     * Copies the bitmap to the requested config as a mutable bitmap and converts it without
     * un-premultiplying alpha, so an ARGB_8888 input yields a four-channel RGBA mat. Throws
     * IllegalArgumentException when copy returns null.
     */
    private fun bitmapToMat(
        bitmap: Bitmap,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888
    ): Mat {
        val mat = Mat()
        val bmp32 = bitmap.copy(config, true)
        if (bmp32 == null) {
            throw IllegalArgumentException("bmp == null")
        }
        Utils.bitmapToMat(bmp32, mat, false)
        return mat
    }

    /**
     * Turns radius into an odd kernel size (4.7 -> 4 -> 5) and filters into mat2. A null type hits
     * the empty branch, so mat2 stays all zero and the result is fully transparent.
     */
    private fun blurImage(bitmap: Bitmap, radius: Float, type: BlurType?): Bitmap {
        val mat = bitmapToMat(bitmap)
        val mat2 = Mat.zeros(mat.rows(), mat.cols(), mat.type())
        val blurRadius = oddBlurRadius(radius)
        when (type) {
            BlurType.Blur -> {
                Imgproc.blur(
                    mat,
                    mat2,
                    Size(blurRadius.toDouble(),
                    blurRadius.toDouble())
                )
            }
            BlurType.GaussianBlur -> {
                Imgproc.GaussianBlur(
                    mat,
                    mat2,
                    Size(blurRadius.toDouble(),
                    blurRadius.toDouble()),
                    0.0,
                    0.0
                )
            }
            BlurType.BilateralBlur -> {
                // bilateralFilter takes one or three channels, so alpha is dropped in place first
                // and this branch returns a bitmap built from a three-channel mat.
                Imgproc.cvtColor(
                    mat,
                    mat,
                    Imgproc.COLOR_RGBA2RGB
                )
                // Kernel diameter equals the odd radius, the colour sigma is twice it and the
                // space sigma half it; radius 5 gives sigmas 10 and 2.5.
                Imgproc.bilateralFilter(
                    mat,
                    mat2,
                    blurRadius,
                    blurRadius.toDouble() * 2,
                    blurRadius.toDouble() / 2
                )
            }
            BlurType.MedianBlur -> {
                Imgproc.medianBlur(
                    mat,
                    mat2,
                    blurRadius
                )
            }
            else -> {
            }
        }
        return matToBitmap(mat2)
    }

    /**
     * True as soon as one point lies within MIN_OFFSET of any border; with width 200 a point at x
     * = 196 gives 200 - 196 = 4, so the contour counts as on the edge.
     */
    private fun contourIsOnEdge(contour: MatOfPoint, width: Int, height: Int): Boolean {
        for (p in contour.toArray()) {
            if (p.x <= MIN_OFFSET) {
                return true
            }
            if (p.y <= MIN_OFFSET) {
                return true
            }
            if (width - p.x <= MIN_OFFSET) {
                return true
            }
            if (height - p.y <= MIN_OFFSET) {
                return true
            }
        }
        return false
    }

    /**
     * convexHull yields indices into the contour, not points, so each index is mapped back to its
     * contour point to build the hull as a MatOfPoint.
     */
    private fun contourToConvexHull(contour: MatOfPoint): MatOfPoint {
        val hull = MatOfInt()
        Imgproc.convexHull(contour, hull)
        val contourList = contour.toArray()
        val hullPoints = arrayOfNulls<Point>(hull.rows())
        val array = hull.toArray()
        for (i in array.indices) {
            hullPoints[i] = contourList[array[i]]
        }
        return MatOfPoint(*hullPoints)
    }

    /**
     * The ellipse axes are capped at 3 while the stroke can be wider, so strokeWidth 10 draws a
     * radius-3 circle with a 10-pixel stroke, which shows as a solid dot around pointsMiddle.
     */
    private fun drawEllipse(img: Mat, pointsMiddle: Point, color: Scalar, strokeWidth: Int) {
        val r = min(strokeWidth.toDouble(), 3.0)
        Imgproc.ellipse(
            img, pointsMiddle, Size(r, r), 0.0,
            0.0, 360.0, color,
            strokeWidth, Imgproc.LINE_AA, 0
        )
    }

    /**
     * Returns a one-element list holding the convex hull of every point of all contours larger
     * than MIN_VALIDATE_AREA that stay clear of the borders, or null when there are no contours or
     * none qualify. convexHullBitmap repeats the same detection steps inline.
     */
    private fun getBitmapHullOutline(bitmap: Bitmap): MutableList<MatOfPoint>? {
        val src = bitmapToMat(bitmap)
        val rows = src.rows()
        val cols = src.cols()
        val points = ArrayList<MatOfPoint>()
        val mHierarchy = Mat()

        val meanScalar = Core.mean(src)
        val value = meanScalar.`val`
        val red = value[0]
        val green = value[1]
        val blue = value[2]
        val alpha = value[3]

        val mat2Gray = Mat.zeros(rows, cols, CvType.CV_8UC1)
        // Binarises at 127 (threshold type 0, THRESH_BINARY) unless the summed channel means are
        // 10 or less; an opaque black image (0, 0, 0, 255) sums to 255 and is thresholded, so only
        // nearly transparent dark images take the plain grey branch.
        if ((red + green + blue + alpha) > 10) {
            val mat = bitmapToMat(bitmap)
            val mat2 = Mat.zeros(rows, cols, src.type())
            //blur
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB)
            // Filters the alpha-free copy into src, replacing the RGBA data with the three-channel
            // result that the grey conversion below reads.
            Imgproc.bilateralFilter(
                mat, src,
                3, 3.0 * 2, 3.0 / 2
            )
            //gray
            Imgproc.cvtColor(src, mat2, Imgproc.COLOR_BGR2GRAY)
            //S2B
            Imgproc.threshold(mat2, mat2Gray, 127.0, 255.0, 0)
        } else {
            Imgproc.cvtColor(src, mat2Gray, Imgproc.COLOR_BGR2GRAY)
        }
        // RETR_TREE collects every contour, including nested ones, and CHAIN_APPROX_SIMPLE keeps
        // only the end points of straight segments.
        Imgproc.findContours(
            mat2Gray, points, mHierarchy,
            Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE
        )
        val hulls = ArrayList<MatOfPoint>()
        val allPoints = ArrayList<Point>()

        for (contour in points) {
            hulls.add(contourToConvexHull(contour))
            if (Imgproc.contourArea(contour) > MIN_VALIDATE_AREA && !contourIsOnEdge(contour, cols, rows)) {
                allPoints.addAll(contour.toList())
            }
        }

        if (points.isEmpty() || allPoints.isEmpty()) return null

        val hull = MatOfInt()
        val matOfPoint = MatOfPoint()
        matOfPoint.fromArray(*allPoints.toTypedArray())
        Imgproc.convexHull(matOfPoint, hull)

        // Only the merged hull is returned, so callers read index 0.
        val matList = ArrayList<MatOfPoint>().apply {
            add(contourToConvexHull(matOfPoint))
        }
        return matList
    }

    /**
     * Draws bitmap through the colour filter onto a new bitmap of the same size and config; a null
     * config throws at the !!.
     */
    private fun getBitmapWithColorMatrix(
        bitmap: Bitmap,
        colorFilter: ColorMatrixColorFilter
    ): Bitmap {
        val output = Bitmap.createBitmap(
            bitmap.width, bitmap.height, bitmap.config!!
        )
        val canvas = Canvas(output)
        val paint = Paint().apply {
            this.colorFilter = colorFilter
        }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }

    /**
     * Inverts each channel mean and keeps the mean alpha; means (200, 100, 50, 255) give (55, 155,
     * 205, 255).
     */
    private fun getOppositeMeanScalar(bitmap: Bitmap): Scalar {
        val meanScalar = Core.mean(bitmapToMat(bitmap))
        val value = meanScalar.`val`
        val red = value[0]
        val green = value[1]
        val blue = value[2]
        val alpha = value[3]
        return Scalar(
            255 - red, 255 - green, 255 - blue, alpha
        )
    }

    /**
     * Creates an ARGB_8888 bitmap of the mat's size and copies the mat in, with premultiplied
     * alpha by default.
     */
    private fun matToBitmap(mat: Mat, premultiplyAlpha: Boolean = true): Bitmap {
        val bmp =
            Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888)
        if (bmp == null) {
            throw IllegalArgumentException("bmp == null")
        }
        Utils.matToBitmap(mat, bmp, premultiplyAlpha)
        return bmp
    }

    /**
     * Subfolder of the app cache used by matToBitmapByFile; it is resolved when the object is
     * first initialised, so App.instance must exist by then.
     */
    val CACHE_FILE = File(App.instance.cacheDir, "tmp")

    /**
     * Synchronized so that concurrent calls cannot interleave on the shared folder or collide on
     * the millisecond-based file name. Writes the mat as a BMP, decodes it with BitmapFactory and
     * deletes the file.
     */
    @Synchronized
    private fun matToBitmapByFile(mat: Mat): Bitmap {
        val f =
            File(CACHE_FILE, "${System.currentTimeMillis()}.bmp")
        if (!CACHE_FILE.exists()) {
            CACHE_FILE.mkdir()
        }
        if (f.exists()) {
            f.delete()
        }
        val p = f.absolutePath
        // imwrite reads the channels in BGR(A) order, so the RGBA mat is converted to BGRA first
        // to match matToBitmap.
        val bgra = Mat()
        Imgproc.cvtColor(mat, bgra, Imgproc.COLOR_RGBA2BGRA)
        Imgcodecs.imwrite(p, bgra)
        val bmp = BitmapFactory.decodeFile(p, null)
        f.delete()
        return bmp
    }

    /**
     * Truncates, then bumps even values by one: 4.9 -> 5, 7.2 -> 7, 0 -> 1. With check on, results
     * below 1 become 1, so -2 -> -1 -> 1.
     */
    private fun oddBlurRadius(radius: Float, check: Boolean = true): Int {
        var oddValue = radius.toInt()
        if (oddValue % 2 == 0) {
            oddValue++
        }
        return if (check) max(oddValue, 1) else oddValue
    }

    /**
     * Keeps original pixels only where Canny finds edges; everything else stays transparent black
     * from dest's zero fill. A low of 250 is clamped to 200, giving thresholds 200 and 600 with a
     * 3 x 3 aperture.
     */
    fun cannyImage(bmp: Bitmap, low: Int): Bitmap {
        val mat = bitmapToMat(bmp)

        val dest =
            Mat(mat.size(), CvType.CV_8UC4, Scalar(0.0, 0.0, 0.0, 0.0))
        val detectedEdges = Mat()
        val finalLowC = clamp(low, MIN_LOW_THRESHOLD, MAX_LOW_THRESHOLD)
        Imgproc.Canny(mat, detectedEdges, finalLowC.toDouble(), finalLowC.toDouble() * RATIO, KERNEL_SIZE, false)
        // detectedEdges is the copy mask, so only its non-zero edge pixels are copied.
        mat.copyTo(dest, detectedEdges)
        return matToBitmap(dest)
    }

    /**
     * clamp(-5, 0, 200) = 0 and clamp(250, 0, 200) = 200; if min exceeds max the result is max.
     */
    fun clamp(value: Int, min: Int, max: Int): Int {
        return min(max, max(min, value))
    }

    /**
     * Returns COLOR_LIGHT or COLOR_DARK from the mean colour; the 0.299 weight goes to channel 0,
     * which is red in these RGBA mats, and 0.114 to channel 2.
     */
    fun colorThemeImage(bmp: Bitmap): Int {
        val meanScalar = Core.mean(bitmapToMat(bmp))
        val rgba = meanScalar.`val`
        println("mean color: ${rgba[2]}, ${rgba[1]}, ${rgba[0]}, ${rgba[3]}")
        // Weighted root of squared channel means, compared with 127.5. All means at 200 give about
        // 200, so the result is COLOR_LIGHT.
        val avgColor = sqrt(
            rgba[2] * rgba[2] * 0.114 + (rgba[1] * rgba[1] * 0.587 + rgba[0]
                    * rgba[0] * 0.299)
        )
        return if (avgColor >= 255 / 2.0) COLOR_LIGHT else COLOR_DARK
    }

    const val COLOR_LIGHT = 0

    const val COLOR_DARK = 1

    /**
     * Detects contours in bmp and draws on a copy of the same bitmap.
     */
    fun convexHullBitmap(bmp: Bitmap, style: Int): Bitmap {
        return convexHullBitmap(bmp, bmp, style)
    }

    /**
     * Detects contours in bmp and draws on a copy of draw, so both should share coordinates.
     * CONVEX_CONTOUR outlines each qualifying contour; CONVEX_BORDER boxes the merged hull and
     * adds a width/height label; any other style draws the hull plus a centroid marker. Each
     * drawing path goes through matToBitmapByFile.
     */
    fun convexHullBitmap(bmp: Bitmap, draw: Bitmap, style: Int): Bitmap {
        val src = bitmapToMat(bmp)
        val dst = bitmapToMat(draw)

        val rows = src.rows()
        val cols = src.cols()
        val points = ArrayList<MatOfPoint>()
        val mHierarchy = Mat()

        val meanScalar = Core.mean(src)
        val value = meanScalar.`val`
        val red = value[0]
        val green = value[1]
        val blue = value[2]
        val alpha = value[3]

        val mat2Gray = Mat.zeros(rows, cols, CvType.CV_8UC1)
        // Same binarise-or-grey choice as in getBitmapHullOutline; the bilateral result overwrites
        // src.
        if ((red + green + blue + alpha) > 10) {
            val mat = bitmapToMat(bmp)
            val mat2 = Mat.zeros(rows, cols, src.type())
            //blur
            Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2RGB)
            Imgproc.bilateralFilter(
                mat, src,
                3, 3.0 * 2, 3.0 / 2
            )
            //gray
            Imgproc.cvtColor(src, mat2, Imgproc.COLOR_BGR2GRAY)
            //S2B
            Imgproc.threshold(mat2, mat2Gray, 127.0, 255.0, 0)
        } else {
            Imgproc.cvtColor(src, mat2Gray, Imgproc.COLOR_BGR2GRAY)
        }
        Imgproc.findContours(
            mat2Gray, points, mHierarchy,
            Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE
        )
        val hulls = ArrayList<MatOfPoint>()
        val allPoints = ArrayList<Point>()
        println("type: ${src.type()}, depth: ${src.depth()}, ${src.channels()}")
        // Line thickness scales with the short side and is capped at 5: 800 x 600 gives 6.0 -> 7
        // -> 5, and 150 x 150 gives 1.5 -> 2.
        val strokeWidth = min(rows, cols) / 100.0
        val thickness = min(
            (strokeWidth + 1).toInt(), 5
        )
        if (style == CONVEX_CONTOUR) {
            var colorIndex = 0
            for (contour in points) {
                if (Imgproc.contourArea(contour) > MIN_VALIDATE_AREA && !contourIsOnEdge(
                        contour,
                        cols,
                        rows
                    )
                ) {
                    val contours = listOf(contour)
                    Imgproc.drawContours(
                        dst, contours, 0, COLORS[colorIndex],
                        thickness
                    )
                    colorIndex = (colorIndex + 1) % COLORS.size
                }
            }
            // The contour style returns before any hull is computed.
            return matToBitmapByFile(dst)
        }

        for (contour in points) {
            hulls.add(contourToConvexHull(contour))
            if (Imgproc.contourArea(contour) > MIN_VALIDATE_AREA && !contourIsOnEdge(contour, cols, rows)) {
                allPoints.addAll(contour.toList())
            }
        }
        // When no contour qualifies, the copy of draw is returned without marks.
        if (points.isEmpty() || allPoints.isEmpty()) return matToBitmapByFile(dst)

        val hull = MatOfInt()
        val matOfPoint = MatOfPoint()
        matOfPoint.fromArray(*allPoints.toTypedArray())
        Imgproc.convexHull(matOfPoint, hull)
        hulls.run {
            clear()
            add(contourToConvexHull(matOfPoint))
        }
        // Scans the single merged hull for its bounding corners.
        if (style == CONVEX_BORDER) {
            val bottomRight = Point(0.0, 0.0)
            val topLeft = Point(Double.MAX_VALUE, Double.MAX_VALUE)
            for (mat in hulls) {
                for (p in mat.toList()) {
                    if (p.x < topLeft.x) {
                        topLeft.x = p.x
                    }
                    if (p.x > bottomRight.x) {
                        bottomRight.x = p.x
                    }
                    if (p.y < topLeft.y) {
                        topLeft.y = p.y
                    }
                    if (p.y > bottomRight.y) {
                        bottomRight.y = p.y
                    }
                }
            }
            // Width over height to one decimal; corners (10, 20) and (110, 70) give 100 / 50 =
            // 2.0.
            val whFormat = String.format("宽高比: %.1f", (bottomRight.x - topLeft.x) / (bottomRight.y - topLeft.y))
            val rectColor = COLOR_RED
            Imgproc.rectangle(
                dst,
                topLeft,
                bottomRight,
                rectColor,
                thickness
            )
            // Hands the boxed bitmap, the label text and the corners to
            // ImageProcessor.drawWHRatio.
            return ImageProcessor.drawWHRatio(matToBitmapByFile(dst), whFormat, topLeft, bottomRight)
        } else {
            // Index 0 draws only the merged hull, which is the only entry left in hulls.
            Imgproc.drawContours(dst, hulls, 0, COLOR_RED, thickness)
            // The marker goes on a copy so that it can be blended back at partial strength.
            val dstCopy = Mat()
            dst.copyTo(dstCopy)

            // Centroid from image moments, truncated to whole pixels; a zero-area hull makes m00
            // zero, and the resulting NaN converts to 0.
            val moments = Imgproc.moments(hulls[0])
            val centerX = (moments.m10 / moments.m00).toInt().toDouble()
            val centerY = (moments.m01 / moments.m00).toInt().toDouble()
            val points = Point(centerX, centerY)
            // The outer blue dot's thickness grows with the short side, so 300 pixels gives 300 /
            // 15 + 1 = 21; the yellow dot inside uses thickness - 2, at least 1.
            drawEllipse(
                dstCopy, points, COLOR_BLUE,
                min(rows, cols) / 15 + 1
            )
            drawEllipse(
                dstCopy, points, COLOR_YELLOW,
                max(thickness - 2, 1)
            )
            // dst = 0.6 * dstCopy + 0.4 * dst; the hull outline is in both and keeps full
            // strength, while the dots show at 60%.
            Core.addWeighted(dstCopy, 0.6, dst, 1 - 0.6, 0.0, dst)
        }

        return matToBitmapByFile(dst)
    }

    /**
     * Radius is clamped to 1..21 and the kernel is a (2r + 1) square anchored at its centre:
     * radius 5 gives 11 x 11 with anchor (5, 5), and radius 0 gives 3 x 3.
     */
    fun dilateImage(bmp: Bitmap, intRadius: Int): Bitmap {
        val mat = bitmapToMat(bmp)
        val newMat = Mat.zeros(mat.rows(), mat.cols(), mat.type())

        val finalErodeDilate = min(
            max(intRadius, 1),
            MAX_ERODE_DILATE_KERNEL_SIZE
        )
        val element = Imgproc.getStructuringElement(
                MorphElementType, Size(finalErodeDilate * 2 + 1.0, finalErodeDilate * 2 + 1.0),
                Point(finalErodeDilate.toDouble(), finalErodeDilate.toDouble())
            )

        Imgproc.dilate(mat, newMat, element)
        return matToBitmap(newMat)
    }

    /**
     * Same kernel rules as dilateImage, applied with erode.
     */
    fun erodeImage(bmp: Bitmap, intRadius: Int): Bitmap {
        val mat = bitmapToMat(bmp)
        val newMat = Mat.zeros(mat.rows(), mat.cols(), mat.type())

        val finalErodeDilate = min(
            max(intRadius, 1),
            MAX_ERODE_DILATE_KERNEL_SIZE
        )
        val element = Imgproc.getStructuringElement(
                MorphElementType, Size(finalErodeDilate * 2 + 1.0, finalErodeDilate * 2 + 1.0),
                Point(finalErodeDilate.toDouble(), finalErodeDilate.toDouble())
            )

        Imgproc.erode(mat, newMat, element)
        return matToBitmap(newMat)
    }

    /**
     * flipCode follows Core.flip: 0 flips vertically, a positive value horizontally and a negative
     * value both ways.
     */
    fun flipImage(bmp: Bitmap, flipCode: Int): Bitmap {
        val mat = bitmapToMat(bmp)
        val newMat = Mat.zeros(mat.rows(), mat.cols(), mat.type())
        Core.flip(mat, newMat, flipCode)
        return matToBitmap(newMat)
    }

    /**
     * Writes the centroid of the merged hull into centroid and returns its distance to the nearest
     * border; for a 200 x 100 bitmap with centroid (60, 40) that is min(60, 140, 40, 60) = 40.
     * Returns -1 and leaves centroid untouched when no outline is found.
     */
    fun getBitmapCentroidRadius(
        bmp: Bitmap,
        centroid: PointF
    ): Float {
        val contours = getBitmapHullOutline(bmp)
        val width = bmp.width
        val height = bmp.height
        if (contours != null) {
            val contour = contours[0]
            val moments = Imgproc.moments(contour)
            val x = (moments.m10 / moments.m00).toFloat()
            val y = (moments.m01 / moments.m00).toFloat()
            centroid.x = x
            centroid.y = y
            var minDistance = x
            minDistance = Math.min(width - x, minDistance)
            minDistance = Math.min(y, minDistance)
            minDistance = Math.min(height - y, minDistance)
            return minDistance
        }
        return -1.0f
    }

    /**
     * Alpha is dropped and Color.rgb gives an opaque colour, so means (200, 100, 50) produce
     * rgb(55, 155, 205).
     */
    fun getOppositeMeanColor(bmp: Bitmap): Int {
        val scalar = getOppositeMeanScalar(bmp)
        // Channel 0 goes to red and channel 2 to blue.
        return Color.rgb(scalar.`val`[0].toInt(), scalar.`val`[1].toInt(), scalar.`val`[2].toInt())
    }

    /**
     * Converts to grey in place, then runs hit-or-miss with a 3 x 3 kernel in which 1 needs
     * foreground, -1 needs background and 0 is ignored. The pattern matches a background pixel
     * whose four edge neighbours are foreground, and only those pixels become 255.
     */
    fun hitMissImage(bmp: Bitmap): Bitmap {
        val mat = bitmapToMat(bmp)
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_RGBA2GRAY)
        val newMat = Mat.zeros(mat.rows(), mat.cols(), mat.type())

        val finalHitMiss = Mat(KERNEL_SIZE, KERNEL_SIZE, CvType.CV_16S)
        finalHitMiss.put(
            0, 0, 0.0, 1.0, 0.0, 1.0, -1.0, 1.0, 0.0, 1.0, 0.0
        )
        Imgproc.morphologyEx(
            mat, newMat, Imgproc.MORPH_HITMISS, finalHitMiss
        )
        return matToBitmap(newMat)
    }

    /**
     * Each colour channel becomes 255 minus itself and alpha is unchanged: (30, 100, 200) -> (225,
     * 155, 55).
     */
    fun invertBitmap(bitmap: Bitmap): Bitmap {
        val array = floatArrayOf(
            -1f, 0f, 0f, 0f, 255f,
            0f, -1f, 0f, 0f, 255f,
            0f, 0f, -1f, 0f, 255f,
            0f, 0f, 0f, 1f, 0f
        )
        return getBitmapWithColorMatrix(bitmap, ColorMatrixColorFilter(ColorMatrix(array)))
    }

    /**
     * morphTypes is an Imgproc MORPH_* code passed straight through; kernel sizing matches
     * dilateImage.
     */
    fun morphImage(bmp: Bitmap, intRadius: Int, morphTypes: Int): Bitmap {
        val mat = bitmapToMat(bmp)
        val newMat = Mat.zeros(mat.rows(), mat.cols(), mat.type())

        val finalErodeDilate = min(
            max(intRadius, 1),
            MAX_ERODE_DILATE_KERNEL_SIZE
        )
        val element = Imgproc.getStructuringElement(
                MorphElementType, Size(2.0 * finalErodeDilate + 1, 2.0 * finalErodeDilate + 1),
                Point(finalErodeDilate.toDouble(), finalErodeDilate.toDouble())
            )

        val finalMorphType = morphTypes
        Imgproc.morphologyEx(mat, newMat, finalMorphType, element)
        return matToBitmap(newMat)
    }

    /**
     * Maps an index 0..4 through MORPH_OP_TYPE; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    fun morphImageIndex(bmp: Bitmap, intRadius: Int, morphTypes: Int): Bitmap {
        return morphImage(bmp, intRadius, MORPH_OP_TYPE[morphTypes])
    }

    /**
     * Drops alpha, paints each size x size cell with the colour of its top-left pixel, and stamps
     * the overlay text on the result. size must be positive because it is the loop step.
     */
    fun mosaicImage(bmp: Bitmap, size: Int = 50): Bitmap {
        val image = OpenCvImage.bitmapToMat(bmp)
        val src = Mat()
        Imgproc.cvtColor(image, src, Imgproc.COLOR_RGBA2RGB)

        val width = src.cols()
        val height = src.rows()

        for (x in 0 until width step size) {
            for (y in 0 until height step size) {
                val imageType = CvType.CV_8UC3

                // Edge cells are clipped: width 120 with size 50 gives cells at x 0, 50 and 100,
                // the last one 20 wide.
                val w: Int = if (x + size > width) (width - x) else size
                val h: Int = if (y + size > height) (height - y) else size
                // submat shares src's data, so copyTo(roi) writes straight into src.
                val roi = src.submat(
                    Rect(
                        x,
                        y,
                        w,
                        h
                    )
                )

                val first = src.get(y, x)
                val mean = Scalar(
                    first[0], first[1], first[2]
                )
                val resultData = Mat(
                    roi.size(), imageType, mean
                )
                resultData.copyTo(roi)
            }
        }
        addText(src)
        return OpenCvImage.matToBitmap(src)
    }

    /**
     * Runs a 3 x 3 RenderScript convolution from bitmap into a new bitmap of the same size and
     * config. The kernel weights sum to 1 (4a + 1 - 4a), so flat areas are unchanged; amount 2
     * gives a centre of 9 and -2 on the four edge neighbours. The script and both allocations are
     * destroyed before returning.
     */
    fun sharpenBitmap(bitmap: Bitmap, amount: Int): Bitmap {
        val inputBitmap = Bitmap.createBitmap(
            bitmap.width, bitmap.height, bitmap.config!!
        )
        val rs = renderScript
        val input = floatArrayOf(
            0f, -amount.toFloat(), 0f,
            -amount.toFloat(), 4f * amount + 1, -amount.toFloat(),
            0f, -amount.toFloat(), 0f
        )
        // Element.U8_4 expects four 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        val inputAllocation = Allocation.createFromBitmap(rs, bitmap)
        val outputAllocation = Allocation.createFromBitmap(rs, inputBitmap)
        ScriptIntrinsicConvolve3x3.create(rs, Element.U8_4(rs)).let {
            it.setCoefficients(input)
            it.setInput(inputAllocation)
            it.forEach(outputAllocation)
            outputAllocation.copyTo(inputBitmap)
            it.destroy()
        }
        inputAllocation.destroy()
        outputAllocation.destroy()
        return inputBitmap
    }

    /**
     * Same kernel as sharpenBitmap, applied with filter2D; ddepth -1 keeps the input depth, and
     * alpha is convolved along with the colour channels.
     */
    fun sharpenImage(bitmap: Bitmap, amount: Int): Bitmap {
        val mat = bitmapToMat(bitmap)
        val newMat = Mat.zeros(mat.rows(), mat.cols(), mat.type())

        val input = doubleArrayOf(
            0.0, -amount.toDouble(), 0.0,
            -amount.toDouble(), 4.0 * amount + 1, -amount.toDouble(),
            0.0, -amount.toDouble(), 0.0
        )
        val kernelSharpen = Mat(KERNEL_SIZE, KERNEL_SIZE, CvType.CV_64FC1)
        kernelSharpen.put(0, 0, *input)
        Imgproc.filter2D(mat, newMat, -1, kernelSharpen)

        return matToBitmap(newMat)
    }

    /**
     * Converts to a single grey channel, thresholds with the caller's Imgproc type and a maximum
     * of 255, and returns the one-channel mat as a bitmap.
     */
    fun thresholdImage(bmp: Bitmap, threshold: Int, thresholdType: Int): Bitmap {
        val mat = bitmapToMat(bmp)
        val binaryMat = Mat.zeros(mat.rows(), mat.cols(), CvType.CV_8UC1)
        val grayMat = Mat.zeros(mat.rows(), mat.cols(), CvType.CV_8UC1)

        Imgproc.cvtColor(mat, grayMat, Imgproc.COLOR_BGR2GRAY)
        Imgproc.threshold(
            grayMat, binaryMat, threshold.toDouble(),
            MAX_BINARY_VALUE.toDouble(), thresholdType
        )

        return matToBitmap(binaryMat)
    }

    /**
     * Lower bound, default and upper bound for a filter parameter, with an offset that defaults to
     * 0.
     */
    data class FilterRange(
        val min: Int,
        val default: Int,
        val max: Int,
        val offset: Int = 0
    )

    /**
     * Range -50..50 around a default of 0, with offset 100; the Binary parameters in the analysis
     * tables fall inside it.
     */
    val binaryRange = FilterRange(-50, 0, 50, 100)
    const val TRY_TEXT = "TRY"

    /**
     * Keeps the first three components and sets the fourth to 255.
     */
    private fun opaque(color: Scalar): Scalar =
        Scalar(color.`val`[0], color.`val`[1], color.`val`[2], COLOR_MAX)

    /**
     * Draws on a copy: a grey band across the full width around the middle, a red dot at the
     * centre and the text in blue at scale 3. It then blends 70% of the copy with 30% of the
     * original back into mat, changing mat in place.
     */
    fun addText(mat: Mat, txt: String = VIP_TEXT) {
        val src = Mat()
        mat.copyTo(src)

        val w = mat.cols()
        val h = mat.rows()

        // vip word
        val baseline = intArrayOf(0)
        val vipSize = Imgproc.getTextSize(
            txt,
            Imgproc.FONT_HERSHEY_TRIPLEX, 3.0, 10, baseline
        )
        // The text baseline sits just below the centre and at least 10 pixels above the bottom;
        // the band is twice the text height but never runs past the bottom. For h = 400, text
        // height 60 and baseline 15: y = 215, band height 120, band top 140.
        var y = h / 2.0 + baseline[0]
        y = min(y, h - 10.0)
        val x = max(w / 2.0 - vipSize.width / 2, 0.0)
        var rectHeight = min(vipSize.height * 2, h - y)
        var rectTop = max((h / 2.0 - rectHeight / 2).toInt(), 0)
        Imgproc.rectangle(
            src, Rect(0, rectTop, w, rectHeight.toInt()), opaque(COLOR_GRAY), -1
        )
        drawEllipse(src, Point(w / 2.0, h / 2.0), opaque(COLOR_RED), 3)
        Imgproc.putText(
            src, txt,
            Point(x, y), Imgproc.FONT_HERSHEY_TRIPLEX,
            3.0, opaque(COLOR_BLUE), 10
        )
        val opacity = 0.7
        Core.addWeighted(src, opacity, mat, 1 - opacity, 0.0, mat)
    }

    /**
     * Styles for convexHullBitmap; any value other than CONVEX_CONTOUR or CONVEX_BORDER takes the
     * profile path.
     */
    const val CONVEX_PROFILE = 0

    const val CONVEX_CONTOUR = 1

    const val CONVEX_BORDER = 2
}
