/*
 * Room UI command carrying one flag, hasRedPoint, which starts false.
 */
package com.tencent.now.app.room.bizplugin.uicmd;

import com.tencent.now.app.room.framework.BaseRoomUICmd;

/**
 *
 * 观众更多按钮红点显示事件
 */
public class AudienceMoreRedPointCmd extends BaseRoomUICmd {
    public boolean hasRedPoint = false;
}
