/*
 * Holds a result code, a message and a list of Product_Manager entries with get/set pairs. It is
 * Serializable, but the list elements must be serializable too, or writing it throws
 * NotSerializableException.
 */
package com.tech.muipro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 货柜供货商商品列表的解析结果：接口的 result、msg 和商品列表。
 */
public class Product implements Serializable {

    private int result;
    private String msg;
    private List<Product_Manager> list;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Product_Manager> getList() {
        return list;
    }

    public void setList(List<Product_Manager> list) {
        this.list = list;
    }
}
