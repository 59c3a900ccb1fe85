/*
 * Holds one shop product as four independent String properties with plain get/set pairs; nothing
 * is validated or derived, so each field stays null until its setter runs or a parser fills it.
 */
package com.tech.muipro.entity;

/**
 * 店铺列表（HisShop.item）里的一件商品：图片地址、名称、价格和商品页地址。
 * 字段名即接口的 JSON 键。
 */
public class HisShop_Product {

    private String image;
    private String item_name;
    private String item_price;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    /**
     * The price is kept as text, so any sum or comparison must parse it first.
     */
    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
