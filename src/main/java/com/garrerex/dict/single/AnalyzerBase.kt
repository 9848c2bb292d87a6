/*
 * Shared support for the analysis screens. AnalyzerBase defines two callbacks, and the top-level
 * values read dimensions, drawables and colours from App.instance resources once, when this file's
 * declarations are first used. Three builders map album folder names to ordered AnalyzeOperation
 * lists for the mi-grid, profile and part analyses, chaining lists through
 * OperationListHelper.commitOperations. doOperations runs such a list on a bitmap, and
 * getBorderBitmap, getCentroidMiGrid and getMiGridColor pick a folder's list to produce a border
 * image, a centroid or a grid colour. startAnalyzer and startAnalyzerFromSri open
 * SingleAnalyzerActivity with a bitmap.
 */
package com.garrerex.dict.single

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import com.garrerex.dict.App
import com.garrerex.dict.R
import com.garrerex.dict.Interface.DictData
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.opencv.OpenCvImage

//可分析界面都要实现的接口，用于一些孤立操作的填充工作
interface AnalyzerBase {
    //当本文档被选择的时候，调用
    fun onSelected()

    //当图片（完整）改变的时候，调用
    fun updateBaseBitmap(focusBitmap: Bitmap)
}


/**
 * Intent extra key under which startAnalyzer stores the folder name.
 */
const val ANALYZE_FOLDER = "folder"
/**
 * Twice the selected-border dimension, in pixels.
 */
val BG_RESERVED_HEIGHT = App.instance.resources.getDimensionPixelSize(R.dimen.hd_image_border_selected)*2
/**
 * Loaded once from App.instance and reused by every caller.
 */
val BG_NORMAL  = ContextCompat.getDrawable(App.instance,R.drawable.filter_normal)
val BG_SELECTED  = ContextCompat.getDrawable(App.instance,R.drawable.filter_selected)
/**
 * -0x1 is 0xFFFFFFFF, opaque white; index 0 is the fire_brick resource colour.
 */
val TXT_ANALYSIS = intArrayOf(ContextCompat.getColor(App.instance,R.color.fire_brick),-0x1)
/**
 * Both colours carry alpha 0x55, so they are translucent white and translucent black.
 */
val TXT_BG_ANALYSIS = intArrayOf(Color.parseColor("#55FFFFFF"),Color.parseColor("#55000000"))
val FILTER_MARGIN = App.instance.resources.getDimensionPixelSize(R.dimen.filter_margin)
val ANALYSIS_MARGIN = App.instance.resources.getDimensionPixelSize(R.dimen.analysis_margin)
/**
 * Single-step defaults; each one is a single shared mutable list.
 */
val DEFAULT_MI_GRID_OPERATIONS = arrayListOf(
    AnalyzeOperation(ImageOperation.MiGridPlus.toString())
)
val DEFAULT_PROFILE_OPERATIONS = arrayListOf(
    AnalyzeOperation(ImageOperation.ProfilePlus.toString())
)
val DEFAULT_PART_OPERATIONS = arrayListOf(
    AnalyzeOperation(ImageOperation.PartPlus.toString())
)
val DEFAULT_BORDER_OPERATIONS = arrayListOf(
    AnalyzeOperation(ImageOperation.BorderPlus.toString())
)

/**
 * Each entry pairs a folder name with the list returned by commitOperations, which receives the
 * current list, the MiGridPlus step, the map itself and a second folder name. Folders with no
 * steps get an empty list.
 */
private fun analysisMiGridOperations():HashMap<String,ArrayList<AnalyzeOperation>>{
    val metas = HashMap<String,ArrayList<AnalyzeOperation>>()
    var operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),-40)
    )

    metas.put("皇甫诞碑_宋拓本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
                metas,"仲尼梦奠帖",operations
            ))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),-10)
    )
    metas.put("九成宫醴泉铭_端方本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
            metas,"张翰帖",operations
        ))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),-10)
    )
    metas.put("虞恭公碑_宋拓残字本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
            metas,"虞恭公碑_内府藏本",operations
        ))

    // Empty lists make getMiGridColor fall back to UIHelper; the second key ends with a space and
    // matches only a folder string that has that space.
    metas.put("化度寺碑_上海图书馆藏本",ArrayList<AnalyzeOperation>())
    metas.put("九成宫醴泉铭_李祺本 ",ArrayList<AnalyzeOperation>())
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),50)
    )
    metas.put("孟法师碑",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
            metas,"苏孝慈墓志",operations
        ))
    metas.put("董美人墓志铭",ArrayList<AnalyzeOperation>())
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Sharpen.toString(),10)
    )
    metas.put("道因法师碑",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
            metas,"孟法师碑",operations
        ))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),0)
    )
    metas.put("九成宫醴泉铭_孝经堂本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
            metas,"卜商帖",operations
        ))

    metas.put("兰亭记",ArrayList<AnalyzeOperation>())
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),-45)
    )

    metas.put("虞恭公碑_宋拓本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
            metas,"行书千字文",operations
        ))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),39)
    )
    metas.put("窦娘子墓志",
            OperationListHelper.commitOperations(operations,
                    AnalyzeOperation(ImageOperation.MiGridPlus.toString()),
        metas,"皇甫诞碑_二玄社本",operations
    ).apply {
        // Two more steps are appended to the returned list before it is stored.
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),50))
        add(AnalyzeOperation(ImageOperation.MiGridPlus.toString()))
    })
    return metas
}
/**
 * Same pattern as the mi-grid table, using ProfilePlus; profileOperation is set to the same list
 * object as operations before each call.
 */
private fun analysisProfileOperations():HashMap<String,ArrayList<AnalyzeOperation>>{
    val metas = HashMap<String,ArrayList<AnalyzeOperation>>()
    var operations = arrayListOf(
            AnalyzeOperation(ImageFilterType.Binary.toString(),-40)
    )
    var profileOperation = operations
    metas.put("皇甫诞碑_宋拓本",
            OperationListHelper.commitOperations(operations,
                AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
            metas,"仲尼梦奠帖",operations))
    operations = arrayListOf(
            AnalyzeOperation(ImageFilterType.Binary.toString(),-10)
    )
    profileOperation = operations
    metas.put("九成宫醴泉铭_端方本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
                metas,"张翰帖", profileOperation))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),10)
    )
    profileOperation = operations
    metas.put("虞恭公碑_宋拓残字本",
            OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
        metas,"虞恭公碑_内府藏本", profileOperation))

    metas.put("化度寺碑_上海图书馆藏本",ArrayList<AnalyzeOperation>())
    metas.put("九成宫醴泉铭_李祺本 ",ArrayList<AnalyzeOperation>())
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),50)
    )
    profileOperation = operations
    // This result is not stored under a key here; after Binary 0 is appended it becomes the input
    // of the next commitOperations call.
    operations = OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
        metas,"苏孝慈墓志",profileOperation).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }
    profileOperation = operations
    metas.put("董美人墓志铭",
            OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
        metas,"孟法师碑",profileOperation))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),0)
    )
    profileOperation = operations
    metas.put("卜商帖",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
            metas,"道因法师碑",profileOperation))
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),0)
    )
    profileOperation = operations
    operations = OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
        metas,"九成宫醴泉铭_孝经堂本",profileOperation).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }
    profileOperation = operations
    operations = OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
        metas,"兰亭记",profileOperation).apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(),-50))
    }
    profileOperation = operations
    operations = OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
            metas,"行书千字文",profileOperation).apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
        }
    profileOperation = operations
    metas.put("皇甫诞碑_二玄社本",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.ProfilePlus.toString()),
            metas,"虞恭公碑_宋拓本",profileOperation).apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(),39))
            add(AnalyzeOperation(ImageOperation.ProfilePlus.toString()))
        })
    return metas
}

/**
 * Same pattern, using PartPlus; several results feed the next call instead of going into metas
 * directly.
 */
private fun analysisPartOperations():HashMap<String,ArrayList<AnalyzeOperation>>{
    val metas = HashMap<String,ArrayList<AnalyzeOperation>>()
    var operations = arrayListOf(
            AnalyzeOperation(ImageFilterType.Binary.toString(),-40)
    )
    operations = OperationListHelper.commitOperations(
        operations, AnalyzeOperation(ImageOperation.PartPlus.toString())
            ,metas,"仲尼梦奠帖",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),-10))
    }

    // The returned list is not assigned to operations; it gets Binary -10 appended and is passed
    // on inside also.
    OperationListHelper.commitOperations(
            operations, AnalyzeOperation(ImageOperation.PartPlus.toString())
            ,metas,"皇甫诞碑_宋拓本",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),-10))
    }.also {
        metas.put("九成宫醴泉铭_端方本",
                OperationListHelper.commitOperations(it, AnalyzeOperation(ImageOperation.PartPlus.toString())
                        ,metas,"张翰帖",it
                ))
    }

    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),10)
    )
    metas.put("虞恭公碑_宋拓残字本",
            OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"虞恭公碑_内府藏本",operations
        ))
    metas.put("化度寺碑_上海图书馆藏本",ArrayList<AnalyzeOperation>())
    metas.put("九成宫醴泉铭_李祺本 ",ArrayList<AnalyzeOperation>())
    operations = arrayListOf(
        AnalyzeOperation(ImageFilterType.Binary.toString(),50)
    )

    operations = OperationListHelper.commitOperations(operations,
                    AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"苏孝慈墓志",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }
    metas.put("董美人墓志铭",
        OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.PartPlus.toString()),
            metas,"孟法师碑",operations
        ))
    operations = arrayListOf(
            AnalyzeOperation(ImageFilterType.Binary.toString(),0)
    )
    operations = OperationListHelper.commitOperations(operations,
            AnalyzeOperation(ImageOperation.PartPlus.toString()),
            metas,"道因法师碑",operations
        ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }

    operations = OperationListHelper.commitOperations(operations,
                    AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"卜商帖",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }

    operations = OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"九成宫醴泉铭_孝经堂本",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }
    operations = OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"兰亭记",operations).apply {
            add(AnalyzeOperation(ImageFilterType.Binary.toString(),-50))
    }
    operations = OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"行书千字文",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),0))
    }
    metas.put("皇甫诞碑_二玄社本",
            OperationListHelper.commitOperations(operations,
        AnalyzeOperation(ImageOperation.PartPlus.toString()),
        metas,"虞恭公碑_宋拓本",operations
    ).apply {
        add(AnalyzeOperation(ImageFilterType.Binary.toString(),39))
        add(AnalyzeOperation(ImageOperation.PartPlus.toString()))
    })
    return metas
}

/**
 * Built once, on first access to this file's declarations; the lists are mutable and shared with
 * every caller.
 */
val ANALYZE_MI_GRID_OPERATIONS = analysisMiGridOperations()
val ANALYZE_PROFILE_OPERATIONS = analysisProfileOperations()
val ANALYZE_PART_OPERATIONS = analysisPartOperations()

// Applies the operations in order; each one is matched against ImageOperation first, then ImageFilterType.
fun doOperations(org:Bitmap, operationList:ArrayList<AnalyzeOperation>?):Bitmap{
    var bitmap = org
    // A null list returns org unchanged, and names that match neither enum are skipped.
    operationList?.forEach { op ->
        run {
            for (operation in ImageOperation.values()) {
                if(operation.toString() == op.operation){
                    // ImageOperation steps also receive the original bitmap as the drawing bitmap,
                    // plus the step's param and folder; a null result throws at the !!.
                    bitmap = operation.addFilterPlus(bitmap,org,op.param,op.folder)!!
                    // return@run ends only this step, so the filter lookup below is skipped once
                    // an ImageOperation has matched.
                    return@run
                }
            }
            for (m in ImageFilterType.values()) {
                if(m.toString() == op.operation){
                    // A null param calls addFilter with the bitmap alone.
                    bitmap = if(op.param==null) m.addFilter(bitmap)!! else m.addFilter(bitmap,op.param)!!
                    return@run
                }
            }

        }
    }
    return bitmap
}

/**
 * Copies the folder's profile steps without ProfilePlus and appends BorderPlus; an unknown folder
 * leaves only BorderPlus.
 */
fun getBorderBitmap(org:Bitmap,folder:String):Bitmap{
    val operations = arrayListOf<AnalyzeOperation>()
    for(entry in ANALYZE_PROFILE_OPERATIONS.entries){
        if(entry.key==folder){
            entry.value.forEach {
                if(it.operation!=ImageOperation.ProfilePlus.toString()){
                    operations.add(it)
                }
            }
        }
    }
    operations.addAll(DEFAULT_BORDER_OPERATIONS)
    return doOperations(org, operations)
}
/**
 * Runs the folder's profile steps without ProfilePlus, then writes the centroid into centroid and
 * returns its border distance, or -1 when no outline is found.
 */
fun getCentroidMiGrid(org:Bitmap,folder:String,centroid:PointF):Float{
    var bitmap = org
    val operations = arrayListOf<AnalyzeOperation>()
    for(entry in ANALYZE_PROFILE_OPERATIONS.entries){
        if(entry.key==folder){
            entry.value.forEach {
                if(it.operation!=ImageOperation.ProfilePlus.toString()){
                    operations.add(it)
                }
            }
        }
    }
    bitmap = doOperations(bitmap, operations)
    return OpenCvImage.getBitmapCentroidRadius(bitmap,centroid)

}

/**
 * Uses only the first step of the folder's mi-grid list, looked up as an ImageFilterType, and
 * returns the inverse of the filtered image's mean colour; folders that are missing or have an
 * empty list get UIHelper's colour.
 */
fun getMiGridColor(bitmap: Bitmap, folder: String):Int{
    for(op in ANALYZE_MI_GRID_OPERATIONS){
        if(op.key==folder && op.value.size>0){
            val operation = op.value[0]
            val filterBitmap = if(operation.param==null)
                operation.operation.imageFilterType().addFilter(bitmap)
            else
                operation.operation.imageFilterType().addFilter(bitmap,operation.param)
            return OpenCvImage.getOppositeMeanColor(filterBitmap!!)
        }
    }
    return UIHelper.getMiGridColor(folder)
}
/**
 * Exact name match against ImageFilterType entries; an unknown name, including an ImageOperation
 * name, yields Original.
 */
fun String.imageFilterType():ImageFilterType{
    for(operation in ImageFilterType.values()){
        if(operation.toString() == this){
            return operation
        }
    }
    return ImageFilterType.Original
}

/**
 * Locks on bitmap while it sets analyzerBitmap and starts the activity; a null folder is sent as
 * "local".
 */
fun startAnalyzer(context:Context, bitmap:Bitmap, folder:String?=null){

    synchronized(bitmap){
        val intent = Intent(context, SingleAnalyzerActivity::class.java)
        // The bitmap is handed over through analyzerBitmap before startActivity, not placed in
        // the intent. Only the folder travels as an extra.
        analyzerBitmap = bitmap
        intent.putExtra(ANALYZE_FOLDER,folder?:"local")
        context.startActivity(intent)
    }
}

/**
 * Loads sri.SingleUrl with Glide, skipping the disk cache, then starts the analyzer with
 * sri.Folder on success or shows an error dialog on failure. extra runs first in both callbacks.
 * Returning true from either callback tells Glide the event was handled, so the target is not
 * notified. The future returned by submit() is not waited on.
 */
fun startAnalyzerFromSri(context:Context,sri: DictData.SearchResultItem,extra:()->Unit={}){
    Glide.with(context)
            .asBitmap()
            .load(sri.SingleUrl)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .listener(object: RequestListener<Bitmap> {
                override fun onResourceReady(
                        bitmap: Bitmap,
                        p1: Any,
                        p2: Target<Bitmap>,
                        p3: DataSource,
                        p4: Boolean
                ): Boolean {
                    extra()
                    return startAnalyzer(context, bitmap!!, sri.Folder).let{true}
                }

                override fun onLoadFailed(
                        errors: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                ): Boolean {
                    extra()
                    return Utils.showBaseDialog(context, "发生错误!").let{true}
                }
            })
            .submit()
}
