/*
 * Holds a source-retained STYLE annotation that marks the warning dialog's int style parameter.
 */
package com.tencent.now.framework.permission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IDialogStyle {

  @Retention(RetentionPolicy.SOURCE)
  public @interface STYLE {

  }

}
