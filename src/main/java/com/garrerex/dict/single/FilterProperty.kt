/*
 * Defaults for a filter: no seek-bar parameter, no loading indicator, default value 0, not
 * VIP-only.
 */
package com.garrerex.dict.single

import android.widget.SeekBar

// 滤镜属性
// 是否需要进度条
// 是否需要显示加载图标
// 是否为vip专属
interface FilterProperty {
    fun hasParam(): Boolean { return false }
    fun setSeekBar(seekBar: SeekBar, progress: Int) {}
    fun showLoading(): Boolean { return false }
    fun getDefaultValue(): Int { return 0 }
    fun isVipProperty(): Boolean { return false }
}
