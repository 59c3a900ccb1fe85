/*
 * Holds one message as ten String properties with plain get/set pairs and no logic. Every value,
 * including flags and counts, stays text, so readers compare it or parse it themselves.
 */
package com.tech.muipro.entity;

/**
 * 消息中心的一条消息（接口 AppInterface/Message/index1 的 data 数组里的一项）。
 * id 消息 id（查看详情、删除时提交），status 为 "1" 表示已读，shopid 所属店铺，
 * title 标题，content 内容，createtime 发送时间（秒数的数字串），reason 原因，
 * level 消息类型，system 是否系统消息，total 消息总条数（分页时判断是否已全部加载）。
 */
public class MyMessage {

    private String id;
    /**
     * Compare this as text, since read is "1". Nothing here guards against null.
     */
    private String status;
    private String shopid;
    private String title;
    private String content;
    /**
     * A digit string of seconds. Multiply it by 1000 before passing it to millisecond-based date
     * APIs, for example 60 seconds becomes 60000.
     */
    private String createtime;
    private String reason;
    private String level;
    private String system;
    /**
     * This is the overall message count, not the size of this page. It must be parsed to a number
     * before it is compared with the loaded list length, and a null or non-numeric value makes
     * that parse fail.
     */
    private String total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
