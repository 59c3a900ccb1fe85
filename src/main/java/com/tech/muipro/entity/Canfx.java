/*
 * Pairs a SimpleItemInfo with six price, status and stock strings plus a selection flag, and
 * prints them all through toString. It does not implement Serializable, so a Canfx inside a
 * Java-serialized object graph throws NotSerializableException.
 */
package com.tech.muipro.entity;

public class Canfx {
    /**
     * Held by reference; toString embeds it through its own toString and prints null when unset.
     */
    private SimpleItemInfo simpleItemInfo;
    private String purchasePrice;//规格的采购价
    private String suggestPrice;//建议零售价
    /**
     * The min and max prices are strings with no ordering check, so compare them only after
     * parsing: as strings, "10".compareTo("9") is negative.
     */
    private String price_min;//最低售价
    private String price_max;//最高售价
    private String retailStatus;//分销状态
    private String itemStore;//库存
    /**
     * Starts false for every new instance; the accessors are isCheck and setCheck, so bean tools
     * see a boolean property named check.
     */
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public SimpleItemInfo getSimpleItemInfo() {
        return simpleItemInfo;
    }

    public void setSimpleItemInfo(SimpleItemInfo simpleItemInfo) {
        this.simpleItemInfo = simpleItemInfo;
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

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getRetailStatus() {
        return retailStatus;
    }

    public void setRetailStatus(String retailStatus) {
        this.retailStatus = retailStatus;
    }

    public String getItemStore() {
        return itemStore;
    }

    public void setItemStore(String itemStore) {
        this.itemStore = itemStore;
    }

    @Override
    public String toString() {
        // Lists itemStore between price_min and price_max rather than in declaration order, and
        // quotes each string, so a null string prints as 'null' inside quotes.
        return "Canfx{" +
                "purchasePrice='" + purchasePrice + '\'' +
                ", suggestPrice='" + suggestPrice + '\'' +
                ", price_min='" + price_min + '\'' +
                ", itemStore='" + itemStore + '\'' +
                ", price_max='" + price_max + '\'' +
                ", retailStatus='" + retailStatus + '\'' +
                ", simpleItemInfo=" + simpleItemInfo +
                ", isCheck=" + isCheck +
                '}';
    }
}
