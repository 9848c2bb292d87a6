/*
 * An activity whose onCreate only runs the AppCompatActivity setup, with no layout of its own.
 */
package com.garrerex.dict.single;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** 图片评分activity. */
public final class SingleScoreActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
