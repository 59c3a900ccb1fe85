/*
 * Models the province-level response and defines the area entry that the city and district beans
 * extend. Because all three levels share this base entry, one list adapter can show any level
 * through the base type.
 */
package com.tech.muipro.threelinkage;

import java.util.List;

/**
 * 地区接口 user/get_city 的返回（p_area_id=0 时是省份），由 Gson 解析：
 * result 为 1 表示成功，data 是这一级的地区列表。
 */
public class JSLLocationBean {

    private int result;
    private String msg;
    /**
     * Null when absent from the response; showProvinces then returns and leaves the province
     * column as it was.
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
     * 一个地区：area_id 和 area_name（省、市、区三级的条目都是这两个字段）
     */
    public static class DataBean {

        /**
         * Field names match the response keys as written, so renaming them changes what gets
         * parsed; the ids are strings, passed back unchanged as p_area_id to fetch the next level.
         */
        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "area_id='" + area_id + '\'' +
                    ", area_name='" + area_name + '\'' +
                    '}';
        }
    }
}
