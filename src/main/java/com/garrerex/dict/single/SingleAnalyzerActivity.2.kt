package com.garrerex.dict.single

import android.graphics.Bitmap
import com.garrerex.dict.App
import com.garrerex.dict.R
import java.util.concurrent.atomic.AtomicReference

// Setting the bitmap also publishes it through refAnalyzeBitmap
var analyzerBitmap: Bitmap? = null
    set(value) {
        field = value
        refAnalyzeBitmap.set(value)
    }

private val ANALYZE: String = App.instance.getString(R.string.analyze)
private val FILTER: String = App.instance.getString(R.string.image_filter)

/**
 * Mirrors analyzerBitmap for other threads; assign through analyzerBitmap so the two stay equal.
 */
val refAnalyzeBitmap = AtomicReference<Bitmap?>()
