/*
 * Room UI command for the next-up tip: KTipsPlugin shows it on NEXT_WILL_LINK_MIC and hides it on
 * CANCEL_NEXT_WILL_LINK_MIC.
 */
package com.tencent.extroom.ksong.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

public class LinkMicCmd extends BaseRoomUICmd {

    public final static int NEXT_WILL_LINK_MIC = 0x0;
    public final static int CANCEL_NEXT_WILL_LINK_MIC = 0x2;

    public static LinkMicCmd create(int cmdId) {
        LinkMicCmd cmd = new LinkMicCmd();
        cmd.cmdId = cmdId;
        return cmd;
    }
}
