/*
 * Opens the link-mic list from anywhere by showing a new LinkMicListFragment, tagged
 * "LinkMicList", on the top alive activity. When that activity is not a FragmentActivity,
 * including when it is null, it logs an error instead.
 */
@file:JvmName("LinkMicListFragmentKt")

package com.tencent.now.od.ui.game.fmgame.fragment

import android.support.v4.app.FragmentActivity

import com.tencent.now.app.AppRuntime

import org.slf4j.Logger
import org.slf4j.LoggerFactory

private val logger: Logger = LoggerFactory.getLogger("LinkMicListFragment")

fun showLinkMicList() {
  val activity = AppRuntime.getActivityMgr().topAliveActivity
  if (activity is FragmentActivity) {
    LinkMicListFragment().show(activity.supportFragmentManager, "LinkMicList")
  } else {
    logger.error("not fragmentActivity")
  }
}
