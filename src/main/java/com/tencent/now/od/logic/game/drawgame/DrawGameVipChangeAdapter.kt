/*
 * Gives every draw game listener callback an empty body, so a subclass overrides only the events
 * it needs.
 */
package com.tencent.now.od.logic.game.drawgame

import com.tencent.protobuf.echoDrawAndGuess.nano.ChallengerInfo
import com.tencent.protobuf.echoDrawAndGuess.nano.GuessInfo
import com.tencent.protobuf.echoDrawAndGuess.nano.PadExtInfo

/**
 * Being abstract, it must be subclassed before use, and any event a subclass does not override is
 * ignored.
 */
abstract class DrawGameVipChangeAdapter : IDrawGameBasicInfo.DrawGameVipChangeListener {
    override fun onVipChanged(roomId: Int, vipId: Long, role: Int) {

    }

    override fun onVipInfoChanged(roomId: Int, vipId: Long, role: Int, status: Int) {

    }

    override fun onGuessListChanged(guessList: Array<GuessInfo>?) {

    }

    override fun onPadExtChanged(seq: Int, type: Int, info: PadExtInfo?) {

    }

    override fun onChallengerChanged(info: ChallengerInfo?) {

    }

    override fun onWordChanged(word: String?) {

    }
}
