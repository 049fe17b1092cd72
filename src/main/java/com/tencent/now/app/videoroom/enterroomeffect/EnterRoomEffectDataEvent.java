/*
 * Carries the user whose room-entry effect should be queued for display.
 */
package com.tencent.now.app.videoroom.enterroomeffect;

import com.tencent.hy.kernel.account.User;

/**
 * 进入直播间特效事件信息
 */

public class EnterRoomEffectDataEvent
{
    public User user;

    public EnterRoomEffectDataEvent(User user)
    {
        this.user = user;
    }
}
