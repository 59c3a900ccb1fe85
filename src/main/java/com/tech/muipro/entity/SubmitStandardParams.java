/*
 * Mirrors an edited spec row in the shape that is submitted: a first-level entry with id, value,
 * price, stock and a list of ItemStd2Bean second-level entries. Unlike StandardParams, it has no
 * helper fields for input text, counts or display labels, so only the submitted values end up in
 * the output.
 */
package com.tech.muipro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交给服务器的一条规格（发布、编辑商品的 itemStd 参数），由 Gson 原样按字段名转成 json：
 * id 已有规格的 id（新建的没有），name 规格值，price 价格，store 库存，itemStd2 二级规格。
 */
public class SubmitStandardParams {

    /**
     * Left null for newly created specs, so an existing spec is told apart only by having an id.
     */
    private String id;
    private String name;
    private String price;
    private String store;
    /**
     * Starts empty, so a spec without second-level entries gives an empty list instead of null.
     */
    private List<ItemStd2Bean> itemStd2 = new ArrayList<ItemStd2Bean>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public List<ItemStd2Bean> getItemStd2() {
        return itemStd2;
    }

    public void setItemStd2(List<ItemStd2Bean> itemStd2) {
        // Stores the list as given; passing null replaces the empty default.
        this.itemStd2 = itemStd2;
    }

    /**
     * 一个二级规格：itemStdType2 二级规格名，name 二级规格值，store 库存
     */
    public static class ItemStd2Bean {

        private String name;
        private String store;
        private String itemStdType2;

        public ItemStd2Bean() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getItemStdType2() {
            return itemStdType2;
        }

        public void setItemStdType2(String itemStdType2) {
            this.itemStdType2 = itemStdType2;
        }
    }
}
