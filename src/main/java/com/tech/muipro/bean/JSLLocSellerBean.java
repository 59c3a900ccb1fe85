package com.tech.muipro.bean;

/**
 * 附近商家列表里的一个商家（接口 getloc_seller，字段名是 JSON 键）：
 * 店名、地址、营业时间、店铺图片、商家的 userid、店铺介绍。
 */
public class JSLLocSellerBean {

    private String shop_name;
    private String address;
    private String shop_hour;
    private String shop_photo;
    private String userid;
    private String shop_des;

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShop_hour() {
        return shop_hour;
    }

    public void setShop_hour(String shop_hour) {
        this.shop_hour = shop_hour;
    }

    public String getShop_photo() {
        return shop_photo;
    }

    public void setShop_photo(String shop_photo) {
        this.shop_photo = shop_photo;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getShop_des() {
        return shop_des;
    }

    public void setShop_des(String shop_des) {
        this.shop_des = shop_des;
    }
}
