/*
 * Holds a name, a list of string values and a store string, all serializable and accessed through
 * plain getters and setters.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;

public class GuiGe implements Serializable{
    private String guiGeName;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands back that same
     * list, possibly null.
     */
    private List<String> guigeValue;
    private String store;

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }


    public String getGuiGeName() {
        return guiGeName;
    }

    public void setGuiGeName(String guiGeName) {
        this.guiGeName = guiGeName;
    }

    public List<String> getGuigeValue() {
        return guigeValue;
    }

    public void setGuigeValue(List<String> guigeValue) {
        this.guigeValue = guigeValue;
    }
}
