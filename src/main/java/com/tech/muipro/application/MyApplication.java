/*
 * Runs once per process before any activity. It keeps the application instance and context in
 * static fields for global use, starts xUtils3 with debug output off, and sets the global
 * Universal Image Loader configuration. initImageLoader is public and static and returns at once
 * when the loader is already initialised, so a second call changes nothing.
 */
package com.tech.muipro.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.xutils.x;

/**
 * 应用入口：保存全局 Context，初始化图片加载（Universal Image Loader）和 xUtils3。
 */
public class MyApplication extends Application {

    /** 应用的 Context（收键盘、读写配置等用） */
    public static Context context;
    /** 应用实例 */
    public static MyApplication mApp;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        // The application context rather than an activity, so the static field does not hold any
        // screen alive.
        context = getApplicationContext();

        // xUtils3：x.http()、x.view()、x.image() 都要先初始化
        x.Ext.init(this);
        // Debug mode off for xUtils3.
        x.Ext.setDebug(false);

        initImageLoader(context);
    }

    /**
     * Universal Image Loader 全局配置：内存 + 磁盘缓存，未单独指定选项时也缓存
     */
    public static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Loader threads run 2 below normal priority to compete less with the UI. LIFO loads the
        // most recently requested images first, for example rows just scrolled into view. The disk
        // cache is capped at 50*1024*1024 bytes (50 MB) with MD5-hashed file names, and only one
        // size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
