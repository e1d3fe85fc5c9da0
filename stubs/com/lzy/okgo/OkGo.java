package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkGo (com.lzy.okgo), which is not served here: only the members the app calls.
 * Requests are built and sent by the real OkHttp; the callbacks run on the main thread.
 * setOkHttpClient is the setting that points the app at another server (runs and tests hand it
 * a client whose interceptor sends every request to the service stand-in).
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Makes the default client unless one was set before (a test may set it first). */
    public OkGo init(Application app) {
        getOkHttpClient();
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    /** The client set by setOkHttpClient, or a default OkHttpClient. */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // This client uses plain OkHttp defaults with 10-second timeouts, where OkGo's own
            // default client uses 60-second timeouts.
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        return new HeadRequest<>(url);
    }
}
