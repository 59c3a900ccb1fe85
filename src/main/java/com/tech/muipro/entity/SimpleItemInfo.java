/*
 * Stores one distributable item's basic details as seven String fields, with an empty constructor
 * and get/set pairs. Nothing is validated, so any field left unset stays null.
 */
package com.tech.muipro.entity;

/**
 * 可分销商品的基本信息（分销商品接口 item_list[].simpleItemInfo），随 Canfx 一起显示。
 * 各字段按接口里的键逐个读出后用 set 方法填入，都是字符串。
 */
public class SimpleItemInfo {

    private String id;//商品ID
    private String shopId;//供货商店铺ID
    private String itemName;//商品名称
    private String itemPortrait;//商品图片地址
    /**
     * Price and stock stay as text, so parse them before any arithmetic and expect null when a
     * value was never set.
     */
    private String itemPrice;//价格
    private String itemUrl;//商品详情页地址
    private String itemStore;//库存

    /**
     * The explicit no-argument constructor lets code create an empty instance and then fill it
     * through the setters one field at a time.
     */
    public SimpleItemInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPortrait() {
        return itemPortrait;
    }

    public void setItemPortrait(String itemPortrait) {
        this.itemPortrait = itemPortrait;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemStore() {
        return itemStore;
    }

    public void setItemStore(String itemStore) {
        this.itemStore = itemStore;
    }
}
