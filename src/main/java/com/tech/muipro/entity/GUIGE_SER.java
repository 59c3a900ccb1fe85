/*
 * Serializable wrapper around one list of GuiGe2 values, kept and handed back by reference.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;

public class GUIGE_SER implements Serializable{
    private List<GuiGe2> list;

    public List<GuiGe2> getList() {
        return list;
    }

    public void setList(List<GuiGe2> list) {
        this.list = list;
    }
}
