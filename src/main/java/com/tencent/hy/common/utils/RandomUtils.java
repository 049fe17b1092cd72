/*
 * Hands out random integers from one shared Random, created on first use and seeded with the
 * current time.
 */
package com.tencent.hy.common.utils;

import java.util.Random;

public class RandomUtils {

  private static Random random = null;

  private static Random getRandom() {
    if (random == null) {
      random = new Random(System.currentTimeMillis());
    }

    return random;
  }

  /**
   * 获得一个[0, bound)随机整数.
   * 
   */
  public static int nextInt(int bound) {
    // Returns a value in [0, bound). Random throws IllegalArgumentException when bound is zero or
    // negative.
    return getRandom().nextInt(bound);
  }
}
