package com.garrerex.dict.single;

/**
 * 图片比较方式属性。
 */
public interface ComparatorProperty {
    /****
     * 是否需要VIP
     * @return true：需要，false：不需要。
     */
    default boolean isVipProperty() {
        // Defaults to false, so a type must override this to require VIP.
        return false;
    }

    /***
     * 是否需要显示Loading框。
     * @return true：显示，false：不显示
     */
    default boolean showLoading() {
        return false;
    }
}
