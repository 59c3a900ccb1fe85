/*
 * Wraps one map from string keys to lists of AXPShareStandard so the whole grouping passes through
 * Java serialization as a single object.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AXPMapShare implements Serializable {

    /**
     * Although named list, this field holds a map, and its getter and setter call the property
     * map.
     */
    private Map<String, List<AXPShareStandard>> list;

    public Map<String, List<AXPShareStandard>> getMap() {
        return list;
    }

    public void setMap(Map<String, List<AXPShareStandard>> list) {
        this.list = list;
    }
}
