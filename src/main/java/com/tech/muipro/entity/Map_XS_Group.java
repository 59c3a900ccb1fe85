/*
 * Holds a String-keyed map of FXS_Group lists behind getList and setList; Java serialization of it
 * requires every stored element to be serializable.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Map_XS_Group implements Serializable {


    private Map<String, List<FXS_Group>> list;

    public Map_XS_Group() {
    }

    public Map<String, List<FXS_Group>> getList() {
        return list;
    }

    public void setList(Map<String, List<FXS_Group>> list) {
        this.list = list;
    }


}
