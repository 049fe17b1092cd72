/*
 * Shared link-mic logic for every PK game participant. init creates a LinkMicGameDataMgr and one
 * upload-mic listener. onLink hides the local video and asks the data manager for a connection
 * signature; when the signature arrives, it starts uploading the mic stream to the peer room with
 * that listener, while the status machine moves to linking. Any upload error code switches the
 * link off and posts LinkMicFailedEvent. release clears the data manager's request callbacks and
 * drops the listener, and the timing and countdown hooks do nothing.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame;

import android.content.Context;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.data.LinkMicGameDataMgr;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.event.LinkMicFailedEvent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.model.BaseLinkMicModel;
import com.tencent.now.app.videoroom.logic.RoomContext;

/**
 * 共通逻辑，连麦参与者都会使用；
 */
public class PKGameLinkMicModel extends BaseLinkMicModel
{

    private LinkMicGameDataMgr gameDataMgr;
    /**
     * One listener instance, built in init, is handed to every startUploadMic call; release sets
     * it to null.
     */
    private AVPlayer.IUploadMicEventListener uploadMicListener;

    @Override
    public void init(Context context, RoomContext roomContext, ILinkMicBiz liveBiz)
    {
        super.init(context, roomContext, liveBiz);
        gameDataMgr = new LinkMicGameDataMgr();
        uploadMicListener = new AVPlayer.IUploadMicEventListener()
        {
            @Override
            public void onUploadMicEvent(int event, int errCode, String msg)
            {
                // Any nonzero errCode ends the link whatever the event is: onLinkSwitchOff(false)
                // runs first, then LinkMicFailedEvent is posted. Event 4 is only logged, and only
                // when errCode is 0.
                if (errCode != 0)
                {
                    LogUtil.i("PKGameLinkMicModel", "LINK MIC ERROR linkSwitchOff  errCode =" + errCode);
                    onLinkSwitchOff(false);
                    EventCenter.post(new LinkMicFailedEvent());
                }
                else if (event == 4)
                {
                    //第一帧事件
                    LogUtil.i("PKGameLinkMicModel", "LINK MIC FIRST_FRAME_EVENT");
                }

            }
        };
    }

    @Override
    public void release()
    {
        super.release();
        // Guards a release that runs without a prior init.
        if (gameDataMgr != null)
        {
            gameDataMgr.release();
        }
        uploadMicListener = null;
    }

    @Override
    public void requestStartTiming()
    {
        //不需要请求开始计时。
    }

    @Override
    public void onLink(LinkUserInfo userInfo, boolean autoConnect)
    {
        // With no status machine onLink does nothing at all, not even the key request.
        if (statusMachine != null)
        {
            LogUtil.i("PKGameLinkMicModel", "BaseLinkMicModel link:" + (userInfo == null ? -1L : userInfo.uin) + autoConnect);
            // A null player or userInfo skips the key request, but the status machine below still
            // enters linking.
            if (player != null && userInfo != null)
            {

                player.setVideoVisible(false);

                // Maps to requestConnKey(toRoomId, toUin, linkMicId): roomId is narrowed
                // to int, uin is sent as text, sessionKey is the link mic id.
                gameDataMgr.requestConnKey((int) userInfo.roomId, userInfo.uin + "", userInfo.sessionKey,
                        new LinkMicGameDataMgr.GetKeyResultInterface()
                        {
                            @Override
                            public void onResult(int toRoomId, String toUin, String sig)
                            {
                                // toUin is userInfo.uin as text, not sessionKey. This runs only
                                // when the server result is 0.
                                getPlayer().startUploadMic(toRoomId, toUin, sig, getVideoRect(),
                                        uploadMicListener);
                            }
                        });

            }
            // Runs right after the key request is sent, not when the signature arrives, so the
            // state is linking even if that request fails or times out.
            statusMachine.linking(userInfo, autoConnect);
        }
    }


    @Override
    public void onCountdown()
    {
        //不需要此方法。
    }

}
