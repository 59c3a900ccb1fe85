/*
 * Carries a background image as url, filename and ext strings with get/set pairs; nothing is
 * checked or combined, so the caller builds any full file name.
 */
package com.tech.muipro.entity;

/**
 * 店铺背景图片：url、文件名、扩展名（接口 bg_img 对象）
 */
public class MyShop_BgImg {

    private String url;
    private String filename;
    private String ext;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Quotes each field, so a null value prints as 'null' and an empty one as ''.
        return "MyShop_BgImg{" +
                "url='" + url + '\'' +
                ", filename='" + filename + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
