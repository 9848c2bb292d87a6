/*
 * An activity whose onCreate only calls through to the onCreate of g_2.
 */
package com.garrerex.dict.single

import android.os.Bundle
import f.g_2

class SingleScoreActivity : g_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }
}
