package com.garrerex.dict.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A small badge (a number or short text in a rounded box) drawn over a corner of a target view.
 * bindTarget puts the target and the badge into a new FrameLayout that takes the target's place
 * and layout params, so the badge covers the target without changing its size. The badge does not
 * take touches, which go on to the target.
 */
public class BadgeView extends View {
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private String mBadgeText = "";
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mBadgePadding;

    public BadgeView(Context context) {
        super(context);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(toPx(TypedValue.COMPLEX_UNIT_SP, 10));
        mBackgroundPaint.setColor(Color.RED);
        mBadgePadding = toPx(TypedValue.COMPLEX_UNIT_DIP, 4);
    }

    public static BadgeView build(Context context) {
        return new BadgeView(context);
    }

    /** Puts the badge over target; target must already sit in a parent ViewGroup. */
    public BadgeView bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null)
            throw new IllegalStateException("The badge target has no parent view");
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    public BadgeView bind(View target) {
        return bindTarget(target);
    }

    /** A combination of Gravity.TOP/BOTTOM/CENTER_VERTICAL and START/END/LEFT/RIGHT/CENTER_HORIZONTAL. */
    public BadgeView setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    public BadgeView setBadgeTextSize(float size, boolean isSpValue) {
        mTextPaint.setTextSize(isSpValue ? toPx(TypedValue.COMPLEX_UNIT_SP, size) : size);
        invalidate();
        return this;
    }

    public BadgeView setTextSizeSp(int size) {
        return setBadgeTextSize(size, true);
    }

    public BadgeView setBadgePadding(float padding, boolean isDpValue) {
        mBadgePadding = isDpValue ? toPx(TypedValue.COMPLEX_UNIT_DIP, padding) : padding;
        invalidate();
        return this;
    }

    public BadgeView setBadgeTextColor(int color) {
        mTextPaint.setColor(color);
        invalidate();
        return this;
    }

    public BadgeView setBadgeBackgroundColor(int color) {
        mBackgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /** Shows text in the badge (an empty text draws nothing) and makes the badge visible. */
    public BadgeView setBadgeText(String text) {
        mBadgeText = text == null ? "" : text;
        animate().cancel();
        setAlpha(1f);
        setVisibility(VISIBLE);
        invalidate();
        return this;
    }

    public BadgeView setBadgeNumber(int number) {
        return setBadgeText(String.valueOf(number));
    }

    /** Hides the badge, fading it out first when animate is true; setBadgeText shows it again. */
    public void hide(boolean animate) {
        if (animate && getVisibility() == VISIBLE) {
            animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE));
        } else {
            animate().cancel();
            setVisibility(GONE);
        }
    }

    private float toPx(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Takes no room of its own: the container gets the target's size, then lays the badge over it. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0,
                MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBadgeText.isEmpty()) return;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float height = fm.descent - fm.ascent + 2 * mBadgePadding;
        float width = Math.max(height, mTextPaint.measureText(mBadgeText) + 2 * mBadgePadding);
        int gravity = Gravity.getAbsoluteGravity(mBadgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT: left = 0; break;
            case Gravity.CENTER_HORIZONTAL: left = (getWidth() - width) / 2; break;
            default: left = getWidth() - width; break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM: top = getHeight() - height; break;
            case Gravity.CENTER_VERTICAL: top = (getHeight() - height) / 2; break;
            default: top = 0; break;
        }
        mBadgeRect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBackgroundPaint);
        canvas.drawText(mBadgeText, mBadgeRect.centerX(), mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
