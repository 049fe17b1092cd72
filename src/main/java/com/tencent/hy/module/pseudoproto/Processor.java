/*
 * Contract for pseudo-protocol handlers; returning false makes the proxy open the main page.
 */
package com.tencent.hy.module.pseudoproto;

import android.os.Bundle;

import java.util.Map;

/**
 * 伪协议需要的信息在params中，
 * bundle是slie用来传递其他信息的，包括fragment
 * */
public interface Processor {
    boolean process(Map<String, String> params, Bundle bundle);
}
