package com.garrerex.dict.single;

import android.os.Bundle;

import c.b.c.k_2;

/** 图片评分activity. */
public final class SingleScoreActivity extends k_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates to the superclass; nothing else is set up here.
        super.onCreate(savedInstanceState);
    }
}
