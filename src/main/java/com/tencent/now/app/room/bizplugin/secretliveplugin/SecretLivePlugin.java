/*
 * Owns SecretLiveLogic and asks it to show the guide bubble whenever a MediaPlayerCmd with cmdId 1
 * arrives; it ignores other cmdIds. The executor is registered in onInit. On activity resume and
 * on activity stop it is unregistered and the logic is released.
 */
package com.tencent.now.app.room.bizplugin.secretliveplugin;

import com.tencent.now.app.room.bizplugin.annotation.PushAllConfigAn;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.framework.BaseBizPlugin;
import com.tencent.now.app.room.framework.UICmdExecutor;

/**
 * secret live page logic
 */
@PushAllConfigAn(value = "SecretLivePlugin")
public class SecretLivePlugin extends BaseBizPlugin<SecretLiveLogic> {


    /**
     * Held in a field so the same instance passed to registerCmd can be passed to unregisterCmd.
     */
    UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            if (cmd.cmdId == 1) {
                if (getRoomLogic() != null) {
                    //show secret guide bubble
                    getRoomLogic().showOnceBubble();
                }
            }
        }
    };


    @Override
    public void onInit() {
        loadLogic(SecretLiveLogic.class);
        registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);

    }

    @Override
    public void onCreateInit() {
        super.onCreateInit();
    }

    @Override
    public void onActivityResume() {
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
        releaseLogic();
    }

    @Override
    public void onActivityStart() {
        super.onActivityStart();
    }

    @Override
    public void onActivityStop() {
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
        releaseLogic();
    }
}
