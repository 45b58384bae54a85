/*
 * Stand-in for the okhttputils library (com.zhy.http.okhttp), which no registry here serves:
 * a small replacement on okhttp3 with only the members the app's update code calls.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /**
     * Only tag and url can be set on this builder; the library's GetBuilder also takes params,
     * headers and an id.
     */
    public static class GetBuilder {
        private final Request.Builder builder = new Request.Builder();

        public GetBuilder tag(Object tag) {
            builder.tag(tag);
            return this;
        }

        public GetBuilder url(String url) {
            builder.url(url);
            return this;
        }

        public RequestCall build() {
            return new RequestCall(builder.build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /** Runs the call in the background; every callback method is called on the main thread. */
        public void execute(final FileCallBack callback) {
            final OkHttpUtils utils = getInstance();
            callback.onBefore(request, 0);
            utils.client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    utils.mainHandler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try (Response body = response) {
                        if (!body.isSuccessful()) {
                            throw new IOException("HTTP " + body.code());
                        }
                        final File result = callback.parseNetworkResponse(body, 0);
                        utils.mainHandler.post(() -> callback.onResponse(result, 0));
                    } catch (final Exception e) {
                        utils.mainHandler.post(() -> callback.onError(call, e, 0));
                    }
                }
            });
        }
    }
}
