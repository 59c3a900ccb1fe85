/*
 * Holds the parsed response for one city-level area query: a result code, a message and that
 * level's list of areas, each entry reusing the province entry's area_id and area_name fields
 * unchanged.
 */
package com.tech.muipro.threelinkage;

import java.util.List;

/**
 * 地区接口 user/get_city 返回的城市（p_area_id 为省份的 area_id），由 Gson 解析：
 * result 为 1 表示成功，data 是这一级的地区列表。
 */
public class JSLCityBean {

    private int result;
    private String msg;
    /**
     * Null when the response has no data field; the dialog's getCity checks for that and returns
     * before touching the city column.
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
     * 一个地区，字段与省份相同（area_id、area_name）
     */
    public static class DataBean extends JSLLocationBean.DataBean {
    }
}
