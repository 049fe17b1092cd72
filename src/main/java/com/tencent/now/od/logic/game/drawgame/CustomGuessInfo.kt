package com.tencent.now.od.logic.game.drawgame

import com.tencent.protobuf.echoDrawAndGuess.nano.GuessInfo

/**
 * A guess compared by value: same user, answer, result and time.
 */
data class CustomGuessInfo(val uid: Long, val answer: String?, val result: Int, val time: Int) {
    constructor(info: GuessInfo) : this(info.uid, info.answer, info.result, info.time)
}
