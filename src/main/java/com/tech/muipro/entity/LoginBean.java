/*
 * Holds a login response: a numeric result, a message and a DataBean with the shop's details,
 * whose two image entries are themselves small beans. Every level is a plain mutable bean whose
 * setters store the given value and whose getters return it, so an instance is filled field by
 * field, or by any tool that uses these accessors, and then read back. Nothing here checks or
 * converts values, and fields never set stay null for objects and zero for ints. Each toString
 * nests the toString of the level below, so printing a LoginBean prints the whole tree.
 */
package com.tech.muipro.entity;

public class LoginBean {


    /**
     * Null until setData runs; toString then prints it as the literal null rather than failing,
     * because string concatenation turns a null reference into that text.
     */
    private DataBean data;
    /**
     * Primitive int, so an instance that never had setResult called reads 0 and cannot tell a
     * missing result from an explicit 0.
     */
    private int result;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Returns the raw int; this class attaches no meaning to any value, so callers decide which
     * values count as success.
     */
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

    /**
     * Prints result unquoted and msg inside single quotes, and delegates data to
     * DataBean.toString, which in turn prints the image beans; a null data or msg appears as null.
     */
    @Override
    public String toString() {
        return "LoginBean{" +
                "data=" + data +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Static nested class, so it can be created without a LoginBean instance and attached later
     * through setData; it carries the shop details plus the token field.
     */
    public static class DataBean {

        private String id;
        private String shop_phone;
        private String shop_name;
        private String shop_service_phone;
        private String shop_qq;
        private String shop_addr;
        private String inform;
        /**
         * The int fields assure, last_login_time, hiden_name and hiden_portrait read 0 when never
         * set, unlike the String fields, which stay null.
         */
        private int assure;
        private String pay_realmoney;
        private String shop_url;
        private String kefu_url;
        private String qrcode_url;
        private int last_login_time;
        private String create_time;
        /**
         * The two image fields have different types with the same four String members, so a
         * PortraitImgBean cannot be assigned where a BgImgBean is expected, or the other way
         * round.
         */
        private PortraitImgBean portrait_img;
        private BgImgBean bg_img;
        private String shop_root;
        private String item_root;
        private String his_shop_root;
        private String weshop_explain;
        private int hiden_name;
        private int hiden_portrait;
        /**
         * Stored and returned exactly as given; nothing in this class validates, expires or clears
         * it.
         */
        private String token;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public void setShop_phone(String shop_phone) {
            this.shop_phone = shop_phone;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getShop_service_phone() {
            return shop_service_phone;
        }

        public void setShop_service_phone(String shop_service_phone) {
            this.shop_service_phone = shop_service_phone;
        }

        public String getShop_qq() {
            return shop_qq;
        }

        public void setShop_qq(String shop_qq) {
            this.shop_qq = shop_qq;
        }

        public String getShop_addr() {
            return shop_addr;
        }

        public void setShop_addr(String shop_addr) {
            this.shop_addr = shop_addr;
        }

        public String getInform() {
            return inform;
        }

        public void setInform(String inform) {
            this.inform = inform;
        }

        public int getAssure() {
            return assure;
        }

        public void setAssure(int assure) {
            this.assure = assure;
        }

        public String getPay_realmoney() {
            return pay_realmoney;
        }

        public void setPay_realmoney(String pay_realmoney) {
            this.pay_realmoney = pay_realmoney;
        }

        public String getShop_url() {
            return shop_url;
        }

        public void setShop_url(String shop_url) {
            this.shop_url = shop_url;
        }

        public String getKefu_url() {
            return kefu_url;
        }

        public void setKefu_url(String kefu_url) {
            this.kefu_url = kefu_url;
        }

        public String getQrcode_url() {
            return qrcode_url;
        }

        public void setQrcode_url(String qrcode_url) {
            this.qrcode_url = qrcode_url;
        }

        public int getLast_login_time() {
            return last_login_time;
        }

        public void setLast_login_time(int last_login_time) {
            this.last_login_time = last_login_time;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public PortraitImgBean getPortrait_img() {
            return portrait_img;
        }

        public void setPortrait_img(PortraitImgBean portrait_img) {
            this.portrait_img = portrait_img;
        }

        /**
         * Returns the stored instance itself, so changes made through it show up in this DataBean.
         */
        public BgImgBean getBg_img() {
            return bg_img;
        }

        public void setBg_img(BgImgBean bg_img) {
            this.bg_img = bg_img;
        }

        public String getShop_root() {
            return shop_root;
        }

        public void setShop_root(String shop_root) {
            this.shop_root = shop_root;
        }

        public String getItem_root() {
            return item_root;
        }

        public void setItem_root(String item_root) {
            this.item_root = item_root;
        }

        public String getHis_shop_root() {
            return his_shop_root;
        }

        public void setHis_shop_root(String his_shop_root) {
            this.his_shop_root = his_shop_root;
        }

        public String getWeshop_explain() {
            return weshop_explain;
        }

        public void setWeshop_explain(String weshop_explain) {
            this.weshop_explain = weshop_explain;
        }

        public int getHiden_name() {
            return hiden_name;
        }

        public void setHiden_name(int hiden_name) {
            this.hiden_name = hiden_name;
        }

        public int getHiden_portrait() {
            return hiden_portrait;
        }

        public void setHiden_portrait(int hiden_portrait) {
            this.hiden_portrait = hiden_portrait;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        /**
         * Lists every field in declaration order, quoting String fields and leaving ints and the
         * two nested beans unquoted; the image beans print through their own toString, or as null
         * when unset.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", shop_phone='" + shop_phone + '\'' +
                    ", shop_name='" + shop_name + '\'' +
                    ", shop_service_phone='" + shop_service_phone + '\'' +
                    ", shop_qq='" + shop_qq + '\'' +
                    ", shop_addr='" + shop_addr + '\'' +
                    ", inform='" + inform + '\'' +
                    ", assure=" + assure +
                    ", pay_realmoney='" + pay_realmoney + '\'' +
                    ", shop_url='" + shop_url + '\'' +
                    ", kefu_url='" + kefu_url + '\'' +
                    ", qrcode_url='" + qrcode_url + '\'' +
                    ", last_login_time=" + last_login_time +
                    ", create_time='" + create_time + '\'' +
                    ", portrait_img=" + portrait_img +
                    ", bg_img=" + bg_img +
                    ", shop_root='" + shop_root + '\'' +
                    ", item_root='" + item_root + '\'' +
                    ", his_shop_root='" + his_shop_root + '\'' +
                    ", weshop_explain='" + weshop_explain + '\'' +
                    ", hiden_name=" + hiden_name +
                    ", hiden_portrait=" + hiden_portrait +
                    ", token='" + token + '\'' +
                    '}';
        }

        /**
         * Static nested holder for one image's url, filename, ext and title, all Strings that stay
         * null until set; it has no link back to the DataBean that holds it.
         */
        public static class PortraitImgBean {

            private String url;
            private String filename;
            private String ext;
            private String title;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Quotes all four fields in single quotes; a null field prints as 'null' inside the
             * quotes, so the output alone cannot tell null from the text null.
             */
            @Override
            public String toString() {
                return "PortraitImgBean{" +
                        "url='" + url + '\'' +
                        ", filename='" + filename + '\'' +
                        ", ext='" + ext + '\'' +
                        ", title='" + title + '\'' +
                        '}';
            }
        }

        /**
         * Same four-field shape as PortraitImgBean but a separate type, so code that handles both
         * must read each one through its own accessors.
         */
        public static class BgImgBean {

            private String url;
            private String filename;
            private String ext;
            private String title;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getFilename() {
                return filename;
            }

            public void setFilename(String filename) {
                this.filename = filename;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Differs from PortraitImgBean.toString only in the leading class label, which is what
             * tells the two apart in printed output.
             */
            @Override
            public String toString() {
                return "BgImgBean{" +
                        "url='" + url + '\'' +
                        ", filename='" + filename + '\'' +
                        ", ext='" + ext + '\'' +
                        ", title='" + title + '\'' +
                        '}';
            }
        }
    }
}
