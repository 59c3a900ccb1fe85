package com.tech.muipro.tool;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.tech.muipro.utils.JSLBitmapHelper;

/**
 * 网络图片加载助手：商城界面共用一个 xUtils 的 BitmapUtils（第一次用时创建）。
 * 直接把图片显示到 ImageView 的 display(ImageView, String) 继承自 JSLBitmapHelper。
 */
public class BitmapHelper extends JSLBitmapHelper {

    private static BitmapUtils bitmapUtils;

    /**
     * 取共用的 BitmapUtils，用 Application 的 Context 创建，不持有界面。
     */
    public static synchronized BitmapUtils getBitmapUtils(Context context) {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(context.getApplicationContext());
        }
        return bitmapUtils;
    }
}
