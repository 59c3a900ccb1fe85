/*
 * Serializable holder for a String-keyed map of OrderResult lists; with no constructor written,
 * Java supplies the public no-argument one.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MapOrderResult implements Serializable {

    private Map<String,List<OrderResult>> map;

    public Map<String, List<OrderResult>> getMap() {
        return map;
    }

    public void setMap(Map<String, List<OrderResult>> map) {
        this.map = map;
    }

}
