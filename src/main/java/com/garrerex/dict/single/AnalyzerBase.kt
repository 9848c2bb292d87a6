package com.garrerex.dict.single

import android.graphics.Bitmap

//可分析界面都要实现的接口，用于一些孤立操作的填充工作
interface AnalyzerBase {
    //当本文档被选择的时候，调用
    fun onSelected()

    //当图片（完整）改变的时候，调用
    fun updateBaseBitmap(focusBitmap: Bitmap)
}
