/*
 * Groups per-month income records; the outer class has no fields of its own and only serves as the
 * namespace for IncomeData.
 */
package com.tech.muipro.entity;

import java.util.List;

/**
 * 按月统计的收入（MyIncomeV2/getMonthBank 的 data 数组），每月一组。
 */
public class IncomeBean {

    /**
     * 一个月的收入：月份和合计由 Gson 解析；flag 和 child 是界面自己的状态，
     * 点开这个月时才去请求明细，放到 child 里。
     */
    public static class IncomeData {

        /** 月份，"yyyy-MM" */
        private String time;
        /** 这个月的合计金额 */
        private String num;
        /** 明细是否已经请求过 */
        private transient boolean flag;
        /** 这个月的明细，没请求前为 null */
        private transient List<IncomeDetailsBean.IncomeDetailsData> child;

        public String getTime() {
            return time;
        }

        public String getNum() {
            return num;
        }

        /**
         * Starts false. Because flag and child are transient, any serializer that honours the
         * modifier skips them, so both keep their defaults after parsing.
         */
        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        /**
         * Returns null until setChild is called, so check for null before iterating.
         */
        public List<IncomeDetailsBean.IncomeDetailsData> getChild() {
            return child;
        }

        public void setChild(List<IncomeDetailsBean.IncomeDetailsData> child) {
            this.child = child;
        }

        @Override
        public String toString() {
            // Prints only time and num; the UI-side flag and child are left out of the text.
            return "IncomeData{time=" + time + ", num=" + num + "}";
        }
    }
}
