/*
 * Serializable wrapper around one Integer-keyed map of Order values; serializing it also writes
 * the map, so the map and its values must be serializable.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.Map;

public class MapOrder implements Serializable {

    private Map<Integer, Order> myMap;

    public MapOrder() {
    }

    public Map<Integer, Order> getMyMap() {
        return myMap;
    }

    public void setMyMap(Map<Integer, Order> myMap) {
        this.myMap = myMap;
    }
}
