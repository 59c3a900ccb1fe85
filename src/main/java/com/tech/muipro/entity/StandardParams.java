/*
 * Holds one editable first-level spec row together with its list of second-level entries; the
 * screen fills it through setters, and the nested ItemStd2Bean rows carry stock per combination.
 * Nothing here keeps twoLevelValue, twoLevelLength and itemStd2 consistent with one another, so
 * code that changes one must update the others.
 */
package com.tech.muipro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑商品规格时的一行一级规格（XPStandardActivity、XPStandardEditActivity 界面中用，手工填值）：
 * name 规格名（如 颜色），value 规格值（如 红色），id 已有规格的 id（新建的为空），
 * price 价格，store 库存；
 * twoLevelValue 为输入的二级规格值（逗号分隔），twoLevelLength 为二级规格的个数，
 * itemStd2 为这一行下的二级规格。
 */
public class StandardParams {

    private String name;
    private String value;
    private String id;
    private String price;
    private String store;
    private String twoLevelValue;
    /**
     * A plain int that defaults to 0. It is not computed from twoLevelValue, so the caller sets
     * it, for example 3 for a value like "S,M,L".
     */
    private int twoLevelLength;
    /**
     * Starts empty, so a row without second-level specs can be iterated safely.
     */
    private List<ItemStd2Bean> itemStd2 = new ArrayList<ItemStd2Bean>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTwoLevelValue() {
        return twoLevelValue;
    }

    public void setTwoLevelValue(String twoLevelValue) {
        this.twoLevelValue = twoLevelValue;
    }

    public int getTwoLevelLength() {
        return twoLevelLength;
    }

    public void setTwoLevelLength(int twoLevelLength) {
        this.twoLevelLength = twoLevelLength;
    }

    public List<ItemStd2Bean> getItemStd2() {
        return itemStd2;
    }

    public void setItemStd2(List<ItemStd2Bean> itemStd2) {
        // Stores the given list as it is, so passing null makes getItemStd2 return null and later
        // iteration fail.
        this.itemStd2 = itemStd2;
    }

    /**
     * 一个二级规格：itemStdType2 二级规格名（如 尺码），name 二级规格值（如 XL），store 库存，
     * twoStandardListValue 列表中显示的 "一级值-二级值"
     */
    public static class ItemStd2Bean {

        private String name;
        private String store;
        private String itemStdType2;
        /**
         * Display text that joins the first- and second-level values, for example "Red-XL". It is
         * not derived from the other fields automatically.
         */
        private String twoStandardListValue;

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

        public String getTwoStandardListValue() {
            return twoStandardListValue;
        }

        public void setTwoStandardListValue(String twoStandardListValue) {
            this.twoStandardListValue = twoStandardListValue;
        }
    }
}
