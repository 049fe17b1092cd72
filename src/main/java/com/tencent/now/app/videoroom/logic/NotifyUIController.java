/*
 * Ties one view model to the app-wide NotifyPriorityMgr component. The constructor registers the
 * model, and the show, finish and showWidget2 calls forward to the manager. After detach removes
 * and nulls the model, showMsg and finishMsg do nothing. hideMsg simply calls showMsg(false), so
 * it requests display without the sticky top update.
 */
package com.tencent.now.app.videoroom.logic;

import com.tencent.now.app.AppRuntime;

/**
 * 系统通知控件全局控制器
 */

public class NotifyUIController {

  private BaseNotifyMsgViewModel viewModel;

  public NotifyUIController(BaseNotifyMsgViewModel notifyMsgViewModel) {

    viewModel = notifyMsgViewModel;

    NotifyPriorityMgr m = AppRuntime.getComponent(NotifyPriorityMgr.class);

    m.addMsgViewModel(viewModel);
  }

  public void detach() {
    NotifyPriorityMgr m = AppRuntime.getComponent(NotifyPriorityMgr.class);
    m.removeMsgViewModel(viewModel);
    viewModel = null;
  }

  public void hideMsg() {
    showMsg(false);
  }

  public void showMsg(boolean updateVideoTop) {

    if (viewModel != null) {
      NotifyPriorityMgr m = AppRuntime.getComponent(NotifyPriorityMgr.class);
      m.startShowMsg(viewModel, updateVideoTop);
    }
  }

  public void finishMsg() {
    if (viewModel != null) {
      NotifyPriorityMgr m = AppRuntime.getComponent(NotifyPriorityMgr.class);
      m.onMsgFinish(viewModel);
    }
  }

  public void showWidget2() {

    NotifyPriorityMgr m = AppRuntime.getComponent(NotifyPriorityMgr.class);
    m.showWidget();
  }
}
