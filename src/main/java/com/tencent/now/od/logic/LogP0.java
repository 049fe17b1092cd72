/*
 * Static logging helpers that send every message to one SLF4J logger after tagging each occurrence
 * of a shared static self name. Until setSelfName stores a non-empty value, messages pass through
 * unchanged.
 */
package com.tencent.now.od.logic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogP0
{
  private static final Logger LOGGER = LoggerFactory.getLogger(LogP0.class);
  private static String sSelfName = "";
  
  public static void error(String message)
  {
    message = markSelfName(message);
    LOGGER.error(message);
  }
  
  public static void info(String message)
  {
    message = markSelfName(message);
    LOGGER.info(message);
  }

  public static void warn(String message)
  {
    message = markSelfName(message);
    LOGGER.warn(message);
  }
  
  // Logs as info for a zero code, otherwise as error with the code appended
  public static void log(int errorCode, String message)
  {
    if (errorCode == 0) {
      info(message);
    } else {
      error(message + " errorCode==" + errorCode);
    }
  }
  
  private static String markSelfName(String message)
  {
    if ((sSelfName == null) || (sSelfName.isEmpty())) {
      return message;
    }
    // Example: with self name "Tom", "Tom joined" is logged as "Tom(自己) joined"; a null message
    // throws here.
    return message.replace(sSelfName, sSelfName + "(自己)");
  }
  
  public static void setSelfName(String selfName)
  {
    sSelfName = selfName;
  }
}
