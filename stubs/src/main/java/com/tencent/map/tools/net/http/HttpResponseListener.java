// Stand-in for com.tencent.map.tools.net.http.HttpResponseListener (Tencent map tools, native/server-bound): the answer callback of a search.
package com.tencent.map.tools.net.http;

public interface HttpResponseListener<T> {
    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
