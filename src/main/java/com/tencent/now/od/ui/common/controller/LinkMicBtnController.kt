/*
 * Keeps a link-mic ImageView in step with the room state and the FM seat list's link-mic state,
 * and toggles link mic when it is clicked. Construction subscribes to the default game's seat and
 * waiting lists. Each list change, setter call and click result re-runs refreshButton. A click
 * calls switchLinkMic and reports an open, or a close with its duration in seconds. While the icon
 * is off, a one-time hint popup is scheduled. release clears the flags, unsubscribes and hides the
 * button.
 */
package com.tencent.now.od.ui.common.controller

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import com.tencent.component.appx.utils.AppUtils
import com.tencent.component.core.storage.StorageCenter
import com.tencent.now.app.AppRuntime
import com.tencent.now.app.popup.CommonPopupWindow
import com.tencent.now.od.logic.core.report.NowODDataReporter
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils
import com.tencent.now.od.logic.game.abstractgame.IGameOperator
import com.tencent.now.od.logic.game.abstractgame.IVipWaitingList
import com.tencent.now.od.logic.game.fmgame.IFmStageOperator
import com.tencent.now.od.logic.game.fmgame.IFmVipSeatList
import com.tencent.now.od.logic.kernel.roommgr.ODRoom
import com.tencent.now.od.ui.R
import com.tencent.qui.NowQQToast

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * 连麦按钮状态控制器.
 */
class LinkMicBtnController {

    private val logger: Logger = LoggerFactory.getLogger("LinkMicBtnController")

    /**
     * Null until bindButton; refreshButton does nothing while it is null.
     */
    private var linkMicButton: ImageView? = null

    /**
     * 连麦开关入口是否开启
     */
    private var micEnabled = false

    /*
      房间状态
      */
    private var roomState = 0

    /**
     * Created by showOpenTip and cleared by dismissTask.
     */
    private var tipWindow: CommonPopupWindow? = null

    /**
     * Prevents a second popup while one is up; reset by its dismiss listener or by dismissTask.
     */
    private var tipShowing = false

    /**
     * 开始连麦时间
     */
    private var linkMicStartTime = -1L

    fun setMicEnabled(enabled: Boolean) {
        micEnabled = enabled
        refreshButton()
    }

    fun setRoomState(state: Int) {
        roomState = state
        refreshButton()
    }

    private fun refreshButton() {
        // A local copy lets Kotlin smart-cast the mutable property.
        val linkMicButton = this.linkMicButton
        if (linkMicButton != null) {
            // Refresh shows the button when mic entry is enabled and the room state is 3, and hides it otherwise.
            if (micEnabled && roomState == 3) {
                linkMicButton.visibility = View.VISIBLE
                // The seat list must be an IFmVipSeatList, or the cast throws.
                if ((ODRoom.getDefaultRoom().game.vipSeatList as IFmVipSeatList).linkMicState == 0) {//未开启
                    linkMicButton.setImageResource(R.drawable.room_btn_link_mic)
                    // Every refresh while link mic is off calls showOpenTip, which does nothing
                    // once the stored flag is set.
                    showOpenTip()
                } else {
                    linkMicButton.setImageResource(R.drawable.room_btn_link_mic_on)
                }
            } else {
                linkMicButton.visibility = View.GONE
            }
        }
    }

    fun bindButton(view: ImageView) {
        linkMicButton = view
        linkMicButton?.setOnClickListener {
            (ODRoom.getDefaultRoom().game.gameOperator as IFmStageOperator).switchLinkMic(object : IGameOperator.IOperateResultListener {
                override fun onOperateResult(success: Boolean, intParsedResult: Int, msg: String?) {
                    if (!success) {
                        NowQQToast.makeText(view.context, R.string.biz_od_ui_link_mic_switch_failed, 1).show()
                    } else {
                        // The state is read again after the switch succeeds, so the new state
                        // decides which report is sent.
                        val vipSeatList = ODRoom.getDefaultRoom().game.vipSeatList as IFmVipSeatList
                        if (vipSeatList.linkMicState == 1) {//开启
                            // Stored in seconds so the close report gets seconds, e.g. open at
                            // 1000 and close at 1090 reports 90.
                            linkMicStartTime = System.currentTimeMillis() / 1000
                            NowODDataReporter.reportPhoneClick(
                                1,
                                DatingListUtils.getHostSeat(vipSeatList).userId, ODRoom.getDefaultRoom().roomId,0)
                        } else {
                            // Reports -1 as the duration when this controller never saw an open.
                            NowODDataReporter.reportPhoneClick(
                                2,
                                DatingListUtils.getHostSeat(vipSeatList).userId, ODRoom.getDefaultRoom().roomId,
                                if (linkMicStartTime != -1L){
                                    val timeSpan =  (System.currentTimeMillis() / 1000) - linkMicStartTime
                                    timeSpan
                                }else{
                                    -1L
                                }
                            )
                        }
                    }
                    // Runs on failure too, so the icon always matches the current state.
                    refreshButton()
                }
            })
        }
        // Applies the current state to the newly bound view right away.
        refreshButton()
    }

    fun release() {
        micEnabled = false
        roomState = 0
        // Null-tolerant chain: a missing room or game just skips unsubscribing.
        ODRoom.getDefaultRoom()?.game?.waitingList?.obManager?.removeObserver(waitingListObserver)
        ODRoom.getDefaultRoom()?.game?.vipSeatList?.obManager?.removeObserver(vipSeatListObserver)
        linkMicButton?.visibility = View.GONE
    }

    private fun showOpenTip() {
        // The flag is written only when the popup is actually shown. A skipped show is retried on
        // a later refresh.
        if (!StorageCenter.getBoolean("odLinkMicOpenTipShown", false)) {
            tipWindow = CommonPopupWindow()
            // After 4 s the button and window are read again, because dismissTask may have cleared
            // tipWindow in the meantime.
            linkMicButton!!.postDelayed({
                val button = linkMicButton
                val window = tipWindow
                if (window != null && button != null) {
                    val context = button.context
                    // Skipped when the activity is finishing or a tip is already showing.
                    if (context is Activity && !context.isFinishing && !tipShowing) {
                        tipShowing = true
                        window.setContentLayout(
                            AppRuntime.getContext(),
                            R.layout.biz_od_ui_open_link_mic_tip
                        )
                            .setCustomTouch(true)
                            .setOnDismissListener {
                                tipShowing = false
                            }.build().showAnchored(
                                button,
                                0, 3,
                                AppUtils.ui.dp2px(-10f), AppUtils.ui.dp2px(-36f)
                            )
                        // Auto-dismisses 4 s after showing.
                        Handler(Looper.getMainLooper()).postDelayed(dismissTask, 4 * 1000)
                        StorageCenter.putBoolean("odLinkMicOpenTipShown", true)
                    }
                }
            }, 4 * 1000)
        }
    }

    private val dismissTask = Runnable {
        // Dismisses the window only on a live activity, but resets the state either way.
        if (linkMicButton?.context is Activity && !(linkMicButton?.context as Activity).isFinishing) {
            tipWindow?.dismiss()
        }
        tipWindow = null
        tipShowing = false
    }

    private val vipSeatListObserver = object : IFmVipSeatList.ICommonVipSeatListObserver {
        override fun onSeatListChanged() {
            refreshButton()
        }

        override fun onSeatChanged(index: Int, flag: Int) {
        }

        // Any seat state change re-renders the button, the same as a list change.
        override fun onSeatStateChanged(oldState: Int, newState: Int) {
            refreshButton()
        }

    }

    private val waitingListObserver = object : IVipWaitingList.IVipWaitingListObserver {
        override fun onWaitingListChanged() {
            refreshButton()
        }

    }

    /**
     * Subscribes at construction, so the default room, its game and both lists must be non-null
     * here. release removes both observers.
     */
    init {
        ODRoom.getDefaultRoom().game.vipSeatList.obManager.addObserver(vipSeatListObserver)
        ODRoom.getDefaultRoom().game.waitingList.obManager.addObserver(waitingListObserver)
    }
}
