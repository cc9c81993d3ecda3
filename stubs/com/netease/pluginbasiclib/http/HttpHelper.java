// Stand-in for the host base library's HttpHelper (com.netease.pluginbasiclib.http.HttpHelper):
// turns a RequestBuilder into an OkHttp call. When the `charts.server` system property is set,
// URLs on charts-service.example go to that server instead (scheme, host and port; path and query stay).
package com.netease.pluginbasiclib.http;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpHelper {
    private static final String SERVICE_HOST = "charts-service.example";
    private static HttpHelper instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    public Call newCall(RequestBuilder requestBuilder) {
        HttpUrl url = HttpUrl.get(requestBuilder.getPath());
        HttpUrl.Builder urlBuilder = url.newBuilder();
        String server = System.getProperty("charts.server");
        if (server != null && server.length() > 0 && SERVICE_HOST.equals(url.host())) {
            HttpUrl base = HttpUrl.get(server);
            urlBuilder.scheme(base.scheme()).host(base.host()).port(base.port());
        }
        requestBuilder.get(urlBuilder);
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        requestBuilder.last(builder);
        return client.newCall(builder.build());
    }
}
