/*
 * A read-only holder for a supplier's profile, with String fields, getters and no setters, so it
 * can only be filled reflectively.
 */
package com.tech.muipro.entity;

/**
 * 供货商店铺的资质信息（Partner/getSupplyZizhi 接口的 data），字段名即 JSON 键：
 * 店主（shop_nickanme）、电话、地区（JSON 字符串，含 province/city/county）、头像、
 * 已分销数、人气值（red）和资质（zizhi）。
 */
public class ZiZhiEntity {

    private String shop_nickanme;
    private String shop_phone;
    /**
     * This is itself JSON text and must be parsed a second time to read the province, city and
     * county.
     */
    private String area;
    private String portrait_img;
    private String alreadRetail;
    private String red;
    private String zizhi;

    public String getShop_nickanme() {
        return shop_nickanme;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public String getArea() {
        return area;
    }

    public String getPortrait_img() {
        return portrait_img;
    }

    public String getAlreadRetail() {
        return alreadRetail;
    }

    public String getRed() {
        return red;
    }

    public String getZizhi() {
        return zizhi;
    }
}
