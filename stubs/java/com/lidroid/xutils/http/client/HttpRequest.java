// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project:
// holds the HttpMethod enum used to choose the method of an HttpUtils request.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}
