/*
 * Holds the current pen and sketchpad ids and urls, plus optional pad extension info that defaults
 * to null.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import com.tencent.protobuf.echoDrawAndGuess.nano.PadExtInfo

data class CurrentDrawToolChannel(val penId: Int,
                                  val penUrl: String,
                                  val boardId: Int,
                                  val boardUrl: String,
                                  val extInfo: PadExtInfo? = null)
