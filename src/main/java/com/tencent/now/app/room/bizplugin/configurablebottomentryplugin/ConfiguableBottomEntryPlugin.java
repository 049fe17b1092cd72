/*
 * Room plugin that drives the configurable entry panel: it loads ConfiguableBottomEntryLogic,
 * listens for H5EntryEvent and reacts to two UI commands. A type-1 event opens that entry's page
 * through the logic. A type-0 event is posted by the provider after a load. One second later, on
 * the UI thread, it refreshes the red point and retries the launch-time treasure-box opening.
 * onActivityStart relies on onInit having loaded the logic, and the listener it adds is removed
 * only by removeAll in onDestroy.
 */
package com.tencent.now.app.room.bizplugin.configurablebottomentryplugin;

import android.app.Activity;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.configurablebottomentryplugin.event.H5EntryEvent;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreCmd;
import com.tencent.now.app.room.bizplugin.uicmd.AudienceMoreRedPointCmd;
import com.tencent.now.app.room.bizplugin.uicmd.FirstRechargeCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 直播间更多按钮点开后的小面板入口
 */
@PushAllConfigAn("ConfiguableBottomEntryPlugin")
public class ConfiguableBottomEntryPlugin extends BaseBizPlugin<ConfiguableBottomEntryLogic> implements ThreadCenter.HandlerKeyable {
  private Eventor eventor = new Eventor();
  /**
   * Set once the treasure-box entry has been opened, so later config refreshes do not open it
   * again.
   */
  private boolean treasureBoxShown = false;

  @Override
  public void onCreateInit() {
    super.onCreateInit();
  }

  @Override
  public void onInit() {
    loadLogic(ConfiguableBottomEntryLogic.class);

    registerCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    registerCmd(AudienceMoreCmd.class, audienceExecutor);
  }

  @Override
  public void onDestroy() {
    eventor.removeAll();
    unregisterCmd(FirstRechargeCmd.class, firstRechargeExecutor);
    unregisterCmd(AudienceMoreCmd.class, audienceExecutor);
    releaseLogic();
  }

  @Override
  public void onActivityResume() {
  }


  @Override
  public void onActivityStart() {
    super.onActivityStart();

    // Each call adds another listener to the same eventor; they are all cleared together in
    // onDestroy.
    eventor.addOnEvent(new OnEvent() {
      @Override
      public void onRecv(Object o) {
        handleEvent((H5EntryEvent) o);
      }

      public void handleEvent(H5EntryEvent event) {
        if (event.type == 1) {
          if (getRoomLogic() != null) {
            getRoomLogic().processClickEntry(event.item);
          }
        } else if (event.type == 0) {
          // Runs 1000 ms later on the UI thread, with this plugin passed as the task key. Type-0
          // events are posted for both success and error, so the red point is refreshed either
          // way.
          ThreadCenter.postDelayedUITask(ConfiguableBottomEntryPlugin.this, new Runnable() {
            @Override
            public void run() {
              refreshRedPoint();
              if (!treasureBoxShown) {
                showTreasureBoxIfNeeded();
              }
            }
          }, 1000);
        }
      }
    });
    getRoomLogic().loadConfig();
    // This first check only sees the locally cached items. If they hold no matching entry, the
    // delayed type-0 handler tries again once server data arrives.
    showTreasureBoxIfNeeded();
  }

  private void showTreasureBoxIfNeeded() {
    // 按 Intent 参数打开宝箱活动
    boolean showTreasure = "1".equals(((Activity) getContext()).getIntent().getStringExtra("showTreasureBox"));
    // Opens only when the launching Intent has showTreasureBox equal to "1" and an item with the
    // matching id exists. The extra is removed so later checks return early. The click is posted
    // as a type-1 event, so it takes the same path as a user tap.
    if (showTreasure && ExtH5EntryConfigProvider.getInstance().getItems() != null) {
      for (ExtH5EntryDataItem item : ExtH5EntryConfigProvider.getInstance().getItems()) {
        if ("yueguangbaohe".equals(item.getId())) {
          ((Activity) getContext()).getIntent().removeExtra("showTreasureBox");
          treasureBoxShown = true;
          EventCenter.post(new H5EntryEvent(1, item));
          break;
        }
      }
    }
  }

  @Override
  public void onActivityStop() {
  }

  /**
   * 刷新红点
   */
  private void refreshRedPoint() {
    AudienceMoreRedPointCmd cmd = new AudienceMoreRedPointCmd();
    // The red point mirrors hasNewFlag, which is set when a server parse finds a non-resident id
    // absent from the previous list.
    cmd.hasRedPoint = ExtH5EntryConfigProvider.getInstance().hasNewFlag();
    this.sendCommand(cmd);
  }

  private UICmdExecutor<FirstRechargeCmd> firstRechargeExecutor = new UICmdExecutor<FirstRechargeCmd>() {
    @Override
    public void execute(FirstRechargeCmd cmd) {
      // cmdId 2 removes the resident entry from the shared list; other ids are ignored.
      if (cmd != null && cmd.cmdId == 2) {
        //移除当前入口
        ExtH5EntryConfigProvider.getInstance().removeCurrentItem();
      }
    }
  };

  private UICmdExecutor<AudienceMoreCmd> audienceExecutor = new UICmdExecutor<AudienceMoreCmd>() {
    @Override
    public void execute(AudienceMoreCmd cmd) {
      // cmdId 1 clears the new-entry flag, so the next refreshRedPoint reports no red point.
      if (cmd.cmdId == 1) {
        //除去红点
        ExtH5EntryConfigProvider.getInstance().clearNewFlag();
      }
    }
  };
}
