/*
 * Opens the single-character analyzer and runs per-copybook image pipelines for it.
 * startAnalyzerFromSri loads a result item's image from its SingleUrl and passes the bitmap to
 * startAnalyzer. startAnalyzer stores the bitmap with setAnalyzerBitmap and opens
 * SingleAnalyzerActivity with the copybook folder as an extra. doOperations is the shared
 * pipeline: it resolves each AnalyzeOperation name to an ImageOperation or ImageFilterType and
 * feeds each output into the next step. getBorderBitmap, getCentroidMiGrid and getMiGridColor
 * build their steps from the folder-keyed maps at the bottom, which pair a preprocessing filter
 * and its param with a final operation.
 */
package com.garrerex.dict.single

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF

import c.h.c.a

import com.garrerex.dict.App
import com.garrerex.dict.Interface.DictData
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.R
import com.garrerex.dict.opencv.OpenCvImage

import e.c.a.b_2
import e.c.a.m.u.k_2
import e.c.a.m.u.r
import e.c.a.q.g_2
import e.c.a.q.k.i_2

/**
 * Intent extra key under which startAnalyzer passes the folder name to SingleAnalyzerActivity.
 */
const val ANALYZE_FOLDER = "folder"

/**
 * Starts a load of sri.SingleUrl through the chained calls below, passing in an object that
 * implements onLoadFailed and onResourceReady. extra runs first in both callbacks, so a caller can
 * end its own waiting state whatever the outcome. A failure shows an error dialog. A success hands
 * the bitmap and sri.Folder to startAnalyzer, where a null Folder becomes local. Both callbacks
 * return true.
 */
fun startAnalyzerFromSri(context: Context, sri: DictData.SearchResultItem, extra: () -> Unit = {}) {
    val d = b_2.f(context)
    d.k()
        .D(sri.SingleUrl)
        .a(
            g_2.t(k_2.a_4)
        )
        .t(object : e.c.a.q.f_2<Bitmap> {
            override fun onLoadFailed(e: r?, model: Any?, target: i_2<Bitmap>?, isFirstResource: Boolean): Boolean {
                extra()
                Utils.showBaseDialog(context, "发生错误!")
                return true
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: i_2<Bitmap>?, dataSource: e.c.a.m.a?, isFirstResource: Boolean): Boolean {
                extra()
                startAnalyzer(context, resource!!, sri.Folder)
                return true
            }
        })
        .F()
}
/**
 * The bitmap does not travel in the Intent; only the folder string goes into the extras. The lock
 * is the bitmap object itself, so two calls with the same Bitmap instance run their
 * store-and-start steps one at a time, while calls with different bitmaps never wait on each
 * other.
 */
fun startAnalyzer(context: Context, bitmap: Bitmap, folder: String? = null) {
    synchronized(bitmap) {
        val intent = Intent(context, SingleAnalyzerActivity::class.java)
        // Must come before startActivity so the new screen finds the bitmap already stored.
        setAnalyzerBitmap(bitmap)
        intent.putExtra(
            ANALYZE_FOLDER,
            if (folder == null) "local" else folder //如果folder为空，是从本地打开
        )
        context.startActivity(intent)
    }
}

/**
 * Runs ops in order, and each step takes the previous step's output as bmp. ImageOperation steps
 * also receive the untouched org, plus their own param and folder. A name that matches neither
 * enum is skipped, and null or empty ops returns org itself. Example: Binary with -40 followed by
 * MiGridPlus gives Binary.addFilter(org, -40), and that result then goes into
 * MiGridPlus.addFilterPlus along with org.
 */
fun doOperations(org: Bitmap, ops: ArrayList<AnalyzeOperation>?): Bitmap {
    var bmp = org
    ops?.forEach {
        // ImageOperation is searched before ImageFilterType, so a name present in both enums runs
        // as an ImageOperation. return@forEach below acts as continue and moves on to the next op.
        for (op in ImageOperation.values()) {
            if (op.toString() == it.operation) {
                bmp = op.addFilterPlus(bmp, org, it.param, it.folder)!!
                // 已按图像操作处理，不再匹配滤镜
                return@forEach
            }
        }
        for (t in ImageFilterType.values()) {
            if (t.toString() == it.operation) {
                // A null param selects the one-argument addFilter overload; any other value is
                // passed through as given.
                bmp = if (it.param == null) {
                    t.addFilter(bmp)!!
                } else {
                    t.addFilter(bmp, it.param)!!
                }
                break
            }
        }
    }
    return bmp
}

/**
 * Compares the string against each enum constant's toString. Any name without a match yields
 * Original instead of failing.
 */
fun String.imageFilterType(): ImageFilterType {
    for (t in ImageFilterType.values()) {
        if (t.toString() == this) {
            return t
        }
    }
    return ImageFilterType.Original
}
//找到轮廓
fun getBorderBitmap(org: Bitmap, folder: String): Bitmap {
    // Keeps the folder's profile preprocessing but drops its ProfilePlus step, then appends
    // BorderPlus as the last step. Example: 仲尼梦奠帖 gives Binary -40 then BorderPlus. A folder with
    // an empty list, or with no entry at all, gives BorderPlus alone on the raw image.
    val ops = ArrayList<AnalyzeOperation>()
    // Scanning every entry still matches at most one, because HashMap keys are unique.
    ANALYZE_PROFILE_OPERATIONS.forEach { en ->
        if (en.key == folder) {
            en.value.forEach { op ->
                if (op.operation != ImageOperation.ProfilePlus.toString()) {
                    ops.add(op)
                }
            }
        }
    }
    ops.addAll(DEFAULT_BORDER_OPERATIONS)
    return doOperations(org, ops)
}

//对原图像做了处理，再得到重心和半径信息
fun getCentroidMiGrid(org: Bitmap, folder: String, centroid: PointF): Float {
    // Uses the same folder filtering as getBorderBitmap but adds no final operation, so only
    // preprocessing filters run before the centroid step. For example, 苏孝慈墓志 applies Binary 50. An
    // unknown folder passes org through unchanged.
    val ops = ArrayList<AnalyzeOperation>()
    ANALYZE_PROFILE_OPERATIONS.forEach { en ->
        if (en.key == folder) {
            en.value.forEach { op ->
                if (op.operation != ImageOperation.ProfilePlus.toString()) {
                    ops.add(op)
                }
            }
        }
    }
    val bmp = doOperations(org, ops)
    // The Float result comes straight from getBitmapCentroidRadius. centroid is handed to it as
    // given, so any values it ends up holding are set there.
    return OpenCvImage.getBitmapCentroidRadius(bmp, centroid)
}

//找出米字格的颜色
//对原图像做了处理，再得到平均颜色，返回反相色
fun getMiGridColor(bitmap: Bitmap, folder: String): Int {
    // Only the first entry of the folder's list is applied, and it is always read through
    // imageFilterType, so the trailing MiGridPlus step never runs here. Example: 张翰帖 applies
    // Binary -10 to bitmap before the mean color is taken.
    ANALYZE_MI_GRID_OPERATIONS.forEach { en ->
        if (en.key == folder && en.value.size > 0) {
            val op = en.value[0]
            val bmp = if (op.param == null) {
                op.operation.imageFilterType().addFilter(bitmap)
            } else {
                op.operation.imageFilterType().addFilter(bitmap, op.param)
            }
            return OpenCvImage.getOppositeMeanColor(bmp!!)
        }
    }
    // Reached for folders with an empty list, such as 皇甫诞碑_宋拓本, and for folders that have no
    // entry.
    return UIHelper.getMiGridColor(folder)
}

//和字帖相关的一些参数
//按钮已选和未选的背景
val BG_NORMAL = App.getInstance().getDrawable(R.drawable.filter_normal)
/**
 * Like every top-level value in this file, these are built when the file's properties are
 * initialized. That happens on first use of any function or non-const value here, so
 * App.getInstance() must already return the application by then.
 */
val BG_SELECTED = App.getInstance().getDrawable(R.drawable.filter_selected)

//界面框留留出部分，高度非图片显示区部分的二倍
val BG_RESERVED_HEIGHT = App.getInstance().resources.getDimensionPixelSize(R.dimen.hd_image_border_selected) * 2

//此处分析结果显示的颜色
val TXT_ANALYSIS = intArrayOf(
    a.b(App.getInstance(), R.color.fire_brick),
    Color.WHITE
)
//此处分析结果显示的背景色
val TXT_BG_ANALYSIS = intArrayOf(
    Color.parseColor("#55FFFFFF"),         //透亮白
    Color.parseColor("#55000000")          //透亮黑
)
/**
 * getDimensionPixelSize turns the dimension into a whole pixel count, so both margins are plain
 * ints.
 */
val FILTER_MARGIN = App.getInstance().resources.getDimensionPixelSize(R.dimen.filter_margin)
val ANALYSIS_MARGIN = App.getInstance().resources.getDimensionPixelSize(R.dimen.analysis_margin)
//默认的分析参数
val DEFAULT_MI_GRID_OPERATIONS = ArrayList<AnalyzeOperation>().apply {
    // Each default list holds a single operation built from its name alone.
    add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
}
val DEFAULT_PROFILE_OPERATIONS = ArrayList<AnalyzeOperation>().apply {
    add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
}
val DEFAULT_PART_OPERATIONS = ArrayList<AnalyzeOperation>().apply {
    add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
}
/**
 * getBorderBitmap appends this list after the folder's own steps, so BorderPlus is always the
 * final step there.
 */
val DEFAULT_BORDER_OPERATIONS = ArrayList<AnalyzeOperation>().apply {
    add(AnalyzeOperation(ImageOperation.BorderPlus.toString()))
}

//针对每部字帖的分析参数
val ANALYZE_MI_GRID_OPERATIONS = HashMap<String, ArrayList<AnalyzeOperation>>().apply {
    // Each non-empty list holds one filter with its param followed by MiGridPlus. An empty list
    // sends getMiGridColor to its fallback color.
    put(
        "仲尼梦奠帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -40))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("皇甫诞碑_宋拓本", ArrayList<AnalyzeOperation>())
    put(
        "张翰帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -10))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("九成宫醴泉铭_端方本", ArrayList<AnalyzeOperation>())
    put(
        "虞恭公碑_内府藏本",
        ArrayList<AnalyzeOperation>().apply {
            // The mi-grid map uses -10 for this folder while the profile and part maps use 10;
            // each map is read on its own.
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -10))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("虞恭公碑_宋拓残字本", ArrayList<AnalyzeOperation>())
    put("化度寺碑_上海图书馆藏本", ArrayList<AnalyzeOperation>())
    put("九成宫醴泉铭_李祺本 ", ArrayList<AnalyzeOperation>())
    put(
        "苏孝慈墓志",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 50))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("孟法师碑", ArrayList<AnalyzeOperation>())
    put("董美人墓志铭", ArrayList<AnalyzeOperation>())
    // 孟法师碑 is put a second time here. HashMap.put replaces the empty list from the earlier put, so
    // this folder ends up with Sharpen 10 then MiGridPlus.
    put(
        "孟法师碑",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Sharpen.toString(), 10))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("道因法师碑", ArrayList<AnalyzeOperation>())
    put(
        "卜商帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("九成宫醴泉铭_孝经堂本", ArrayList<AnalyzeOperation>())
    put("兰亭记", ArrayList<AnalyzeOperation>())
    put(
        "行书千字文",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -45))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put("虞恭公碑_宋拓本", ArrayList<AnalyzeOperation>())
    put(
        "皇甫诞碑_二玄社本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 39))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
    put(
        "窦娘子墓志",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 50))
            add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
        }
    )
}

/**
 * getBorderBitmap and getCentroidMiGrid read this map, keeping each leading Binary filter and
 * dropping ProfilePlus. A folder's param can differ from the mi-grid map: 行书千字文 uses -50 here but
 * -45 there.
 */
val ANALYZE_PROFILE_OPERATIONS = HashMap<String, ArrayList<AnalyzeOperation>>().apply {
    put(
        "仲尼梦奠帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -40))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put("皇甫诞碑_宋拓本", ArrayList<AnalyzeOperation>())
    put(
        "张翰帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -10))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put("九成宫醴泉铭_端方本", ArrayList<AnalyzeOperation>())
    put(
        "虞恭公碑_内府藏本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 10))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put("虞恭公碑_宋拓残字本", ArrayList<AnalyzeOperation>())
    put("化度寺碑_上海图书馆藏本", ArrayList<AnalyzeOperation>())
    put("九成宫醴泉铭_李祺本 ", ArrayList<AnalyzeOperation>())
    put(
        "苏孝慈墓志",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 50))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put(
        "孟法师碑",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put("董美人墓志铭", ArrayList<AnalyzeOperation>())
    put(
        "道因法师碑",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    // 卜商帖 has no profile preprocessing, so its border is found on the raw image and the centroid
    // step gets the bitmap unchanged.
    put("卜商帖", ArrayList<AnalyzeOperation>())
    put(
        "九成宫醴泉铭_孝经堂本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put(
        "兰亭记",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put(
        "行书千字文",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -50))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put(
        "虞恭公碑_宋拓本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
    put(
        "皇甫诞碑_二玄社本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 39))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        }
    )
}
/**
 * Has the same shape as the profile map, with PartPlus as the final step. Every list here is
 * either empty or holds one Binary filter followed by PartPlus.
 */
val ANALYZE_PART_OPERATIONS = HashMap<String, ArrayList<AnalyzeOperation>>().apply {
    put(
        "仲尼梦奠帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -40))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    // 皇甫诞碑_宋拓本 gets Binary -10 preprocessing here, although its lists in the mi-grid and profile
    // maps are empty.
    put(
        "皇甫诞碑_宋拓本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -10))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "张翰帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -10))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put("九成宫醴泉铭_端方本", ArrayList<AnalyzeOperation>())
    put(
        "虞恭公碑_内府藏本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 10))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put("虞恭公碑_宋拓残字本", ArrayList<AnalyzeOperation>())
    put("化度寺碑_上海图书馆藏本", ArrayList<AnalyzeOperation>())
    put("九成宫醴泉铭_李祺本 ", ArrayList<AnalyzeOperation>())
    put(
        "苏孝慈墓志",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 50))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "孟法师碑",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put("董美人墓志铭", ArrayList<AnalyzeOperation>())
    put(
        "道因法师碑",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "卜商帖",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "九成宫醴泉铭_孝经堂本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "兰亭记",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "行书千字文",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), -50))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "虞恭公碑_宋拓本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 0))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
    put(
        "皇甫诞碑_二玄社本",
        ArrayList<AnalyzeOperation>().apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(), 39))
            add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
        }
    )
}
