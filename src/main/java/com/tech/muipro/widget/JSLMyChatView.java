/*
 * Draws a ring chart in which each item takes an arc proportional to its share of the sum of all
 * values, running clockwise from 12 o'clock. setStrPercent stores the two arrays and requests a
 * redraw. onDraw fits the ring into the padded content square and totals the usable values through
 * valueAt. It then draws either the coloured arcs or a full grey ring when there is nothing to
 * draw.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 积分纪录界面的环形图：各项按所占比例画成一段段圆环，从 12 点方向顺时针排列。
 * <p>
 * setStrPercent(各项数值, 各项颜色)：每项的弧度是它占全部数值之和的比例，所以数值不必正好加到 100
 * （积分界面传来的五项以 101 为满值）。空、负数或非数字（NaN）的项不画；没有可画的项时画一圈灰色。
 */
public class JSLMyChatView extends View {

    /** 高度为 wrap_content 时的默认高度（dp） */
    private static final int DEFAULT_SIZE_DP = 180;
    /** 圆环宽度占直径的比例 */
    private static final float RING_WIDTH_RATIO = 0.18f;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Paired by index with colors; only the first min of the two lengths are used.
     */
    private Float[] strPercent;
    private int[] colors;

    public JSLMyChatView(Context context) {
        this(context, null);
    }

    public JSLMyChatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JSLMyChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 设置各项数值和颜色，两个数组按下标一一对应；颜色不够时多出的项不画
     */
    public void setStrPercent(Float[] strPercent, int[] colors) {
        this.strPercent = strPercent;
        this.colors = colors;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses this default only when the parent leaves the size open, and lets an
        // exact or smaller limit win.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(contentWidth, contentHeight);
        if (diameter <= 0) {
            return;
        }
        float ringWidth = diameter * RING_WIDTH_RATIO;
        // The stroke is centred on the path, so the radius is pulled in by half the ring width to
        // keep the outer edge inside; e.g. diameter 200 gives ring width 36, radius 82, and outer
        // edge 82 + 18 = 100.
        float radius = (diameter - ringWidth) / 2;
        float cx = getPaddingLeft() + contentWidth / 2f;
        float cy = getPaddingTop() + contentHeight / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(ringWidth);

        int count = 0;
        float total = 0;
        if (strPercent != null && colors != null) {
            count = Math.min(strPercent.length, colors.length);
            for (int i = 0; i < count; i++) {
                total += valueAt(i);
            }
        }
        // Covers missing arrays, no index pairs, and values that are all zero or unusable.
        if (total <= 0) {
            paint.setColor(EMPTY_COLOR);
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }
        // Zero degrees in drawArc is 3 o'clock, so -90 starts the first arc at 12 o'clock.
        float startAngle = -90;
        for (int i = 0; i < count; i++) {
            float value = valueAt(i);
            if (value <= 0) {
                continue;
            }
            // E.g. values 50, 30 and 21 (total 101) give about 178.2, 106.9 and 74.9 degrees,
            // which add up to 360.
            float sweepAngle = 360 * value / total;
            paint.setColor(colors[i]);
            canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
            startAngle += sweepAngle;
        }
    }

    /** 第 i 项的数值，空、负数、NaN 和无穷大都按 0 算 */
    private float valueAt(int i) {
        Float value = strPercent[i];
        if (value == null || value.isNaN() || value.isInfinite() || value < 0) {
            return 0;
        }
        return value;
    }
}
