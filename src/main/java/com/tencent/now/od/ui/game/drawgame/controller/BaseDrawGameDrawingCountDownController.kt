/*
 * Shows the drawing-phase countdown for the room's current draw game: construction reads stage
 * timing and topic, then a one-second ticker on the main thread recomputes the remaining seconds
 * from server time. Above ten seconds it shows the number and a progress bar; at ten or fewer it
 * switches to a Lottie animation and stops ticking. Subclasses supply countDownTip and can read
 * the topic fields.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.tencent.misc.utils.TimeUtil
import com.tencent.now.od.logic.game.drawgame.DrawGame
import com.tencent.now.od.logic.kernel.roommgr.ODRoom
import com.tencent.now.od.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

abstract class BaseDrawGameDrawingCountDownController(root: View) {

    /**
     * The non-null assertions make construction throw if the root layout lacks any of these views.
     */
    private val progressBar = root.findViewById<ProgressBar>(R.id.draw_progress_bar)!!
    private val normalCountDownNum = root.findViewById<TextView>(R.id.draw_progress_bar_num)!!
    private val last10CountDown = root.findViewById<LottieAnimationView>(R.id.last_10_anim)!!

    protected val answerDescription: TextView = root.findViewById(R.id.draw_answer_description)!!

    /**
     * topic, typeName and wordNum keep their empty defaults unless the current game is a DrawGame
     * with both stage and topic info.
     */
    protected var topic = ""
        private set
    protected var typeName = ""
        private set
    protected var wordNum = 0
        private set

    /**
     * Emits every 1000 ms with no initial delay, so the first update comes as soon as the
     * coroutine runs; it is created even when no countdown starts.
     */
    private val tickerChannel = ticker(1000, 0)

    private val scope = CoroutineScope(Dispatchers.Main)

    private val logger = LoggerFactory.getLogger("BaseDrawGameDrawingCountDownController")

    abstract val countDownTip: String

    init {
        val room = ODRoom.getDefaultRoom()
        val curGame = room.game
        if (curGame is DrawGame) {
            val stageInfo = curGame.basicInfo.getStageInfo()
            val topicInfo = curGame.basicInfo.getTopicInfo()

            if (stageInfo != null && topicInfo != null) {
                val drawStartTime = stageInfo.drawStartTime
                val drawTimeLimit = stageInfo.drawTimeLimit
                wordNum = topicInfo.wordNum
                topic = topicInfo.topic
                typeName = topicInfo.typeName

                scope.launch {
                    for (event in tickerChannel) {
                        val currentTime = TimeUtil.getServerCurTime()
                        // remaining seconds: limit (s) minus elapsed since draw start (server ms vs start in s)
                        val countDownTime =
                            ((drawTimeLimit * 1000 - (currentTime - drawStartTime * 1000)) / 1000)
                        // Example: a 90 s limit, a start at 1000 s and a server time of 1030000 ms
                        // give 60 seconds left, a progress of 66, and the tip is shown.
                        if (countDownTime > 10) {
                            last10CountDown.visibility = View.GONE
                            normalCountDownNum.visibility = View.VISIBLE
                            progressBar.visibility = View.VISIBLE

                            normalCountDownNum.text = countDownTime.toString()
                            progressBar.progress = (countDownTime * 100f / drawTimeLimit).toInt()
                            // Before the last minute the description text is left as it is.
                            if (countDownTime <= 60) {
                                answerDescription.text = countDownTip
                            }
                        } else {
                            logger.info("already in 10 s")
                            last10CountDown.visibility = View.VISIBLE
                            progressBar.visibility = View.GONE
                            normalCountDownNum.visibility = View.GONE
                            answerDescription.text = countDownTip

                            // Animation progress is the elapsed fraction from 0 to 1, so 7 seconds
                            // left gives 0.3.
                            last10CountDown.progress = (10 - countDownTime) / 10f
                            last10CountDown.playAnimation()
                            // Leaving the loop after the first tick at or below 10 s keeps the
                            // animation from being restarted every second.
                            break
                        }
                    }
                }
            } else {
                logger.error(
                    "game stage info is null?{}, topic info is null?{}",
                    stageInfo == null ,
                    topicInfo == null
                )
            }
        }

    }

    /**
     * The ticker is not tied to scope, so it is cancelled separately; after this call the views
     * get no further updates.
     */
    fun cancelCountDown() {
        scope.cancel()
        tickerChannel.cancel()
    }
}
