/*
 * Turns a byte count into a short size string with a unit.
 */
package com.webank.mbank.baseui.imagepicker.util;

import java.math.BigDecimal;

public class FileSizeFormatter {

    /**
     * 将字节数格式化为带单位的字符串：小于900B显示单位“B”，
     * 其余换算为KB/MB/GB/TB，四舍五入保留两位小数
     */
    public static String format(long byteCount) {
        String unit;
        if (byteCount < 900) { // B
            return byteCount + "B";
        }
        // From 900 bytes up the size is counted in KB, so 900 to 1023 bytes show below 1: 1000
        // gives "0.98 KB", and 1536 gives "1.50 KB".
        double size = byteCount / 1024.0; // KB

        if (size < 1) {
            unit = "KB";
        } else if (size < 1024) {
            unit = "KB";
        } else if (size < 1024 * 1024) {
            size /= 1024;
            unit = "MB";

        } else if (size < 1024 * 1024 * 1024) {
            size /= (1024 * 1024);
            unit = "GB";
        } else {
            size /= (1024 * 1024 * 1024);
            unit = "TB";
        }

        String val = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        // Whole numbers drop their decimals: 2048 bytes gives "2.00" and then "2 KB".
        if(val.endsWith(".00")){
            val = val.substring(0,val.length()-3);
        }


        return val + " " + unit;

    }

}
