/*
 * Guesser-side countdown: it sets the guess prompt at creation, builds the hint from typeName and
 * wordNum, and cancels the countdown on release.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import android.view.View

/**
 * 猜题者看到的作画倒计时：平时提示猜画，最后一分钟提示题目类型和字数。
 */
class DrawGameDrawingCountDownOtherController(root: View) : BaseDrawGameDrawingCountDownController(root) {

    override val countDownTip: String
        get() = "提示：$typeName，${wordNum}个字"

    init {
        answerDescription.text = "猜猜画的是什么"
    }

    fun release() {
        cancelCountDown()
    }
}
