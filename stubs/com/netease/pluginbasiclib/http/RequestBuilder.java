// Stand-in for the host base library's RequestBuilder (com.netease.pluginbasiclib.http.RequestBuilder):
// a request description that HttpHelper turns into an OkHttp GET request.
package com.netease.pluginbasiclib.http;

import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class RequestBuilder {

    /**
     * The absolute URL of the request, without its query.
     */
    public abstract String getPath();

    /**
     * Adds the query parameters.
     */
    public abstract void get(HttpUrl.Builder builder);

    /**
     * The last hook before the request is built, for headers.
     */
    public void last(Request.Builder builder) {
    }
}
