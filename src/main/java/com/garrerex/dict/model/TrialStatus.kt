/*
 * Four trial states whose toString gives a short bracketed label; NotSupported and Tried both
 * print "(vip)".
 */
package com.garrerex.dict.model

enum class TrialStatus {
    NotSupported,
    NotTried,
    Trying,
    Tried;

    override fun toString(): String = when (this) {
        NotSupported -> "(vip)"
        NotTried -> "(试用)"
        Trying -> "(试用中)"
        Tried -> "(vip)"
    }
}
