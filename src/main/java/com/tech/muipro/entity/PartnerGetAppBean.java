package com.tech.muipro.entity;

/**
 * 一个合伙人应用（Partner/getApp 接口 data 的一项），由 Gson 解析，字段名即 JSON 键。
 * 合伙人首页显示它的图标和名称，货源市场按它分出选项卡。
 */
public class PartnerGetAppBean {

    private String name;//应用名称
    private String url;//应用图标地址

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PartnerGetAppBean{name='" + name + "', url='" + url + "'}";
    }
}
