/*
 * Event reporting whether a credit check of a given numeric type passed.
 */
package com.tencent.now.app.room.events;

public class ExtUserCreditCheckEvent {

  public int creditType;
  public boolean checkPassed;

  public ExtUserCreditCheckEvent(int creditType, boolean checkPassed) {
    this.creditType = creditType;
    this.checkPassed = checkPassed;
  }
}
