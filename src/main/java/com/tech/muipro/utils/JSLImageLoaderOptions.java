package com.tech.muipro.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tech.muipro.R;

/**
 * 会员端的图片显示配置：round_options 沿用 ImageLoaderOptions，另加分享码和头像
 */
public class JSLImageLoaderOptions extends ImageLoaderOptions {

    /**
     * 分享二维码：按用户由服务器生成，不缓存，每次取最新的
     */
    public static DisplayImageOptions round_options_code = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.no_img)
            .showImageOnFail(R.drawable.no_img)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new RoundedBitmapDisplayer(10))
            .build();

    /**
     * 头像：圆形显示；地址固定（按手机号），上传新头像后要能看到，所以不缓存
     */
    public static DisplayImageOptions iv_heading = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_default)
            .showImageForEmptyUri(R.drawable.ic_default)
            .showImageOnFail(R.drawable.ic_default)
            .cacheInMemory(false)
            .cacheOnDisk(false)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .displayer(new CircleBitmapDisplayer())
            .build();
}
