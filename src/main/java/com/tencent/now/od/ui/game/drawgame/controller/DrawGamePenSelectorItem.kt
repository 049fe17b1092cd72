/*
 * Builds one cell of the tool picker inside a slot view, plus a helper that resolves the current
 * pen and board ids to their URLs. A cell puts an icon and an optional days-left label into the
 * slot. refreshShow sets the cell's selected look from the chosen id, and the click listener
 * reports (type, itemId) for filled cells only.
 */
package com.tencent.now.od.ui.game.drawgame.controller

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.tencent.misc.utils.TimeUtil
import com.tencent.protobuf.echoDrawAndGuessGiftSvr.nano.GetDrawToolsRsp
import com.tencent.protobuf.echoDrawAndGuess.nano.PadExtInfo
import kotlinx.coroutines.channels.Channel

/**
 * 选笔弹窗里的一格（画笔 type 1 / 画板 type 2）：在格子里放上工具图标（内置工具是本地图片，其余是后台给的 url）
 * 和剩余天数（expireTime 为到期时间，秒；-1 内置、-2 不限期或空格不显示）。id 为 -1 的是空格，不能点。
 * 选中的格子（id 与当前选中的相同）高亮；点击把 (type, id) 交给选择回调。
 */
class DrawGamePenSelectorItem private constructor(
    private val slot: View,
    private val iconRes: Int,
    private val iconUrl: String?,
    private val expireTime: Int,
    val itemId: Int,
    val type: Int,
    private val currentDrawToolChannel: Channel<CurrentDrawToolChannel>
) {
    /**
     * The resource form leaves the URL null. The URL form passes 0 as the resource, which init
     * reads as "use the URL".
     */
    constructor(slot: View, iconRes: Int, expireTime: Int, itemId: Int, type: Int,
                channel: Channel<CurrentDrawToolChannel>) : this(slot, iconRes, null, expireTime, itemId, type, channel)

    constructor(slot: View, iconUrl: String?, expireTime: Int, itemId: Int, type: Int,
                channel: Channel<CurrentDrawToolChannel>) : this(slot, 0, iconUrl, expireTime, itemId, type, channel)

    private val iconView = ImageView(slot.context)
    private val expireView = TextView(slot.context)

    init {
        // The slot's old children are replaced. The FrameLayout params assume a FrameLayout slot,
        // and a slot that is not a ViewGroup gets neither view.
        if (slot is ViewGroup) {
            slot.removeAllViews()
            slot.addView(iconView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT))
            slot.addView(expireView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        }
        iconView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        expireView.textSize = 10f
        // A local resource wins over a URL; with neither, any old image is cleared.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes)
        } else if (!iconUrl.isNullOrEmpty()) {
            ImageLoader.getInstance().displayImage(iconUrl, iconView)
        } else {
            iconView.setImageDrawable(null)
        }
        if (expireTime >= 0) {
            // Rounds the seconds left up to whole days: 90000 s left gives (90000+86399)/86400 =
            // 2. Once the item has expired, the result drops below 1 and is shown as 1.
            val days = (expireTime - TimeUtil.getServerCurTime() / 1000 + 86399) / 86400
            expireView.text = "${if (days < 1) 1 else days}天"
            expireView.visibility = View.VISIBLE
        } else {
            expireView.visibility = View.GONE
        }
    }

    fun refreshShow(selectedId: Int) {
        slot.isSelected = itemId >= 0 && itemId == selectedId
        // Empty cells are dimmest at 0.4, the selected cell is fully opaque at 1, and the others
        // sit at 0.7.
        slot.alpha = if (itemId < 0) 0.4f else if (slot.isSelected) 1f else 0.7f
    }

    fun setOnItemClickListener(listener: (Int, Int) -> Unit) {
        // An empty cell drops any earlier listener, so it cannot be tapped.
        if (itemId < 0) {
            slot.setOnClickListener(null)
            return
        }
        slot.setOnClickListener { listener(type, itemId) }
    }

    fun release() {
        slot.setOnClickListener(null)
    }
}

/**
 * 当前用着的画笔和画板：按 id 在后台给的工具里找它们的 url（id 0 是内置工具，没有 url）。
 */
fun toCurrentDrawToolChannel(rsp: GetDrawToolsRsp, penId: Int, boardId: Int,
                             extInfo: PadExtInfo?): CurrentDrawToolChannel {
    // Takes the first tool whose giftId matches; a missing tool list or no match gives an empty
    // URL.
    val penUrl = rsp.drawTool?.brushs?.firstOrNull { it.giftId == penId }?.url ?: ""
    val boardUrl = rsp.drawTool?.sketchpads?.firstOrNull { it.giftId == boardId }?.url ?: ""
    return CurrentDrawToolChannel(penId, penUrl, boardId, boardUrl, extInfo)
}
