// Stand-in for the WeChat SDK's com.tencent.mm.opensdk.modelpay.PayReq: the pay request fields.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
