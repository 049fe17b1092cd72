/*
 * Accepts the request without doing anything: neither argument is read, nothing is launched, and
 * the result is always true.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import java.util.Map;

/**
 * 颜值直播特权设置入口
 */
public class OpenFaceValuePrivilegeSettingsImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        return true;
    }
}
