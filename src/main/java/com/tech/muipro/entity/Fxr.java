package com.tech.muipro.entity;

/**
 * 分销合作申请（接口 retailApplyList_page / retailShops 的 retailList 里的一项），由 Gson 解析。
 * id 是这条申请的 id（同意、取消合作时作为 apply_id 提交），
 * status 是申请状态的文字，simpleShopInfo 是对方店铺的简要信息。
 */
public class Fxr {

    private String id;
    private String status;
    private ShopInfo simpleShopInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ShopInfo getSimpleShopInfo() {
        return simpleShopInfo;
    }

    public void setSimpleShopInfo(ShopInfo simpleShopInfo) {
        this.simpleShopInfo = simpleShopInfo;
    }
}
