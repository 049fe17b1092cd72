/*
 * Plain object, not a BaseRoomUICmd, whose constructor sets the raffleOpen flag.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

/**
 * 抽奖运营活动,通知主播开/关抽奖
 */
public class RaffleCmd {
    public boolean raffleOpen;

    public RaffleCmd(boolean raffleOpen) {
        this.raffleOpen = raffleOpen;
    }
}
