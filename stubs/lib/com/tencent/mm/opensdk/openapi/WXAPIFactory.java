// Stand-in for the WeChat pay service (com.tencent.mm.opensdk.openapi.WXAPIFactory): WeChat counts as not installed and nothing is sent (unpaid).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() { return false; }
            public boolean registerApp(String id) { return false; }
            public boolean sendReq(BaseReq req) { return false; }
        };
    }
}
