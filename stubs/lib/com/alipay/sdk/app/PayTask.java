// Stand-in for the Alipay pay service (com.alipay.sdk.app.PayTask): nothing is paid; answers "unpaid" (6001, cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The answer code; "6001" (unpaid) unless a test changes it. */
    public static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String memo = "9000".equals(resultStatus) ? "" : "6001".equals(resultStatus) ? "用户中途取消" : "支付未完成";
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
    }
}
