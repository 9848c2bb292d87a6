/*
 * Applies class annotations of an Activity at runtime; parse runs only the navigation bar step,
 * which does nothing unless the Activity's class carries NavigationBarSync.
 */
package com.garrerex.dict.annotation;

import android.app.Activity;
import android.os.Build;

import com.garrerex.dict.R;

/**
 * Android专属注解解析器<br/>
 * 注解解析器<br/>
 */
public class AnnotationParser {

    /**
     * 解析注解<br/>
     */
    public static void parse(Activity activity) {
        parseNavigationBarSync(activity);
    }

    /**
     * 解析 同步导航栏注解<br/>
     */
    public static void parseNavigationBarSync(Activity activity) {
        NavigationBarSync annotation = activity.getClass().getAnnotation(NavigationBarSync.class);
        if (annotation == null) {
            return;
        }
        // O_MR1 is API 27, Android 8.1; below it the window's navigation bar color is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.getWindow().setNavigationBarColor(activity.getColor(R.color.background));
        }
    }
}
