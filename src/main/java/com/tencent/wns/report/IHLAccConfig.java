package com.tencent.wns.report;

import android.content.Context;

/**
 * What the host app gives the report SDK: its context, test mode and integer settings.
 */
public interface IHLAccConfig {
    boolean isTestMode();

    Context getContext();

    int getIntConfig(String key, int lower, int upper, int defValue);
}
