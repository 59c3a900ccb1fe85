package com.tech.muipro.entity;

import java.util.List;

/**
 * 供货商店铺顶部信息（Partner/getSupply 接口），由 Gson 解析，字段名即 JSON 键：
 * {"result":1,"msg":"...","data":{"bg_img":"...","portrait_img":"...","supply_type":"0",
 * "shop_nickanme":"...","alreadRetail":12,"catorys":[{"name":"..."}]}}
 */
public class EnterShopTopEntity {

    private int result;
    private String msg;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /** 店铺背景图地址 */
        private String bg_img;
        /** 店铺头像地址 */
        private String portrait_img;
        /** 店铺类型："0" 个人店铺，其他为企业店铺 */
        private String supply_type;
        /** 店铺名称（接口的键就是 shop_nickanme） */
        private String shop_nickanme;
        /** 已上架（分销）的商品数 */
        private int alreadRetail;
        /** 店铺的商品分类 */
        private List<CatorysBean> catorys;

        public String getBg_img() {
            return bg_img;
        }

        public void setBg_img(String bg_img) {
            this.bg_img = bg_img;
        }

        public String getPortrait_img() {
            return portrait_img;
        }

        public void setPortrait_img(String portrait_img) {
            this.portrait_img = portrait_img;
        }

        public String getSupply_type() {
            return supply_type;
        }

        public void setSupply_type(String supply_type) {
            this.supply_type = supply_type;
        }

        public String getShop_nickanme() {
            return shop_nickanme;
        }

        public void setShop_nickanme(String shop_nickanme) {
            this.shop_nickanme = shop_nickanme;
        }

        public int getAlreadRetail() {
            return alreadRetail;
        }

        public void setAlreadRetail(int alreadRetail) {
            this.alreadRetail = alreadRetail;
        }

        public List<CatorysBean> getCatorys() {
            return catorys;
        }

        public void setCatorys(List<CatorysBean> catorys) {
            this.catorys = catorys;
        }

        public static class CatorysBean {
            /** 分类名称 */
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
