/*
 * Shows a popup for choosing a brush and a sketchpad in the draw game, fills it from draw-tool
 * info fetched from the backend, and reports each pick back. Every fetch runs in a Main-dispatcher
 * scope, and its result is sent into the constructor's channel, which every item also receives.
 * show inflates the content view, then registers the VIP listener and fetches; showAndFetch fills
 * the items and opens the popup, but the items are built only once show has set the content view.
 * release cancels the scope, dismisses the popup and removes the listener.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Point
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.tencent.component.appx.utils.AppUtils
import com.tencent.now.app.popup.CommonPopupWindow
import com.tencent.now.od.logic.game.drawgame.DrawBoardCSHelper
import com.tencent.now.od.logic.game.drawgame.DrawGame
import com.tencent.now.od.logic.game.drawgame.DrawGameVipChangeAdapter
import com.tencent.now.od.logic.kernel.roommgr.ODRoom
import com.tencent.now.od.ui.R
import com.tencent.protobuf.echoDrawAndGuess.nano.PadExtInfo
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.Brush
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.Sketchpad
import com.tencent.qui.NowQQToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/** 选择画笔控制器 **/
class DrawGamePenSelectorController(private val currentDrawToolChannel : Channel<CurrentDrawToolChannel>) {
  /**
   * Set by show and replaced on each call; while null, applyDrawTools and the failure toast do
   * nothing.
   */
  private var contentView: View? = null
  /**
   * Set when the popup opens and cleared by the dismiss listener, so showPopupAt ignores requests
   * while the popup is already open.
   */
  private var popupShowing = false
  /**
   * A fetch that starts while another is waiting for its response is dropped, not queued; the
   * check and set both run on the main dispatcher.
   */
  private var fetching = false
  private val scope = CoroutineScope(Dispatchers.Main)
  private val logger = LoggerFactory.getLogger("DrawGamePenSelectorController")
  private val popupWindow = CommonPopupWindow()
  /**
   * -2 means no pick has been confirmed by this controller, so fetchDrawTools falls back to the
   * stage info's gift id.
   */
  private var selectedPenId = -2
  private var selectedBoardId = -2
  private val penItems = mutableListOf<DrawGamePenSelectorItem>()
  private val boardItems = mutableListOf<DrawGamePenSelectorItem>()

  /**
   * A pad change only refetches without opening the popup, so the channel receives the updated
   * tool state.
   */
  private val vipChangeListener = object :DrawGameVipChangeAdapter(){
    override fun onPadExtChanged(width: Int, height: Int, padExt: PadExtInfo?) {
      fetchDrawTools(false,null)
    }
  }

  // 选择画笔或画板后向后台汇报当前选择
  private val itemClickListener: (Int, Int) -> Unit = {  type, itemId ->
    scope.launch {
      val result = DrawBoardCSHelper().setDrawToolInfo(type,itemId)
      // The local ids change only on success; on failure they keep their old value and a toast is
      // shown.
      if (result){
        logger.info("select id = {}, type = {}", itemId, type)
        if (type == 1) {
          selectedPenId = itemId
        } else if (type == 2) {
          selectedBoardId = itemId
        }
      }else{
        contentView?.run {
          NowQQToast.makeText(
            this.context,
            R.string.biz_od_ui_draw_game_choose_draw_tool_failed,
            1
          )
            .show()
        }
      }
    }
    popupWindow.dismiss()
  }

/**
 * 初始化画笔控制器
 */
  @SuppressLint("InflateParams")
  fun show(anchor: View) {
    // Inflated with no parent. Items built earlier still point at the old view until the next fill
    // replaces them.
    contentView =
      LayoutInflater.from(anchor.context).inflate(R.layout.biz_od_ui_draw_game_pen_selector_layout, null, false)
    popupWindow.setContentView(anchor.context, contentView).setCustomTouch(true)
        .setWidth(AppUtils.ui.dp2px(268f))
        .setHeight(AppUtils.ui.dp2px(147.5f))
        .setOnDismissListener(object : PopupWindow.OnDismissListener {
          override fun onDismiss() {
            popupShowing = false
          }
        })
    registerAndRefresh()
  }

  fun refresh(){
    registerAndRefresh()
  }
  /**
   * Each call adds the VIP listener again, including every call from refresh.
   */
  private fun registerAndRefresh(){
    val room = ODRoom.getDefaultRoom()
    val game = room?.game
    if (game is DrawGame) {
      game.basicInfo.addVipChangeListener(vipChangeListener)
    }
    fetchDrawTools(false, null)
  }
  fun showAndFetch(anchor: View) {
    fetchDrawTools(true, anchor)
  }

  fun release() {
    scope.cancel()
    popupWindow.dismiss()
    val room = ODRoom.getDefaultRoom()
    val game = room?.game
    if (game is DrawGame) {
      game.basicInfo.removeVipChangeListener(vipChangeListener)
    }
  }

  /**
   * Returns the launched Job.
   */
  private fun fetchDrawTools(needShowWindow : Boolean, anchorView: View?) = scope.launch{
    if (fetching){
      logger.info("is in get tool")
      return@launch
    }
    fetching = true
    val rsp = DrawBoardCSHelper().getDrawToolInfo()
    // Cleared once the response arrives, whether or not it is null.
    fetching = false
    val result : CurrentDrawToolChannel?
    rsp?.run {
      val game = ODRoom.getDefaultRoom().game
      var currentBrush = 0
      var currentBoard =  0
      var currentPadExtInfo : PadExtInfo ?= null
      if (game is DrawGame) {
        // Example: with selectedPenId at -2 and a stage brushGiftId of 7, the current brush is 7.
        // After the user confirms pick 5, it stays 5 whatever the stage reports.
        currentBrush = if (selectedPenId == -2) game.basicInfo.getStageInfo()?.brushGiftId?: 0 else selectedPenId
        currentBoard = if (selectedBoardId == -2) game.basicInfo.getStageInfo()?.padGiftId?: 0 else selectedBoardId
        currentPadExtInfo = game.basicInfo.getStageInfo()?.padEtxInfo
      }
      if (needShowWindow && anchorView != null){
        val pens = rsp.drawTool.brushs.toMutableList()
        val boards = rsp.drawTool.sketchpads.toMutableList()
        val drawTool = AllDrawTool(pens,boards,currentBrush,currentBoard)
        applyDrawTools(drawTool, penItems, boardItems)
        val itemCount = rsp.drawTool.brushs.size + rsp.drawTool.sketchpads.size
        // 没有可选的额外画笔和画板时不弹出
        if (itemCount != 0){
          // One column per row is the default slot, so the width is max(brushes + 1, pads + 1).
          // For example, 2 brushes and 0 pads give 3. Because itemCount is not zero, the value is
          // at least 2.
          val penSize =(rsp.drawTool.brushs.size + 1).coerceAtLeast(rsp.drawTool.sketchpads.size + 1)
          showPopupAt(anchorView, penSize)
        }else{
          logger.info("no extra tool")
        }
      }
      logger.info(
          "get data, pen size = {}, board size = {}, current pen id = {}, current board id = {}",
          rsp.drawTool.brushs.size, rsp.drawTool.sketchpads.size, currentBrush, currentBoard)
      result = toCurrentDrawToolChannel(rsp,currentBrush,currentBoard,currentPadExtInfo)
      // Suspends until the channel accepts the value; cancelling the scope stops it.
      currentDrawToolChannel.send(result)
    } ?: let {
      logger.error("no Data Come")
    }
  }
  // 应用到画笔&画板描述UI上
  private fun applyDrawTools(
      drawTools: AllDrawTool, penItems: MutableList<DrawGamePenSelectorItem>,
      boardItems: MutableList<DrawGamePenSelectorItem>) {
    contentView?.run {
      // Each row has a default slot (item_*_1) plus three extra slots. The !! makes a missing view
      // throw.
      val upRelativeViews = listOf(
          this.findViewById<View>(R.id.item_up_2)!!,
          this.findViewById<View>(R.id.item_up_3)!!,
          this.findViewById<View>(R.id.item_up_4)!!)
      fillPenItems(drawTools.allPens, upRelativeViews,
          this
              .findViewById(R.id.item_up_1)!!,
          R.drawable.biz_od_ui_pen_selector_default_pen, 0, penItems
      )

      // Every item gets the confirmed id and the shared click listener, which reports the pick.
      for (item in penItems) {
        item.refreshShow(drawTools.selectedPenId)
        item.setOnItemClickListener(itemClickListener)
      }

      val downRelativeViews = listOf(
          this.findViewById<View>(R.id.item_down_2)!!,
          this.findViewById<View>(R.id.item_down_3)!!,
          this.findViewById<View>(R.id.item_down_4)!!)

      fillBoardItems(
          drawTools.allBoard,
          downRelativeViews,
          this.findViewById(R.id.item_down_1)!!,
          R.drawable.biz_od_ui_pen_selector_default_board, 0, boardItems
      )

      for (item in boardItems) {
        item.refreshShow(drawTools.selectedBoardId)
        item.setOnItemClickListener(itemClickListener)
      }
    }
  }

  // 设置UI
  private fun fillPenItems(
      pens: List<Brush>,
      upRelativeViews: List<View>,
      firstView: View,
      defaultPenUrl: Int,
      defaultPenId: Int,
      penItems: MutableList<DrawGamePenSelectorItem>) {
    // Old items are released and cleared first, so each fill leaves exactly four items, one per
    // view.
    for (item in penItems) {
      item.release()
    }
    penItems.clear()
    // The default slot passes a drawable resource as its url, expire -1 and id defaultPenId, which
    // is 0 here.
    penItems.add(DrawGamePenSelectorItem(firstView, defaultPenUrl, -1, defaultPenId, 1,currentDrawToolChannel))
    for ((upIndex, pen) in pens.withIndex()) {
      // Only the first three brushes get a slot; any further ones are left out.
      if (upIndex < 3) {
        penItems.add(
            DrawGamePenSelectorItem(
                upRelativeViews[upIndex],
                pen.url,
                if (pen.expireTime < 0) -2 else pen.expireTime,
                pen.giftId,
                1,currentDrawToolChannel))
      }
    }
    // Pads the row to three extra slots. For example, 1 brush fills indexes 1 and 2 with url 0 and
    // id -1. When there are 3 or more brushes, the range is empty.
    for (upIndex in pens.size..2) {
      penItems.add(DrawGamePenSelectorItem(upRelativeViews[upIndex], 0, -2,  -1,
          1,currentDrawToolChannel))
    }
  }
  // 设置UI
  private fun fillBoardItems(
      boards: List<Sketchpad>,
      downRelativeViews: List<View>,
      firstView: View,
      defaultBoardUrl: Int,
      defaultBoardId: Int,
      boardItems: MutableList<DrawGamePenSelectorItem>) {
    for (item in boardItems) {
      item.release()
    }
    boardItems.clear()
    // Same layout as the pen row, with type 2 and the default board drawable.
    boardItems.add(DrawGamePenSelectorItem(firstView, defaultBoardUrl, -1, defaultBoardId, 2,currentDrawToolChannel))
    for ((downIndex, board) in boards.withIndex()) {
      if (downIndex < 3) {
        boardItems.add(DrawGamePenSelectorItem(
            downRelativeViews[downIndex],
            board.url,
            if (board.expireTime < 0) -2 else board.expireTime,
            board.giftId,
            2,currentDrawToolChannel))
      }
    }

    for (downIndex in boards.size..2) {
      boardItems.add(DrawGamePenSelectorItem(downRelativeViews[downIndex], 0, -2, -1,
          2,currentDrawToolChannel))
    }
  }

  private fun showPopupAt(anchorView: View, penPointLength: Int) {
    val ctx = anchorView.context
    // Skips when the context is not an Activity, the Activity is finishing, or the popup is
    // already open.
    if (ctx is Activity && !ctx.isFinishing && !popupShowing) {
      popupShowing = true
      val offset = Point()
      // Only widths 2 to 4 have a background and size. Any other value keeps the size set in show
      // and an offset of (0,0).
      when (penPointLength) {
        4 -> {
          contentView?.background = ContextCompat.getDrawable(
              ctx, R.drawable.biz_od_ui_draw_game_choose_pen_bg_4)
          popupWindow.setHeight(AppUtils.ui.dp2px(147.5f))
              .setWidth(AppUtils.ui.dp2px(268f))
          offset.set(AppUtils.ui.dp2px(45f), AppUtils.ui.dp2px(-140f))
        }
        3 -> {
          contentView?.background = ContextCompat.getDrawable(
              ctx, R.drawable.biz_od_ui_draw_game_choose_pen_bg_3)
          popupWindow.setHeight(AppUtils.ui.dp2px(147.5f))
              .setWidth(AppUtils.ui.dp2px(210.3f))
          offset.set(AppUtils.ui.dp2px(28f), AppUtils.ui.dp2px(-140f))
        }
        2 -> {
          contentView?.background = ContextCompat.getDrawable(
              ctx, R.drawable.biz_od_ui_draw_game_choose_pen_bg_2)
          popupWindow.setHeight(AppUtils.ui.dp2px(147.5f))
              .setWidth(AppUtils.ui.dp2px(156.5f))
          offset.set(AppUtils.ui.dp2px(4f), AppUtils.ui.dp2px(-140f))
        }
      }
      // The offset moves the popup up by 140dp and to the right by an amount that depends on the
      // popup's width.
      popupWindow.build().showAnchored(anchorView, 0, 3, offset.x , offset.y)
    }
  }
}
