/*
 * Flat, serializable record of one listed item together with its shop, category, region, pricing
 * and supply data, each field set and read through a matching getter and setter. Every field
 * except supply is a String, so prices, stock, margin and ratio values arrive and leave exactly as
 * text. No method parses, compares or computes them, so any arithmetic needs a parse step by the
 * caller that handles null or non-numeric text. equals and hashCode are inherited from Object, so
 * two instances with the same id are still different objects in sets and maps.
 */
package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding,
 * removing or retyping a field changes it and previously serialized instances no longer
 * deserialize.
 */
public class PartnerRecomBean implements Serializable {
    private String id;
    private String category_ids; //分类
    private String region_ids;  //市
    private String shop_id;  //商店ID
    private String item_type;  //大类
    private String create_time;  //发布时间
    private String item_name;  //商品名称
    private String item_price;  //售价
    private String item_restore;  //实际库存
    private String purchase_price;  //最低进价
    private String system;  //系统
    private String suggest_price;  //建议售价
    /**
     * Neither this field nor lirunlv is computed from the price fields; each holds whatever text
     * was set, so they can disagree with the prices if only one side is updated.
     */
    private String lirun;  //最小利润
    private String lirunlv; //利润率
    private String ret;  //推广佣金
    private String thumb;  //缩略图
    private String catory;  //类目名称
    private String area;  //市名称
    /**
     * The only primitive field, so it reads 0 rather than null when never set.
     */
    private int supply;  //已供应
    private String shop_nickname; // 店铺名称
    private String link;   //微店商品URL
    private String name;  //厂商商品
    private String poun; // 拍手销量
    /**
     * The explicit super() call does only what the implicit one would; the public no-argument
     * constructor lets a new instance start empty and be filled through setters.
     */
    public PartnerRecomBean() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public String getRegion_ids() {
        return region_ids;
    }

    public void setRegion_ids(String region_ids) {
        this.region_ids = region_ids;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getItem_restore() {
        return item_restore;
    }

    public void setItem_restore(String item_restore) {
        this.item_restore = item_restore;
    }

    public String getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(String purchase_price) {
        this.purchase_price = purchase_price;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getSuggest_price() {
        return suggest_price;
    }

    public void setSuggest_price(String suggest_price) {
        this.suggest_price = suggest_price;
    }

    public String getLirun() {
        return lirun;
    }

    public void setLirun(String lirun) {
        this.lirun = lirun;
    }

    public String getLirunlv() {
        return lirunlv;
    }

    public void setLirunlv(String lirunlv) {
        this.lirunlv = lirunlv;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCatory() {
        return catory;
    }

    public void setCatory(String catory) {
        this.catory = catory;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getSupply() {
        return supply;
    }

    /**
     * Takes an int, so a caller holding the value as text must parse it first, unlike every other
     * setter here, which accepts its String unchanged.
     */
    public void setSupply(int supply) {
        this.supply = supply;
    }

    public String getShop_nickname() {
        return shop_nickname;
    }

    public void setShop_nickname(String shop_nickname) {
        this.shop_nickname = shop_nickname;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoun() {
        return poun;
    }

    public void setPoun(String poun) {
        this.poun = poun;
    }

    /**
     * Emits every field in declaration order, quoting all Strings and leaving supply unquoted; a
     * null String shows as 'null' between quotes.
     */
    @Override
    public String toString() {
        return "PartnerRecomBean{" +
                "id='" + id + '\'' +
                ", category_ids='" + category_ids + '\'' +
                ", region_ids='" + region_ids + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", item_type='" + item_type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", item_name='" + item_name + '\'' +
                ", item_price='" + item_price + '\'' +
                ", item_restore='" + item_restore + '\'' +
                ", purchase_price='" + purchase_price + '\'' +
                ", system='" + system + '\'' +
                ", suggest_price='" + suggest_price + '\'' +
                ", lirun='" + lirun + '\'' +
                ", lirunlv='" + lirunlv + '\'' +
                ", ret='" + ret + '\'' +
                ", thumb='" + thumb + '\'' +
                ", catory='" + catory + '\'' +
                ", area='" + area + '\'' +
                ", supply=" + supply +
                ", shop_nickname='" + shop_nickname + '\'' +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", poun='" + poun + '\'' +
                '}';
    }
}
