/*
 * A FrameLayout that builds the menu in code: a round main button at the bottom right and, above
 * it, a vertical column with one round ImageView per FilterMenu icon. The main button stays hidden
 * until setMenu supplies a menu. Expanding shows the column, rotates the "+" by 45 degrees, tints
 * the layout and makes it clickable, so a tap outside the buttons collapses the menu. Collapsing
 * reverses all of this and turns clicks off, so touches fall through to views below. expanded is
 * the one flag these methods test.
 */
package com.tech.muipro.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * FilterMenu 的容器：盖在界面上，右下角是一个圆形“+”按钮，点它在上方展开一列圆形图标按钮，
 * 再点或点空白处收起。收起时不拦截触摸，下面的列表照常操作。
 */
public class FilterMenuLayout extends FrameLayout {

    /** 主按钮颜色 */
    private static final int MAIN_COLOR = 0xFFE4393C;
    /** 图标按钮底色 */
    private static final int ITEM_COLOR = 0xFFFFFFFF;
    /** 展开时的遮罩 */
    private static final int MASK_COLOR = 0x33000000;

    private final float density;
    private final TextView mainButton;
    private final LinearLayout itemContainer;
    private FilterMenu menu;
    private boolean expanded = false;

    public FilterMenuLayout(Context context) {
        this(context, null);
    }

    public FilterMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        int margin = dp(16);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        itemContainer.setVisibility(GONE);
        LayoutParams containerParams = new LayoutParams(dp(56), LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        containerParams.rightMargin = margin;
        // Places the column above the 56dp main button with an 8dp gap. Both share the 16dp right
        // margin and 56dp width, so the 44dp icons are centred over the button.
        containerParams.bottomMargin = margin + dp(56) + dp(8);
        addView(itemContainer, containerParams);

        mainButton = new TextView(context);
        mainButton.setText("+");
        mainButton.setTextSize(28);
        mainButton.setTextColor(Color.WHITE);
        mainButton.setGravity(Gravity.CENTER);
        mainButton.setBackgroundDrawable(circle(MAIN_COLOR));
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        LayoutParams mainParams = new LayoutParams(dp(56), dp(56), Gravity.BOTTOM | Gravity.RIGHT);
        mainParams.rightMargin = margin;
        mainParams.bottomMargin = margin;
        addView(mainButton, mainParams);
        // Hidden until setMenu, because expand does nothing without a menu.
        mainButton.setVisibility(GONE);
    }

    /**
     * 设置菜单（FilterMenu.Builder.build 时调用），按菜单的图标生成按钮
     */
    void setMenu(FilterMenu menu) {
        this.menu = menu;
        // Rebuilt from scratch, so attaching another menu replaces the previous menu's buttons.
        itemContainer.removeAllViews();
        List<Integer> items = menu.getItems();
        for (int i = 0; i < items.size(); i++) {
            // Copied to a final local so each click listener reports its own index.
            final int position = i;
            ImageView item = new ImageView(getContext());
            item.setImageResource(items.get(i));
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.setPadding(dp(10), dp(10), dp(10), dp(10));
            item.setBackgroundDrawable(circle(ITEM_COLOR));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses first, so the listener receives onMenuCollapse before
                    // onMenuItemClick.
                    collapse();
                    if (FilterMenuLayout.this.menu != null) {
                        FilterMenuLayout.this.menu.dispatchItemClick(v, position);
                    }
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(44), dp(44));
            params.topMargin = dp(8);
            itemContainer.addView(item, params);
        }
        mainButton.setVisibility(VISIBLE);
        // Resets to the collapsed look directly, so no onMenuCollapse is sent for a newly attached
        // menu.
        collapseViews();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * 展开图标
     */
    public void expand() {
        if (expanded || menu == null) {
            return;
        }
        expanded = true;
        itemContainer.setVisibility(VISIBLE);
        mainButton.setRotation(45);
        setBackgroundColor(MASK_COLOR);
        // Being clickable while expanded lets the layout consume taps on the mask, and the
        // listener below turns such a tap into collapse.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        menu.dispatchExpand();
    }

    /**
     * 收起图标
     */
    public void collapse() {
        // Returns early when already collapsed, so onMenuCollapse is sent once per expand.
        if (!expanded) {
            return;
        }
        collapseViews();
        if (menu != null) {
            menu.dispatchCollapse();
        }
    }

    private void collapseViews() {
        expanded = false;
        itemContainer.setVisibility(GONE);
        mainButton.setRotation(0);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(null);
        // Not clickable while collapsed, so this overlay does not consume touches meant for the
        // views beneath it.
        setClickable(false);
    }

    private GradientDrawable circle(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // Stroke width is half a dp but at least one pixel: at density 1, dp(1)/2 is 0 and becomes
        // 1; at density 3 it is 1.
        drawable.setStroke(Math.max(1, dp(1) / 2), 0x22000000);
        return drawable;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. 56dp at density 2.75 is 154.5 before truncation,
        // giving 154 pixels.
        return (int) (value * density + 0.5f);
    }
}
