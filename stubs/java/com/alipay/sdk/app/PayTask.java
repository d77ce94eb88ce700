// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): billing, so payV2 answers unpaid
// (resultStatus "6001", memo "用户中途取消", result ""). Only a test's own call of
// PayTask.answerPaidForTest(true) makes it answer paid (resultStatus "9000"), until set back to false.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Ignores both arguments and shows no payment screen, unlike the real SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerPaid ? "9000" : "6001");
        result.put("memo", answerPaid ? "" : "用户中途取消");
        result.put("result", "");
        return result;
    }
}
