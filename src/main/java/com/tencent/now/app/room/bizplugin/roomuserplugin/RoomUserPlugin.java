/*
 * Connects the users bar logic to the room's command bus in both directions. onInit loads the
 * logic, hands it the notifier, and registers executors for record and admin commands. The
 * notifier turns bar callbacks into RoomUserCmd messages, and the record executor turns record
 * commands into bar visibility changes. On activity resume and on activity stop the plugin
 * unregisters the record executor and releases the logic.
 */
package com.tencent.now.app.room.bizplugin.roomuserplugin;

import com.tencent.hy.kernel.account.User;
import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.RecordCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomAdminCmd;
import com.tencent.now.app.room.bizplugin.uicmd.RoomUserCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.now.app.videoroom.widget.RoomUsersBar;

import java.util.List;

@PushAllConfigAn(value ="RoomUserPlugin")
public class RoomUserPlugin
  extends BaseBizPlugin<RoomUserLogic>
{
  /**
   * Kept in a field so onInit binds this one instance. A user count change goes out as cmdId 1,
   * with the count carried in the userId field. A user list change is first stored on the room
   * context and then sent as cmdId 2.
   */
  private RoomUsersBar.OnRoomUsersBarNotifier notifier = new RoomUsersBar.OnRoomUsersBarNotifier()
  {
    @Override
    public void onUserCountChanged(int count)
    {
      RoomUserCmd cmd = new RoomUserCmd();
      cmd.cmdId = 1;
      cmd.userId = count;
      RoomUserPlugin.this.sendCommand(cmd);
    }
    
    @Override
    public void onUsersChanged(List<User> users)
    {
      RoomUserPlugin.this.getRoomContext().setUserList(users);
      RoomUserCmd cmd = new RoomUserCmd();
      cmd.cmdId = 2;
      cmd.users = users;
      RoomUserPlugin.this.sendCommand(cmd);
    }
  };
  UICmdExecutor<RecordCmd> recordCmdExecutor = new UICmdExecutor<RecordCmd>()
  {
    @Override
    public void execute(RecordCmd cmd)
    {
      // hide the users bar while recording, show it again afterwards
      if (cmd.cmdId == 0)
      {
        RoomUserLogic logic = RoomUserPlugin.this.getRoomLogic();
        if (logic != null) {
          // 4 is View.INVISIBLE, so the bar keeps its layout space while hidden. cmdId 1 sets it
          // back to 0, View.VISIBLE, and any other cmdId leaves it as it is.
          logic.setBarVisibility(4);
        }
      }
      else
      {
        if (cmd.cmdId == 1)
        {
          RoomUserLogic logic = RoomUserPlugin.this.getRoomLogic();
          if (logic != null) {
            logic.setBarVisibility(0);
          }
        }
      }
    }
  };
  private UICmdExecutor<RoomAdminCmd> roomAdminCmdExecutor = new UICmdExecutor<RoomAdminCmd>()
  {
    @Override
    public void execute(RoomAdminCmd cmd) {}
  };
  
  @Override
  public void onInit()
  {
    // If getRoomLogic returns null after loading, the notifier is never attached and no
    // RoomUserCmd is sent.
    loadLogic(RoomUserLogic.class);
    RoomUserLogic logic = getRoomLogic();
    if (logic != null) {
      logic.bindNotifier(this.notifier);
    }
    registerCmd(RecordCmd.class, this.recordCmdExecutor);
    registerCmd(RoomAdminCmd.class, this.roomAdminCmdExecutor);
  }
  
  @Override
  public void onActivityResume()
  {
    unregisterCmd(RecordCmd.class, this.recordCmdExecutor);
    releaseLogic();
  }
  
  @Override
  public void onActivityStart()
  {
    super.onActivityStart();
  }
  
  @Override
  public void onActivityStop()
  {
    unregisterCmd(RecordCmd.class, this.recordCmdExecutor);
    unregisterCmd(RoomAdminCmd.class, this.roomAdminCmdExecutor);
    releaseLogic();
  }
  
  @Override
  public void onCreateInit()
  {
    super.onCreateInit();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
  }
  
  @Override
  public void onRoomLeave()
  {
    super.onRoomLeave();
  }
}
