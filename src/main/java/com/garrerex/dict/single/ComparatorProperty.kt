/*
 * Two optional flags for a comparison scheme, both false unless overridden.
 */
package com.garrerex.dict.single

//对比方案属性
interface ComparatorProperty {
    //是否会VIP专属，默认是非.
    fun isVipProperty():Boolean{
        return false
    }

    //是否需要显示加载框,默认是非.
    fun showLoading():Boolean{
        return  false
    }
}
