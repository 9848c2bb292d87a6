/*
 * ViewPager that ignores touch input by returning false from both touch callbacks, so pages change
 * only through code. At construction it uses reflection to replace ViewPager's private mScroller
 * field with MyScroller, which forces a 350 ms decelerating duration on every scroll. If the
 * reflective swap throws, the stack trace is printed and the default scroller stays in place.
 */
package com.garrerex.dict.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

public final class NonSwipeableViewPager extends ViewPager {
    /**
     * Discards the duration argument passed to startScroll, so every scroll runs for 350 ms with a
     * decelerating interpolator.
     */
    public static final class MyScroller extends Scroller {
        public MyScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            int duration2 = 350;
            super.startScroll(startX, startY, dx, dy, duration2);
        }
    }
    public NonSwipeableViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        // Runs after super returns, so it overwrites the scroller that the ViewPager constructor
        // created.
        setMyScroller();
    }

    /**
     * Passes mask 2 so the bridge constructor substitutes null for the attribute set.
     */
    public NonSwipeableViewPager(Context context) { this(context, null, 2, null); }

    // Kotlin default-argument bridge: bit 2 set means attributeSet was omitted
    public NonSwipeableViewPager(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet);
    }

    private final void setMyScroller() {
        try {
            // Looked up on ViewPager.class rather than getClass() because the field is declared in
            // the superclass; if the field is absent, NoSuchFieldException is caught below.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            Intrinsics.checkNotNullExpressionValue(declaredField,
                    "viewpager.getDeclaredField(\"mScroller\")");
            declaredField.setAccessible(true);
            declaredField.set(this, new MyScroller(getContext()));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Returning false declines every touch, so no drag or fling can move pages.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Never intercepts, so touch events go on to the child views.
        return false;
    }
}
