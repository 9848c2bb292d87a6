@file:JvmName("SingleComparatorActivityKt")

package com.garrerex.dict.single

import android.graphics.Bitmap
import com.garrerex.dict.Interface.DictData

val CompareSingles = LinkedHashMap<Int, CompareImageItem>()

fun addCompareSingle(bitmap: Bitmap, item: DictData.LanrotiaItem?): Unit {
    // The key is the current map size; the flag is true only without an item.
    CompareSingles[CompareSingles.size] = CompareImageItem(bitmap, item == null, item)
}
fun removeCompareSingle(index: Int): Unit {
    CompareSingles.remove(index)
}
fun resetCompareSingles(): Unit {
    CompareSingles.clear()
}
