/*
 * The base seat list for a game. The constructor registers a push listener for pushCmd, and
 * refresh sends buildRequest over fetchCmd. Subclasses turn push and reply bytes into base info of
 * type I. updateBasicInfo drops info whose sequence is below the last accepted one, then lets the
 * subclass apply it and fires onSeatListChanged if the seats changed. Seats are created on demand
 * by findSeat and kept in one list. Mic activity events from an optional register are routed to
 * the matching seats, and destroy undoes both registrations.
 */
package com.tencent.now.od.logic.game.abstractgame;

import com.google.protobuf.nano.MessageNano;
import com.tencent.now.od.cs.ODCSChannel;
import com.tencent.now.od.cs.SyncProcessUIPushListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * vip座位列表的公共部分：按序号接收推送（pushCmd）和拉取（fetchCmd）的基础信息 I，
 * 维护类型为 S 的座位，并通知观察者。
 */
public abstract class VipSeatListImpl<S extends IVipSeat, I> implements TVipSeatList<S> {

  protected final Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

  protected final int roomId;
  protected final List<S> seats = new ArrayList<>();
  /**
   * This value is set only through setStartSeq. It is independent of the sequence used to drop
   * stale info.
   */
  protected long startSeq;
  protected final ObManager<IVipListObserver> observable = new ObManager<>();

  private final int pushCmd;
  private final int fetchCmd;
  /**
   * Starts at 0, so the first info with any sequence of 0 or more is accepted.
   */
  private long sequence;
  private int stage;
  private MicActiveStateListenerRegister micActiveStateListenerRegister;

  /**
   * Forwards push bytes to the subclass onPush. As a field initializer it already exists when the
   * constructor registers it.
   */
  private final SyncProcessUIPushListener pushListener = new SyncProcessUIPushListener() {
    @Override
    protected void onPush(byte[] msg) {
      VipSeatListImpl.this.onPush(msg);
    }
  };

  /**
   * Routes mic activity for a uid into setMicState. The same instance is used to add and later
   * remove the listener.
   */
  private final MicActiveStateListenerRegister.MicActiveStateListener micActiveStateListener =
      (uid, active) -> setMicState(uid, active);

  public VipSeatListImpl(int pushCmd, int fetchCmd, int roomId) {
    this.pushCmd = pushCmd;
    this.fetchCmd = fetchCmd;
    this.roomId = roomId;
    ODCSChannel.addPushListener(pushCmd, pushListener);
  }

  /** 基础信息的序号，旧于当前序号的信息被丢弃 */
  protected abstract long getSequence(I info);

  /** 应用基础信息，返回座位是否变化 */
  protected abstract boolean updateInfo(I info);

  protected abstract S createSeat(int seatNo, int seatType);

  public abstract void onPush(byte[] data);

  public abstract boolean parseRsp(byte[] bytes);

  public abstract MessageNano buildRequest();

  public void updateBasicInfo(I info) {
    if (info == null) {
      return;
    }
    long seq = getSequence(info);
    // Equal sequences are accepted. With sequence 7, info with seq 7 is applied again, while seq 6
    // is logged and dropped.
    if (seq < sequence) {
      if (logger.isInfoEnabled()) {
        logger.info("丢弃旧的座位信息 seq {} < {}", seq, sequence);
      }
      return;
    }
    // The sequence moves forward before updateInfo runs. Even info that changes no seat still
    // causes lower sequences to be rejected later.
    sequence = seq;
    if (updateInfo(info)) {
      notifySeatsChanged();
    }
  }

  @Override
  public void refresh(final RefreshCallback callback) {
    // A new request is built on each call, so it carries the subclass's current state.
    ODCSChannel.sendMessage(MessageNano.toByteArray(buildRequest()), fetchCmd, new ODCSChannel.Sink() {
      @Override
      public boolean onFailure(byte[] req, int cmd) {
        // A timeout is reported as code -1 with a fixed message.
        if (callback != null) {
          callback.onRefreshFailed(-1, "time out");
        }
        return false;
      }

      @Override
      public boolean onError(byte[] res, byte[] req, int cmd, int code, String msg) {
        // parseRsp runs only when the code is 0. A nonzero code, or a parse that returns false,
        // both end in onRefreshFailed with the channel's code and msg. A parse failure on a code
        // of 0 is therefore reported as a failure with code 0.
        boolean ok = code == 0 && parseRsp(res);
        if (callback != null) {
          if (ok) {
            callback.onRefreshSuccess();
          } else {
            callback.onRefreshFailed(code, msg);
          }
        }
        return false;
      }
    });
  }

  /**
   * Returns whether the stage changed. Observers get the new stage first and the old stage second.
   */
  protected boolean updateStage(int stage) {
    if (this.stage == stage) {
      return false;
    }
    // The stage starts at 0, so the first nonzero stage notifies observers with an old stage of 0.
    int oldStage = this.stage;
    this.stage = stage;
    for (IVipListObserver observer : observable.getObservers()) {
      observer.onStageChanged(stage, oldStage);
    }
    return true;
  }

  /**
   * A seat is matched by both number and type, so the same number under another type is a
   * different seat. When create is true, a missing seat is appended, which keeps the list in
   * creation order.
   */
  protected S findSeat(int seatNo, int seatType, boolean create) {
    for (S seat : seats) {
      if (seat.getSeatNo() == seatNo && seat.getSeatType() == seatType) {
        return seat;
      }
    }
    if (!create) {
      return null;
    }
    S seat = createSeat(seatNo, seatType);
    seats.add(seat);
    return seat;
  }

  protected void notifySeatsChanged() {
    for (IVipListObserver observer : observable.getObservers()) {
      observer.onSeatListChanged();
    }
  }

  @Override
  public ObManager<IVipListObserver> getObManager() {
    return observable;
  }

  @Override
  public List<S> getSeats() {
    return seats;
  }

  @Override
  public int getStage() {
    return stage;
  }

  @Override
  public long getStartSeq() {
    return startSeq;
  }

  public void setStartSeq(long startSeq) {
    this.startSeq = startSeq;
  }

  @Override
  public void setMicState(long uid, boolean on) {
    // Ignoring uid 0 keeps a mic event from reaching every empty seat.
    if (uid == 0) {
      return;
    }
    for (S seat : seats) {
      // Every seat with that uid is updated. Seats that are not VipSeatImpl cannot take the change
      // and are skipped.
      if (seat.getUserId() == uid && seat instanceof VipSeatImpl) {
        ((VipSeatImpl) seat).setMicOn(on);
      }
    }
  }

  /**
   * The register is kept so destroy can unsubscribe from it. Passing null only clears the stored
   * reference.
   */
  public void setMicActiveStateListener(MicActiveStateListenerRegister register) {
    micActiveStateListenerRegister = register;
    if (register != null) {
      register.addMicActiveStateListener(micActiveStateListener);
    }
  }

  /**
   * After this call, no pushes or mic events reach the list. The seats and observers are left as
   * they are.
   */
  public void destroy() {
    ODCSChannel.removePushListener(pushCmd, pushListener);
    if (micActiveStateListenerRegister != null) {
      micActiveStateListenerRegister.removeMicActiveStateListener(micActiveStateListener);
      micActiveStateListenerRegister = null;
    }
  }
}
