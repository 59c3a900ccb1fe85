/*
 * Holds four display values for one goods row, an int image value and three strings. All four are
 * given at construction and can be replaced later through setters.
 */
package com.tech.muipro.entity;

public class Bean {
    /**
     * An int, not a path; setGoodsImg names its argument iconId but writes this same field.
     */
    private int goodsImg;
    private String goodsName,goodsTv1,goodsTv3;

    /**
     * The only constructor takes all four values, so there is no no-argument form and each field
     * starts assigned, possibly to null.
     */
    public Bean(int goodsImg, String goodsName,String goodsTv1, String goodsTv3) {
        this.goodsImg = goodsImg;
        this.goodsName = goodsName;
        this.goodsTv1 = goodsTv1;
        this.goodsTv3 = goodsTv3;
    }

    public int getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(int iconId) {
        this.goodsImg = iconId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsTv1() {
        return goodsTv1;
    }

    public void setGoodsTv1(String goodsTv1) {
        this.goodsTv1 = goodsTv1;
    }

    public String getGoodsTv3() {
        return goodsTv3;
    }

    public void setGoodsTv3(String goodsTv3) {
        this.goodsTv3 = goodsTv3;
    }
}
