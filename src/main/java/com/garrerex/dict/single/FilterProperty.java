package com.garrerex.dict.single;

import android.widget.SeekBar;

/**
 * 滤镜属性。
 */
public interface FilterProperty {
    /****
     * 是否需要VIP
     * @return true：需要，false：不需要。
     */
    default boolean isVipProperty() {
        return false;
    }

    /***
     * 是否需要显示Loading框。
     * @return true：显示，false：不显示
     */
    default boolean showLoading() {
        return false;
    }

    /**
     * 是否包含参数控制。
     * @return true：包含，false：不包含
     */
    default boolean hasParam() {
        // Defaults to false. In that case the default setSeekBar does nothing and getDefaultValue
        // returns 0.
        return false;
    }

    /**
     * 参数控制的默认值。
     * @return 默认值。
     */
    default int getDefaultValue() {
        return 0;
    }

    /**
     * 以默认值、百分比初始化参数。
     * @param seekBar 参数
     * @param percent 百分比
     */
    default void setSeekBar(SeekBar seekBar, int percent) {
    }
}
