/*
 * Callback invoked by SthController.notifyListeners.
 */
package com.tech.muipro.fragments;

public interface OnReactListener {
    void onReactListener();
}
