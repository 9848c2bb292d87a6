package com.garrerex.dict.opencv

import org.opencv.core.Scalar

//openCV的Scalar，其中`val`，就是我们经常用到的bgr
//作为一个普通人，我们更习惯rgb

//bitmap转换到opencv的mat，用的是bgr
//实际上，opencv并不是完全没有rgb，比如转换为bitmap的时候，就用的是rgb；
fun Scalar.rgb2bgr(): Scalar {
    // Destructuring takes the first four components; red and blue swap and alpha stays, so (255,
    // 0, 0, 255) becomes (0, 0, 255, 255).
    val(r, g, b, a) = this.`val`
    return Scalar(b, g, r, a)
}
