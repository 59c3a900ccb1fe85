/*
 * Serializable wrapper for a String-keyed map of ProductType lists; the map stays null until
 * setMap is called and is shared with the caller, not copied.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MapTypeList implements Serializable {

    private Map<String, List<ProductType>> map;

    public MapTypeList() {
    }

    public Map<String, List<ProductType>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<ProductType>> map) {
        this.map = map;
    }
}
