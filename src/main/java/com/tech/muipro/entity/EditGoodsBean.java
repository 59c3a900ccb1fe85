/*
 * Models a response envelope with an int result, a text message and a data part, whose itemInfo
 * holds one item's full detail. That detail covers names, counts, prices, flags and image lists,
 * plus nested lists of category, region, carriage and standard entries. Every class is a plain
 * holder with getters, setters and a toString that walks the nested beans, so printing the top
 * object prints the whole tree. Nothing validates or converts values: lists and Object fields are
 * stored and returned as given, and unset fields stay null or 0.
 */
package com.tech.muipro.entity;

import java.util.List;

/**
 * 平台商品详情
 */

public class EditGoodsBean {

    /**
     * Null until setData runs, so getData().getItemInfo() throws NullPointerException on an
     * envelope that never received data.
     */
    private DataBean data;
    /**
     * An int left at 0 when never set, so 0 cannot tell a missing result from an explicit zero.
     */
    private int result;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    @Override
    public String toString() {
        // Quotes msg but not data; data prints through DataBean.toString, or as null.
        return "EditGoodsBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Static nested, so it can be created without an EditGoodsBean instance, as new
     * EditGoodsBean.DataBean().
     */
    public static class DataBean {

        private ItemInfoBean itemInfo;

        public ItemInfoBean getItemInfo() {
            return itemInfo;
        }

        public void setItemInfo(ItemInfoBean itemInfo) {
            this.itemInfo = itemInfo;
        }

        @Override
        public String toString() {
            // Delegates to ItemInfoBean.toString, so the full item detail appears inside this
            // string.
            return "DataBean{" +
                    "itemInfo=" + itemInfo +
                    '}';
        }

        /**
         * Static like its own nested classes, so each can be built alone, for example new
         * EditGoodsBean.DataBean.ItemInfoBean().
         */
        public static class ItemInfoBean {

            /**
             * The item id is an int, while itemCatalog_id and the category and region ids are
             * strings, so convert one side before comparing them.
             */
            private int id;
            private String shopName;
            private int shopId;
            private String itemName;
            private int itemType;
            /**
             * portraitCount and imageCount are stored separately from itemPortrait and imageList,
             * and no code keeps a count equal to its list's size.
             */
            private int portraitCount;
            private int imageCount;
            private String itemDetail;
            /**
             * Typed Object, so it accepts any value; callers must check the runtime type before
             * casting, and toString prints it through that value's own toString.
             */
            private Object itemCatalog;
            private String itemCatalog_id;
            private Object itemWord;
            /**
             * itemPrice is text, as the product form reads it, so a price with cents (35.5) fits.
             */
            private String itemPrice;
            /**
             * Stock is an int, so it holds whole numbers up to 2147483647 and reads 0 when never
             * set, unlike the text itemPrice.
             */
            private int itemStore;
            /**
             * isTop and isRecommend are strings, not booleans, so any test on them is a string
             * comparison.
             */
            private String isTop;
            private String isRecommend;
            private String retailSalary;
            private String itemStd;
            /**
             * Every list field is stored by reference: setters keep the caller's list and getters
             * return that same list, so later changes to it show up in this bean.
             */
            private List<String> itemPortrait;
            private List<String> imageList;
            private List<ItemCategoryBean> itemCategory;
            private List<ItemRegionBean> itemRegion;
            private List<CarriageListBean> carriageList;
            /**
             * Null until set; code that iterates this or any other list field here must check for
             * null first.
             */
            private List<StandardListBean> standardList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public int getShopId() {
                return shopId;
            }

            public void setShopId(int shopId) {
                this.shopId = shopId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public int getPortraitCount() {
                return portraitCount;
            }

            public void setPortraitCount(int portraitCount) {
                this.portraitCount = portraitCount;
            }

            public int getImageCount() {
                return imageCount;
            }

            public void setImageCount(int imageCount) {
                this.imageCount = imageCount;
            }

            public String getItemDetail() {
                return itemDetail;
            }

            public void setItemDetail(String itemDetail) {
                this.itemDetail = itemDetail;
            }

            public Object getItemCatalog() {
                return itemCatalog;
            }

            public void setItemCatalog(Object itemCatalog) {
                this.itemCatalog = itemCatalog;
            }

            public String getItemCatalog_id() {
                return itemCatalog_id;
            }

            public void setItemCatalog_id(String itemCatalog_id) {
                this.itemCatalog_id = itemCatalog_id;
            }

            public Object getItemWord() {
                return itemWord;
            }

            public void setItemWord(Object itemWord) {
                this.itemWord = itemWord;
            }

            public String getItemPrice() {
                return itemPrice;
            }

            public void setItemPrice(String itemPrice) {
                this.itemPrice = itemPrice;
            }

            public int getItemStore() {
                return itemStore;
            }

            public void setItemStore(int itemStore) {
                this.itemStore = itemStore;
            }

            public String getIsTop() {
                return isTop;
            }

            public void setIsTop(String isTop) {
                this.isTop = isTop;
            }

            public String getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(String isRecommend) {
                this.isRecommend = isRecommend;
            }

            public String getRetailSalary() {
                return retailSalary;
            }

            public void setRetailSalary(String retailSalary) {
                this.retailSalary = retailSalary;
            }

            public String getItemStd() {
                return itemStd;
            }

            public void setItemStd(String itemStd) {
                this.itemStd = itemStd;
            }

            public List<String> getItemPortrait() {
                return itemPortrait;
            }

            public void setItemPortrait(List<String> itemPortrait) {
                this.itemPortrait = itemPortrait;
            }

            public List<String> getImageList() {
                return imageList;
            }

            public void setImageList(List<String> imageList) {
                this.imageList = imageList;
            }

            public List<ItemCategoryBean> getItemCategory() {
                return itemCategory;
            }

            public void setItemCategory(List<ItemCategoryBean> itemCategory) {
                this.itemCategory = itemCategory;
            }

            public List<ItemRegionBean> getItemRegion() {
                return itemRegion;
            }

            public void setItemRegion(List<ItemRegionBean> itemRegion) {
                this.itemRegion = itemRegion;
            }

            public List<CarriageListBean> getCarriageList() {
                return carriageList;
            }

            public void setCarriageList(List<CarriageListBean> carriageList) {
                this.carriageList = carriageList;
            }

            public List<StandardListBean> getStandardList() {
                return standardList;
            }

            public void setStandardList(List<StandardListBean> standardList) {
                this.standardList = standardList;
            }

            @Override
            public String toString() {
                // Quotes most string fields but prints itemPrice and retailSalary bare, so a price
                // of 35.5 shows as itemPrice=35.5. Lists print through List.toString, which calls
                // toString on each nested bean.
                return "ItemInfoBean{" +
                        "id=" + id +
                        ", shopName='" + shopName + '\'' +
                        ", shopId=" + shopId +
                        ", itemName='" + itemName + '\'' +
                        ", itemType=" + itemType +
                        ", portraitCount=" + portraitCount +
                        ", imageCount=" + imageCount +
                        ", itemDetail='" + itemDetail + '\'' +
                        ", itemCatalog=" + itemCatalog +
                        ", itemCatalog_id='" + itemCatalog_id + '\'' +
                        ", itemWord=" + itemWord +
                        ", itemPrice=" + itemPrice +
                        ", itemStore=" + itemStore +
                        ", isTop='" + isTop + '\'' +
                        ", isRecommend='" + isRecommend + '\'' +
                        ", retailSalary=" + retailSalary +
                        ", itemStd='" + itemStd + '\'' +
                        ", itemPortrait=" + itemPortrait +
                        ", imageList=" + imageList +
                        ", itemCategory=" + itemCategory +
                        ", itemRegion=" + itemRegion +
                        ", carriageList=" + carriageList +
                        ", standardList=" + standardList +
                        '}';
            }

            /**
             * Pairs an id and a label, both strings; nothing keeps ids unique across the
             * itemCategory list.
             */
            public static class ItemCategoryBean {

                private String itemCategory_id;
                private String itemCategory;

                public String getItemCategory_id() {
                    return itemCategory_id;
                }

                public void setItemCategory_id(String itemCategory_id) {
                    this.itemCategory_id = itemCategory_id;
                }

                public String getItemCategory() {
                    return itemCategory;
                }

                public void setItemCategory(String itemCategory) {
                    this.itemCategory = itemCategory;
                }

                @Override
                public String toString() {
                    return "ItemCategoryBean{" +
                            "itemCategory_id='" + itemCategory_id + '\'' +
                            ", itemCategory='" + itemCategory + '\'' +
                            '}';
                }
            }

            /**
             * Same id-and-label shape as ItemCategoryBean but a separate class, so one cannot be
             * passed where the other is expected.
             */
            public static class ItemRegionBean {

                private String itemRegion_id;
                private String itemRegion;

                public String getItemRegion_id() {
                    return itemRegion_id;
                }

                public void setItemRegion_id(String itemRegion_id) {
                    this.itemRegion_id = itemRegion_id;
                }

                public String getItemRegion() {
                    return itemRegion;
                }

                public void setItemRegion(String itemRegion) {
                    this.itemRegion = itemRegion;
                }

                @Override
                public String toString() {
                    return "ItemRegionBean{" +
                            "itemRegion_id='" + itemRegion_id + '\'' +
                            ", itemRegion='" + itemRegion + '\'' +
                            '}';
                }
            }

            /**
             * One carriage entry: its counts are ints and its two money values are text, so the
             * money values need parsing before any arithmetic, for example
             * Double.parseDouble("2.5") gives 2.5.
             */
            public static class CarriageListBean {

                private int id;
                /**
                 * Typed Object like itemCatalog, so callers check its runtime type before casting;
                 * toString prints it unquoted.
                 */
                private Object name;
                /**
                 * type, numThreshold and addNum are ints that read 0 when never set, so an absent
                 * value looks like zero.
                 */
                private int type;
                private int numThreshold;
                private String basePrice;
                private int addNum;
                private String addPrice;
                /**
                 * The only string in this class that toString quotes; basePrice and addPrice print
                 * bare.
                 */
                private String address;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public Object getName() {
                    return name;
                }

                public void setName(Object name) {
                    this.name = name;
                }

                public int getType() {
                    return type;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public int getNumThreshold() {
                    return numThreshold;
                }

                public void setNumThreshold(int numThreshold) {
                    this.numThreshold = numThreshold;
                }

                public String getBasePrice() {
                    return basePrice;
                }

                public void setBasePrice(String basePrice) {
                    this.basePrice = basePrice;
                }

                public int getAddNum() {
                    return addNum;
                }

                public void setAddNum(int addNum) {
                    this.addNum = addNum;
                }

                public String getAddPrice() {
                    return addPrice;
                }

                public void setAddPrice(String addPrice) {
                    this.addPrice = addPrice;
                }

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                @Override
                public String toString() {
                    return "CarriageListBean{" +
                            "id=" + id +
                            ", name=" + name +
                            ", type=" + type +
                            ", numThreshold=" + numThreshold +
                            ", basePrice=" + basePrice +
                            ", addNum=" + addNum +
                            ", addPrice=" + addPrice +
                            ", address='" + address + '\'' +
                            '}';
                }
            }

            /**
             * Stock here is an int; the price is text, as in GroupStandard.ItemStdBean, so it holds
             * cents.
             */
            public static class StandardListBean {

                /**
                 * id and stdStore are ints but stdSeq is text, so ordering by stdSeq is string
                 * order: "10" sorts before "9" unless parsed.
                 */
                private int id;
                private String stdType;
                private String stdName;
                private String stdPrice;
                /**
                 * An int here, while GroupStandard.ItemStdBean keeps std_store as a String, so
                 * moving a value between them needs Integer.parseInt or String.valueOf.
                 */
                private int stdStore;
                private String stdSeq;
                /**
                 * An int holds at most 2147483647, and it reads 0 when never set.
                 */
                private int createTime;
                /**
                 * Stored by reference and null until set; each entry carries its own name, store
                 * text and type string.
                 */
                private List<ItemStd2Bean> item_std2;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getStdType() {
                    return stdType;
                }

                public void setStdType(String stdType) {
                    this.stdType = stdType;
                }

                public String getStdName() {
                    return stdName;
                }

                public void setStdName(String stdName) {
                    this.stdName = stdName;
                }

                public String getStdPrice() {
                    return stdPrice;
                }

                public void setStdPrice(String stdPrice) {
                    this.stdPrice = stdPrice;
                }

                public int getStdStore() {
                    return stdStore;
                }

                public void setStdStore(int stdStore) {
                    this.stdStore = stdStore;
                }

                public String getStdSeq() {
                    return stdSeq;
                }

                public void setStdSeq(String stdSeq) {
                    this.stdSeq = stdSeq;
                }

                public int getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(int createTime) {
                    this.createTime = createTime;
                }

                public List<ItemStd2Bean> getItem_std2() {
                    return item_std2;
                }

                public void setItem_std2(List<ItemStd2Bean> item_std2) {
                    this.item_std2 = item_std2;
                }

                @Override
                public String toString() {
                    // Quotes stdType, stdName and stdSeq but prints stdPrice bare, and recurses
                    // into each ItemStd2Bean through List.toString.
                    return "StandardListBean{" +
                            "id=" + id +
                            ", stdType='" + stdType + '\'' +
                            ", stdName='" + stdName + '\'' +
                            ", stdPrice=" + stdPrice +
                            ", stdStore=" + stdStore +
                            ", stdSeq='" + stdSeq + '\'' +
                            ", createTime=" + createTime +
                            ", item_std2=" + item_std2 +
                            '}';
                }

                /**
                 * Same three string fields as GroupStandard.ItemStdBean.ItemStd2Bean, but a
                 * separate type that does not implement Serializable.
                 */
                public static class ItemStd2Bean {

                    private String name;
                    /**
                     * Store is text here, unlike the int stdStore of the enclosing bean, so
                     * totalling entries means parsing each one first: "3" and "4" parse and add to
                     * 7.
                     */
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
    }
}
