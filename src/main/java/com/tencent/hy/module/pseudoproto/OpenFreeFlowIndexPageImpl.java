/*
 * Opens the free-flow index web page through FreeFlowIndexWebActivity with the application
 * context, ignoring both arguments and always returning true.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.freeflow.FreeFlowIndexWebActivity;

import java.util.Map;

/**
 * 流量包首页入口
 */
public class OpenFreeFlowIndexPageImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        FreeFlowIndexWebActivity.startWebPage(AppRuntime.getContext());
        return true;
    }
}
