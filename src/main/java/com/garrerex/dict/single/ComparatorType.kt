/*
 * Enumerates comparison schemes, each with a display label, implementing CompareImage and keeping
 * the default ComparatorProperty flags. AspectRatio turns each input into a border bitmap using
 * its album folder's profile steps and stacks the results with
 * VerticalLayoutManager.combineBitmap.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import com.garrerex.dict.Interface.DictData
import com.garrerex.dict.opencv.OpenCvBridge
import com.garrerex.dict.puzzle.VerticalLayoutManager

//对比图类型
enum class ComparatorType(
    //方案的中文
    val chinese: String
) : OpenCvBridge.CompareImage, ComparatorProperty {
    AspectRatio("宽高比") {
    override fun doCompare(images: ArrayList<CompareImageItem>):Bitmap{
        val bitmaps = arrayOfNulls<Bitmap>(images.size)
        var i=0
        for (itm in images) {
            val bm = itm.image
            val folder = itm.imgItem?.AlbumFolder?:""
            bitmaps[i++] = getBorderBitmap(bm, folder)
        }
        val whManager = VerticalLayoutManager()
        val formattedCmpBitmap = whManager.combineBitmap(3, 0, bitmaps, 10)
        return formattedCmpBitmap
    }
};

}
