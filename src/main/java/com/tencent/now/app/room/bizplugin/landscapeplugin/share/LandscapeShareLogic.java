/*
 * Wires the landscape share button in a live room. A click first checks that a room context exists
 * and that the room is not private; a private room gets a toast instead. Otherwise the click
 * builds a landscape share dialog over the current top activity and then tells an optional
 * listener. The owning plugin uses that listener to react to the dialog appearing.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.roomshareconfig.LiveRoomShareConfig;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ui.landscapeshare.LandscapeShareContent;
import com.tencent.room.R;

public class LandscapeShareLogic extends BaseRoomLogic
{
    /**
     * Optional; while it is null, share clicks show the dialog without notifying anyone.
     */
    private OnShareDialogShownListener dialogShownListener;

    public void setDialogShownListener(OnShareDialogShownListener dialogShownListener)
    {
        this.dialogShownListener = dialogShownListener;
    }

    @Override
    public void init(Context context, RoomContext roomContext)
    {
        super.init(context, roomContext);
        findViewById2(R.id.btn_share).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // roomContext is read at click time rather than captured at init, so the value
                // checked is whatever the field holds when the button is pressed.
                if (LandscapeShareLogic.this.roomContext == null)
                {
                    LogUtil.e("LandscapeShareLogic", "share roomContext is null");
                    return;
                }
                if (LandscapeShareLogic.this.roomContext.isPrivateRoom())
                {
                    UIUtil.showToast(R.string.secret_cannt_share, true);
                    return;
                }
                LandscapeShareLogic.this.showShareDialog();
                // The listener runs after showShareDialog returns, including the case where no top
                // activity was found and no dialog was shown.
                if (LandscapeShareLogic.this.dialogShownListener != null)
                    LandscapeShareLogic.this.dialogShownListener.onDialogShown();
            }
        });
    }

    private void showShareDialog()
    {
        // The dialog is attached to whichever live activity is on top, not to the context passed
        // to init.
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        if (activity == null)
        {
            LogUtil.e("LandscapeShareLogic", "getShareDelegate share current top activity is null");
            return;
        }
        IShareConfig shareConfig = new LiveRoomShareConfig(this.roomContext, 3);
        // Whether sharing is enabled comes from the config itself. The top activity's class name
        // is passed along, and the dialog is shown under the tag "share_fragment".
        new ShareBuilder(shareConfig)
                .setCanShare(shareConfig.canShare())
                .setShowTitle(true)
                .setTransparent(true)
                .setAnim(true)
                .setLandscape(true)
                .setActivityName(activity.getClass().getName())
                .setContent(new LandscapeShareContent())
                .build()
                .showShareDialog(activity, "share_fragment");
    }

    /**
     * Single callback, fired after a share click has passed the room checks.
     */
    public static abstract interface OnShareDialogShownListener
    {
        public abstract void onDialogShown();
    }
}
