/*
 * Process-wide listener registry: getInstance lazily creates one shared instance, register and
 * unregister edit its list, and notifyListeners calls each listener's onReactListener in
 * registration order.
 */
package com.tech.muipro.widget;

import java.util.ArrayList;
import java.util.List;

public class JSLSthController {

    private static JSLSthController sthController;

    private List<JSLOnReactListener> onReactListenerList=new ArrayList<>();

    public static JSLSthController getInstance(){
        if (sthController==null){
            sthController=new JSLSthController();
        }
        return sthController;
    }

    /**
     * Duplicates are kept, so registering one listener twice makes it fire twice per notification.
     */
    public void register(JSLOnReactListener onReactListener){
        onReactListenerList.add(onReactListener);
    }

    public void  unregister(JSLOnReactListener onReactListener){
        onReactListenerList.remove(onReactListener);
    }

    public  void notifyListeners(){
        for (JSLOnReactListener onReactListener : onReactListenerList){
            onReactListener.onReactListener();
        }
    }
}
