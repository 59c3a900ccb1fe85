/*
 * Holds three text values, name, vistor and click, with plain accessors and no checks; counts are
 * Strings, so callers must parse them before any arithmetic.
 */
package com.tech.muipro.bean;

public class PcDataBean {

    private String name;
    private String vistor;
    private String click;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVistor() {
        return vistor;
    }

    public void setVistor(String vistor) {
        this.vistor = vistor;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }
}
