@file:JvmName("SingleComparatorActivityKt")

package com.garrerex.dict.single

import android.graphics.Bitmap
import com.garrerex.dict.Interface.DictData

val CompareSingles = LinkedHashMap<Int, CompareImageItem>()

fun addCompareSingle(bitmap: Bitmap, item: DictData.LanrotiaItem?): Unit {
    // The key follows the last one, so an add after a removal keeps every other image; the flag is true only without an item.
    CompareSingles[(CompareSingles.keys.maxOrNull() ?: -1) + 1] = CompareImageItem(bitmap, item == null, item)
}
fun removeCompareSingle(index: Int): Unit {
    CompareSingles.remove(index)
}
fun resetCompareSingles(): Unit {
    CompareSingles.clear()
}
