/*
 * Pairs one push command with one listener so that register and unregister pass the same pair to
 * RoomPushMgr; a cmd of 0 or a null listener makes both calls do nothing.
 */
package com.tencent.now.framework.channel.push;

/**
 * 订阅推送。 用来管理注册和注销的一一对应
 */
public class PushReceiver {

    private int cmd;
    private IPushRecv listener;

    public PushReceiver(int cmd){
        this.cmd = cmd;
    }

    public PushReceiver setListener(IPushRecv listener){
        this.listener = listener;
        return this;
    }


    public PushReceiver register() {
        if (cmd != 0 && listener != null) {
           RoomPushMgr.getInstance().addListener(cmd, listener);
        }
        return this;
    }

    public void unregister() {
        if (cmd != 0 && listener != null) {
            RoomPushMgr.getInstance().removeListener(cmd, listener);
        }
    }

}
