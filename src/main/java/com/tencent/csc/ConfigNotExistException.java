/*
 * Checked exception thrown by ConfigModel.getConfig in debug mode for a missing key.
 */
package com.tencent.csc;

public class ConfigNotExistException extends Exception {

  public ConfigNotExistException() {
    super("Config Not Exist");
  }
}
