/*
 * Event reporting the result of a credit check of a numeric type, with an optional message, verify
 * reason and verify flag.
 */
package com.tencent.now.app.room.events;

/**
 * Check user's identity for room opening.
 */
public class UserCreditCheckEvent {

  public int creditType;
  public boolean needVerify;
  public boolean checkPassed;
  public String reason;
  public String message;

  public UserCreditCheckEvent(int creditType, boolean checkPassed) {
    this.creditType = creditType;
    this.checkPassed = checkPassed;
  }

  public UserCreditCheckEvent(int creditType, boolean checkPassed, String message) {
    this(creditType, checkPassed);
    this.message = message;
  }

  /**
   * The constructors chain, so fields not passed keep defaults: message and reason null,
   * needVerify false; verifyState is stored as reason.
   */
  public UserCreditCheckEvent(int creditType, boolean checkPassed, String message, String verifyState, boolean needVerify) {
    this(creditType, checkPassed, message);
    this.reason = verifyState;
    this.needVerify = needVerify;
  }
}
