// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project:
// collects the body parameters (text and files) of an HttpUtils request, in order.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** Each entry is {name, value} where value is a String or a File. */
    private final List<Object[]> bodyParams = new ArrayList<Object[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    public List<Object[]> getBodyParams() {
        return bodyParams;
    }
}
