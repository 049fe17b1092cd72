/*
 * Adapts the media SDK's IAVLogger interface to the app's LogUtil, forwarding each log level,
 * exception logging and the enabled check one-to-one and returning LogUtil's result unchanged.
 */
package com.tencent.avreportinfomanage;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mediasdk.nowsdk.tools.IAVLogger;

/**
 * Has no fields; each call goes straight to a static LogUtil method.
 */
public class AVLogger implements IAVLogger {
    @Override
    public int verbose(String tag, String msg, Object... args) {
        // Format arguments are passed through untouched, so LogUtil does any formatting of msg
        // with args.
        return LogUtil.v(tag, msg, args);
    }

    @Override
    public int debug(String tag, String msg, Object... args) {
        return LogUtil.d(tag, msg, args);
    }

    @Override
    public int info(String tag, String msg, Object... args) {
        return LogUtil.i(tag, msg, args);
    }

    @Override
    public int warn(String tag, String msg, Object... args) {
        return LogUtil.w(tag, msg, args);
    }

    @Override
    public int error(String tag, String msg, Object... args) {
        return LogUtil.e(tag, msg, args);
    }

    @Override
    public int logException(Throwable tr) {
        return LogUtil.logException(tr);
    }

    @Override
    public boolean isLogEnabled() {
        return LogUtil.isEnabled();
    }
}
