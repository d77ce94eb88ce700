/*
 * Copies the three keys of the Map returned by Alipay's PayTask.payV2 into fields. The status and
 * the memo are read back through getters. A key missing from the map leaves its field null.
 */
package com.belnerel.xunigu.ui.wallet.alipay;

import java.util.Map;

/**
 * 支付宝支付结果: the Map that PayTask.payV2 answers (resultStatus, result, memo).
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
