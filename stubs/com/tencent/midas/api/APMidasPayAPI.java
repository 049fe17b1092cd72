// Stands in for the Midas billing SDK's APMidasPayAPI (the maker's SDK), a billing service: no payment can
// be made here, so every pay answers unpaid (resultCode -1, nothing saved). Only a test's own call to
// setNextResponse may make the next pay answer otherwise.
package com.tencent.midas.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.control.APMidasPayHelper;

public class APMidasPayAPI {

    public static Context fromContext;
    private static String env = "release";
    private static boolean logEnable;
    private static APMidasResponse nextResponse;

    public static void setEnv(String environment) {
        env = environment;
    }

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void init(Context context, APMidasGameRequest request) {
        fromContext = context;
    }

    /** For tests only: the answer of the next launchPay. */
    public static void setNextResponse(APMidasResponse response) {
        nextResponse = response;
    }

    public static void launchPay(Activity activity, APMidasGameRequest request, final IAPMidasPayCallBack callBack) {
        fromContext = activity;
        APMidasPayHelper.staticActivityContext = activity;
        APMidasResponse response = nextResponse;
        nextResponse = null;
        if (response == null) {
            response = new APMidasResponse();
            response.resultCode = -1;
            response.resultMsg = "unpaid";
        }
        final APMidasResponse answer = response;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.MidasPayCallBack(answer);
            }
        });
    }

    public static void closeAll() {
        APMidasPayHelper.staticActivityContext = null;
    }
}
