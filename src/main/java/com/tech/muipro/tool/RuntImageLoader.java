package com.tech.muipro.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tech.muipro.application.MyApplication;

/**
 * 网络图片加载（Universal Image Loader，内存 + 磁盘缓存），BaseActivity 的 mImageLoader。
 */
public class RuntImageLoader {

    /**
     * 把 url 的图片显示到 imageView
     *
     * @param context      上下文
     * @param imageView    显示图片的控件
     * @param loadingView  加载中显示的控件（如进度条），可为 null，加载结束后隐藏
     * @param url          图片地址
     * @param defaultResId 加载中、地址为空或失败时显示的图片，0 表示不显示
     * @param isCircle     显示为圆形
     * @param isRound      显示为圆角
     */
    public void getBitmap(Context context, ImageView imageView, final View loadingView, String url,
                          int defaultResId, boolean isCircle, boolean isRound) {
        if (imageView == null) {
            return;
        }
        if (!ImageLoader.getInstance().isInited()) {
            MyApplication.initImageLoader(context.getApplicationContext());
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (defaultResId != 0) {
            builder.showImageOnLoading(defaultResId)
                    .showImageForEmptyUri(defaultResId)
                    .showImageOnFail(defaultResId);
        }
        if (isCircle) {
            builder.displayer(new CircleBitmapDisplayer());
        } else if (isRound) {
            int radius = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
            builder.displayer(new RoundedBitmapDisplayer(radius));
        }
        ImageLoader.getInstance().displayImage(url, imageView, builder.build(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
