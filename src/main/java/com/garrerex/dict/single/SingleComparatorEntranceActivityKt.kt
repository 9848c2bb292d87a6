/*
 * Defines the strip's size cap and the map from search items to their bitmaps, in insertion order.
 */
@file:JvmName("SingleComparatorEntranceActivityKt")

package com.garrerex.dict.single

import android.graphics.Bitmap
import com.garrerex.dict.Interface.DictData

const val COMPARE_MAX_SINGLE = 5
val compareItemAdded = LinkedHashMap<DictData.LanrotiaItem, Bitmap>()
