/*
 * An empty Serializable marker type whose fixed version id keeps serialized group lists
 * compatible.
 */
package com.tech.muipro.entity;

import java.io.Serializable;

/**
 * 订单处理结果，只放在 MapOrderResult 的分组列表里，随它一起序列化，所以要 Serializable。
 */
public class OrderResult implements Serializable {

    private static final long serialVersionUID = 1L;
}
