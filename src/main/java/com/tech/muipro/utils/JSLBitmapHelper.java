/*
 * Loads remote images into ImageViews through the xUtils image manager, all with one shared set of
 * options: a 120 dp square crop, 5 dp rounded corners, center-crop scaling, and the launcher icon
 * while loading and on failure.
 */
package com.tech.muipro.utils;

import android.widget.ImageView;

import com.tech.muipro.R;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class JSLBitmapHelper {

    private static ImageOptions imageOptions = null;

    public static void display(ImageView image, String url){
        x.image().bind(image, url, getImageOptions());
    }

    public static ImageOptions getImageOptions() {
        // The options are built on first use and reused afterwards.
        if (imageOptions == null) {
            imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(120f), DensityUtil.dip2px(120f))
                    .setRadius(DensityUtil.dip2px(5f))
                    .setCrop(true)
                    .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    .setLoadingDrawableId(R.mipmap.ic_launcher)// 加载中的图片
                    .setFailureDrawableId(R.mipmap.ic_launcher)// 加载失败的背景
                    .build();
        }
        return imageOptions;
    }

}
