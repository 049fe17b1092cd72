/*
 * Offers static markStart and reportTime calls that take a tag and return without reading or
 * writing the static timings map.
 */
package com.tencent.now.app.web;

import java.util.HashMap;

public class PerformanceUtil
{
    private static HashMap<String, Long> timings = new HashMap<>();

    public static void markStart(String tag)
    {
    }

    public static void reportTime(String tag, String part) {
    }
}
