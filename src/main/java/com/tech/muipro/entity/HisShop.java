/*
 * Mutable holder for one shop's text fields and its item list, with no logic beyond getters and
 * setters.
 */
package com.tech.muipro.entity;

import java.util.List;

public class HisShop {


    private String shop_nickname;
    private String shop_url;
    private String num;
    private String id;

    /**
     * Stored by reference: the list passed to setItem is the one getItem returns, so changes made
     * through either are shared; it stays null until set.
     */
    private List<HisShop_Product> item;


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_nickname() {
        return shop_nickname;
    }

    public void setShop_nickname(String shop_nickname) {
        this.shop_nickname = shop_nickname;
    }

    public List<HisShop_Product> getItem() {
        return item;
    }

    public void setItem(List<HisShop_Product> item) {
        this.item = item;
    }

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }
}
