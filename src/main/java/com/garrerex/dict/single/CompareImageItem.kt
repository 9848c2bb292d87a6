/*
 * One bitmap to compare, a fromDisk flag defaulting to true, and an optional album item.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import com.garrerex.dict.Interface.DictData

data class CompareImageItem(val image:Bitmap, val fromDisk:Boolean=true, val imgItem: DictData.LanrotiaItem?=null)
