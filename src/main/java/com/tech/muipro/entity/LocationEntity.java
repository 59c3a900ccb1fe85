/*
 * Describes a three-level region tree. The root holds a status code, a message and a province
 * list, each DataBean nests a CityBean list, and each CityBean nests a CountryBean list. Every
 * level shares the region_id and region_name pair and has getters only, so values arrive through
 * reflective parsing. Walk it top-down: province, then city, then district.
 */
package com.tech.muipro.entity;

import java.util.List;

/**
 * 省、市、区三级地区（地区接口的返回），由 Gson 解析，字段名即 JSON 键：
 * result 为 1 表示成功，data 是省的列表，每个省带 city 列表，每个市带 country（区县）列表。
 * 货源市场按区县的 region_id 筛选商品。
 */
public class LocationEntity {

    /**
     * result is an int, so a missing value reads as 0, not null.
     */
    private int result;
    private String msg;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * May be null; no level of the tree gives its list an empty default.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * 省
     */
    public static class DataBean {

        private String region_id;
        private String region_name;
        private List<CityBean> city;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        /**
         * 市
         */
        public static class CityBean {

            private String region_id;
            private String region_name;
            private List<CountryBean> country;

            public String getRegion_id() {
                return region_id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public List<CountryBean> getCountry() {
                return country;
            }

            /**
             * 区县
             */
            public static class CountryBean {

                private String region_id;
                private String region_name;

                public String getRegion_id() {
                    return region_id;
                }

                public String getRegion_name() {
                    return region_name;
                }
            }
        }
    }
}
