package com.tech.muipro.paper;

/**
 * 付款
 */

public class JSLPaymentPagerNew {
}
