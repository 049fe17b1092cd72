/*
 * Decides whether the guess list differs between two snapshots of draw-and-guess basic info. It
 * compares sizes first, then each wrapped entry in order. A null list counts as size zero.
 */
package com.tencent.now.od.logic.game.drawgame

import com.tencent.protobuf.echoDrawAndGuess.nano.DrawAndGuessBasicInfo
import org.slf4j.LoggerFactory

object DrawGuessBasicInfoHelper {
    @JvmStatic
    fun isGuessListChanged(basicInfo: DrawAndGuessBasicInfo, oldBasicInfo: DrawAndGuessBasicInfo): Boolean {
        val oldSize = if (oldBasicInfo.guessList != null) oldBasicInfo.guessList.size else 0
        val newSize = if (basicInfo.guessList != null) basicInfo.guessList.size else 0
        logger.info("oldSize {}, newSize {}", oldSize, newSize)
        if (newSize != oldSize) {
            return true
        }
        // Equal sizes of zero, such as a null list against an empty one, count as unchanged.
        if (newSize == 0) {
            return false
        }
        // Entries are wrapped in CustomGuessInfo, so the != in arraysDiffer compares them through
        // that type's equals.
        val oldArray = Array(oldSize) { CustomGuessInfo(oldBasicInfo.guessList[it]) }
        val newArray = Array(newSize) { CustomGuessInfo(basicInfo.guessList[it]) }
        return arraysDiffer(oldArray, newArray)
    }

    /**
     * Compares element by element at the same index, so the same guesses in a different order
     * count as changed.
     */
    private fun <T> arraysDiffer(oldArray: Array<T>, newArray: Array<T>): Boolean {
        if (oldArray.size != newArray.size) {
            return true
        }
        for (i in oldArray.indices) {
            if (oldArray[i]!! != newArray[i]) {
                return true
            }
        }
        return false
    }

    private val logger = LoggerFactory.getLogger(DrawGuessBasicInfoHelper::class.java)
}
