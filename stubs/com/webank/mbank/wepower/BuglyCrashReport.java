// Stand-in for the webank base SDK's (wepower) Bugly crash report: there is no crash server, so it
// only keeps the SDKs registered for reporting.
package com.webank.mbank.wepower;

import java.util.LinkedHashMap;
import java.util.Map;

public class BuglyCrashReport {
    final WeBaseSdk sdk;
    final Map<String, String> sdks = new LinkedHashMap<>();

    public BuglyCrashReport(WeBaseSdk sdk) {
        this.sdk = sdk;
    }

    void addSdk(String appId, String version) {
        sdks.put(appId, version);
    }
}
