/*
 * Declares callbacks for a host: receiving a bitmap with an optional instance, showing progress
 * text, and supplying, showing and hiding a SeekBar.
 */
package com.garrerex.dict.single

import android.graphics.Bitmap
import android.widget.SeekBar

interface SingleImageListener {
    fun updateImage(image: Bitmap, curInstance: Any? = null)

    fun updateProgressText(text: String)

    fun getSeekBar(): SeekBar

    fun showSeekBar()

    fun hideSeekBar()

    fun startUpdate()

}
