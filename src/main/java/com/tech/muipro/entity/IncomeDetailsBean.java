/*
 * Models a month's income and expense details: the outer object carries only the row list. Each
 * IncomeDetailsData row exposes getters but no setters or constructor arguments, so its private
 * fields can only be filled reflectively and are read-only to the rest of the code.
 */
package com.tech.muipro.entity;

import java.util.List;

/**
 * 一个月的收支明细（MyIncomeV2/bankInoutList_page 的 data），由 Gson 解析，字段名即接口的键名。
 */
public class IncomeDetailsBean {

    private List<IncomeDetailsData> bankInOutDetailList;

    /**
     * Null when the list was never filled; there is no empty-list default.
     */
    public List<IncomeDetailsData> getBankInOutDetailList() {
        return bankInOutDetailList;
    }

    @Override
    public String toString() {
        // Relies on List.toString, which in turn calls each IncomeDetailsData.toString.
        return "IncomeDetailsBean{bankInOutDetailList=" + bankInOutDetailList + "}";
    }

    /**
     * 一条收支记录
     */
    public static class IncomeDetailsData {

        /** 收支记录 id */
        private String id;
        /** 时间（毫秒） */
        private String createTime;
        /** 商品名称 */
        private String itemName;
        /** 0 收入，其余为支出 */
        private String type;
        /** 金额 */
        private String money;
        /** 手续费 */
        private String poundage;
        /** 状态文字 */
        private String status;
        /** 1 表示展赚收入，详情按订单 id 查 */
        private int spread;
        /** 订单 id */
        private String orderId;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getItemName() {
            return itemName;
        }

        /**
         * The type is a String, so compare it with "0" as text, not with the number 0.
         */
        public String getType() {
            return type;
        }

        public String getMoney() {
            return money;
        }

        public String getPoundage() {
            return poundage;
        }

        public String getStatus() {
            return status;
        }

        /**
         * spread is an int, so a missing value reads as 0 rather than null, unlike the String
         * fields around it.
         */
        public int getSpread() {
            return spread;
        }

        public String getOrderId() {
            return orderId;
        }

        @Override
        public String toString() {
            // Leaves out createTime, type, poundage, spread and orderId.
            return "IncomeDetailsData{id=" + id + ", itemName=" + itemName + ", money=" + money
                    + ", status=" + status + "}";
        }
    }
}
