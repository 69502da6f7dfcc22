// Stand-in for OkGo 3.x's HttpParams: ordered request parameters, text or file; a null value is skipped.
package com.lzy.okgo.model;

import java.io.File;
import java.util.LinkedHashMap;

public class HttpParams {
    public final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key != null && value != null) params.put(key, value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (key != null && file != null) params.put(key, file);
    }
}
