package com.tech.muipro.entity;

/**
 * 合伙人首页的一个一级商品分类（Partner/catory 接口 data 的一项），由 Gson 解析，字段名即 JSON 键。
 */
public class PartnerCatoryBean {

    private String id;//分类ID
    private String name;//分类名称
    private String url;//分类图标地址

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
