/*
 * Wraps a map from String keys to lists of Order; the map is stored and returned by reference, so
 * changes made to it elsewhere show here.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MapOrderList implements Serializable{



    private Map<String,List<Order>> list;

    public MapOrderList() {
    }

    public Map<String, List<Order>> getList() {
        return list;
    }

    public void setList(Map<String, List<Order>> list) {
        this.list = list;
    }
}
