/*
 * Routes stop-broadcast commands to RoomOverLogic. A WholeUiCmd with id 1 calls handleRoomOver
 * with the command's title and header flag. A MediaPlayerCmd with id 4 calls it with an empty
 * reason and no header. Both executors are registered in onInit, removed on stop and re-added on
 * resume, and the logic is released on destroy.
 */
package com.tencent.now.app.room.bizplugin.roomoverplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * 处理停播事件
 */
@PushAllConfigAn(value = "RoomOverPlugin")
public class RoomOverPlugin extends BaseBizPlugin<RoomOverLogic> {

    @Override
    public void onInit() {
        loadLogic(RoomOverLogic.class);

        //注册关闭房间和停播事件
        registerCmd(WholeUiCmd.class, wholeCmdExecutor);

        //注册播放器事件
        registerCmd(MediaPlayerCmd.class, mediaCmdExecutor);
    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        // Stop unregisters and resume registers again, so while stopped no WholeUiCmd or
        // MediaPlayerCmd reaches this plugin.
        unregisterCmd(WholeUiCmd.class, wholeCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaCmdExecutor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseLogic();
    }

    @Override
    public void onActivityResume() {
        // Removing before adding lets resume follow either onInit, which already registered the
        // pair, or onActivityStop, which removed it, and end in the same registered state.
        unregisterCmd(WholeUiCmd.class, wholeCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaCmdExecutor);
        registerCmd(WholeUiCmd.class, wholeCmdExecutor);
        registerCmd(MediaPlayerCmd.class, mediaCmdExecutor);
    }

    /**
     * 停播时触发
     */
    private UICmdExecutor<WholeUiCmd> wholeCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(WholeUiCmd cmd) {
            //关闭房间
            if (cmd == null) {
                return;
            }
            // Any other id, or a null logic, is ignored.
            if (1 == cmd.cmdId && getRoomLogic() != null) {
                getRoomLogic().handleRoomOver(cmd.title, cmd.showHeader);
            }
        }
    };

    /**
     * 播放器命令为4时触发停播处理
     */
    private UICmdExecutor<MediaPlayerCmd> mediaCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            if (cmd == null) {
                return;
            }
            // Because isShowHeader is false, the viewer early return in handleRoomOver never
            // applies to this path.
            if (4 == cmd.cmdId && getRoomLogic() != null) {
                getRoomLogic().handleRoomOver("", false);
            }
        }
    };
}
