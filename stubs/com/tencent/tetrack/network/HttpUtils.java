// Stands in for the start-up attribution SDK's network part (com.tencent.tetrack.network, the maker's, served
// by no registry). There is no attribution server: requestTrack logs the start it is told of and never calls
// back, as a server that does not answer would.
package com.tencent.tetrack.network;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HttpUtils {
    private HttpUtils() {
    }

    public static void requestTrack(String appId, boolean isNewInstall, String gpu, String paramsInScheme, String id,
                                    Function1<? super String, Unit> callback) {
        Log.i("TeTrack", "requestTrack appId=" + appId + " new=" + isNewInstall + " scheme=" + paramsInScheme + " id=" + id);
    }
}
