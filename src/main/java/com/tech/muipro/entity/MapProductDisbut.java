/*
 * Same shape as the other map wrappers, holding ProductManagerDisbut lists by String key; the
 * accessors use the name map while the field is named list.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MapProductDisbut implements Serializable{


    private Map<String,List<ProductManagerDisbut>> list;

    public MapProductDisbut() {
    }

    public Map<String, List<ProductManagerDisbut>> getMap() {
        return list;
    }

    public void setMap(Map<String, List<ProductManagerDisbut>> list) {
        this.list = list;
    }


}
