package com.tech.muipro.bean;

/**
 * 积分汇总（get_points_collect）的一项，字段名是接口返回的 JSON 键：
 * note 类别（购物、分红、充值、提现、其他），sum 该类别的合计，sysid 类别编号。
 */
public class JSLRingBean {

    private String note;
    private String sum;
    private String sysid;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }
}
