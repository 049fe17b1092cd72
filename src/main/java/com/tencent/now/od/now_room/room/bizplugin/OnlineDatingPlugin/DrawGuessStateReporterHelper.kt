/*
 * Times how long the current user stays in one role, host (1) or participant (2), and reports each
 * span through NowODDataReporter.reportInTime. start records the role and time and subscribes to
 * the seat list. Each seat-list change that switches the role reports the span so far and restarts
 * timing. stop reports the last span, sets paused and unsubscribes.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin

import com.tencent.now.od.logic.core.ODCore
import com.tencent.now.od.logic.core.report.NowODDataReporter
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils
import com.tencent.now.od.logic.game.odgame.IODVipDatingList
import com.tencent.now.od.logic.kernel.roommgr.ODRoom

/**
 * 按角色上报停留时长
 */
class DrawGuessStateReporterHelper {
    private var startTime = 0L
    private var lastState = 0 //0=表示没有开始上报,1=房主,2=参与者
    /**
     * Set by stop so reportElapsed sends nothing until start clears it again.
     */
    private var paused = false

    fun start() {
        paused = false
        lastState = getCurrentState()
        startTime = System.currentTimeMillis()
        val game = ODRoom.getDefaultRoom().game
        if (game != null && game.vipSeatList != null) {
            val datingList = game.vipSeatList
            datingList.obManager.addObserver(datingListObserver)
        }
    }

    fun stop() {
        reportElapsed()
        paused = true
        val game = ODRoom.getDefaultRoom().game
        if (game != null && game.vipSeatList != null) {
            val datingList = game.vipSeatList
            datingList.obManager.removeObserver(datingListObserver)
        }
    }

    private val datingListObserver = object : IODVipDatingList.IVipDatingListObserver {
        override fun onSeatListChanged() {
            // Seat-list changes that leave the role unchanged keep the current span running.
            if (getCurrentState() != lastState) {
                reportElapsed()
            }
        }

        override fun onSeatChanged(index: Int, flag: Int) {

        }

    }

    private fun reportElapsed() {
        var gameId: Long = 0
        // getCurrentState only returns 1 or 2, so lastState is 0 only before the first start.
        if (!paused && lastState != 0 && startTime != 0L) {
            // Whole seconds, e.g. 2500 ms gives 2. Under 1000 ms gives 0, so nothing is sent and
            // the timer is not reset.
            val elapsed = (System.currentTimeMillis() - startTime) / 1000
            if (elapsed > 0) {
                val odGame = ODRoom.getDefaultRoom().game

                odGame?.let { game ->
                    DatingListUtils.getHostSeat(game.vipSeatList)?.let {
                        // gameId stays 0 when there is no game or no host seat.
                        gameId = it.userId
                    }
                }
                NowODDataReporter.reportInTime(elapsed, lastState, gameId)
                // The timer and role restart only after a report is sent.
                startTime = System.currentTimeMillis()
                lastState = getCurrentState()
            }
        }
    }

    private fun getCurrentState(): Int {
        // Host maps to 1 and anyone else to 2.
        return when (DatingListUtils.isDatingHost(ODRoom.getDefaultRoom().game?.vipSeatList, ODCore.getCurrentUin())) {
            true -> 1
            false -> 2
        }
    }
}
