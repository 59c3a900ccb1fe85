package com.tech.muipro.entity;

/**
 * 物流跟踪中的一条记录（收入详情接口 "wuliu" 数组的元素），由 Gson 解析。
 */
public class TimeLineBean {

    /** 物流状态说明 */
    private String status;
    /** 时间 */
    private String time;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }
}
