package com.tencent.now.app.room.bizplugin.anchorinfoplugin.pendant.raffle;

/**
 * A raffle state change sent to the pendant container's Eventor; type 1 makes the container
 * play its bounce animation.
 */
public class RaffleEvent {
  public int type;
}
