/*
 * A mutable seat with observer support. setUid and setMicOn store the new value and notify each
 * registered observer, but only when the value differs from the current one. The user object
 * itself is not kept: getUser looks it up from the uid on each call, and a uid of 0 means the seat
 * is empty.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.tencent.now.od.logic.kernel.ODKernel;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 一个vip座位：座位号、座位类型和座位上的用户uid（0表示空座位）。
 */
public class VipSeatImpl implements IVipSeat {

  protected final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

  protected final int seatNo;
  protected final int seatType;
  protected long uid;
  protected boolean micOn;

  protected final ObManager<IVipSeatObserver> observable = new ObManager<>();

  public VipSeatImpl(int seatNo, int seatType) {
    this.seatNo = seatNo;
    this.seatType = seatType;
  }

  @Override
  public ObManager<IVipSeatObserver> getObManager() {
    return observable;
  }

  @Override
  public int getSeatNo() {
    return seatNo;
  }

  @Override
  public int getSeatType() {
    return seatType;
  }

  @Override
  public long getUserId() {
    return uid;
  }

  @Override
  public IODUser getUser() {
    // The user is looked up again on each call, so the result reflects what the kernel holds at
    // that moment.
    return uid == 0 ? null : ODKernel.getUser(uid);
  }

  @Override
  public boolean isMicOn() {
    return micOn;
  }

  public void setUid(long uid) {
    // A repeated uid returns early. For example, setting 42 twice fires onUserChanged only once.
    if (this.uid == uid) {
      return;
    }
    this.uid = uid;
    // The user is resolved after the field is written, so observers get the new occupant, or null
    // when uid is set to 0.
    IODUser user = getUser();
    for (IVipSeatObserver observer : observable.getObservers()) {
      observer.onUserChanged(user);
    }
  }

  public void setMicOn(boolean micOn) {
    // A repeated mic value returns early, so observers are not told about a change that did not
    // happen.
    if (this.micOn == micOn) {
      return;
    }
    this.micOn = micOn;
    for (IVipSeatObserver observer : observable.getObservers()) {
      observer.onMicStateChanged(micOn);
    }
  }
}
