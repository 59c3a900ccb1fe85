/*
 * Hosts a subclass-provided content view inside a PopupWindow built on the first show().
 * createWindow inflates the titled frame, sizes its container to 55% of the screen height and
 * moves mContentView into it. Later show() calls reuse the same window, placing it below the
 * anchor when the anchor is attached to a window, and otherwise at the bottom of the activity's
 * decor view. The title can be set before or after the window exists, because setTitle stores it
 * and createWindow applies it.
 */
package com.tech.muipro.threelinkage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tech.muipro.R;

/**
 * 从筛选栏下方弹出的菜单框（分类选择等多列菜单的基类）。
 * <p>
 * 子类在构造方法里把自己的内容布局赋给 mContentView，之后即可用 findViewById 找其中的控件。
 * show() 时把内容放进带标题栏的外框（second_menu_dialog），紧贴 anchor 下方弹出，
 * 内容下面是半透明遮罩，点遮罩、标题栏的关闭或返回键都会关闭。
 * 没有 anchor 时从屏幕底部弹出。
 */
public class SecondMenuDialog {

    /** 内容区高度占屏幕高度的比例 */
    private static final float CONTENT_HEIGHT_RATIO = 0.55f;

    /**
     * Must be an Activity for the finishing check and the bottom fallback; with any other Context
     * and no attached anchor, show() displays nothing.
     */
    private final Context mBaseContext;
    private final View mAnchor;
    private PopupWindow mPopupWindow;
    private TextView mTitleView;
    /**
     * Kept separately because mTitleView exists only after createWindow has run.
     */
    private String mTitle;

    /** 菜单的内容，由子类在构造时赋值 */
    protected View mContentView;

    public SecondMenuDialog(Context context, View anchor) {
        mBaseContext = context;
        mAnchor = anchor;
    }

    /**
     * 在内容布局 mContentView 中找控件
     */
    public View findViewById(int id) {
        // Returns null until a subclass has set mContentView.
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /**
     * 标题栏上的文字
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void show() {
        // Returns when there is nothing to show or the window is already up, so repeated calls do
        // not stack popups.
        if (mContentView == null || isShowing()) {
            return;
        }
        // Showing over a finishing activity is skipped.
        if (mBaseContext instanceof Activity && ((Activity) mBaseContext).isFinishing()) {
            return;
        }
        if (mPopupWindow == null) {
            mPopupWindow = createWindow();
        }
        // getWindowToken is null until the anchor is attached, and showAsDropDown needs an
        // attached anchor.
        if (mAnchor != null && mAnchor.getWindowToken() != null) {
            mPopupWindow.showAsDropDown(mAnchor);
        } else if (mBaseContext instanceof Activity) {
            View decor = ((Activity) mBaseContext).getWindow().getDecorView();
            mPopupWindow.showAtLocation(decor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private PopupWindow createWindow() {
        View frame = LayoutInflater.from(mBaseContext).inflate(R.layout.second_menu_dialog, null);
        mTitleView = (TextView) frame.findViewById(R.id.menu_dialog_title);
        mTitleView.setText(mTitle == null ? "" : mTitle);
        frame.findViewById(R.id.menu_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        frame.findViewById(R.id.menu_dialog_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        FrameLayout container = (FrameLayout) frame.findViewById(R.id.menu_dialog_container);
        // Example: a 1920-pixel-high screen gives a content area of 1056 pixels (1920 × 0.55,
        // truncated to an int).
        int height = (int) (mBaseContext.getResources().getDisplayMetrics().heightPixels * CONTENT_HEIGHT_RATIO);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // The content may still belong to another parent; it is detached first so that addView
        // does not throw.
        if (mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        container.addView(mContentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // With an anchor the popup is MATCH_PARENT tall, so the frame, including the mask below
        // the content, fills the space under the anchor; without one it wraps its content at the
        // bottom. Passing focusable true lets the back key dismiss it.
        PopupWindow window = new PopupWindow(frame, ViewGroup.LayoutParams.MATCH_PARENT,
                mAnchor != null ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background together with setOutsideTouchable lets touches outside the popup
        // dismiss it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        return window;
    }
}
