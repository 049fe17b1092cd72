/*
 * Shows a drawing-game board that another player draws, from the spectator side, and lets the
 * viewer report it. On construction it routes the room's remote video into the board surface,
 * turns on that peer's audio, starts the board controller, begins reading tool updates and wires a
 * "more" popup; release undoes each of these steps. Tool updates arrive through a channel consumed
 * in a coroutine, which places an image overlay sized and offset from each update. Reporting
 * chains a confirm dialog, a snapshot, a JPEG file, an upload on the IO dispatcher and an accuse
 * request on Main, all inside the scope that release cancels.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import com.nostra13.universalimageloader.core.ImageLoader
import com.tencent.component.appx.utils.AppUtils
import com.tencent.ilivesdk.core.ILiveRoomManager
import com.tencent.mediasdk.common.render.MyGLSurfaceView
import com.tencent.now.app.popup.CommonPopupWindow
import com.tencent.now.app.web.StartWebViewHelper
import com.tencent.now.app.web.WebActivity
import com.tencent.now.od.logic.core.report.NowODDataReporter
import com.tencent.now.od.logic.game.drawgame.DrawBoardCSHelper
import com.tencent.now.od.logic.kernel.roommgr.ODRoom
import com.tencent.now.od.ui.R
import com.tencent.qui.NowDialogUtil
import com.tencent.qui.NowQQToast

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

import org.slf4j.LoggerFactory

/**
 * Needed because the popup layout is inflated with a null parent in setupMoreMenu.
 */
@SuppressLint("InflateParams")
class DrawGameDrawingOtherController(
    root: View,
    private val rootParent: ViewGroup,
    private val roomId: Long
) : DrawGameDrawingControllerInnerBase() {

    private val rootView = root
    private val logger = LoggerFactory.getLogger("DrawGameDrawingOtherController")
    /**
     * Both `!!` lookups throw during construction if the layout lacks these views.
     */
    private val moreBtn = rootView.findViewById<View>(R.id.draw_board_more)!!
    private val inputAnswerLayout = rootView.findViewById<View>(R.id.input_answer_layout)
    private val countDownController = DrawGameDrawingCountDownOtherController(
            rootView.findViewById(R.id.draw_count_down_ctrl)!!)

    private val answerController = DrawGameVipUserInputAnswerController(inputAnswerLayout)

    // 成员白板的 view
    private var boardImageView: ImageView? = null

    /**
     * The flag below mirrors whether this popup is visible; the dismiss listener is the only place
     * that clears it.
     */
    private val morePopupWindow = CommonPopupWindow()
    private var morePopupShown = false

    /**
     * Setup runs only when the default room has a VIP seat list; otherwise no video, audio, tool
     * observer or more-button listener is set up.
     */
    init {
        val room = ODRoom.getDefaultRoom()
        val list = room?.getGame()?.getVipSeatList()
        if (list != null) {
            // The room id string is the peer key for both calls, and release must pass the same
            // key to undo them.
            ILiveRoomManager.getContext().setPeerAudioEnabled(roomId.toString(), true)
            ILiveRoomManager.getContext()
                    .setRemoteView(roomId.toString(), rootView.findViewById<MyGLSurfaceView>(R.id.draw_board))
            getBoardController().start()
            observeDrawTool(getScope(), getToolChannel())

            setupMoreMenu()
        } else {
            logger.error("no vipSeatList")
        }
    }

    /**
     * The snapshot is taken before the remote view is cleared, so it runs while the board video is
     * still attached; the bitmap, possibly null, is returned to the caller.
     */
    override fun release(): Bitmap? {
        val bitmap = ILiveRoomManager.getContext().snapshot()
        rootParent.removeView(boardImageView)
        ILiveRoomManager.getContext().setRemoteView(roomId.toString(), null)
        ILiveRoomManager.getContext().setPeerAudioEnabled(roomId.toString(), false)
        answerController.release()
        countDownController.release()
        getBoardController().stop()
        // Cancelling the scope ends the tool-observer loop and any report upload still running.
        getScope().cancel()
        morePopupWindow.dismiss()
        return bitmap
    }

    /**
     * Keeps one overlay per pad URL: the loop runs until the channel closes or the scope is
     * cancelled, and an update carrying the same URL as the last one is ignored even if its size
     * or offsets differ.
     */
    private fun observeDrawTool(scope: CoroutineScope,
        channel: ReceiveChannel<CurrentDrawToolChannel>): Job {
        return scope.launch  {
            var lastPadUrl = ""
            for (toolChannel in channel) {
                val extInfo = toolChannel.extInfo
                if (extInfo != null) {
                    if (lastPadUrl != extInfo.padUrl) {
                        rootParent.removeView(boardImageView)
                        boardImageView = ImageView(rootParent.context)
                        val param = android.widget.RelativeLayout.LayoutParams(
                                AppUtils.ui.dp2px( extInfo.width.toFloat()),
                                AppUtils.ui.dp2px( extInfo.height.toFloat())
                        )
                        val context = rootParent.context
                        // Offsets are negated and then subtracted, so they add to the base margin;
                        // offsety 20 gives base margin minus dp2px(-20), that is base plus 20 dp.
                        param.topMargin = context.resources.getDimensionPixelSize(R.dimen.biz_od_ui_draw_game_board_root_margin_top) -
                                AppUtils.ui.dp2px((-extInfo.offsety).toFloat())

                        param.setMarginStart(context.resources.getDimensionPixelOffset(R.dimen.biz_od_ui_draw_game_board_margin) -
                                AppUtils.ui.dp2px((-extInfo.offsetx).toFloat()))
                        rootParent.addView(boardImageView, param)
                        lastPadUrl = extInfo.padUrl
                        // The old overlay was removed and a fresh ImageView added before this
                        // call, so the image loads into the newly placed view.
                        ImageLoader.getInstance().displayImage(extInfo.padUrl, boardImageView)
                    }
                } else {
                    // Clearing lastPadUrl lets a later update with the previous URL add the
                    // overlay again.
                    rootParent.removeView(boardImageView)
                    lastPadUrl = ""
                }
            }
        }
    }

    private fun setupMoreMenu() {
        val moreView = LayoutInflater.from(moreBtn.context).inflate(R.layout.biz_od_ui_draw_game_more_view, null, false)

        // The popup is dismissed first so it does not stay above the web page being opened.
        moreView.findViewById<View>(R.id.rule)!!.setOnClickListener { view ->
            NowODDataReporter.reportRuleClick()
            morePopupWindow.dismiss()
            val intent = Intent(view.context, WebActivity::class.java).apply {
                putExtra("url", "https://rules.example/app/rules/detail.html?actid=97106698&_bid=3429")
            }
            StartWebViewHelper.startWebView(view.context, intent)
        }
        moreView.findViewById<View>(R.id.accuse)!!.setOnClickListener(AccuseClickListener())

        // The width and height are fixed at 58 dp and 78.3 dp.
        morePopupWindow.setContentView(moreBtn.context, moreView)
                .setCustomTouch(true)
                .setWidth(AppUtils.ui.dp2px(58f))
                .setHeight(AppUtils.ui.dp2px(78.3f))
                .setOnDismissListener(PopupWindow.OnDismissListener {
                    morePopupShown = false
                })

        moreBtn.setOnClickListener {
            showMorePopup()
        }
    }

    private fun showMorePopup() {
        val activity = moreBtn.context
        // Showing needs an Activity context that is not finishing; the flag blocks a second show
        // while the popup is still up.
        if (activity is Activity && !activity.isFinishing && !morePopupShown) {
            morePopupShown = true
            morePopupWindow.build().showAnchored(moreBtn, 0, 3, AppUtils.ui.dp2px(-5f), AppUtils.ui.dp2px(23f))
        }
    }

    /**
     * 保存到本地，返回文件路径，失败时返回空串
     */
    private fun saveBitmap(context: Context, bitmap: Bitmap): String {
        // The app-specific external directory can be null when shared storage is unavailable,
        // which leads to the failure branch.
        val file = context.getExternalFilesDir(null)
        var filePath = ""
        if (file != null) {
            val parentFile = File(file, "now-od")
            if (!parentFile.exists()) {
                // The mkdir result is not checked; if the directory is still missing,
                // FileOutputStream throws FileNotFoundException, which is caught below.
                parentFile.mkdir()
            }
            // The name is the current time in milliseconds, so two saves within the same
            // millisecond write to the same file.
            val fileName = "${System.currentTimeMillis()}.jpg"
            val target = File(parentFile, fileName)
            try {
                val outputStream = FileOutputStream(target)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                // The path is set only after the write succeeds, so every failure branch returns
                // an empty string and has already shown the failure toast.
                filePath = target.absolutePath
            } catch (e: FileNotFoundException) {
                logger.error("file not found", e)
                showUploadFailedToast(context)
            } catch (e: IOException) {
                logger.error("io exception", e)
                showUploadFailedToast(context)
            }
        } else {
            logger.error("filePath not exists")
            showUploadFailedToast(context)
        }
        return filePath
    }

    private fun showUploadFailedToast(context: Context) {
        NowQQToast.makeText(context, 0, context.getString(R.string.biz_od_ui_draw_upload_pic_failed), 1).show()
    }

    private fun showAccuseToast(context: Context, isSuccess: Boolean) {
        val msg = if (isSuccess) {
            context.getString(R.string.biz_od_ui_draw_game_accuse_success)
        } else {
            context.getString(R.string.biz_od_ui_draw_game_failed)
        }
        NowQQToast.makeText(context, 0, msg, 1).show()
    }

    /**
     * Opens a confirm dialog; cancelling reports the code 2 and confirming reports the code 1,
     * both with the room id.
     */
    private inner class AccuseClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            morePopupWindow.dismiss()
            NowDialogUtil.createDialog(
                    view.context,
                    null,
                    view.context.getString(R.string.biz_od_ui_draw_game_accuse_draw_board),
                    view.context.getString(R.string.biz_od_ui_cancel),
                    view.context.getString(R.string.biz_od_ui_confirm),
                    AccuseCancelListener(),
                    AccuseConfirmListener(view)
            ).show()
        }

        private inner class AccuseCancelListener : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                NowODDataReporter.reportAccuse(2, roomId)
            }
        }

        private inner class AccuseConfirmListener(val view: View) : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
                NowODDataReporter.reportAccuse(1, roomId)
                // 截图
                val bitmap = ILiveRoomManager.getContext().snapshot()
                if (bitmap != null) {
                    val context = view.context
                    val path = saveBitmap(context, bitmap)
                    // An empty path means saveBitmap already showed its toast, so no accuse toast
                    // follows.
                    if (path.isNotEmpty()) {
                        // The upload runs on IO in the controller scope; the nested launches
                        // become its children and switch to Main for the request and the toast.
                        getScope().launch(Dispatchers.IO) {
                            val cosUrl = uploadPicture(path, logger)
                            if (cosUrl.isNotEmpty()) {
                                logger.info("upload url: {}", cosUrl)
                                launch(Dispatchers.Main) {
                                    // accuseDraw returns its result directly and is called on
                                    // Main; its Boolean chooses between the success and failure
                                    // toast.
                                    val success = DrawBoardCSHelper().accuseDraw(roomId, cosUrl)
                                    showAccuseToast(context, success)
                                }
                            } else {
                                launch(Dispatchers.Main) {
                                    showAccuseToast(context, false)
                                }
                            }
                        }
                    }
                } else {
                    // A null snapshot fails at once without saving or uploading anything.
                    showAccuseToast(view.context, false)
                }
            }
        }
    }
}
