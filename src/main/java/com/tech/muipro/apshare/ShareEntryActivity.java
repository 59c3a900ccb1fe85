/*
 * Declares an empty class with no fields or methods.
 */
package com.tech.muipro.apshare;

public class ShareEntryActivity {
}
