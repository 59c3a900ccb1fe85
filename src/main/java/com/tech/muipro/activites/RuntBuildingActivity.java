/*
 * Placeholder screen for entries without a page address: it shows a fixed under-construction
 * layout under the standard title bar and takes no other input.
 */
package com.tech.muipro.activites;

import android.os.Bundle;

import com.tech.muipro.R;
import com.tech.muipro.base.BaseActivity;

/**
 * 还没有页面地址时打开的界面：标题为 "title" 参数，内容提示页面正在建设中
 */
public class RuntBuildingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_runt_building);
        setTitleBar(TITLE_NORMAL);
    }
}
