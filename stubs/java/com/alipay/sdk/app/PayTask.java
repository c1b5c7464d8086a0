/*
 * Stand-in for the Alipay SDK's PayTask (the payment service and its app can't be had here): it
 * takes the order and answers that it was not paid: "resultStatus" other than "9000", with a
 * "memo" telling why. No money moves.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order given, on a worker thread: here never, so the answer is always unpaid. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付未完成");
        result.put("result", "");
        return result;
    }
}
