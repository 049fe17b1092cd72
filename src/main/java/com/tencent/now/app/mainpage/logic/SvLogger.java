/*
 * Adapts the short-video module's ISvLogger calls to the app's LogUtil and ULS logger, prefixing
 * each tag, or each message sent through logSend, with "ShortViewLogs|". Each method returns the
 * LogUtil result, except logSend, which always returns 0. logThrowable passes the throwable on
 * without any tag.
 */
package com.tencent.now.app.mainpage.logic;

import com.tencent.common.loggerutils.ISvLogger;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;

public class SvLogger
  implements ISvLogger
{
  final String prefix = "ShortViewLogs|";

  @Override
  public int debug(String tag, String format, Object... args)
  {
    return LogUtil.d("ShortViewLogs|" + tag, format, args);
  }

  @Override
  public int error(String tag, String format, Object... args)
  {
    return LogUtil.e("ShortViewLogs|" + tag, format, args);
  }

  @Override
  public int info(String tag, String format, Object... args)
  {
    return LogUtil.i("ShortViewLogs|" + tag, format, args);
  }

  @Override
  public boolean isEnabled()
  {
    return LogUtil.isEnabled();
  }

  @Override
  public int logSend(String message)
  {
    AppRuntime.getUls().logMessage("ShortViewLogs|" + message);
    return 0;
  }

  @Override
  public int logThrowable(Throwable throwable)
  {
    return LogUtil.logException(throwable);
  }

  @Override
  public int logThrowableWithTag(String tag, Throwable throwable)
  {
    return LogUtil.logException("ShortViewLogs|" + tag, throwable);
  }

  @Override
  public int warn(String tag, String format, Object... args)
  {
    return LogUtil.w("ShortViewLogs|" + tag, format, args);
  }
}
