/*
 * Shows the link-mic list as a dialog anchored at the bottom of the screen. onCreateView inflates
 * the layout, and initViews hands the list, the empty-state views, the divider and the off-mic
 * view to a LinkMicListDataUpdater, which it then starts. onStart sizes the dialog window, and
 * onDestroyView destroys that updater, so each created view gets one updater that ends with it.
 */
package com.tencent.now.od.ui.game.fmgame.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tencent.component.appx.utils.AppUtils
import com.tencent.now.framework.basefragment.BaseDialogFragmentV4
import com.tencent.now.od.ui.R

class LinkMicListFragment : BaseDialogFragmentV4() {
  private var adapter: LinkMicListAdapter? = null
  private var dataUpdater: LinkMicListDataUpdater? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val rootView = inflater.inflate(R.layout.biz_od_ui_link_mic_list, container, true)
    initViews(rootView as ViewGroup)

    return rootView
  }

  override fun onStart() {
    super.onStart()
    // The window is adjusted here, once the dialog exists: bottom gravity, full width, a fixed
    // 480dp height and the exit animation. When there is no dialog, nothing is changed.
    val dialog = dialog

    if (dialog != null) {
      val window = dialog.window!!
      val windowLayoutParams = window.attributes
      windowLayoutParams.gravity = Gravity.BOTTOM
      windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
      windowLayoutParams.height = AppUtils.ui.dp2px(480f)
      window.attributes = windowLayoutParams
      window.setWindowAnimations(R.style.DialogAnimationWithExitStyle)
    }

  }

  override fun onDestroyView() {
    super.onDestroyView()
    dataUpdater?.destroy()
    clearViewCache()
  }

  private fun initViews(rootParent: ViewGroup) {
    val microphoneIsOccupied = rootParent.findViewById<RecyclerView>(R.id.link_list)!!
    adapter = LinkMicListAdapter()
    microphoneIsOccupied.adapter = LinkMicListAdapter()
    microphoneIsOccupied.isNestedScrollingEnabled = false

    // Each view is added as it is found, so an entry is null if the layout lacks that id.
    val noPersonViews = arrayListOf<View?>()
    val noPersonPic = rootParent.findViewById<View>(R.id.no_person_pic)
    noPersonViews.add(noPersonPic)
    val noPersonText = rootParent.findViewById<View>(R.id.no_person_text)
    noPersonViews.add(noPersonText)

    val divider = rootParent.findViewById<View>(R.id.top_divider)
    val onLink = rootParent.findViewById<View>(R.id.off_mic)

    dataUpdater = LinkMicListDataUpdater(microphoneIsOccupied, noPersonViews, divider, onLink)
    dataUpdater?.start()
  }

  private var viewCache: HashMap<Any, Any>? = null

  fun clearViewCache() {
    if (viewCache != null) {
      viewCache!!.clear()
    }
  }

}
