// Stand-in for OkGo 3.x's request base: a tagged request with parameters, run asynchronously through OkHttp.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    /**
     * Unlike OkGo, whose request constructor adds the common parameters and headers set on OkGo
     * (plus Accept-Language and User-Agent) to every request, this stub starts with no parameters
     * but those later passed to params(), and sends no extra headers.
     */
    protected Request(String url) {
        this.url = url == null ? null : url.trim();
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(HttpParams params) {
        if (params != null) this.params.params.putAll(params.params);
        return (R) this;
    }

    /** The OkHttp request this one sends. */
    public abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        final Handler main = okGo.getDelivery();
        main.post(() -> callback.onStart(this));
        final Call call;
        try {
            call = okGo.getOkHttpClient().newCall(generateRequest());
        } catch (RuntimeException e) {
            deliver(main, callback, null, e);
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            int retries;

            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled() && retries++ < okGo.getRetryCount()) c.clone().enqueue(this);
                else deliver(main, callback, null, e);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response res) {
                try {
                    int code = res.code();
                    if (code == 404 || code >= 500) throw new IOException("HTTP " + code + " " + res.message());
                    deliver(main, callback, callback.convertResponse(res), null);
                } catch (Throwable t) {
                    deliver(main, callback, null, t);
                } finally {
                    res.close();
                }
            }
        });
    }

    private void deliver(Handler main, final Callback<T> callback, final T body, final Throwable error) {
        main.post(() -> {
            try {
                if (error == null) callback.onSuccess(new Response<>(body, null));
                else callback.onError(new Response<>(null, error));
            } finally {
                callback.onFinish();
            }
        });
    }
}
