package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分销商分组（Supply/retailGroup、Retail/retailGroups 接口 data 数组的一项，由 Gson 解析，
 * 字段名即 JSON 键）：分组 id、名称、排序（listorder 为 "0" 的是默认分组，不能删除）、
 * 图片主机 URL，以及组内的分销商 retail。
 * Map_XS_Group 把它放进 Bundle 传递，所以要能序列化。
 */
public class FXS_Group implements Serializable {

    private String id;
    private String name;
    private String listorder;
    private String URL;
    private List<FXS> retail;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getListorder() {
        return listorder;
    }

    public void setListorder(String listorder) {
        this.listorder = listorder;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    /**
     * 组内的分销商；接口没给 retail 时返回空列表，调用方可以直接取 size()。
     */
    public List<FXS> getRetail() {
        if (retail == null) {
            retail = new ArrayList<FXS>();
        }
        return retail;
    }

    public void setRetail(List<FXS> retail) {
        this.retail = retail;
    }
}
