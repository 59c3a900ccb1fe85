package com.tech.muipro.bean;

/**
 * 访客记录的一行（Statics/vistor 接口 data.vistors 数组的一项）：访客编号、访问时间、IP、
 * 点击次数，以及是否访问了商品（is_item 为 "1" 表示是）。都按字符串保存。
 */
public class VisterDataBean {

    private String num;
    private String time;
    private String ip;
    private String click;
    private String is_item;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    public String getIs_item() {
        return is_item;
    }

    public void setIs_item(String is_item) {
        this.is_item = is_item;
    }
}
