/*
 * An empty class with no fields or methods; it holds no constants.
 */
package com.tech.muipro.utils;

public class JSLGzwConstant {
}
