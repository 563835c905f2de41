/*
 * Stand-in for the Alipay SDK's PayTask (not served), a billing stand-in: Alipay is never reached
 * and every payment answers unpaid, resultStatus 4000 (order payment failed). Only a test's own call
 * to setResultStatusForTests sets another resultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String resultStatus = "4000";

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the resultStatus that the next payments answer with (e.g. "9000" paid,
     * "6001" cancelled).
     */
    public static void setResultStatusForTests(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = resultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "payment not made");
        return result;
    }
}
