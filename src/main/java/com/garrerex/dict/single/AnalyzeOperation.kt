package com.garrerex.dict.single

//doAnalysis 的操作项
data class AnalyzeOperation(
    val operation: String,
    val param: Int? = null,//自动修改阈值等
    val save: Boolean = true,//是否保存中间图形
    val folder: String? = null,//存储子目录
    val others: ArrayList<Any>? = null,//其他数据
)
