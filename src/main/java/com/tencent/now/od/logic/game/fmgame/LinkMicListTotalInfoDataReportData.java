/*
 * Counts distinct users who joined the waiting queue and distinct users who got on mic. It also
 * adds up waiting time, from a user's first join to their leave or mic-on. The state lives in
 * memory until clear().
 */
package com.tencent.now.od.logic.game.fmgame;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主播端缓存的连麦列表上报数据：排过麦的人数、上过麦的人数和排麦总时长（秒，从加入排麦到离开或上麦）。
 */
public class LinkMicListTotalInfoDataReportData {

  private final Set<Long> waitingUsers = new HashSet<>();
  private final Set<Long> micOnUsers = new HashSet<>();
  private final Map<Long, Long> joinTimes = new HashMap<>();
  private long durationMillis;

  public void recordJoinWaiting(long uid) {
    waitingUsers.add(uid);
    // A user who joins again while still waiting keeps the first join time, so the clock is not
    // reset.
    if (!joinTimes.containsKey(uid)) {
      joinTimes.put(uid, System.currentTimeMillis());
    }
  }

  public void recordLeaveWaiting(long uid) {
    endWaiting(uid);
  }

  public void recordMicOn(long uid) {
    micOnUsers.add(uid);
    endWaiting(uid);
  }

  private void endWaiting(long uid) {
    // remove returns null for a user not currently waiting, so a leave or mic-on without a join
    // adds nothing. For example, a join at 1000 ms and a mic-on at 4500 ms adds 3500 ms.
    Long joinTime = joinTimes.remove(uid);
    if (joinTime != null) {
      durationMillis += System.currentTimeMillis() - joinTime;
    }
  }

  public int getWaitingInfo() {
    return waitingUsers.size();
  }

  public int getMicOnInfo() {
    return micOnUsers.size();
  }

  public int getDurationInfo() {
    // Whole seconds, truncated: 3500 ms reports 3.
    return (int) (durationMillis / 1000);
  }

  public void clear() {
    waitingUsers.clear();
    micOnUsers.clear();
    joinTimes.clear();
    durationMillis = 0;
  }
}
