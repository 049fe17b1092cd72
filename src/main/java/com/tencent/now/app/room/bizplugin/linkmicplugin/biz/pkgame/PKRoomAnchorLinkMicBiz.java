/*
 * Anchor-side PK room link-mic business over PKGameAnchorLinkMicBiz. It records roleState 100 on
 * switch on, 104 on switch off and 102 on match end. On switch on it also posts an OperaViewEvent
 * with keep-shown set and a HonorableGiftShowHideEvent with true.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.bizplugin.cooperatewatermarkplugin.event.OperaViewEvent;
import com.tencent.now.app.room.bizplugin.giftplugin.HonorableGiftShowHideEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;

public class PKRoomAnchorLinkMicBiz extends PKGameAnchorLinkMicBiz
{

    @Override
    public void initLayout()
    {
        super.initLayout();
    }

    @Override
    public void initLinkView(Context context, LinearLayout layout, RoomContext roomContext)
    {
        super.initLinkView(context, layout, roomContext);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LogUtil.i("PKRoomAnchorLinkMicBiz", "uninit");
    }

    @Override
    public void switchOn()
    {
        // Calls the parent's switchOnDirectly instead of its switchOn.
        super.switchOnDirectly();
        LogUtil.i("PKRoomAnchorLinkMicBiz", "onSwitchOn");

        roleState = 100;
        notifyMatchState(roleState);

        EventCenter.post(new OperaViewEvent(false).setKeepShown(true));
        EventCenter.post(new HonorableGiftShowHideEvent(true));
    }

    @Override
    public void switchOff()
    {
        super.switchOff();
        LogUtil.i("PKRoomAnchorLinkMicBiz", "onSwitchOff");
        roleState = 104;
    }

    @Override
    public void onLinkViewDetach()
    {
        //此处不隐藏美颜。
    }

    @Override
    protected void onMatchEnd()
    {
        // The notified state is 2 while the stored roleState becomes 102, so the two differ after
        // a match ends.
        notifyMatchState(2);
        roleState = 102;
    }
}
