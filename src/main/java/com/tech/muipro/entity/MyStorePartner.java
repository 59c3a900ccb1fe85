package com.tech.muipro.entity;

/**
 * 合伙人货源市场的一个供货商店铺（Partner/supplyShops 接口 data 的一项），由 Gson 解析。
 * 与分销商界面的 MyStore 字段相同（id、img、shop_nickname、shop_phone、status、total、haved），
 * 只是来自合伙人接口，所以直接沿用 MyStore。
 */
public class MyStorePartner extends MyStore {
}
