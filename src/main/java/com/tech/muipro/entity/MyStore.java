package com.tech.muipro.entity;

/**
 * 分销商可以合作的一个供货商店铺（Retail/supply_shops 接口 data.shopList 的一项），由 Gson 解析，字段名即 JSON 键。
 * total 是店铺可分销的商品数，haved 是已分销的商品数，两者是数字字符串，界面上相减得到未分销数。
 * status 为 "2" 表示已在合作中。
 */
public class MyStore {

    private String id;//供货商店铺ID
    private String img;//店铺头像地址
    private String shop_nickname;//店铺名称
    private String shop_phone;//联系电话
    private String status;//合作状态，2 为合作中
    private String total;//可分销商品总数
    private String haved;//已分销商品数

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getShop_nickname() {
        return shop_nickname;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public String getHaved() {
        return haved;
    }

    /**
     * 整店分销或整店取消成功后，界面用它改写已分销数
     */
    public void setHaved(String haved) {
        this.haved = haved;
    }
}
