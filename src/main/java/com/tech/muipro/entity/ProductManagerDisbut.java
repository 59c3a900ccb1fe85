/*
 * Serializable description of one item with its names, prices, stock and URL, plus three nested
 * collections: a list of lists of GroupStandard, a list of Group and a list of SupplyBean rows.
 * Scalar values are Strings except is_release, and no method converts or relates them, so the
 * price range and totals are kept only as given. Setters store the collections by reference and
 * getters return those same references, so a list changed after setSupply or setGroupList changes
 * this object as well. toString walks the whole structure, printing every nested element through
 * its own toString.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;

public class ProductManagerDisbut implements Serializable {


    /**
     * Named goods_id here, while the nested SupplyBean rows carry an item_id; nothing in this
     * class links or checks the two.
     */
    private String goods_id;
    private String itemType;
    private String itemName;
    private String itemPortrait;
    private String itemPrice;
    private String itemStore;
    private String itemUrl;
    /**
     * A second type field next to itemType; both are independent Strings, and neither is derived
     * from the other.
     */
    private String itemType1;
    private String item_supply;
    private String purchasePrice;
    private String suggestPrice;
    private String sale_price_min;
    private String sale_price_max;
    /**
     * Nested list: each inner list is its own List of GroupStandard, so the outer list and any
     * inner list may each be null or empty on their own, and callers must check each level.
     */
    private List<List<GroupStandard>> groupList;
    private List<Group> group;
    /**
     * Primitive int, so it reads 0 when never set; the class gives no meaning to any particular
     * value.
     */
    private int is_release;
    /**
     * Kept as a String and not computed from supply or the stock fields, so it reflects only what
     * was last set.
     */
    private String total;
    /**
     * Serializing this object also serializes these SupplyBean rows, which is why SupplyBean
     * implements Serializable itself.
     */
    private List<SupplyBean> supply;

    public int getIs_release() {
        return is_release;
    }

    public void setIs_release(int is_release) {
        this.is_release = is_release;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<SupplyBean> getSupply() {
        return supply;
    }

    public void setSupply(List<SupplyBean> supply) {
        this.supply = supply;
    }

    /**
     * Returns the stored outer list itself, not a copy, so edits to it or to its inner lists
     * affect this object.
     */
    public List<List<GroupStandard>> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<List<GroupStandard>> groupList) {
        this.groupList = groupList;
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
     * Quotes String fields and leaves is_release and the three collections unquoted; each
     * collection prints through List.toString, which calls each element's toString, including the
     * inner lists of groupList.
     */
    @Override
    public String toString() {
        return "ProductManagerDisbut{" +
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
                ", groupList=" + groupList +
                ", group=" + group +
                ", is_release=" + is_release +
                ", total='" + total + '\'' +
                ", supply=" + supply +
                '}';
    }

    /**
     * Static nested so it can be built without an outer ProductManagerDisbut instance, and
     * Serializable so the supply list can be written along with its owner; every field is a
     * String, including those the sample above shows as numbers.
     */
    public static class SupplyBean implements Serializable {
        /**
         * id : 17
         * group_id : 4
         * std_id : 13
         * item_id : 32
         * purchase_price : 10
         * sale_price_min : 30
         * sale_price_max : 59
         * suggest_price : 20
         * update_time : 0
         * status : 1
         * is_cancel : 0
         * group2 : 9
         * system : 0
         */

        private String id;
        /**
         * group_id and group2 are separate fields that nothing here ties together; each is set and
         * read on its own.
         */
        private String group_id;
        private String std_id;
        private String item_id;
        private String purchase_price;
        private String sale_price_min;
        /**
         * No check keeps sale_price_min at or below sale_price_max, and both are text, so
         * comparing them as Strings orders by characters rather than by number: "10" sorts before
         * "9".
         */
        private String sale_price_max;
        private String suggest_price;
        /**
         * Stored as text like every other field; nothing here parses it as a time.
         */
        private String update_time;
        private String status;
        private String is_cancel;
        private String group2;
        private String system;


        /**
         * Empty explicit constructor that keeps a public no-argument constructor available, so an
         * instance can start empty and be filled through setters.
         */
        public SupplyBean() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getStd_id() {
            return std_id;
        }

        public void setStd_id(String std_id) {
            this.std_id = std_id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getPurchase_price() {
            return purchase_price;
        }

        public void setPurchase_price(String purchase_price) {
            this.purchase_price = purchase_price;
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

        public String getSuggest_price() {
            return suggest_price;
        }

        public void setSuggest_price(String suggest_price) {
            this.suggest_price = suggest_price;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_cancel() {
            return is_cancel;
        }

        public void setIs_cancel(String is_cancel) {
            this.is_cancel = is_cancel;
        }

        public String getGroup2() {
            return group2;
        }

        public void setGroup2(String group2) {
            this.group2 = group2;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        /**
         * Lists all thirteen fields quoted, in declaration order; a null field prints as 'null'
         * inside its quotes.
         */
        @Override
        public String toString() {
            return "SupplyBean{" +
                    "id='" + id + '\'' +
                    ", group_id='" + group_id + '\'' +
                    ", std_id='" + std_id + '\'' +
                    ", item_id='" + item_id + '\'' +
                    ", purchase_price='" + purchase_price + '\'' +
                    ", sale_price_min='" + sale_price_min + '\'' +
                    ", sale_price_max='" + sale_price_max + '\'' +
                    ", suggest_price='" + suggest_price + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", status='" + status + '\'' +
                    ", is_cancel='" + is_cancel + '\'' +
                    ", group2='" + group2 + '\'' +
                    ", system='" + system + '\'' +
                    '}';
        }
    }
}
