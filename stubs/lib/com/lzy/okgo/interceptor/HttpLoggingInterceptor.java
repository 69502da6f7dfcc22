// Stand-in for OkGo 3.x's HttpLoggingInterceptor: logs requests and responses through java.util.logging.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    private void log(String msg) {
        logger.log(colorLevel, msg);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(req);
        boolean headers = printLevel != Level.BASIC, body = printLevel == Level.BODY;
        StringBuilder sb = new StringBuilder("--> ").append(req.method()).append(' ').append(req.url());
        if (headers) sb.append('\n').append(req.headers());
        // Only form bodies are printed, unlike OkGo, which prints any plain-text body; other
        // bodies, multipart uploads among them, show only their content type.
        if (body && req.body() != null) {
            if (req.body() instanceof FormBody) {
                Buffer buf = new Buffer();
                req.body().writeTo(buf);
                sb.append(buf.readUtf8());
            } else {
                sb.append("(body omitted: ").append(req.body().contentType()).append(')');
            }
        }
        log(sb.toString());
        long start = System.nanoTime();
        Response res;
        try {
            res = chain.proceed(req);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        sb = new StringBuilder("<-- ").append(res.code()).append(' ').append(res.message()).append(' ')
                .append(res.request().url()).append(" (").append((System.nanoTime() - start) / 1000000).append("ms)");
        if (headers) sb.append('\n').append(res.headers());
        // Up to 1 MiB of the response is peeked and printed as text whatever its content type,
        // where OkGo prints only plain-text bodies.
        if (body && res.body() != null) sb.append(res.peekBody(1024 * 1024).string());
        log(sb.toString());
        return res;
    }
}
