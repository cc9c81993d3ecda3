// Stand-in for the host base library's JsonCallback (com.netease.pluginbasiclib.http.JsonCallback):
// an OkHttp callback that parses the body into T with JsonSerializer, hands it to beforeResponse on
// the network thread, then to onSuccess on the main thread; errors go to onFailure on the main thread.
package com.netease.pluginbasiclib.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.pluginbasiclib.common.json.JsonSerializer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class JsonCallback<T> implements Callback {
    private final Class<T> clazz;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Runs on the network thread with the parsed body, before onSuccess.
     */
    public void beforeResponse(T parsed) {
    }

    public abstract void onSuccess(T parsed, Response response, Call call);

    public abstract void onFailure(Exception e, Call call);

    @Override
    public void onFailure(Call call, IOException e) {
        postFailure(e, call);
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        final T parsed;
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + call.request().url());
            }
            parsed = JsonSerializer.getInstance().deserialize(response.body().string(), clazz);
            if (parsed == null) {
                throw new IOException("empty body from " + call.request().url());
            }
        } catch (Exception e) {
            postFailure(e, call);
            return;
        } finally {
            response.close();
        }
        beforeResponse(parsed);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(parsed, response, call);
            }
        });
    }

    private void postFailure(final Exception e, final Call call) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e, call);
            }
        });
    }
}
