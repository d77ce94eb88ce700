/*
 * Formats prices with exactly two decimals, so 3.5 becomes 3.50.
 */
package com.belnerel.xunigu.utils;

import java.text.DecimalFormat;

/**
 * 价格通用工具类
 */
public class PriceUtils {

    public static String formatMoney(double money) {
        String value = "";
        DecimalFormat format = new DecimalFormat("0.00");
        //取小数点后两位 如果不足两位 自动补零
        value += format.format(money);
        return value;
    }

    /* 保留两位小数点，需要一个字符串 */
    public static String formatMoney(String priceStr) {
        // An empty string counts as zero and gives 0.00; any other text must parse as a double.
        if (priceStr != null && priceStr.isEmpty()) {
            priceStr = "0";
        }
        Double aDouble = Double.parseDouble(priceStr);
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(aDouble);
    }
}
