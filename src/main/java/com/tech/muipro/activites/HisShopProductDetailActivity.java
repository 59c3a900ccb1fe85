/*
 * Picks one of three URL extras using the "index" extra and copies it into "url" before the
 * inherited OrderDetailActivity setup runs.
 */
package com.tech.muipro.activites;

import android.content.Intent;
import android.os.Bundle;

/**
 * 店铺列表（HisShopAdapter）里某件商品的详情页：网页界面，标题为 "title" 参数。
 * 商品页地址按 "index" 参数取："1" 取 "url_left"，"2" 取 "url_middle"，"3" 取 "url_right"。
 */
public class HisShopProductDetailActivity extends OrderDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String index = intent.getStringExtra("index");
        String key;
        // Any index other than "2" or "3", including a missing one, falls through to url_left.
        if ("2".equals(index)) {
            key = "url_middle";
        } else if ("3".equals(index)) {
            key = "url_right";
        } else {
            key = "url_left";
        }
        // Written before super.onCreate so that the extra is already in place when the inherited
        // setup runs.
        intent.putExtra("url", intent.getStringExtra(key));
        super.onCreate(savedInstanceState);
    }
}
