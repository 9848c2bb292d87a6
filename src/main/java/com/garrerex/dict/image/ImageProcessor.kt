/*
 * Draws overlays onto bitmaps: character practice grids, a dark cover, a corner watermark, a
 * full-screen centred text and a ratio label under a region. Each public method copies its source
 * onto a new bitmap of the same size and config through a Canvas and draws on top of the copy. The
 * one exception is addMiGrid with GridNone, which returns its input. Grid drawing goes through
 * getMiGridPath, which builds a Path for a MiGridType inside a rectangle; drawGrid adds the evenly
 * spaced lines for the N×N types. No state is kept between calls.
 */
package com.garrerex.dict.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log

import com.garrerex.dict.Interface.UIHelper

import org.opencv.core.Point

import kotlin.math.min

object ImageProcessor {
    /**
     * 格子类型
     */

    enum class MiGridType {
        /**
         * fromId matches on ordinal, so reordering these constants changes which grid a stored id
         * maps to.
         */
        GridNone, Grid9GongGe, GridMi, Grid16GoneGe, GridMiCircle, Grid36GoneGe;
        fun chineseType(): String {
            // Returns an empty string for every constant.
            return ""
        }
        /**
         * Returns false for every constant, so the badge branch in addMiGridSolid is not entered.
         */
        fun isVip(): Boolean {
            return false
        }
        companion object {
            @JvmStatic
            fun fromId(id: Int): MiGridType {
                // Scans the constants for a matching ordinal: fromId(2) gives GridMi, while a
                // negative or out-of-range id such as 9 falls through to GridNone.
                values().forEach {
                    if (it.ordinal == id) {
                        return it
                    }
                }
                return GridNone
            }
        }
    }

    private fun fixXY(ori: Float): Float {
        // Truncates toward zero, then adds a quarter pixel: 12.8 becomes 12.25, and -3.7 becomes
        // -2.75.
        return ori.toInt() + 0.25f
    }

    private fun fixXYMinus(ori: Float): Float {
        // Truncates, then subtracts a quarter pixel: 40.6 becomes 39.75; it is used for right and
        // bottom edges, so a rectangle shrinks slightly inward.
        return ori.toInt() - 0.25f
    }

    /**
     * Adds count-1 horizontal and count-1 vertical interior lines; the outer border is not added.
     * With count 3 on a rect with top 0 and height 300, the horizontal lines fall at y = 100.25
     * and 200.25.
     */
    private fun drawGrid(rect: RectF, path: Path, count: Int) {
        //横线
        for (i in 1 until count) {
            val y = fixXY(i.toFloat() / count * rect.height() + rect.top)
            path.moveTo(rect.left, y)
            path.lineTo(rect.right, y)
        }
        //竖线
        for (i in 1 until count) {
            val x = fixXY(i.toFloat() / count * rect.width() + rect.left)
            path.moveTo(x, rect.top)
            path.lineTo(x, rect.bottom)
        }

    }
    private fun getMiGridPath(rect: RectF, type: MiGridType): Path {
        val path = Path()
        val centerX = fixXY(rect.centerX())
        val centerY = fixXY(rect.centerY())
        // Half the shorter side, so the circle of GridMiCircle stays inside the rectangle.
        val radius = min(rect.width() / 2, rect.height() / 2)
        Log.d("MiGrid","Mi Rect: $rect")
        Log.d("MiGrid","Center X: ${rect.centerX()} -> $centerX")
        Log.d("MiGrid","Center Y: ${rect.centerY()} -> $centerY")
        when (type) {
            // Both types get a centre cross and two corner-to-corner diagonals; only GridMiCircle
            // also gets the circle.
            MiGridType.GridMi, MiGridType.GridMiCircle -> {
                path.moveTo(centerX, rect.top)
                path.lineTo(centerX, rect.bottom)
                path.moveTo(rect.left, centerY)
                path.lineTo(rect.right, centerY)

                //斜线
                path.moveTo(rect.left, rect.top)
                path.lineTo(rect.right, rect.bottom)
                path.moveTo(rect.right, rect.top)
                path.lineTo(rect.left, rect.bottom)
                if (type != MiGridType.GridMi) {
                    path.addCircle(centerX, centerY, radius, Path.Direction.CW)
                }
            }

            MiGridType.Grid9GongGe -> {
                drawGrid(rect, path, 3)
            }
            MiGridType.Grid16GoneGe -> {
                drawGrid(rect, path, 4)
            }
            MiGridType.Grid36GoneGe -> {
                drawGrid(rect, path, 6 )
            }
            // Leaves the path empty.
            MiGridType.GridNone -> {
            }
        }
        return path
    }

    //碑帖图片加遮罩层
    fun addLanrotiaImageMosaic(
        src: Bitmap,
    ): Bitmap {
        val srcwidth = src.width //原图的宽
        val srcheight = src.height //原图的高
        val resultb: Bitmap =
            Bitmap.createBitmap(srcwidth, srcheight, src.getConfig()!!) //生成要处理的Bitmap
        val canvas = Canvas(resultb)

        //1.设置要处理的底图
        canvas.drawBitmap(src, 0f, 0f, null)

        //2.遮罩层
        val coverRect = Rect(0, 0, srcwidth, srcheight)
        val coverPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        coverPaint.strokeWidth = 3f
        coverPaint.style = Paint.Style.FILL
        coverPaint.color = Color.DKGRAY
        // With alpha 0xf0, which is 240 of 255, the dark grey fill over the whole image leaves the
        // source barely visible.
        coverPaint.alpha = 0xf0
        canvas.drawRect(coverRect, coverPaint) // 画覆盖层
        return resultb
    }

    fun addMiGrid(
        bitmap: Bitmap,
        bgColor: Int = 0xff000000.toInt(),
        clickPoint: PointF? = null,
        clickRadius: Float? = null,
        penWidth: Float? = null,
        type: MiGridType = MiGridType.GridMiCircle,
    ): Bitmap {
        // Returns the same instance rather than a copy, so callers can't assume a new bitmap.
        if (type == MiGridType.GridNone) {
            return bitmap
        }
        val pen = penWidth ?: UIHelper.getMiGridWidth(bitmap)
        val requiredW = min(bitmap.width, bitmap.height)
        val resultb: Bitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.getConfig()!!) //生成要处理的Bitmap
        val canvas = Canvas(resultb)

        //矩形框
        val penPaint = Paint()
        penPaint.color = bgColor
        penPaint.style = Paint.Style.STROKE //设置为空心矩形
        penPaint.strokeWidth = pen //控制矩形框粗细

        val base: Float
        // The dash length scales with the shorter side: at 150 px, base is 0.75, giving 0.75 on
        // and 1.75 off; at 400 px, base is 5, giving intervals 5, 7, 6.
        if (requiredW < 200) {
            base = requiredW / 200f
            penPaint.pathEffect = DashPathEffect(floatArrayOf(base, base + 1), 0f) //设置成虚线效果
        } else {
            base = requiredW / 80f
            penPaint.pathEffect = DashPathEffect(floatArrayOf(base, base+2, base+1), 0f)
        }
        Log.d("MiGrid", "bitmap Size: ${bitmap.width},${bitmap.height}")
        Log.d("MiGrid", "pen width: ${pen}")
        Log.d("MiGrid", "base: ${base}")
        val borderRect = RectF()
        borderRect.left = 0f // 矩形框左边x坐标
        borderRect.top = 0f /// 矩形框上面y坐标
        borderRect.right = bitmap.width.toFloat() // 矩形框右边x坐标
        borderRect.bottom = bitmap.height.toFloat() // 矩形框下边y坐标
        // The stroke is centred on the edge, so the inset keeps it inside the bitmap: with a width
        // of 400 and a pen of 4, the frame spans x 4 to 396.
        borderRect.inset(pen, pen)

        val borderPaint = Paint()
        borderPaint.color = bgColor
        borderPaint.strokeWidth = pen
        borderPaint.style = Paint.Style.STROKE
        //1.设置要处理的底图
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        val srcRect = RectF(borderRect)
        // With a click point, a dashed square centred on it is framed and gridded; otherwise the
        // inset full-bitmap frame is drawn solid. clickRadius must be non-null whenever clickPoint
        // is given, or the !! throws.
        if (clickPoint != null) {
            // Example: a click at (200, 150) with radius 60 and pen 4 gives halfSize 56, left
            // fixXY(144) = 144.25 and right fixXYMinus(256) = 255.75.
            val halfSize = clickRadius!! - pen
            srcRect.left = fixXY(clickPoint.x - halfSize)
            srcRect.right = fixXYMinus(clickPoint.x + halfSize)
            srcRect.top = fixXY(clickPoint.y - halfSize)
            srcRect.bottom = fixXYMinus(clickPoint.y + halfSize)
            canvas.drawRect(srcRect, penPaint)
        } else {
            canvas.drawRect(srcRect, borderPaint)
        }

        // The grid uses the same rectangle as the frame, so in click mode it follows the click
        // square.
        val path = getMiGridPath(srcRect, type)
        canvas.drawPath(path, penPaint)
        return resultb
    }

    /**
     * 多宫格全屏展示
     */

    fun addMiGridSolid(
        bitmap: Bitmap,
        type: MiGridType,
        penWidth: Float = 0.5f,
    ): Bitmap {
        // The grid is stroked in solid white with silverRectPaint at penWidth inside the bitmap
        // inset by penWidth; no separate frame rectangle is drawn.
        val resultb: Bitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.getConfig()!!) //生成要处理的Bitmap
        val canvas = Canvas(resultb)

        //矩形框
        val penPaint = Paint()
        penPaint.color = 0xffffffff.toInt() //设置白色
        penPaint.style = Paint.Style.STROKE //设置为空心矩形
        penPaint.strokeWidth = penWidth //控制矩形框粗细
        penPaint.pathEffect = DashPathEffect(floatArrayOf(2f,3f), 0f) //设置成虚线效果
        Log.d("MiGrid", "bitmap Size: ${bitmap.width},${bitmap.height}")
        Log.d("MiGrid", "pen width: ${penWidth} -> ${penPaint.strokeWidth}")
        val srcRect = RectF()
        srcRect.left = 0f // 矩形框左边x坐标
        srcRect.top = 0f /// 矩形框上面y坐标
        srcRect.right = bitmap.width.toFloat() // 矩形框右边x坐标
        srcRect.bottom = bitmap.height.toFloat() // 矩形框下边y坐标
        // With the default 0.5, a 300 px wide bitmap yields a rectangle from x 0.5 to 299.5.
        srcRect.inset(penWidth, penWidth)

        val silverRectPaint = Paint()
        silverRectPaint.color = 0xffffffff.toInt()
        silverRectPaint.strokeWidth = penWidth
        silverRectPaint.style = Paint.Style.STROKE
        //1.设置要处理的底图
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        val silverRect = RectF(srcRect)
        val path = getMiGridPath(silverRect, type)
        canvas.drawPath(path, silverRectPaint)
        if (type.isVip()) {
            val charRect = Rect()
            silverRectPaint.getTextBounds("VIP",0,3, charRect)
            // Ascent is negative and descent positive, so half their sum is the offset from
            // baseline to the glyph centre; subtracting it from a centre y puts the text's middle
            // on that y.
            val y: Float =
                (silverRectPaint.fontMetrics.ascent + silverRectPaint.fontMetrics.descent) / 2
            val vipRect = RectF()
            // The badge starts at two-thirds of the width, is centred vertically on one-sixth of
            // the height, and pads the text bounds by 10 px in each direction.
            vipRect.left = (silverRect.width() * 2)/3f
            vipRect.top = (silverRect.height() / 6f) - (charRect.height()+10)/2f
            vipRect.bottom = vipRect.top + (charRect.height()+10)
            vipRect.right = vipRect.left + (charRect.width() + 10f)
            silverRectPaint.color = 0xff888888.toInt()
            silverRectPaint.alpha = 50
            canvas.drawRect(vipRect, silverRectPaint)
            silverRectPaint.color = 0xffffff00.toInt()
            silverRectPaint.alpha = 255
            canvas.drawText("VIP", (charRect.width() + 10f) / 2f + vipRect.left - charRect.width()/2f,
                vipRect.top + (charRect.height()+10)/2f - y, silverRectPaint)
        }


        return resultb
    }

    /**
     * 右下角水印
     */
    fun addWatermark(
        src: Bitmap,
        watermark: String,
        watermarkSize: Int,
    ): Bitmap {
        val srcwidth = src.width //原图的宽
        val srcheight = src.height //原图的高
        val resultb: Bitmap =
            Bitmap.createBitmap(srcwidth, srcheight, src.getConfig()!!) //生成要处理的Bitmap
        val canvas = Canvas(resultb)

        //1.设置要处理的底图
        canvas.drawBitmap(src, 0f, 0f, null)

        //2.遮罩层
        val cp = Paint(Paint.ANTI_ALIAS_FLAG)
        cp.strokeWidth = 3f
        cp.textSize = watermarkSize.toFloat()
        cp.style = Paint.Style.FILL
        cp.color = Color.GRAY
        cp.alpha = 120
        var widthrect = Rect()
        cp.getTextBounds(watermark, 0, watermark.length, widthrect)
        // 把文字竖直居中显示
        val y: Float = (cp.fontMetrics.ascent + cp.fontMetrics.descent) / 2
        val waterRect = Rect()
        // The box sits 10 px from the right and bottom edges, with 10 px of horizontal padding per
        // side. Example: a 1080×1920 image with 200×30 text bounds gives left 850, right 1070, top
        // 1870 and bottom 1910.
        waterRect.left = srcwidth - widthrect.width() - 20 - 10
        waterRect.top = srcheight - widthrect.height() - 10 - 10
        waterRect.bottom = waterRect.top + widthrect.height() + 10
        waterRect.right = waterRect.left + widthrect.width() + 20
        canvas.drawRect(waterRect, cp)
        cp.alpha = 255
        cp.color = Color.WHITE
        // Centre alignment makes the x passed to drawText the box centre, not the text's left
        // edge.
        cp.textAlign = Paint.Align.CENTER
        // width / 2 is integer division, so an odd box width rounds the centre down.
        canvas.drawText(watermark, (waterRect.width() / 2 + waterRect.left).toFloat(),
            (waterRect.height() / 2 + waterRect.top) - y, cp)
        return resultb
    }

    /**
     * 全屏居中显示水印
     */
    fun drawCenterText(
        bitmap: Bitmap,
        text: String
    ): Bitmap {
        val resultb: Bitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.getConfig()!!)

        val canvas = Canvas(resultb)
        //1.设置要处理的底图
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.strokeWidth = 3f
        textPaint.textSize = 40f
        textPaint.style = Paint.Style.FILL
        textPaint.color = Color.GRAY
        textPaint.alpha = 200

        var widthrect = Rect()
        textPaint.getTextBounds(text, 0, text.length, widthrect)

        // 把文字竖直居中显示
        val y: Float = (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2

        val coverRect = Rect()
        coverRect.left = 0
        coverRect.top = 0
        coverRect.bottom = bitmap.height
        coverRect.right = bitmap.width
        // The text paint doubles as the fill, covering the whole image in grey at alpha 200 before
        // the text is drawn.
        canvas.drawRect(coverRect, textPaint)
        textPaint.color = Color.YELLOW
        textPaint.alpha = 255

        // The paint keeps left alignment, so x is the bitmap centre minus half the measured text
        // width; bitmap.width / 2 is integer division.
        canvas.drawText(text, bitmap.width / 2 - widthrect.width() / 2f, bitmap.height / 2 - y, textPaint)
        return resultb
    }

    fun drawWHRatio(bitmap: Bitmap,
                ratio: String,
                leftTop: Point,
                rightBottom: Point,
    ): Bitmap {
        val resultb: Bitmap =
            Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.getConfig()!!) //生成要处理的Bitmap
        val canvas = Canvas(resultb)

        //1.设置要处理的底图
        canvas.drawBitmap(bitmap, 0f, 0f, null)

        //2.遮罩层
        val cp = Paint(Paint.ANTI_ALIAS_FLAG)
        cp.strokeWidth = 3f
        cp.textSize = 20f
        cp.style = Paint.Style.FILL
        cp.color = Color.GRAY
        cp.alpha = 80
        var widthrect = Rect()
        cp.getTextBounds(ratio, 0, ratio.length, widthrect)
        // 把文字竖直居中显示
        val y: Float = (cp.fontMetrics.ascent + cp.fontMetrics.descent) / 2
        // The label is centred horizontally on the midpoint between the two OpenCV points, whose
        // double coordinates are truncated to Int here.
        val x = ((rightBottom.x - leftTop.x)/2 + leftTop.x).toInt()
        val ratioRect = Rect()
        ratioRect.left = x - (widthrect.width() + 20)/2
        // The box goes 15 px below rightBottom.y but is clamped so its bottom does not pass the
        // bitmap: with height 800 and text height 14 the limit is 776, so y 700 gives top 715, and
        // y 790 gives 776.
        ratioRect.top = Math.min(bitmap.height - (widthrect.height() + 10), rightBottom.y.toInt() + 15)
        ratioRect.bottom = ratioRect.top + widthrect.height() + 10
        ratioRect.right = ratioRect.left + widthrect.width() + 20
        canvas.drawRect(ratioRect, cp)
        cp.color = Color.YELLOW
        cp.alpha = 255
        // The text starts half its width left of x and is centred vertically in the box using the
        // same ascent/descent offset.
        canvas.drawText(ratio, x - widthrect.width()/2f, (widthrect.height() + 10) / 2f + ratioRect.top - y, cp)
        return resultb
    }
}
