/*
 * Parses text into a JSONObject. If the text is not a valid JSON object, it prints the exception
 * and returns null.
 */
package com.tencent.avflow.utils;

import org.json.JSONObject;

public class JsonUtils {

    public static JSONObject parseJsonObject(String raw) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(raw);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return obj;
    }
}
