/*
 * Opens a shop page in the inherited web screen.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;

/**
 * 店铺首页：在网页界面打开 "shop_url" 参数的店铺地址，标题为 "title" 参数（店铺名称）。
 */
public class MyShopMainActivity extends OrderDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Copied before super.onCreate, because the parent reads the "url" extra there to load the
        // page.
        intent.putExtra("url", intent.getStringExtra("shop_url"));
        super.onCreate(savedInstanceState);
    }
}
