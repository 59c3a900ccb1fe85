/*
 * Mutable holder for a group id and four prices, all kept as Strings. Nothing here parses them or
 * checks that salePriceMin is at most salePriceMax, so ordering and numeric format are up to
 * whoever fills it.
 */
package com.tech.muipro.entity;

public class MyGroup {

    private String groupId;
    private String purchasePrice;
    private String salePriceMin;
    private String salePriceMax;
    private String suggestPrice;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getSalePriceMin() {
        return salePriceMin;
    }

    public void setSalePriceMin(String salePriceMin) {
        this.salePriceMin = salePriceMin;
    }

    public String getSalePriceMax() {
        return salePriceMax;
    }

    public void setSalePriceMax(String salePriceMax) {
        this.salePriceMax = salePriceMax;
    }

    public String getSuggestPrice() {
        return suggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        this.suggestPrice = suggestPrice;
    }

    /**
     * Prints all five fields quoted, in declaration order; since the prices are Strings, the
     * output shows them exactly as stored, with no rounding or formatting.
     */
    @Override
    public String toString() {
        return "MyGroup{" +
                "groupId='" + groupId + '\'' +
                ", purchasePrice='" + purchasePrice + '\'' +
                ", salePriceMin='" + salePriceMin + '\'' +
                ", salePriceMax='" + salePriceMax + '\'' +
                ", suggestPrice='" + suggestPrice + '\'' +
                '}';
    }

}
