/*
 * Describes one group entry: text ids, name, shop id, creation time, order and system value, an
 * int cid, four double prices and one nested ItemStdBean. That bean holds its own list of
 * ItemStd2Bean. All three classes implement Serializable, so a GroupStandard with its nested bean
 * and list can be written whole by Java serialization, provided the list object is itself
 * serializable. The accessors only store and return values, and the outer toString recurses into
 * the nested beans.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;

public class GroupStandard implements Serializable{
    private String id;//|规格组id
    private String name;//|规格名
    private String shop_id;//|商户ID
    private String create_time;//|创建时间
    /**
     * Order value is text, so sorting by it gives string order: "10" sorts before "2" unless
     * parsed first.
     */
    private String listorder;//|排列顺序
    private String system;//|系统(传入规格数据中的规格类）
    /**
     * The only int among the identifying fields; it reads 0 when never set, while the string
     * fields read null.
     */
    private int cid;
    /**
     * Null until set, in which case toString prints item_std=null.
     */
    private ItemStdBean item_std;//item_std │ 规格详情
    /**
     * These four prices are doubles, unlike the text std_price in ItemStdBean, so they default to
     * 0.0 and print with a decimal point: 35 shows as 35.0.
     */
    private double purchase_price;//采购价
    private double sale_price_min;//零售最低价
    /**
     * Nothing ties this to sale_price_min, so a max below the min is stored as given.
     */
    private double sale_price_max;
    private double suggest_price;//建议零售价

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public ItemStdBean getItem_std() {
        return item_std;
    }

    public void setItem_std(ItemStdBean item_std) {
        this.item_std = item_std;
    }

    public double getPurchase_price() {
        return purchase_price;
    }

    public void setPurchase_price(double purchase_price) {
        this.purchase_price = purchase_price;
    }

    public double getSale_price_min() {
        return sale_price_min;
    }

    public void setSale_price_min(double sale_price_min) {
        this.sale_price_min = sale_price_min;
    }

    public double getSale_price_max() {
        return sale_price_max;
    }

    public void setSale_price_max(double sale_price_max) {
        this.sale_price_max = sale_price_max;
    }

    public double getSuggest_price() {
        return suggest_price;
    }

    public void setSuggest_price(double suggest_price) {
        this.suggest_price = suggest_price;
    }

    @Override
    public String toString() {
        // Quotes every string field and prints the doubles bare through Double.toString, so a
        // stored 0.1 + 0.2 prints as 0.30000000000000004.
        return "GroupStandard{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", listorder='" + listorder + '\'' +
                ", system='" + system + '\'' +
                ", cid=" + cid +
                ", item_std=" + item_std +
                ", purchase_price=" + purchase_price +
                ", sale_price_min=" + sale_price_min +
                ", sale_price_max=" + sale_price_max +
                ", suggest_price=" + suggest_price +
                '}';
    }

    /**
     * Static nested and Serializable, so it is written along with its outer GroupStandard; its
     * fields are ten strings and one list.
     */
    public static class ItemStdBean implements Serializable{

        private String id;
        private String item_id;
        private String std_type;
        private String std_name;
        /**
         * Price kept as text while the outer prices are doubles: Double.parseDouble("35.5") gives
         * 35.5, and a null or empty value throws instead.
         */
        private String std_price;
        private String std_seq;
        /**
         * Stock as text here, unlike the int stdStore in EditGoodsBean's StandardListBean, so
         * Integer.parseInt is needed before arithmetic.
         */
        private String std_store;
        /**
         * create_time and update_time are unparsed strings; no code here compares or orders them.
         */
        private String create_time;
        private String update_time;
        /**
         * The outer GroupStandard has its own system string; the two are set separately and
         * nothing keeps them equal.
         */
        private String system;
        /**
         * Held by reference and may be null; Java serialization writes it only if the list
         * implementation itself is serializable.
         */
        private List<ItemStd2Bean> item_std2;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getStd_type() {
            return std_type;
        }

        public void setStd_type(String std_type) {
            this.std_type = std_type;
        }

        public String getStd_name() {
            return std_name;
        }

        public void setStd_name(String std_name) {
            this.std_name = std_name;
        }

        public String getStd_price() {
            return std_price;
        }

        public void setStd_price(String std_price) {
            this.std_price = std_price;
        }

        public String getStd_seq() {
            return std_seq;
        }

        public void setStd_seq(String std_seq) {
            this.std_seq = std_seq;
        }

        public String getStd_store() {
            return std_store;
        }

        public void setStd_store(String std_store) {
            this.std_store = std_store;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public List<ItemStd2Bean> getItem_std2() {
            return item_std2;
        }

        public void setItem_std2(List<ItemStd2Bean> item_std2) {
            this.item_std2 = item_std2;
        }

        @Override
        public String toString() {
            return "ItemStdBean{" +
                    "id='" + id + '\'' +
                    ", item_id='" + item_id + '\'' +
                    ", std_type='" + std_type + '\'' +
                    ", std_name='" + std_name + '\'' +
                    ", std_price='" + std_price + '\'' +
                    ", std_seq='" + std_seq + '\'' +
                    ", std_store='" + std_store + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", update_time='" + update_time + '\'' +
                    ", system='" + system + '\'' +
                    ", item_std2=" + item_std2 +
                    '}';
        }

        /**
         * Serializing an ItemStdBean whose item_std2 list holds these entries needs this class to
         * stay Serializable, or NotSerializableException is thrown.
         */
        public static class ItemStd2Bean implements Serializable{

            private String name;
            private String store;
            private String itemStdType2;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getStore() {
                return store;
            }

            public void setStore(String store) {
                this.store = store;
            }

            public String getItemStdType2() {
                return itemStdType2;
            }

            public void setItemStdType2(String itemStdType2) {
                this.itemStdType2 = itemStdType2;
            }

            @Override
            public String toString() {
                return "ItemStd2Bean{" +
                        "name='" + name + '\'' +
                        ", store='" + store + '\'' +
                        ", itemStdType2='" + itemStdType2 + '\'' +
                        '}';
            }
        }
    }


}
