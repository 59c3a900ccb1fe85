/*
 * Models a category response for the goods-category picker: a result code, a message and one
 * level's category list, each entry holding an id and a name.
 */
package com.tech.muipro.threelinkage;

import java.util.List;

/**
 * 商品分类接口（Partner/catory1、Partner/catory）的返回，由 Gson 解析：
 * result 为 1 表示成功，data 是这一级的分类列表。
 */
public class MenuData {

    private int result;
    private String msg;
    /**
     * Null when the response has no data; MenuDialogAdapter counts a null list as zero rows.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个分类：id 和名称
     */
    public static class DataBean {

        /**
         * Names match the response keys as written; the id is kept as a string.
         */
        private String id;
        private String name;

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

        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
