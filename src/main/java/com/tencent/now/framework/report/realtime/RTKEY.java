/*
 * Holds string constant keys used in real-time report parameter maps.
 */
package com.tencent.now.framework.report.realtime;

/**
 * Keys
 */

public class RTKEY {

    public static final String KEY_ERR_CODE = "errCode";                ///< 错误码

}
