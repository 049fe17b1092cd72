/*
 * Shared base for drawing-phase controllers. It holds one main-thread coroutine scope, a tool
 * channel and a DrawBoardController built on that channel, and subclasses return a final board
 * bitmap from release. The file also holds uploadPicture, which turns the callback-based image
 * upload into a suspend call.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import android.graphics.Bitmap
import com.tencent.hy.kernel.account.ImageUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import org.slf4j.Logger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 作画阶段画板界面的公共部分：界面协程作用域、当前画笔/画板的通道和画板控制器（它把选中的工具送进通道）。
 * release 收起界面，返回画板最后的截图。
 */
abstract class DrawGameDrawingControllerInnerBase {

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others, and
     * Dispatchers.Main runs them on the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * CONFLATED keeps only the latest tool state, so sends never suspend and a reader gets the
     * newest value.
     */
    private val toolChannel = Channel<CurrentDrawToolChannel>(Channel.CONFLATED)
    private val boardController = DrawBoardController(toolChannel)

    fun getScope(): CoroutineScope = scope

    fun getToolChannel(): Channel<CurrentDrawToolChannel> = toolChannel

    fun getBoardController(): DrawBoardController = boardController

    abstract fun release(): Bitmap?
}

/**
 * 画板控制器：start 后跟随当前的画笔和画板（选笔控制器拉取工具、监听画板变化，把结果送进工具通道），stop 停止。
 */
class DrawBoardController(toolChannel: Channel<CurrentDrawToolChannel>) {

    val penSelector = DrawGamePenSelectorController(toolChannel)

    fun start() {
        penSelector.refresh()
    }

    fun stop() {
        penSelector.release()
    }
}

/**
 * 上传图片（帐号的图片上传），返回图片 url，失败返回空串。
 */
suspend fun uploadPicture(path: String, logger: Logger): String = suspendCoroutine { continuation ->
    val started = ImageUploader().uploadPicFeed(3, path) { result, url ->
        logger.info("uploadPicture result {}", result)
        continuation.resume(if (result == 0 && url != null) url else "")
    }
    // When the upload never starts, this resumes with the empty string at once.
    if (!started) {
        continuation.resume("")
    }
}
