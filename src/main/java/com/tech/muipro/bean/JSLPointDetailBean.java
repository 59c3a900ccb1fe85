package com.tech.muipro.bean;

/**
 * 积分、余额明细的一条记录（字段名是接口返回的 JSON 键）：
 * chgval 变动值，oldval 变动前，newval 变动后，addtime 时间，note 说明，type 类型，phone 相关手机号。
 */
public class JSLPointDetailBean {

    private String chgval;
    private String oldval;
    private String newval;
    private String addtime;
    private String note;
    private String type;
    private String phone;

    public String getChgval() {
        return chgval;
    }

    public void setChgval(String chgval) {
        this.chgval = chgval;
    }

    public String getOldval() {
        return oldval;
    }

    public void setOldval(String oldval) {
        this.oldval = oldval;
    }

    public String getNewval() {
        return newval;
    }

    public void setNewval(String newval) {
        this.newval = newval;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
