/*
 * Drives the nobility floating-screen scroll. init builds a NobilityAndSysNoticeScrollControl
 * attached to the room's ScrollMsgView, resume calls clear on it, and unInit releases it.
 * showScroll and hideScroll switch it between VISIBLE and INVISIBLE, and NobilityNotifyPlugin
 * calls them on record commands. If init returns early, scrollControl stays null and every other
 * method does nothing.
 */
package com.tencent.now.app.room.bizplugin.nobilitynotify;

import android.content.Context;
import android.view.View;

import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.NobilityAndSysNoticeScrollControl;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.app.videoroom.widget.ScrollMsgView;
import com.tencent.room.R;

/**
 * 贵族浮屏逻辑
 */
public class NobilityNotifyLogic extends BaseRoomLogic
{
    private NobilityAndSysNoticeScrollControl scrollControl;

    @Override
    public void init(Context activity, RoomContext roomContext)
    {
        // Both the outer and the inner room context must be present; otherwise super.init is
        // skipped as well, not only the scroll setup.
        if (roomContext == null || roomContext.roomContext == null)
            return;
        super.init(activity, roomContext);

        scrollControl = new NobilityAndSysNoticeScrollControl(getActivity());
        scrollControl.attachScrollView((ScrollMsgView) findViewById(R.id.falr_notify_smv));
    }

    @Override
    public void onActivityResume()
    {
        super.onActivityResume();
        if (scrollControl != null)
            scrollControl.clear();
    }

    @Override
    public void onActivityStop()
    {
        super.onActivityStop();
    }

    @Override
    public void unInit()
    {
        super.unInit();
        if (scrollControl != null)
        {
            scrollControl.release();
        }
    }

    public void showScroll()
    {
        if (scrollControl != null)
        {
            scrollControl.setVisibility(View.VISIBLE);
        }
    }

    public void hideScroll()
    {
        if (scrollControl != null)
        {
            // INVISIBLE rather than GONE keeps the view's space reserved in the layout while it is
            // hidden.
            scrollControl.setVisibility(View.INVISIBLE);
        }
    }
}
