/*
 * Draws one bar that rises from the bottom of the padded area and fills height / max of it, never
 * more than all of it. setData clamps its inputs, then asks for a new layout and a redraw, because
 * the wrap_content height is max dp. onMeasure and onDraw both read the same two fields.
 */
package com.tech.muipro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tech.muipro.R;

/**
 * 柱状图的一根柱子（市场数据界面）。
 * <p>
 * setData(height, max)：柱子从底部向上画，高度占控件可用高度的 height / max（超出 max 按满格画）。
 * 高度为 wrap_content 时控件高 max 个 dp，即一个单位对应 1dp。
 */
public class JSLPColumn extends View {

    /** 未设置数据时的满值 */
    private static final int DEFAULT_MAX = 100;
    /** 宽度为 wrap_content 时的柱宽（dp） */
    private static final int DEFAULT_WIDTH_DP = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar value in the same unit as max; it is never negative after setData.
     */
    private int height;
    /**
     * Always positive, so the division in onDraw never divides by zero.
     */
    private int max = DEFAULT_MAX;

    public JSLPColumn(Context context) {
        this(context, null);
    }

    public JSLPColumn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JSLPColumn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(R.color.pv_color));
    }

    /**
     * 设置柱子的颜色（默认 pv_color）
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * 设置柱子的高度
     *
     * @param height 柱子高度（与 max 同一单位，小于 0 按 0 算）
     * @param max    满格对应的值（不大于 0 时按 100 算）
     */
    public void setData(int height, int max) {
        this.height = Math.max(height, 0);
        this.max = max > 0 ? max : DEFAULT_MAX;
        // The wanted height depends on max, so a new max needs a new measure as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int wantWidth = (int) (DEFAULT_WIDTH_DP * density) + getPaddingLeft() + getPaddingRight();
        // One unit of max is one dp; e.g. max 120 at density 2 asks for 240px plus vertical
        // padding.
        int wantHeight = (int) (max * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        int available = bottom - getPaddingTop();
        // Nothing is drawn for a zero height or when padding leaves no room.
        if (available <= 0 || right <= left || height <= 0) {
            return;
        }
        float ratio = Math.min(1f, (float) height / max);
        // E.g. height 50, max 100 and 300px available put the top 150px above the bottom; height
        // 150 with max 100 is clamped to the full 300px.
        float top = bottom - available * ratio;
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
