/*
 * Read access to the current draw-and-guess game state, plus a register of listeners that are told
 * when the vip, guesses, pad, challenger or word change.
 */
package com.tencent.now.od.logic.game.drawgame

import com.tencent.protobuf.echoDrawAndGuess.nano.ChallengerInfo
import com.tencent.protobuf.echoDrawAndGuess.nano.GameStageInfo
import com.tencent.protobuf.echoDrawAndGuess.nano.GuessInfo
import com.tencent.protobuf.echoDrawAndGuess.nano.PadExtInfo
import com.tencent.protobuf.echoDrawAndGuess.nano.TopicInfo

interface IDrawGameBasicInfo {
    /**
     * Object-valued getters return nullable types, so callers must handle missing data.
     */
    fun getStageInfo() : GameStageInfo?

    fun getTopicInfo(): TopicInfo?

    fun getRound(): Int

    fun getChallengerInfo(): ChallengerInfo?

    fun getGuessList(): Array<GuessInfo>?

    fun getWord(): String?

    fun getVipId(): Long

    /**
     * Six callbacks; DrawGameVipChangeAdapter supplies empty bodies for all of them.
     */
    interface DrawGameVipChangeListener {
        fun onVipChanged(roomId: Int, vipId: Long, role: Int)

        fun onVipInfoChanged(roomId: Int, vipId: Long, role: Int, status: Int)

        /**
         * The array may be null, which DrawGuessBasicInfoHelper treats as an empty list.
         */
        fun onGuessListChanged(guessList: Array<GuessInfo>?)

        fun onPadExtChanged(seq: Int, type: Int, info: PadExtInfo?)

        fun onChallengerChanged(info: ChallengerInfo?)

        fun onWordChanged(word: String?)
    }

    /**
     * Pairs with removeVipChangeListener, which takes the same listener type.
     */
    fun addVipChangeListener(listener: DrawGameVipChangeListener)

    fun removeVipChangeListener(listener: DrawGameVipChangeListener)
}
