/*
 * Opens the car and medal asset list from a map of string parameters. Each of level, uin, tabIndex
 * and subIndex is parsed in its own try block and logged, then all four are passed to
 * CarAndMedalActivity.startActivity with the application context. extMap is ignored, and the
 * method always returns true.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.noble.medalpage.CarAndMedalActivity;

import java.util.Map;

/**
 * 进入勋章、座驾等资产列表
 */
public class OpenCarAndMedalImpl implements Processor {
    @Override
    public boolean process(Map<String, String> params, Bundle extMap) {
        int level = 0;
        try {
            // Integer.valueOf throws on null or non-numeric text. The empty catch keeps the
            // default, 0 here and for uin, and -1 for both indexes, so one bad value does not fail
            // the call.
            level = Integer.valueOf(params.get("level"));
        } catch (Exception e) {
        }
        LogUtil.i("OpenCarAndMedalImpl", "level is " + level);
        long uin = 0;
        try {
            uin = Long.valueOf(params.get("uin"));
        } catch (Exception e) {
        }
        LogUtil.i("OpenCarAndMedalImpl", "uin is " + uin);
        int tabIndex = -1;
        try {
            tabIndex = Integer.valueOf(params.get("tabIndex"));
        } catch (Exception e) {
        }
        LogUtil.i("OpenCarAndMedalImpl", "tabIndex is " + tabIndex);
        int subIndex = -1;
        try {
            subIndex = Integer.valueOf(params.get("subIndex"));
        } catch (Exception e) {
        }
        LogUtil.i("OpenCarAndMedalImpl", "subIndex is " + subIndex);
        CarAndMedalActivity.startActivity(AppRuntime.getContext(), uin, level, tabIndex, subIndex);
        return true;
    }
}
