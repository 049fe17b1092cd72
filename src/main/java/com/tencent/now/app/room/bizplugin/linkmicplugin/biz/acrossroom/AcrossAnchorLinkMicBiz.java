/*
 * Anchor-side cross-room link-mic logic, driven by a room push and a signature request. initLayout
 * mounts the anchor view, registers a push listener once and creates the upload listener. A match
 * push, throttled to one per 5 seconds, carries the target room, uin and link id; these are used
 * to request a connection signature, and on success the player starts uploading to that room into
 * the view's video rect. switchOn starts a 60 s timeout. The timeout is cleared by showVideo, by
 * upload event 4, by switchOff or by onDestroy, and each of these paths also reports a link state
 * to the H5 page through notifyH5State.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.acrossroom;

import android.os.Bundle;

import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.av.AVPlayer;
import com.tencent.linkmic.UploadAccessProto;
import com.tencent.linkmic.ilive_link_multi_room;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.BaseAnchorLinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;

import java.io.IOException;

/**
 * 主播跨房连麦
 */

public class AcrossAnchorLinkMicBiz extends BaseAnchorLinkMicBiz {
    //主播跨房拉取用户端参数push接受器
    private RoomPushReceiver pushReceiver;
    /**
     * Wall-clock time of the last match push that passed the throttle. It starts at 0, so the
     * first push is always accepted.
     */
    private long lastMatchPushTime;
    /**
     * Posted for 60 s by switchOn and removed by showVideo, upload event 4, switchOff or
     * onDestroy. If it fires, link audio is turned off and state 0 is reported to H5.
     */
    private Runnable timeoutRunnable2 = new Runnable() {
        @Override
        public void run() {
            setLinkAudio(false);
            notifyH5State(0);
        }
    };
    /**
     * Passed to startUploadMic; it is rebuilt on each initLayout call and cleared in onDestroy.
     */
    private AVPlayer.IUploadMicEventListener uploadMicListener;

    /**
     * No-op; the refuse flag has no effect for cross-room anchor linking.
     */
    @Override
    public void setRefuseState(boolean b) {

    }

    @Override
    public void refreshViewModel() {
    }

    @Override
    public void initLayout() {
        LogUtil.i("AcrossAnchorLinkMicBiz", "initView:mRootView=" + container);
        // Without a container nothing is set up: no view, push receiver or upload listener, so
        // later sig responses never start an upload because viewPresent is null.
        if (container != null) {
            //主播view
            viewPresent = new AcrossAnchorLinkMicView();
            //设置view回调
            viewPresent.setCallBack(this);
            //挂载主播view
            viewPresent.attachLayout(container);
            //初始化push接受器
            if (pushReceiver == null) {
                // Created only while null, so calling initLayout again does not register a second
                // listener for the same push command.
                pushReceiver =
                        new RoomPushReceiver().addListener(82, new RoomPushReceiver.PushListener() {
                            @Override
                            public void onPush(byte[] data, Bundle extra) {
                                LogUtil.i("AcrossAnchorLinkMicBiz",
                                        "mAcrossRoomLincMicMatchPushReceiver:cmd=82," + "data" +
                                                "=" + data + ",extra=" + extra);
                                if (data == null) {
                                    return;
                                }
                                // Drops any push within 5 s of the last accepted one. For example,
                                // last 10000 ms and now 13000 ms gives a gap of 3000, so the push
                                // is dropped. Math.abs also treats a backward clock jump of under
                                // 5 s as too soon.
                                if (Math.abs(System.currentTimeMillis() - lastMatchPushTime) < 5000L) {
                                    return;
                                }
                                // The time is stamped before parsing, so a push that fails to
                                // parse still blocks further pushes for 5 s.
                                lastMatchPushTime = System.currentTimeMillis();
                                try {
                                    ilive_link_multi_room.PushInfo mPushInfo =
                                            new ilive_link_multi_room.PushInfo();
                                    mPushInfo.mergeFrom(data);
                                    ilive_link_multi_room.MatchAnchor info =
                                            mPushInfo.match_anchor.get();
                                    LogUtil.i("AcrossAnchorLinkMicBiz",
                                            this +
                                                    "---mAcrossRoomLincMicMatchPushReceiver:my_room_id=" + info.my_room_id.get() + ",to_room_id" +
                                                    "=" + info.to_room_id.get() + ",to_uin=" + info.to_uin.get() + ",ts=" + info.ts.get() + "," +
                                                    "link_mic_id=" +
                                                    info.link_mic_id.get());

                                    // to_uin is turned into a String by concatenation because the
                                    // request callback and startUploadMic take the uin as a
                                    // String.
                                    requestConnRoomSig(info.to_room_id.get(), "" + info.to_uin.get(), info.link_mic_id.get());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            uploadMicListener = new AVPlayer.IUploadMicEventListener() {
                @Override
                public void onUploadMicEvent(int event, int code, String message) {
                    // Only event 4 is acted on; every other event and its code and message are
                    // ignored.
                    if (event == 4) {
                        //移除超时
                        notifyH5State(1);
                        LogUtil.i("AcrossAnchorLinkMicBiz", "remove time out runnable");
                        ThreadCenter.removeUITask(AcrossAnchorLinkMicBiz.this, timeoutRunnable2);
                    }
                }
            };
        }
    }

    @Override
    public void switchOn() {
        super.switchOn();
        // Removing before posting restarts the 60 s window on a repeated switchOn instead of
        // queuing two timeouts.
        ThreadCenter.removeUITask(this, timeoutRunnable2);
        ThreadCenter.postDelayedUITask(this, timeoutRunnable2, 60 * 1000);
        LogUtil.i("AcrossAnchorLinkMicBiz", "post timeout runnable");
    }

    @Override
    public void switchOff() {
        super.switchOff();
        //切换直播，移除回调
        LogUtil.i("AcrossAnchorLinkMicBiz", "remove time out runnable");
        // State 0 is sent even if no link was in progress.
        notifyH5State(0);
        ThreadCenter.removeUITask(this, timeoutRunnable2);
    }

    @Override
    public void onLinking(LinkUserInfo info) {
        super.onLinking(info);
    }

    @Override
    public void showVideo() {
        super.showVideo();
        // State 1 reaches H5 here and again from upload event 4, so H5 may receive it twice.
        notifyH5State(1);
        LogUtil.i("AcrossAnchorLinkMicBiz", "remove time out runnable");
        ThreadCenter.removeUITask(this, timeoutRunnable2);
    }

    @Override
    public void resume() {

    }

    @Override
    public void cancelRequest() {
        super.cancelRequest();
    }

    @Override
    public void pause() {

    }

    @Override
    public void onLinkRequestSent() {
        super.onLinkRequestSent();
    }

    //主播连麦的时候拉取另一个主播的sig
    private void requestConnRoomSig(int toRoomid, final String ToUin, String linkMicID) {
        LogUtil.i("AcrossAnchorLinkMicBiz", "getKey  ToRoomid=" + toRoomid + " ToUin=" + ToUin + ",s=" + linkMicID);
        //获取连麦信息
        UploadAccessProto.GetConnRoomSigReq getConnRoomSigReq = new UploadAccessProto.GetConnRoomSigReq();
        getConnRoomSigReq.roomid.set(toRoomid);
        getConnRoomSigReq.link_mic_id.set(linkMicID);
        new CsTask()
                .setCmd(16423)
                .setSubCmd(3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        UploadAccessProto.GetConnRoomSigRsp getConnRoomSigRsp = new UploadAccessProto.GetConnRoomSigRsp();
                        try {
                            getConnRoomSigRsp.mergeFrom(bytes);

                            LogUtil.i("AcrossAnchorLinkMicBiz", "getKey  code=" + getConnRoomSigRsp.result.get());
                            // A non-zero result is only logged: no upload starts, H5 is not told,
                            // and the pending timeout is left to fire.
                            if (getConnRoomSigRsp.result.get() == 0) {
                                LogUtil.i("AcrossAnchorLinkMicBiz", "getKey  srckey received");
                                String key = getConnRoomSigRsp.sig.get().toStringUtf8();
                                LogUtil.i("AcrossAnchorLinkMicBiz", "getKey  " + "mLinkMicModel=" +
                                        (linkMicModel) +
                                        ",mLinkMicView=" + (viewPresent));
                                if (linkMicModel != null) {
                                    LogUtil.i("AcrossAnchorLinkMicBiz", "getKey  mLinkMicModel" +
                                            ".getLinkMicPlayer()=" +
                                            (linkMicModel.getPlayer()));
                                }
                                // The signature is used only when model, player and view all
                                // exist; otherwise it is dropped without a log.
                                if (linkMicModel != null && linkMicModel.getPlayer() != null && viewPresent != null) {
                                    linkMicModel.getPlayer().startUploadMic(
                                            toRoomid,
                                            ToUin,
                                            key,
                                            viewPresent.getVideoRect(),
                                            uploadMicListener);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        LogUtil.e("AcrossAnchorLinkMicBiz", "getKey|onError|" + " errCode=" + errCode + ", msg=" + msg + ",subCmd=5");
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("AcrossAnchorLinkMicBiz", "getKey  onTimeout");
                    }
                })
                .send(getConnRoomSigReq.toByteArray());
    }

    @Override
    public void onDestroy() {
        LogUtil.i("AcrossAnchorLinkMicBiz", "uninit");
        // The parent teardown runs first, then this class drops its push listeners, upload
        // listener and pending timeout.
        super.onDestroy();
        if (pushReceiver != null) {
            pushReceiver.removeAllListeners();
        }
        uploadMicListener = null;
        LogUtil.i("AcrossAnchorLinkMicBiz", "remove time out runnable");
        ThreadCenter.removeUITask(this, timeoutRunnable2);
    }

    /**
     * Every state change goes to the same extension channel with cmd fixed at 2, and linkMicState
     * is 0 or 1 as used in this class.
     */
    private void notifyH5State(int state) {
        ExtensionData extensionData = new ExtensionData();
        extensionData.putInt("cmd", 2);
        extensionData.putInt("linkMicState", state);
        ExtensionCenter.dispatch("acroosH5callback", extensionData);
    }
}
