/*
 * Wraps a String-keyed map of Product_Manager lists; the accessors are named getMap and setMap
 * although the field is called list.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MapProduct implements Serializable {


    private Map<String, List<Product_Manager>> list;

    public MapProduct() {
    }

    public Map<String, List<Product_Manager>> getMap() {
        return list;
    }

    public void setMap(Map<String, List<Product_Manager>> list) {
        this.list = list;
    }


}
