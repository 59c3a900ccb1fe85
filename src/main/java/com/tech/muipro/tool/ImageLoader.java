package com.tech.muipro.tool;

/**
 * 网络图片加载，同 RuntImageLoader。
 */
public class ImageLoader extends RuntImageLoader {
}
