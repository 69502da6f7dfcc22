// Stand-in for OkGo 3.x's CacheMode; the app only asks for no caching.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
