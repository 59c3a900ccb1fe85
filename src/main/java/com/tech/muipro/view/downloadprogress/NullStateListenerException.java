/*
 * Unchecked exception with no message or cause beyond what RuntimeException provides.
 */
package com.tech.muipro.view.downloadprogress;

public class NullStateListenerException extends RuntimeException{

    public  NullStateListenerException(){
        super();
    }
}
