/*
 * Holds one order record as plain data: every scalar value, including prices, counts, flags and
 * times, is kept as a String, and two nested beans carry a detail link and an item summary.
 * Nothing is computed or checked here; each setter stores its argument as given and each getter
 * returns it unchanged, so null, empty or non-numeric text passes straight through to callers.
 * Instances start with every field null, since only the implicit no-argument constructor exists.
 */
package com.tech.muipro.bean;

public class JSLOrderBean {

    /**
     * Field names keep lower case with underscores and each accessor mirrors that spelling, e.g.
     * trade_id pairs with getTrade_id and setTrade_id, so a field and its two accessors must be
     * renamed together to keep the same property name.
     */
    private String id;
    private String ordersn;
    private String trade_id;
    private String user_id;
    private String shop_id;
    private String item_id;
    private String item_type;
    private String item_std_id;
    private String address;
    private String receive_name;
    private String receive_phone;
    private String invoice;
    private String invoice_name;
    private String invoice_title;
    private String invoice_num;
    private String supply_id;
    private String supply_item_id;
    /**
     * Amounts are text; any sum or comparison must parse them first, and parsing a null or
     * non-numeric value throws.
     */
    private String price;
    private String real_price;
    /**
     * The quantity is text too, so multiplying it by a price needs two parses.
     */
    private String num;
    /**
     * Stored as received; no set of allowed values is enforced here, so callers compare the raw
     * strings.
     */
    private String status;
    private String pay_code;
    /**
     * Times are kept as raw text; no format is checked or parsed.
     */
    private String paytime;
    private String create_time;
    private String update_time;
    private String remark;
    private String comment;
    private String delete_comment;
    private String comment_type;
    private String carriage;
    private String carriage_company;
    private String carriage_sequence;
    /**
     * Each cancel_ field is set on its own; setting one never changes another.
     */
    private String cancel_type;
    private String cancel_reason;
    private String cancel_desc;
    private String cancel_price;
    private String cancel_image;
    private String cancel_deal;
    private String cancel_carriagecom;
    private String cancel_carriageseq;
    private String cancel_receive_status;
    private String express_content;
    private String express_time;
    private String express_order;
    private String vali_time;
    private String	virtual;
    private String suppid;
    private String twoshopid;
    private String twoitemid;
    private String order_type1;
    private String order_dan_dao;
    private String item_std;
    private String item_std2_text;
    private String cancel_status;
    private String pay_method;
    /**
     * Holds text only; nothing in this class synchronizes on it.
     */
    private String lock;
    private String order_type;
    private String recharge_price;
    private String system_price;
    private String pay_price;
    private String cancel_express_time;
    private String integration_price;
    private String envalute_time;
    private String coupon_id;
    private String coupon_price;
    private String coupon_get;
    /**
     * Null until setUrl is called, so getUrl().getOrderDetailUrl() needs a null check first.
     */
    private UrlBean url;
    /**
     * Null until setItem is called; its own id and item_type are separate from this order's
     * item_id and item_type, and setting one side never updates the other.
     */
    private ItemBean item;
    private String std_name;
    private String std_type;
    private String std_type2;
    private String receive_time;
    private String order_remind;
    private String system;

    /**
     * Accessors are not in field order, so find a pair by name rather than position.
     */
    public String getVali_time() {
        return vali_time;
    }

    public void setVali_time(String vali_time) {
        this.vali_time = vali_time;
    }

    public String getStd_type2() {
        return std_type2;
    }

    public void setStd_type2(String std_type2) {
        this.std_type2 = std_type2;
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

    /**
     * Returns the stored reference, so changes made through the returned ItemBean show in this
     * order.
     */
    public ItemBean getItem() {
        return item;
    }

    /**
     * Replaces the reference without copying, so the caller and this order then share one
     * ItemBean.
     */
    public void setItem(ItemBean item) {
        this.item = item;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public void setOrdersn(String ordersn) {
        this.ordersn = ordersn;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItem_std_id() {
        return item_std_id;
    }

    public void setItem_std_id(String item_std_id) {
        this.item_std_id = item_std_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public String getReceive_phone() {
        return receive_phone;
    }

    public void setReceive_phone(String receive_phone) {
        this.receive_phone = receive_phone;
    }

    public String getSupply_id() {
        return supply_id;
    }

    public void setSupply_id(String supply_id) {
        this.supply_id = supply_id;
    }

    public String getSupply_item_id() {
        return supply_item_id;
    }

    public void setSupply_item_id(String supply_item_id) {
        this.supply_item_id = supply_item_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDelete_comment() {
        return delete_comment;
    }

    public void setDelete_comment(String delete_comment) {
        this.delete_comment = delete_comment;
    }

    public String getComment_type() {
        return comment_type;
    }

    public void setComment_type(String comment_type) {
        this.comment_type = comment_type;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getCarriage_company() {
        return carriage_company;
    }

    public void setCarriage_company(String carriage_company) {
        this.carriage_company = carriage_company;
    }

    public String getCarriage_sequence() {
        return carriage_sequence;
    }

    public void setCarriage_sequence(String carriage_sequence) {
        this.carriage_sequence = carriage_sequence;
    }

    public String getCancel_type() {
        return cancel_type;
    }

    public void setCancel_type(String cancel_type) {
        this.cancel_type = cancel_type;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getCancel_desc() {
        return cancel_desc;
    }

    public void setCancel_desc(String cancel_desc) {
        this.cancel_desc = cancel_desc;
    }

    public String getCancel_price() {
        return cancel_price;
    }

    public void setCancel_price(String cancel_price) {
        this.cancel_price = cancel_price;
    }

    public String getCancel_image() {
        return cancel_image;
    }

    public void setCancel_image(String cancel_image) {
        this.cancel_image = cancel_image;
    }

    public String getCancel_deal() {
        return cancel_deal;
    }

    public void setCancel_deal(String cancel_deal) {
        this.cancel_deal = cancel_deal;
    }

    public String getCancel_carriagecom() {
        return cancel_carriagecom;
    }

    public void setCancel_carriagecom(String cancel_carriagecom) {
        this.cancel_carriagecom = cancel_carriagecom;
    }

    public String getCancel_carriageseq() {
        return cancel_carriageseq;
    }

    public void setCancel_carriageseq(String cancel_carriageseq) {
        this.cancel_carriageseq = cancel_carriageseq;
    }

    public String getCancel_receive_status() {
        return cancel_receive_status;
    }

    public void setCancel_receive_status(String cancel_receive_status) {
        this.cancel_receive_status = cancel_receive_status;
    }

    public String getExpress_content() {
        return express_content;
    }

    public void setExpress_content(String express_content) {
        this.express_content = express_content;
    }

    public String getExpress_time() {
        return express_time;
    }

    public void setExpress_time(String express_time) {
        this.express_time = express_time;
    }

    public String getExpress_order() {
        return express_order;
    }

    public void setExpress_order(String express_order) {
        this.express_order = express_order;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public String getSuppid() {
        return suppid;
    }

    public void setSuppid(String suppid) {
        this.suppid = suppid;
    }

    public String getTwoshopid() {
        return twoshopid;
    }

    public void setTwoshopid(String twoshopid) {
        this.twoshopid = twoshopid;
    }

    public String getTwoitemid() {
        return twoitemid;
    }

    public void setTwoitemid(String twoitemid) {
        this.twoitemid = twoitemid;
    }

    public String getOrder_type1() {
        return order_type1;
    }

    public void setOrder_type1(String order_type1) {
        this.order_type1 = order_type1;
    }

    public String getOrder_dan_dao() {
        return order_dan_dao;
    }

    public void setOrder_dan_dao(String order_dan_dao) {
        this.order_dan_dao = order_dan_dao;
    }

    public String getItem_std() {
        return item_std;
    }

    public void setItem_std(String item_std) {
        this.item_std = item_std;
    }

    public String getItem_std2_text() {
        return item_std2_text;
    }

    public void setItem_std2_text(String item_std2_text) {
        this.item_std2_text = item_std2_text;
    }

    public String getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(String cancel_status) {
        this.cancel_status = cancel_status;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getRecharge_price() {
        return recharge_price;
    }

    public void setRecharge_price(String recharge_price) {
        this.recharge_price = recharge_price;
    }

    public String getSystem_price() {
        return system_price;
    }

    public void setSystem_price(String system_price) {
        this.system_price = system_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getCancel_express_time() {
        return cancel_express_time;
    }

    public void setCancel_express_time(String cancel_express_time) {
        this.cancel_express_time = cancel_express_time;
    }

    /**
     * system and system_price are separate fields with separate accessors.
     */
    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getIntegration_price() {
        return integration_price;
    }

    public void setIntegration_price(String integration_price) {
        this.integration_price = integration_price;
    }

    public String getOrder_remind() {
        return order_remind;
    }

    public void setOrder_remind(String order_remind) {
        this.order_remind = order_remind;
    }

    public String getEnvalute_time() {
        return envalute_time;
    }

    public void setEnvalute_time(String envalute_time) {
        this.envalute_time = envalute_time;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon_get() {
        return coupon_get;
    }

    public void setCoupon_get(String coupon_get) {
        this.coupon_get = coupon_get;
    }

    public String getVirtual() {
        return virtual;
    }

    public void setVirtual(String virtual) {
        this.virtual = virtual;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getInvoice_name() {
        return invoice_name;
    }

    public void setInvoice_name(String invoice_name) {
        this.invoice_name = invoice_name;
    }

    public String getInvoice_title() {
        return invoice_title;
    }

    public void setInvoice_title(String invoice_title) {
        this.invoice_title = invoice_title;
    }

    public String getInvoice_num() {
        return invoice_num;
    }

    public void setInvoice_num(String invoice_num) {
        this.invoice_num = invoice_num;
    }

    public UrlBean getUrl() {
        return url;
    }

    public void setUrl(UrlBean url) {
        this.url = url;
    }
    /**
     * Static, so it can be created without an enclosing order; it holds a single String that stays
     * null until set.
     */
    public static class UrlBean {

        private String orderDetailUrl;

        public String getOrderDetailUrl() {
            return orderDetailUrl;
        }

        public void setOrderDetailUrl(String orderDetailUrl) {
            this.orderDetailUrl = orderDetailUrl;
        }
    }

    /**
     * Static as well; the outer order refers to it only through item.
     */
    public static class ItemBean {

        private String id;
        private String item_name;
        /**
         * One String for the whole list; no splitting or parsing happens here.
         */
        private String image_list;
        /**
         * Set independently of image_list; neither value is derived from the other.
         */
        private String thumb;
        private String item_desc;
        private String item_type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItem_name() {
            return item_name;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public String getImage_list() {
            return image_list;
        }

        public void setImage_list(String image_list) {
            this.image_list = image_list;
        }

        public String getItem_desc() {
            return item_desc;
        }

        public void setItem_desc(String item_desc) {
            this.item_desc = item_desc;
        }

        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }
}
