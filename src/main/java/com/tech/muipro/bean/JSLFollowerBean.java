package com.tech.muipro.bean;

/**
 * 我推荐的一个人（粉丝），接口 user/getsharelist 的一行（字段名是 JSON 键）：
 * phone 手机号，level 等级（0 普通用户，1 普通会员，2 银卡会员，3 金卡会员，4 钻卡会员），
 * addtime 推荐时间（秒）。
 */
public class JSLFollowerBean {

    private String phone;
    private String level;
    private String addtime;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
