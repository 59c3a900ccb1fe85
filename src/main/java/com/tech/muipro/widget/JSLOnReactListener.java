package com.tech.muipro.widget;

/**
 * Callback that JSLSthController.notifyListeners fires on every registered listener.
 */
public interface JSLOnReactListener {
    void onReactListener();
}
