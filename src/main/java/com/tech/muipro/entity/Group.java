package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * 商品所在的分组（规格组）及这一组的价格：招商价、建议零售价、最小和最大零售价。
 * 字段名就是接口 group 数组里的 JSON 键。放在 Product_Manager 里随 Intent 传递，所以要能序列化。
 */
public class Group implements Serializable {

    private String id;
    private String name;
    private String shop_id;
    private String listorder;
    private String create_time;
    private String cid;
    private String sale_price_max;
    private String purchase_price;
    private String sale_price_min;
    private String suggest_price;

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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSale_price_max() {
        return sale_price_max;
    }

    public void setSale_price_max(String sale_price_max) {
        this.sale_price_max = sale_price_max;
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

    public String getSuggest_price() {
        return suggest_price;
    }

    public void setSuggest_price(String suggest_price) {
        this.suggest_price = suggest_price;
    }

    @Override
    public String toString() {
        return "Group{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", listorder='" + listorder + '\'' +
                ", create_time='" + create_time + '\'' +
                ", cid='" + cid + '\'' +
                ", sale_price_max='" + sale_price_max + '\'' +
                ", purchase_price='" + purchase_price + '\'' +
                ", sale_price_min='" + sale_price_min + '\'' +
                ", suggest_price='" + suggest_price + '\'' +
                '}';
    }
}
