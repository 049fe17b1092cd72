/*
 * Pulls the code and message out of a reply laid out as rspCode=<n>&rspMsg=<text>. It falls back
 * to 0 or the empty string when the reply is empty or not in that form.
 */
package com.tencent.mtt.log.internal.task;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class ResponseParser {
    public static int parseRspCode(String response) {
        int result = 0;
        if (!TextUtils.isEmpty(response)) {
            try {
                // Example: "rspCode=5&rspMsg=busy" cuts to "rspCode=5" and yields 5. A missing key
                // makes indexOf return -1, substring throws, and the result stays 0.
                result = Integer.parseInt(response.substring(response.indexOf("rspCode="), response.indexOf("&rspMsg=")).substring("rspCode=".length()));
            } catch (Exception e) {
                ThrowableExtension.a(e);
                result = 0;
            }
        }
        return result;
    }

    public static String parseRspMsg(String response) {
        String result = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                result = response.substring(response.indexOf("&rspMsg=")).substring("&rspMsg=".length());
            } catch (Exception e) {
                ThrowableExtension.a(e);
                result = "";
            }
        }
        return result;
    }
}
