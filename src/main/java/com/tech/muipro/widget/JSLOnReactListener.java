package com.tech.muipro.widget;

/**
 * Callback that JSLSthController.notifyListeners fires, but only on the first registered listener.
 */
public interface JSLOnReactListener {
    void onReactListener();
}
