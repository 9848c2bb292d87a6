package com.garrerex.dict.tool

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration

object SystemUtils {
    /** A large or xlarge screen counts as a tablet. */
    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE

    /** The device's total RAM. */
    fun getMemorySizeInBytes(context: Context): Long {
        val memoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
        return memoryInfo.totalMem
    }
}
