/*
 * Immutable pair of an account id and an account type, both fixed at construction.
 */
package com.tencent.hy.common.event;

public class OfficialAccountEvent {
  public final long accountId;
  public final int accountType;

  public OfficialAccountEvent(long accountId, int accountType) {
    this.accountId = accountId;
    this.accountType = accountType;
  }
}
