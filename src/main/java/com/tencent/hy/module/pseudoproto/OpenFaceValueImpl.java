/*
 * Handles the request as a no-op: nothing is read or opened, and true is always returned.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import java.util.Map;

/**
 * 颜值直播入口
 */
public class OpenFaceValueImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        return true;
    }
}
