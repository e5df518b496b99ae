/*
 * Formats amounts with comma grouping and exactly two decimals, so 1234567.5 becomes 1,234,567.50.
 */
package com.dorridex.me.utils;

import java.text.DecimalFormat;

/**
 * 工具类
 */

public class NumberFormats {
    /**
     * 格式化数字，千位分隔，保留两位小数。
     */
    public static String formatAmount(float amount) {
        DecimalFormat format = new DecimalFormat("###,###,##0.00");
        return format.format(amount);
    }
}
