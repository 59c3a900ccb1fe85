package com.tech.muipro.paper;

/**
 * 附近
 */

public class JSLNearbayPagerNew {
}
