// Stand-in for OkGo 3.x's PostRequest: POST with a form body, or multipart when a File parameter is present.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    public okhttp3.Request generateRequest() {
        RequestBody body;
        if (params.params.values().stream().anyMatch(v -> v instanceof File)) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.params.entrySet()) {
                if (e.getValue() instanceof File) {
                    File f = (File) e.getValue();
                    String mime = URLConnection.getFileNameMap().getContentTypeFor(f.getName());
                    MediaType type = MediaType.parse(mime == null ? "application/octet-stream" : mime);
                    mb.addFormDataPart(e.getKey(), f.getName(), RequestBody.create(type, f));
                } else {
                    mb.addFormDataPart(e.getKey(), (String) e.getValue());
                }
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.params.entrySet()) fb.add(e.getKey(), (String) e.getValue());
            body = fb.build();
        }
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }
}
