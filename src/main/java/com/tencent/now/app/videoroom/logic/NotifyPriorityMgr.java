/*
 * Decides which system-notice view model is on screen, holding models in three lists indexed by
 * priority where a lower index wins. startShowMsg shows a model when nothing is current or when it
 * strictly outranks the current one, resetting the others. onMsgFinish hides the current model,
 * and startNextMsg scans from index 0 upward for the first model whose show() succeeds. Changes
 * are broadcast on "extension_on_system_notice_visibility": true while a notice is shown, and
 * false from showWidget once nothing is current. currentView is the state these methods share.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 系统通知优先级管理
 */

public class NotifyPriorityMgr implements RuntimeComponent {

  /**
   * Indexed by getPriority(), so priorities must be 0, 1 or 2. getQueue creates each list on first
   * use, and other loops skip slots that are still null.
   */
  private List[] msgQueues = new List[3];

  /**
   * The model currently on screen, or null when none is shown.
   */
  private BaseNotifyMsgViewModel currentView;

  @Override
  public void onCreate(Context context) {

  }

  @Override
  public void onDestroy() {

    for (int i = 0; i < 3; i++) {
      if (null != msgQueues[i]) {
        msgQueues[i].clear();
      }
    }
  }

  /**
   * 添加模块
   */
  public void addMsgViewModel(BaseNotifyMsgViewModel msgViewModel) {

    // Null models are ignored, and contains keeps a model from being queued twice.
    if (null != msgViewModel) {

      List<BaseNotifyMsgViewModel> queue = getQueue(msgViewModel.getPriority());

      if (!queue.contains(msgViewModel)) {
        queue.add(msgViewModel);
        LogUtil.i("NotifyPriorityMgr", "addMsgViewModel-> model = " + msgViewModel.toString());
      }
    }
  }

  /**
   * 解除模块绑定
   */
  public void removeMsgViewModel(BaseNotifyMsgViewModel msgViewModel) {

    // msgViewModel must be non-null. Removing the current model only clears currentView; it
    // neither hides it nor starts the next one.
    LogUtil.i("NotifyPriorityMgr", "removeMsgViewModel-> model = " + msgViewModel.toString() + ", mCurView = " + (null != currentView ? currentView.toString() : "null"));

    getQueue(msgViewModel.getPriority()).remove(msgViewModel);

    if (currentView == msgViewModel) {
      currentView = null;
    }
  }

  /**
   * 请求开始显示消息
   */
  public void startShowMsg(BaseNotifyMsgViewModel msgViewModel, boolean updateVideoTop) {

    LogUtil.i("NotifyPriorityMgr", "startShowMsg-> model = " + msgViewModel.toString()
        + ", mCurView = " + (null != currentView ? currentView.toString() : "null")
        + ", override = " + updateVideoTop
    );

    // Repeating the current model changes nothing, except that it re-posts visibility true when
    // updateVideoTop is set and the model is sticky.
    if (msgViewModel == currentView) {

      if (updateVideoTop && msgViewModel.isSticky()) {
        postWidgetVisibility(true);
      }

    } else {

      if (null != currentView) {

        //按优先级判断是否显示
        if (currentView.getPriority() <= msgViewModel.getPriority()
            || (currentView.isShown() && !msgViewModel.canShow())) {
          return;
        }

        //优先级高,顶掉旧消息
        currentView.reset();
        currentView = null;

      } else {
        //如果没有当前显示的消息，先重置所有消息
        hideAll();
      }

      //显示消息
      if (msgViewModel.show()) {

        postWidgetVisibility(true);

        LogUtil.i("NotifyPriorityMgr", "startShowMsg-> model.showMsg() = true");

        currentView = msgViewModel;
      } else {

        LogUtil.i("NotifyPriorityMgr", "startShowMsg-> model.showMsg() = false");

        // currentView is null on both branches at this point, so showWidget goes ahead: it calls
        // onShow on every model and posts visibility false.
        showWidget();
      }
    }
  }

  /**
   * 通知停止显示消息
   */
  public void onMsgFinish(BaseNotifyMsgViewModel msgViewModel) {

    LogUtil.i("NotifyPriorityMgr", "onMsgFinish-> model = " + msgViewModel.toString() + ", mCurView = " + (null != currentView ? currentView.toString() : "null"));

    // Finish calls from models that are not current are ignored. A current model that is already
    // hidden is just cleared, and no next model starts.
    if (msgViewModel != currentView) {
      LogUtil.i("NotifyPriorityMgr", "onMsgFinish -> model is not equals mCurView");
      return;
    }

    if (!msgViewModel.isShown()) {
      LogUtil.i("NotifyPriorityMgr", "onMsgFinish -> model is hidden");
      currentView = null;
      return;
    }

    // After hiding, the highest-priority model that can show takes over. If none can, showWidget
    // posts visibility false.
    msgViewModel.hide();

    //将下一个显示出来
    if (!startNextMsg()) {
      showWidget();
    }
  }

  /**
   * 根据优先级开始显示消息
   */
  private boolean startNextMsg() {

    //暂存当前显示的消息
    BaseNotifyMsgViewModel cacheMsg = currentView;

    currentView = null;

    //试图显示下一个消息
    for (int i = 0; i < 3; i++) {

      if (null != msgQueues[i]) {

        Iterator iterator = msgQueues[i].iterator();

        while (iterator.hasNext()) {

          BaseNotifyMsgViewModel modelTemp = (BaseNotifyMsgViewModel) iterator.next();

          if (modelTemp.show()) {

            if (null != cacheMsg && cacheMsg != modelTemp) {
              cacheMsg.reset();
            }

            currentView = modelTemp;

            LogUtil.i("NotifyPriorityMgr", "startNextMsg-> succeed， mCurView = " + currentView.toString());

            postWidgetVisibility(true);

            return true;
          }
        }
      }
    }

    LogUtil.i("NotifyPriorityMgr", "startNextMsg-> failed， mCurView = " + (null != currentView ? currentView.toString() : "null"));

    return false;
  }

  /**
   * 显示视频控件（即取消消息的遮挡）
   */
  public void showWidget() {

    LogUtil.i("NotifyPriorityMgr", "showWidget-> mCurView = " + (null != currentView ? currentView.toString() : "null"));

    // While a model is current, this does nothing. Otherwise every queued model gets onShow and
    // visibility false is posted.
    if (null != currentView) {
      return;
    }

    for (int i = 0; i < 3; i++) {
      if (null != msgQueues[i]) {

        Iterator iterator = msgQueues[i].iterator();

        while (iterator.hasNext()) {
          BaseNotifyMsgViewModel viewModel = (BaseNotifyMsgViewModel) iterator.next();

          viewModel.onShow();
        }
      }
    }

    ExtensionData data = new ExtensionData();
    data.putBoolean("visibility", false);
    ExtensionCenter.dispatch("extension_on_system_notice_visibility", data);
  }

  /**
   * 重置除当前消息外的所有view
   */
  private void hideAll() {

    // Resets every model except currentView. startShowMsg calls it only when currentView is null,
    // so there every model is reset.
    LogUtil.i("NotifyPriorityMgr", "hideAll-> mCurView = " + (null != currentView ? currentView.toString() : "null"));

    for (int i = 0; i < 3; i++) {
      if (null != msgQueues[i]) {

        Iterator iterator = msgQueues[i].iterator();

        while (iterator.hasNext()) {
          BaseNotifyMsgViewModel viewModel = (BaseNotifyMsgViewModel) iterator.next();

          if (viewModel != currentView) {
            viewModel.reset();
          }
        }
      }
    }
  }

  /**
   * 获取优先级队列
   */
  private List<BaseNotifyMsgViewModel> getQueue(int priority) {
    // Creates the list on first request. A priority outside 0 to 2 throws
    // ArrayIndexOutOfBoundsException.
    if (null == msgQueues[priority]) {
      msgQueues[priority] = new ArrayList<BaseNotifyMsgViewModel>();
    }
    return msgQueues[priority];
  }

  private void postWidgetVisibility(boolean visibility) {
    ExtensionData data = new ExtensionData();
    data.putBoolean("visibility", visibility);
    ExtensionCenter.dispatch("extension_on_system_notice_visibility", data);
  }
}
