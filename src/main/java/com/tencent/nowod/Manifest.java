/*
 * Declares an empty permission holder, with no permission constants defined.
 */
package com.tencent.nowod;

public final class Manifest {
  public static final class permission {
  }
}
