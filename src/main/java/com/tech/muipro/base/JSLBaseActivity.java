package com.tech.muipro.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tech.muipro.R;

/**
 * 积分各界面的基类。
 * <p>
 * 标题栏为布局顶部 include 的 jsl_title_bar：setTitleBar(101) 把返回键 left_btn 的点击交给界面的
 * onClick(View)，并把 "title" 参数显示在 titleText 中。界面没有处理 left_btn 时，默认的 onClick 关闭界面。
 */
public class JSLBaseActivity extends Activity implements View.OnClickListener {

    /** 返回键 + 标题 */
    public static final int TITLE_NORMAL = 101;

    protected Context mContext;
    /** 标题栏的标题 */
    protected TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 设置标题栏，须在 setContentView 之后调用
     */
    protected void setTitleBar(int showRight) {
        View leftBtn = findViewById(R.id.left_btn);
        if (leftBtn != null) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(this);
        }
        View title = findViewById(R.id.title);
        if (title instanceof TextView) {
            titleText = (TextView) title;
            String titleStr = getIntent().getStringExtra("title");
            if (titleStr != null) {
                titleText.setText(titleStr);
            }
        }
    }

    /**
     * 默认：点击返回键关闭界面
     */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.left_btn) {
            finish();
        }
    }
}
