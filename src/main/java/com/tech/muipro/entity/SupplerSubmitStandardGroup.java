/*
 * Holds one spec group's submitted prices: a group id, a spec id and four prices, all as Strings.
 */
package com.tech.muipro.entity;

public class SupplerSubmitStandardGroup {

    /**
     * Fields start with a capital letter.
     */
    private String GroupId ; //分组规格id
    private String StdId;
    private String PurchasePrice ;  //采购价
    private String SalePriceMax ;
    private String SalePriceMin ;
    private String SuggestPrice ; // 建议零售价

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        // The parameter is lower-case and the field upper-case, so the bare name already means the
        // field and this is not needed.
        GroupId = groupId;
    }

    public String getPurchasePrice() {
        return PurchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        PurchasePrice = purchasePrice;
    }

    public String getSalePriceMax() {
        return SalePriceMax;
    }

    public void setSalePriceMax(String salePriceMax) {
        SalePriceMax = salePriceMax;
    }

    public String getSalePriceMin() {
        return SalePriceMin;
    }

    public void setSalePriceMin(String salePriceMin) {
        SalePriceMin = salePriceMin;
    }

    public String getSuggestPrice() {
        return SuggestPrice;
    }

    public void setSuggestPrice(String suggestPrice) {
        SuggestPrice = suggestPrice;
    }

    /**
     * The StdId accessors come last but work like the others.
     */
    public String getStdId() {
        return StdId;
    }

    public void setStdId(String stdId) {
        StdId = stdId;
    }
}
