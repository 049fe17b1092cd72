/*
 * Bundles every available brush and sketchpad with the ids of the currently selected pen and board
 * into one data class.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.Brush
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.Sketchpad

data class AllDrawTool(val allPens: MutableList<Brush>,
                       val allBoard: MutableList<Sketchpad>,
                       val selectedPenId: Int,
                       val selectedBoardId: Int)
