package com.tencent.now.framework.callproto;

import android.os.Bundle;

import java.util.Map;

/**
 * Builds the object a call uri (tcall://cmd/subcmd?params) asks for, e.g. a main-page content
 * proxy. Returns null when the parameters don't allow it.
 */
public interface ICallProcessor {
    Object process(Map<String, String> params, Bundle bundle);
}
