package com.tencent.now.od.ui.game.fmgame.fragment

/**
 * One row of the link-mic list: a user row carries the user's id, the waiting header carries 0.
 */
open class LinkMicData(open val uId: Long)
