/*
 * Plain serializable data holder for one product: its id, type, name, image, price, stock and link
 * fields, price bounds, a nested supply price block, and spec groups. Getters and setters only
 * read and write fields, and toString builds a one-line text dump. Every price and count is kept
 * as a String, so any arithmetic or comparison has to parse it first.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization walks every non-null field, so the Group, Supply and GroupStandard objects
 * held here must be serializable as well, or writing the object throws NotSerializableException.
 */
public class Product_Manager implements Serializable {

    /**
     * Product identifier, stored as text.
     */
    private String goods_id;
    private String itemType;
    private String itemName;
    private String itemPortrait;
    private String itemPrice;
    private String itemStore;
    private String itemUrl;
    private String itemType1;
    private String item_supply;
    /**
     * Stored as text, not a number, like every price field here.
     */
    private String purchasePrice;//招商价  *
    private String suggestPrice;// 建议零售价 *
    private String sale_price_min;// 最小零售价
    private String sale_price_max;// 最大的零售价
    /**
     * List of Group objects attached to the product; it stays null until setGroup is called.
     */
    private List<Group> group;
    /**
     * Nested price block (purchase, min/max sale and suggested prices) with the same meaning as
     * the flat price fields above; nothing here keeps the two in sync.
     */
    private Supply supply;
    /**
     * Kept as a String even though the name suggests a count.
     */
    private String total;
    /**
     * Two-level list: each inner list is one grouping of GroupStandard entries, so
     * groupList.get(0).get(1) is the second entry of the first group.
     */
    private List<List<GroupStandard>> groupList ;//分组

    public List<List<GroupStandard>> getGroupList() {
        return groupList;
    }

    /**
     * Stores the caller's list reference as-is, so later changes the caller makes to that list
     * show up here.
     */
    public void setGroupList(List<List<GroupStandard>> groupList) {
        this.groupList = groupList;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Supply getSupply() {
        return supply;
    }

    public void setSupply(Supply supply) {
        this.supply = supply;
    }

    public List<Group> getGroup() {
        return group;
    }

    public void setGroup(List<Group> group) {
        this.group = group;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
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

    public String getItemStore() {
        return itemStore;
    }

    public void setItemStore(String itemStore) {
        this.itemStore = itemStore;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }


    public String getItemType1() {
        return itemType1;
    }

    public void setItemType1(String itemType1) {
        this.itemType1 = itemType1;
    }

    public String getItem_supply() {
        return item_supply;
    }

    public void setItem_supply(String item_supply) {
        this.item_supply = item_supply;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    public String getSale_price_min() {
        return sale_price_min;
    }

    public void setSale_price_min(String sale_price_min) {
        this.sale_price_min = sale_price_min;
    }

    public String getSale_price_max() {
        return sale_price_max;
    }

    public void setSale_price_max(String sale_price_max) {
        this.sale_price_max = sale_price_max;
    }

    /**
     * Unset fields print as the text null. groupList is not part of the output, so two objects
     * that differ only in groupList print the same.
     */
    @Override
    public String toString() {
        return "Product_Manager{" +
                "goods_id='" + goods_id + '\'' +
                ", itemType='" + itemType + '\'' +
                ", itemName='" + itemName + '\'' +
                ", itemPortrait='" + itemPortrait + '\'' +
                ", itemPrice='" + itemPrice + '\'' +
                ", itemStore='" + itemStore + '\'' +
                ", itemUrl='" + itemUrl + '\'' +
                ", itemType1='" + itemType1 + '\'' +
                ", item_supply='" + item_supply + '\'' +
                ", purchasePrice='" + purchasePrice + '\'' +
                ", suggestPrice='" + suggestPrice + '\'' +
                ", sale_price_min='" + sale_price_min + '\'' +
                ", sale_price_max='" + sale_price_max + '\'' +
                ", group=" + group +
                ", supply=" + supply +
                ", total='" + total + '\'' +
                '}';
    }
}
