/*
 * Serializable wrapper for a String-keyed map of GuiGe_Params lists, stored by reference and null
 * until setMap runs.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MyMapList implements Serializable {


    private Map<String, List<GuiGe_Params>> map;

    public MyMapList() {
    }

    public Map<String, List<GuiGe_Params>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<GuiGe_Params>> map) {
        this.map = map;
    }
}
