/*
 * Models one node of a category tree whose children, held in term, are themselves ProductType
 * nodes, so the tree can be walked recursively. All values are strings, and because the class is
 * Serializable, writing a node also writes its whole subtree.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺的商品分类（item/getCatalogList1 的 itemCatalogList），最多三级：
 * term_id 分类 id，level 级别，parent 上级分类 id，name 名称，term 下一级分类。
 * 放在 MapTypeList 里随 Intent 传给 ProductTypeActivity，所以要能序列化。
 */
public class ProductType implements Serializable {

    private String term_id;
    private String level;
    private String parent;
    private String name;
    /**
     * Starts as an empty list, so leaf nodes can be iterated without a null check.
     */
    private List<ProductType> term = new ArrayList<ProductType>();

    public String getTerm_id() {
        return term_id;
    }

    public void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 下一级分类，没有时为空列表
     */
    public List<ProductType> getTerm() {
        return term;
    }

    public void setTerm(List<ProductType> term) {
        // Null is replaced with a new empty list, so getTerm stays non-null after any setter call.
        this.term = term == null ? new ArrayList<ProductType>() : term;
    }
}
