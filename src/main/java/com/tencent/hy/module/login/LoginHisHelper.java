/*
 * Holds an account record whose natural order puts the latest lastLoginTime first.
 */
package com.tencent.hy.module.login;

public class LoginHisHelper {

  public static class AccountRecord implements Comparable {
    public long lastLoginTime;

    @Override
    public int compareTo(Object another) {
      return compareByTime((AccountRecord) another);
    }

    /**
     * Compares in reverse: a record with time 200 against one with 100 returns -1, so sorting
     * lists the newest login first.
     */
    public int compareByTime(AccountRecord another) {
      if (lastLoginTime > another.lastLoginTime) {
        return -1;
      } else if (lastLoginTime == another.lastLoginTime) {
        return 0;
      } else {
        return 1;
      }
    }
  }
}
