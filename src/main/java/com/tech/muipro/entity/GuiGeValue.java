/*
 * Keeps three serializable strings, name, guigeName and store, behind plain accessors, with no
 * check on any of them.
 */
package com.tech.muipro.entity;

import java.io.Serializable;

public class GuiGeValue implements Serializable {
    private String name;
    private String guigeName;
    /**
     * Text, so a number from it needs parsing: Integer.parseInt("5") gives 5, while "" throws
     * NumberFormatException.
     */
    private String store;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGuigeName() {
        return guigeName;
    }

    public void setGuigeName(String guigeName) {
        this.guigeName = guigeName;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
