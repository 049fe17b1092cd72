/*
 * Declares two source-retained marker annotations, SOURCE and ShareMode, nested in a constant
 * interface.
 */
package com.tencent.now.share.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ShareConstants
{
  @Retention(RetentionPolicy.SOURCE)
  @interface SOURCE {
  }
  
  @Retention(RetentionPolicy.SOURCE)
  @interface ShareMode {
  }
}
