package com.tencent.component.interfaces.room.inner;

public enum GenderNew
{
  unknown,
  male,
  female;

  /**
   * Maps 0, 1 and 2 to unknown, male and female; any other value, such as -1 or 3, gives unknown
   * instead of throwing.
   */
  public static GenderNew valueOf(int value) {
    if ((value >= 0) && (value < 3)) {
      return values()[value];
    }
    return unknown;
  }
}
