/*
 * Plain data holder for one shop's profile: contact details, notice text, links, login and
 * creation times, three nested image or QR objects, root and hidden-flag values. It has only
 * getters and setters, with no checks or conversions, so every value, times and money included,
 * goes in and out as the same String or object reference. It does not implement Serializable and
 * does not override toString.
 */
package com.tech.muipro.entity;

public class ShopInfo {
    /**
     * Shop identifier, stored as text.
     */
    private String id ;
    private String shop_phone ;//电话
    private String shop_name ;
    private String shop_service_phone ; // 电话
    private String shop_qq ;
    private String shop_addr ;
    /**
     * Free text shown as the shop notice.
     */
    private String inform ;//通知
    private String assure ;
    /**
     * Held as a String, so any money arithmetic must parse it first.
     */
    private String pay_realmoney ;
    private String shop_url ;
    /**
     * A separate field from shop_qrcode_url below; nothing in this class links or copies the two.
     */
    private String qrcode_url ;
    /**
     * Both time fields are raw strings with no parsing, so their format is whatever the setter was
     * given.
     */
    private String last_login_time ;
    private String create_time ;
    /**
     * The three image fields hold whole objects rather than URLs and stay null until their setters
     * are called.
     */
    private MyShop_HeadImg portrait_img ;
    private MyShop_BgImg bg_img ;
    private MyShop_QR qr_code ;
    /**
     * shop_root and item_root are opaque strings here; no method combines them with other fields.
     */
    private String shop_root ;
    private String item_root ;
    /**
     * Stored as Strings, not booleans, so callers must compare the text themselves.
     */
    private String hiden_name ;
    private String hiden_portrait ;
	private String kefu_url ;//客服  url
    /**
     * Declared after kefu_url and returned by the first getter pair, though it is a different
     * value from qrcode_url.
     */
    private String shop_qrcode_url ;

    public String getShop_qrcode_url() {
        return shop_qrcode_url;
    }

    public void setShop_qrcode_url(String shop_qrcode_url) {
        this.shop_qrcode_url = shop_qrcode_url;
    }

    public String getKefu_url() {
        return kefu_url;
    }

    public void setKefu_url(String kefu_url) {
        this.kefu_url = kefu_url;
    }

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

    public String getAssure() {
        return assure;
    }

    public void setAssure(String assure) {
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

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public MyShop_HeadImg getPortrait_img() {
        return portrait_img;
    }

    public void setPortrait_img(MyShop_HeadImg portrait_img) {
        this.portrait_img = portrait_img;
    }

    public MyShop_BgImg getBg_img() {
        return bg_img;
    }

    public void setBg_img(MyShop_BgImg bg_img) {
        this.bg_img = bg_img;
    }

    public MyShop_QR getQr_code() {
        return qr_code;
    }

    public void setQr_code(MyShop_QR qr_code) {
        this.qr_code = qr_code;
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

    public String getHiden_name() {
        return hiden_name;
    }

    public void setHiden_name(String hiden_name) {
        this.hiden_name = hiden_name;
    }

    public String getHiden_portrait() {
        return hiden_portrait;
    }

    public void setHiden_portrait(String hiden_portrait) {
        this.hiden_portrait = hiden_portrait;
    }
}
