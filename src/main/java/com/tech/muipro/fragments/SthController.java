/*
 * Process-wide registry that calls every registered OnReactListener, in registration order,
 * whenever notifyListeners runs.
 */
package com.tech.muipro.fragments;

import java.util.ArrayList;
import java.util.List;

public class SthController {
    private List<OnReactListener> onReactListenerList = new ArrayList<OnReactListener>();
    private static SthController sthController;

    /**
     * The single instance is created lazily on the first call.
     */
    public static SthController getInstance(){
        if(sthController == null)
            sthController = new SthController();
        return sthController;
    }

    /**
     * Duplicates are kept, so a listener registered twice is called twice, and unregister removes
     * one occurrence.
     */
    public void register(OnReactListener onReactListener){
        onReactListenerList.add(onReactListener);
    }
    public void unregister(OnReactListener onReactListener){
        onReactListenerList.remove(onReactListener);
    }
    public void notifyListeners(){
        for(OnReactListener onReactListener : onReactListenerList){
            onReactListener.onReactListener();
        }
    }
}
