/*
 * Carries five text values through plain getters and setters: a name, a price, a lower and an
 * upper sale price, and an id. No value is parsed or checked on the way in or out.
 */
package com.tech.muipro.entity;

import java.io.Serializable;

public class AXPShareStandard implements Serializable {
    private String std_name;
    private String std_price;
    /**
     * Both bounds are text and nothing checks that min is at most max, so parse them before
     * comparing: Double.parseDouble("9.90") gives 9.9.
     */
    private String sale_price_min;
    private String sale_price_max;
    private String std_id;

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

    public String getSale_price_min() {
        return sale_price_min;
    }

    public void setSale_price_min(String sale_price_min) {
        this.sale_price_min = sale_price_min;
    }

    public String getSale_price_max() {
        return sale_price_max;
    }

    public void setSale_price_max(String sale_price_max) {
        this.sale_price_max = sale_price_max;
    }

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }
}
