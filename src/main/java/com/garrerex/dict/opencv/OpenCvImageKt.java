/*
 * Returns a new e_2 built from color's a_4 entries in the order 2, 1, 0, 3, so the first and third
 * trade places and the fourth stays last.
 */
package com.garrerex.dict.opencv;

import i.n.b.f_2;

import m.a.b.e_2;

public final class OpenCvImageKt {
    public static final e_2 rgb2bgr(e_2 color) {
        f_2.e(color, "$this$rgb2bgr");
        return new e_2(color.a_4[2], color.a_4[1], color.a_4[0], color.a_4[3]);
    }
}
