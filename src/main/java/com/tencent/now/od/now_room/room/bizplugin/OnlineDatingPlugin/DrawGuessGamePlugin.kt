/*
 * Wires the draw-and-guess logic into the room plugin lifecycle. onInit loads DrawGuessGameLogic
 * and gives it the room's GiftService. The activity callbacks only defer to the base class.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin

import com.tencent.now.app.room.framework.BaseBizPlugin
import com.tencent.now.app.room.serivce.GiftService

/**
 * Logic is loaded in onInit and released in onDestroy, not in onUnInit, which is empty.
 */
class DrawGuessGamePlugin : BaseBizPlugin<DrawGuessGameLogic>() {
    override fun onInit() {
        loadLogic(DrawGuessGameLogic::class.java)
        // If roomLogic is still null after loadLogic, no gift service is set.
        roomLogic?.let { logic ->
            logic.setGiftService(getService(GiftService::class.java) as GiftService?)
        }
    }

    override fun onCreateInit() {
        super.onCreateInit()
    }

    override fun onActivityStart() {
        super.onActivityStart()
    }

    override fun onActivityStop() {
        super.onActivityStop()
    }

    override fun onUnInit() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Base teardown runs first, so the logic is still loaded while it runs.
        releaseLogic()
    }
}
