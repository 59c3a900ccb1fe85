/*
 * Holds one order as private String fields with getters and no setters, so values can only be
 * filled reflectively, and the object travels between screens through Java serialization. Every
 * code-like field (state, root, order_type, cancel_type) is text, so comparisons must use string
 * values such as "2", not ints.
 */
package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * 订单列表（Order/orderList1 的 data.orderList）中的一条订单，由 Gson 解析，字段名即接口的键名。
 * 以 "bundle" 放进 Intent 传给修改订单、处理售后、退款详情界面，所以要 Serializable。
 */
public class Order implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay readable after compatible field changes. Changing it
     * makes streams written with the old value fail with InvalidClassException on reading.
     */
    private static final long serialVersionUID = 1L;

    /** 订单 id */
    private String id;
    /** 订单编号 */
    private String ordersn;
    /** 下单店铺 id */
    private String shopId;
    /** 当前店铺 id */
    private String my_id;
    /** 供货商 id */
    private String supply_id;
    /** 订单详情网页地址 */
    private String orderDetailUrl;
    /** 商品名称 */
    private String itemName;
    /** 商品图片地址 */
    private String item_thumb;
    /** 商品单价 */
    private String item_price;
    /** 购买数量 */
    private String item_num;
    /** 规格（颜色分类） */
    private String itemCatalog;
    /** 实付金额 */
    private String realPrice;
    /** 收货人 */
    private String receive_name;
    /** 订单状态文字 */
    private String status;
    /** 订单状态：1 待付款，2 待发货，3 已发货，4/5 已完成，7 退款退货 */
    private String state;
    /** 1 表示可修改订单（自己的订单） */
    private String root;
    /** 订单类型：1、2 为自营订单，其余为分销订单 */
    private String order_type;
    /** 下单时间（毫秒） */
    private String time;
    /** 订单总数（分页用） */
    private String num;
    /** 退款类型：0 只退款，1 退货退款 */
    private String cancel_type;
    /** 退款状态 */
    private String cancel_status;
    /** 退货处理进度 */
    private String cancel_deal;
    /** 退款金额 */
    private String cancel_price;

    public String getId() {
        return id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public String getShopId() {
        return shopId;
    }

    public String getMy_id() {
        return my_id;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public String getOrderDetailUrl() {
        return orderDetailUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItem_thumb() {
        return item_thumb;
    }

    public String getItem_price() {
        return item_price;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getItemCatalog() {
        return itemCatalog;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns the state code, for example "2" for awaiting shipment. getStatus is only display
     * text, so branch on this one.
     */
    public String getState() {
        return state;
    }

    public String getRoot() {
        return root;
    }

    /**
     * Both "1" and "2" count as self-operated, so a check for only one of them misclassifies the
     * other.
     */
    public String getOrder_type() {
        return order_type;
    }

    public String getTime() {
        return time;
    }

    /**
     * This counts all orders, not this row. It is text and must be parsed before any paging
     * comparison.
     */
    public String getNum() {
        return num;
    }

    public String getCancel_type() {
        return cancel_type;
    }

    public String getCancel_status() {
        return cancel_status;
    }

    public String getCancel_deal() {
        return cancel_deal;
    }

    public String getCancel_price() {
        return cancel_price;
    }
}
