// Stand-in for the webank HTTP library (wehttp, the maker's, served by no registry): one request.
// a(name, value) adds a header; e() turns it into a POST with a multipart body (BodyReq);
// a(type, callback) sends it and reads the JSON answer into type (Gson). The callback gets, on the
// main thread: a(req) on start, then a(req, answer) or a(req, errType, code, msg, e), then a().
package com.webank.mbank.wehttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WeReq {
    final WeOkHttp http;
    final String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    WeReq(WeOkHttp http, String url) {
        this.http = http;
        this.url = url;
    }

    public BodyReq e() {
        BodyReq req = new BodyReq(http, url);
        req.headers.putAll(headers);
        return req;
    }

    public WeReq a(String name, String value) {
        if (value != null) {
            headers.put(name, value);
        }
        return this;
    }

    RequestBody body() {
        return null;
    }

    public <T> void a(final Class<T> type, final Callback callback) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = body();
        if (body != null) {
            builder.post(body);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(WeReq.this);
            }
        });
        http.client().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                fail(callback, ErrType.NETWORK, -1, e.getMessage(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(callback, ErrType.HTTP, response.code(), response.message(), null);
                        return;
                    }
                    final T answer = new Gson().fromJson(response.body().string(), type);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(WeReq.this, answer);
                            callback.a();
                        }
                    });
                } catch (Exception e) {
                    fail(callback, ErrType.LOCAL, -2, e.getMessage(), e instanceof IOException ? (IOException) e : new IOException(e));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void fail(final Callback callback, final ErrType type, final int code, final String msg, final IOException e) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.a(WeReq.this, type, code, msg, e);
                callback.a();
            }
        });
    }

    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public enum ErrType {
        NETWORK, HTTP, LOCAL
    }

    public interface Callback {
        void a(WeReq req);

        void a(WeReq req, Object response);

        void a(WeReq req, ErrType errType, int errCode, String errMsg, IOException e);

        void a();
    }
}
