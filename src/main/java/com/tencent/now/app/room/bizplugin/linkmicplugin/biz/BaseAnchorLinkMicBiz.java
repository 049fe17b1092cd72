/*
 * Runs the anchor side of a link-mic session on top of BaseLinkMicBiz, adding UI-thread view
 * changes, a delayed auto-finish and web notifications to the superclass steps. One shared
 * timeoutRunnable is armed for 120000 ms when a link request is sent. Going into linking, showing
 * video, closing, or turning the switch on or off cancels it. startNextLink takes the next user
 * from the shared linkMicQueue unless the room is loading or pause() has set the paused flag.
 * switchOn and switchOff also post a GameMatchStateChangeEvent with state 1 or 104, carrying the
 * anchor's name, face URL, business id and game id.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz;

import android.support.annotation.Nullable;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.web.javascriptinterface.linkmicInterface.event.GameMatchStateChangeEvent;

/**
 * 连麦管理
 */
public abstract class BaseAnchorLinkMicBiz extends BaseLinkMicBiz
{
    /**
     * Written by pause() and resume() and read inside the UI task posted by startNextLink.
     * volatile makes that task see the latest value, whichever thread wrote it.
     */
    private volatile boolean paused = false;

    // 自动延迟关闭连麦超时Runnable
    private Runnable timeoutRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Reads the linkUser field when it fires, not when it was posted, so it finishes
            // whoever is linked at that moment and asks for the link view to be refreshed.
            onLinkFinished(linkUser, true);
        }
    };

    @Override
    public void resume()
    {
        paused = false;
    }

    @Override
    public void pause() {
        paused = true;
    }

    /**
     * 开启下一次连麦
     */
    @Override
    public void startNextLink()
    {
        // The log shows the state at call time; the posted task checks it again when it runs, so
        // the two can differ.
        LogUtil.i("LinkMicBaseAnchorBiz", "startNextLink:" + roomContext.roomContext.loadingCount.get() + " isPauseBiz" + paused);
        ThreadCenter.postUITask(this, new Runnable()
        {
            @Override
            public void run()
            {
                // While the room is loading, the queue is unset or the biz is paused, the task
                // does nothing, and nothing here retries it later.
                if (!roomContext.roomContext.loadingCount.get() && linkMicQueue != null && !paused)
                {
                    LinkUserInfo linkUserInfo = linkMicQueue.nextLinkUser();
                    LogUtil.i("LinkMicBaseAnchorBiz", "linkUserInfo:" + (linkUserInfo == null));
                    if (linkUserInfo != null)
                    {
                        // Starts the dequeued user with notify set to false.
                        startLinkUser(linkUserInfo, false);
                    }
                    else
                    {
                        LogUtil.d("LinkMicBaseAnchorBiz", "startNextLink:null,so hideVideoViewArea() ");
                        // An empty queue resets the link view instead of starting a link.
                        resetView();
                    }
                }
            }
        });
    }

    @Override
    public void updateLinkConfig()
    {
        if (linkMicModel != null)
        {
            // Hands the current linkUser to the model; without a model the call does nothing.
            linkMicModel.onLinkImeOff(linkUser);
        }
    }

    /**
     * 刷新ViewModel
     */
    @Override
    public void refreshViewModel()
    {
        ThreadCenter.postUITask(this, new Runnable()
        {
            @Override
            public void run()
            {
                // viewPresent is checked when the task runs, not when it is posted.
                if (viewPresent != null)
                {
                    viewPresent.onRefresh();
                }
            }
        });
    }

    /**
     * 连麦总开关开启
     */
    @Override
    public void switchOn()
    {
        super.switchOn();

        // Cancels any pending two-minute auto-finish, so turning the switch on never ends a link
        // that an earlier request started.
        ThreadCenter.removeUITask(this, timeoutRunnable);

        // On the UI thread, view code 3 is sent first, then code 14 unless isSpecialBusiness().
        // The event below is posted at once from the calling thread, so listeners can receive it
        // before these view changes run.
        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                if (linkViewShowable != null)
                {
                    linkViewShowable.onShowChanged(3);
                    if (!isSpecialBusiness())
                    {
                        linkViewShowable.onShowChanged(14);
                    }
                }
                LogUtil.i("LinkMicBaseAnchorBiz", "onSwitchOn");
            }
        });
        // Needs the anchor info and a link config with its business set, because these are
        // dereferenced without null checks. switchOff builds the same event with state 104.
        GameMatchStateChangeEvent event = new GameMatchStateChangeEvent();
        event.state = 1;
        event.anchorName = getRoomContext().getAnchorInfo().nickname;
        event.anchorUrl = getRoomContext().getAnchorInfo().faceUrl;
        event.businessId = getLinkConfig().business.business_id.get();
        event.gameId = gameId;
        LogUtil.i("LinkMicBaseAnchorBiz", "notifyWebLinkStatus " + event.toString());
        EventCenter.post(event);
    }

    /**
     * 连麦总开关关闭
     */
    @Override
    public void switchOff()
    {
        super.switchOff();

        // Drops the pending auto-finish before the link views are hidden with codes 4 then 13.
        ThreadCenter.removeUITask(this, timeoutRunnable);

        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                if (linkViewShowable != null)
                {
                    linkViewShowable.onShowChanged(4);
                    linkViewShowable.onShowChanged(13);
                }
            }
        });
        GameMatchStateChangeEvent event = new GameMatchStateChangeEvent();
        event.state = 104;
        event.anchorName = getRoomContext().getAnchorInfo().nickname;
        event.anchorUrl = getRoomContext().getAnchorInfo().faceUrl;
        event.businessId = getLinkConfig().business.business_id.get();
        event.gameId = gameId;
        LogUtil.i("LinkMicBaseAnchorBiz", "notifyWebLinkStatus " + event.toString());
        EventCenter.post(event);
    }

    @Override
    public void onLinking(LinkUserInfo linkUser)
    {
        super.onLinking(linkUser);

        if (linkViewShowable != null)
        {
            LogUtil.e("LinkMicBaseAnchorBiz", "anchor:onLinking --- notify chat_view and heart_view close");
            // Code 11 is sent synchronously here, unlike switchOn and switchOff, which post their
            // view changes.
            linkViewShowable.onShowChanged(11);
        }
        else
        {
            LogUtil.e("LinkMicBaseAnchorBiz", "anchor:onLinking --- mOnLinkViewShowable is null");
        }

        // A link is now in progress, so the request timeout must not finish it.
        ThreadCenter.removeUITask(this, timeoutRunnable);
    }

    /**
     * 显示视频
     */
    @Override
    public void showVideo()
    {
        super.showVideo();

        // The video is shown and the view attached on the UI thread, then tip 4 is shown with
        // empty text.
        ThreadCenter.postUITask(new Runnable()
        {
            @Override
            public void run()
            {
                if (linkMicModel != null)
                {
                    linkMicModel.showVideo();
                }

                if (viewPresent != null)
                {
                    viewPresent.onAttach();
                    viewPresent.showTip(4, "");
                }
                LogUtil.i("LinkMicBaseAnchorBiz", "onShowVideo");
            }
        });

        // Once video is showing, the pending auto-finish is cancelled.
        ThreadCenter.removeUITask(this, timeoutRunnable);
    }

    /**
     * 结束连麦
     */
    @Override
    public void onClose(@Nullable LinkUserInfo linkUserInfo, boolean force)
    {
        super.onClose(linkUserInfo, force);

        // Runs after the superclass close, so a timeout that fires before this point still calls
        // onLinkFinished.
        ThreadCenter.removeUITask(this, timeoutRunnable);
    }

    @Override
    public void onRequesting(long uid)
    {
        super.onRequesting(uid);
    }

    @Override
    public void cancelRequest()
    {
        super.cancelRequest();
    }

    @Override
    public void onLinkRequestSent()
    {
        super.onLinkRequestSent();

        // 开启连麦，2分钟后自动关闭
        ThreadCenter.postDelayedUITask(this, timeoutRunnable, 120000);
    }

    @Override
    public void onLinkReady()
    {
        super.onLinkReady();
    }

    @Override
    public void setLinkSwitch(boolean isSwitchOn)
    {
        super.setLinkSwitch(isSwitchOn);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
