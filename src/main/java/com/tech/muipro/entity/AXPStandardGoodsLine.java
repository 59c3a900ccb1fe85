/*
 * Serializable record of one goods line. It holds seven text fields and one int flag, each read
 * and written through a plain getter and setter with no conversion or validation.
 */
package com.tech.muipro.entity;

import java.io.Serializable;

public class AXPStandardGoodsLine implements Serializable {
    private String id;
    private String shop_id;
    private String item_name;
    private String item_restore;
    /**
     * Price and sale count are text, so a caller that sums or sorts them must parse first:
     * Integer.parseInt("12") gives 12, while "" throws NumberFormatException.
     */
    private String item_price;
    private String sale_num;
    private String thumb;
    /**
     * An int that stays 0 until set, so an unset flag reads the same as an explicit 0.
     */
    private int is_open;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_restore() {
        return item_restore;
    }

    public void setItem_restore(String item_restore) {
        this.item_restore = item_restore;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }
}
