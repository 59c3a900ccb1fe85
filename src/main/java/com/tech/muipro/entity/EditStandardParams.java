package com.tech.muipro.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑商品时已有的一条规格，由 Gson 从商品详情 standardList 的 json（EditGoodsBean.StandardListBean
 * 转成的文本）解析，字段名与 json 键相同：
 * id 规格 id，stdType 规格名，stdName 规格值，stdPrice 价格，stdStore 库存，item_std2 二级规格。
 */
public class EditStandardParams {

    private int id;
    private String stdType;
    private String stdName;
    private String stdPrice;
    private int stdStore;
    private List<ItemStd2Bean> item_std2 = new ArrayList<ItemStd2Bean>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStdType() {
        return stdType;
    }

    public void setStdType(String stdType) {
        this.stdType = stdType;
    }

    public String getStdName() {
        return stdName;
    }

    public void setStdName(String stdName) {
        this.stdName = stdName;
    }

    public String getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(String stdPrice) {
        this.stdPrice = stdPrice;
    }

    public int getStdStore() {
        return stdStore;
    }

    public void setStdStore(int stdStore) {
        this.stdStore = stdStore;
    }

    /**
     * 二级规格，json 中没有时为空列表
     */
    public List<ItemStd2Bean> getItem_std2() {
        if (item_std2 == null) {
            item_std2 = new ArrayList<ItemStd2Bean>();
        }
        return item_std2;
    }

    public void setItem_std2(List<ItemStd2Bean> item_std2) {
        this.item_std2 = item_std2;
    }

    /**
     * 一个二级规格：itemStdType2 二级规格名，name 二级规格值，store 库存
     */
    public static class ItemStd2Bean {

        private String name;
        private String store;
        private String itemStdType2;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStore() {
            return store;
        }

        public void setStore(String store) {
            this.store = store;
        }

        public String getItemStdType2() {
            return itemStdType2;
        }

        public void setItemStdType2(String itemStdType2) {
            this.itemStdType2 = itemStdType2;
        }
    }
}
