// Stand-in for OkGo 3.x's SPCookieStore: keeps cookies in SharedPreferences until they expire.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {
    private final SharedPreferences sp;

    public SPCookieStore(Context context) {
        sp = context.getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    private static String key(Cookie c) {
        return c.name() + "|" + c.domain() + "|" + c.path();
    }

    public synchronized void saveCookies(List<Cookie> cookies) {
        SharedPreferences.Editor e = sp.edit();
        long now = System.currentTimeMillis();
        for (Cookie c : cookies) {
            if (c.expiresAt() <= now) e.remove(key(c));
            else e.putString(key(c), c.toString());
        }
        e.apply();
    }

    /**
     * OkGo's store returns the unexpired cookies saved under the URL's host; this one filters each
     * stored cookie with Cookie.matches, which also checks path and secure flag.
     */
    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> out = new ArrayList<>();
        SharedPreferences.Editor e = sp.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> en : sp.getAll().entrySet()) {
            String[] k = en.getKey().split("\\|", 3);
            HttpUrl origin = k.length == 3 ? HttpUrl.parse("http://" + k[1] + k[2]) : null;
            Cookie c = origin == null ? null : Cookie.parse(origin, String.valueOf(en.getValue()));
            if (c == null || c.expiresAt() <= now) e.remove(en.getKey());
            else if (c.matches(url)) out.add(c);
        }
        e.apply();
        return out;
    }
}
