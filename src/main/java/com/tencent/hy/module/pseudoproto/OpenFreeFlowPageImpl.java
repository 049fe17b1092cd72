/*
 * Opens the free-flow web page through FreeFlowWebActivity from the application context. The
 * arguments are unused and true is always returned.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.FreeFlowWebActivity;

import java.util.Map;

/**
 * 流量办理
 */
public class OpenFreeFlowPageImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        FreeFlowWebActivity.startWebPage(AppRuntime.getContext());
        return true;
    }
}
