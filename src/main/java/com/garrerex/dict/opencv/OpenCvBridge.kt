/*
 * Declares four image-processing contracts in one namespace: plain filters that take a bitmap and
 * integer parameters, filters that also get a bitmap to draw on plus optional extras and a folder
 * hook, lists of AnalyzeOperation steps run over a bitmap, and comparison of several
 * CompareImageItem entries into one bitmap.
 */
package com.garrerex.dict.opencv

import android.graphics.Bitmap
import com.garrerex.dict.single.AnalyzeOperation
import com.garrerex.dict.single.CompareImageItem

//打开OpenCv的桥梁
class OpenCvBridge {
    interface FilterImage{
        fun addFilter(picBitmap:Bitmap, vararg params:Int):Bitmap
    }

    interface FilterImagePlus {
        fun getBitmapFolder():String{
            return ""
        }
        fun addFilterPlus(picBitmap:Bitmap, drawBitmap:Bitmap, param:Int?=null, otherParam: Any?=null):Bitmap
    }

    interface AnalyzeImage{
        fun doAnalysis(picBitmap: Bitmap, operations:ArrayList<AnalyzeOperation>?, specialOperations:ArrayList<AnalyzeOperation>?):Bitmap
    }

    interface CompareImage{
        fun doCompare(images: ArrayList<CompareImageItem>):Bitmap
    }

}
