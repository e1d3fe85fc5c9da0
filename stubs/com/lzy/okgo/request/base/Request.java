package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;

/**
 * Stand-in for OkGo's request base: url, tag and string params, sent through OkGo's OkHttpClient.
 * The answer is converted on OkHttp's thread (convertResponse); onSuccess or onError run on the
 * main thread. A non-2xx status, a network failure or a failed conversion go to onError.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }

    /** The OkHttp request of this method, built on a builder that holds the tag, for url. */
    protected abstract okhttp3.Request build(okhttp3.Request.Builder builder, HttpUrl url);

    /**
     * Neither onStart nor onFinish is called, and no cache mode or retry applies, unlike OkGo's
     * execute.
     */
    public void execute(final AbsCallback<T> callback) {
        HttpUrl httpUrl = HttpUrl.get(url);
        okhttp3.Request request = build(new okhttp3.Request.Builder().tag(tag), httpUrl);
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, new Response<T>(null, null, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                // Every non-2xx status is an error here. OkGo fails only 404 and 5xx this way and
                // passes other statuses on to convertResponse and onSuccess.
                if (!raw.isSuccessful()) {
                    raw.close();
                    deliver(callback, new Response<T>(null, raw, new IOException("HTTP " + raw.code())), false);
                    return;
                }
                try {
                    T body = callback.convertResponse(raw);
                    deliver(callback, new Response<T>(body, raw, null), true);
                } catch (Throwable e) {
                    raw.close();
                    deliver(callback, new Response<T>(null, raw, e), false);
                }
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
