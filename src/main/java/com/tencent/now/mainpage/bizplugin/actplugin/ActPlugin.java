/*
 * Connects the red packet image view in the hosting activity to an ActWidgetViewHelper and keeps
 * that helper in step with the plugin lifecycle and with tab commands. onInit binds the view and
 * registers two command executors, and onRelease unregisters them. onStart loads act data until
 * one load succeeds. After that success, initWidget reads the current tab and page through
 * commands, passes them to the helper, and only then sets loaded. Until loaded is set, an ActUICmd
 * with code 1 always gets a true answer.
 */
package com.tencent.now.mainpage.bizplugin.actplugin;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.mainpage.R;
import com.tencent.now.mainpage.bizplugin.actplugin.data.ILoadActWidgetListener;
import com.tencent.now.mainpage.bizplugin.framework.BasePlugin;
import com.tencent.now.mainpage.bizplugin.framework.IUICmdExecutor;
import com.tencent.now.mainpage.bizplugin.uicmd.ActUICmd;
import com.tencent.now.mainpage.bizplugin.uicmd.TabUICmd;

// Management of act widget.
public class ActPlugin extends BasePlugin {
  private APngImageView redPacketWidget;
  private boolean loaded = false;
  private ActWidgetViewHelper viewHelper = new ActWidgetViewHelper();

  /**
   * Answers only command code 1, storing its answer in boolResult and returning true. The answer
   * is true until data has loaded, and afterwards it is whether the helper has an activated view
   * model. Any other or null command returns false.
   */
  private IUICmdExecutor<ActUICmd> actCmdExecutor = cmd -> {
    boolean interupted = false;
    if (cmd != null && 1 == cmd.cmd) {
      cmd.boolResult = !loaded || viewHelper.isActivated();
      interupted = true;
    }
    return interupted;
  };

  /**
   * Code 5 uses subTabId as both the source and the new page, code 6 uses tabId as the slot, and
   * other codes are only logged. This executor returns false in every branch.
   */
  private IUICmdExecutor<TabUICmd> tabCmdExecutor = cmd -> {
    if (cmd == null) {
      LogUtil.d("ActPlugin", "onExecute: command is null");
    } else {
      if (5 == cmd.cmd) {
        viewHelper.setSource(cmd.subTabId);
        viewHelper.onPageChanged(cmd.subTabId);
      } else if (6 == cmd.cmd) {
        LogUtil.i("ActPlugin", "onExecute: tab:" + cmd.tabId + ",page:" + cmd.subTabId);
        viewHelper.setSlot(cmd.tabId);
      } else {
        LogUtil.d("ActPlugin", "onExecute: " + cmd.cmd);
      }
    }

    return false;
  };

  @Override
  public void onInit() {
    // With no activity, nothing is bound or registered, so the helper keeps a null view and
    // onPageChanged returns early.
    if (getActivity() == null) {
      LogUtil.i("ActPlugin", "activit is empty!");
    } else {
      redPacketWidget = (APngImageView) getActivity().findViewById(R.id.red_packet_widget);

      // attach subscribes the helper to pushes, and bindView supplies the view that onPageChanged
      // requires before it does anything.
      viewHelper.attach(getActivity());
      viewHelper.bindView(redPacketWidget);

      registerCommand(ActUICmd.class, actCmdExecutor);
      registerCommand(TabUICmd.class, tabCmdExecutor);
    }
  }

  // Syncs the widget with the current tab and page.
  private void initWidget() {
    // One command object is sent twice. tabId is read after the first send and subTabId after the
    // second, so the values used are whatever the handlers left in the object.
    TabUICmd cmd = TabUICmd.createForType(2);
    sendCommandUntilHandled(cmd);
    viewHelper.setSlot(cmd.tabId);

    cmd.cmd = 3;

    sendCommandUntilHandled(cmd);
    viewHelper.onPageChanged(cmd.subTabId);
  }

  @Override
  public void onRelease() {
    // Unregistering first stops commands from reaching the helper while it is released.
    unregisterCommand(ActUICmd.class, actCmdExecutor);
    unregisterCommand(TabUICmd.class, tabCmdExecutor);

    viewHelper.release();

    redPacketWidget = null;
  }

  @Override
  public void onPause() {
    super.onPause();

    viewHelper.pause();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Only the source is refreshed from the page here; the page itself is not re-evaluated on
    // resume.
    TabUICmd cmd = new TabUICmd();
    cmd.cmd = 3;
    sendCommandUntilHandled(cmd);
    viewHelper.setSource(cmd.subTabId);

    viewHelper.resume();
  }

  @Override
  public void onStart() {
    super.onStart();

    // loaded stays false when a load fails, so the next onStart tries again.
    if (!loaded) {
      viewHelper.loadData(new ILoadActWidgetListener() {
        @Override public void onResult(boolean isSuccess) {
          if (isSuccess) {
            // initWidget runs before loaded is set, so ActUICmd code 1 still answers true while it
            // runs.
            initWidget();
            loaded = true;
          }
        }
      });
    }
  }
}
