package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * 分组里的一个分销商（分组接口 data[].retail 数组的一项，由 Gson 解析，字段名即 JSON 键）。
 * 头像地址由 url + filename + ext 拼成，主机名取所在分组的 URL。
 * 随 FXS_Group 放进 Bundle 传递，所以要能序列化。
 */
public class FXS implements Serializable {

    private String retail_id;
    private String shop_nickname;
    private String shop_phone;
    private String url;
    private String filename;
    private String ext;

    public String getRetail_id() {
        return retail_id;
    }

    public void setRetail_id(String retail_id) {
        this.retail_id = retail_id;
    }

    public String getShop_nickname() {
        return shop_nickname;
    }

    public void setShop_nickname(String shop_nickname) {
        this.shop_nickname = shop_nickname;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public void setShop_phone(String shop_phone) {
        this.shop_phone = shop_phone;
    }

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
}
