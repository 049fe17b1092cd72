/*
 * Declares only TypeAnnotation, an empty annotation kept in source only.
 */
package com.tencent.now.od.logic.app.score;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ScoreListType {

  @Retention(RetentionPolicy.SOURCE)
  @interface TypeAnnotation{}
}
