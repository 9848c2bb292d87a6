/*
 * Sets up window behavior when this activity or a subclass is created, and ties a
 * ScreenOrientationListener to the lifecycle: the listener is created in onCreate, enabled in
 * onResume and disabled in onStop. On creation it also colors the status bar below Android M, runs
 * AnnotationParser.parseNavigationBarSync and resets the requested orientation to unspecified.
 */
package com.garrerex.dict;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatActivity;

import com.garrerex.dict.annotation.AnnotationParser;
import com.garrerex.dict.tool.ScreenOrientationListener;

class DictBaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate, so it is null before then; onResume and onStop depend on onCreate
     * having run.
     */
    public ScreenOrientationListener screenOrientationListener;

    public DictBaseActivity() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenOrientationListener = new ScreenOrientationListener(this);
        // Android 6.0以下手动将状态栏设为 colorPrimaryDark
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TypedValue typedValue = new TypedValue();
            this.getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
            // With resolveRefs set to true, data holds the final color value rather than a
            // reference.
            final int darkColor = typedValue.data;
            getWindow().setStatusBarColor(darkColor);
        }
        AnnotationParser.parseNavigationBarSync(this);
        // Any exception from setRequestedOrientation is only printed, so creation continues.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        screenOrientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disabled in onStop rather than onPause, so it keeps running while the activity is paused
        // but still visible.
        screenOrientationListener.disable();
    }
}
