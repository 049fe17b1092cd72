/*
 * Sets up and runs a K-song room. onCreate registers six named basic services in a
 * KRoomServiceCenter, fills the K-song status provider from the attached room context, and builds
 * a KRoomMgr over both. A push listener and setUIEventListener each send UI event 8192 with the
 * current mic index. Activity resume and stop and audio focus changes reach the status and AV
 * managers of KRoomMgr, but only while it exists. onDestroy releases the service center and the
 * push listeners, while releaseRoomMgr separately drops the UI listener and the manager.
 */
package com.tencent.extroom.ksong.service;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.logic.KRoomMgr;
import com.tencent.extroom.ksong.service.logic.AVMgr.KRoomAVManager;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusMgr;
import com.tencent.extroom.ksong.service.logic.kroomstatus.KRoomStatusProvider;
import com.tencent.extroom.ksong.util.KsongUtil;
import com.tencent.extroom.room.service.BaseExtRoomService;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomProvider;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.roomsig.RoomSigInfo;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.push.RoomPushReceiver;

public class KRoomService extends BaseExtRoomService {

    /**
     * Created in onCreate and nulled by releaseRoomMgr, so every lifecycle callback checks it for
     * null first.
     */
    private KRoomMgr roomMgr;
    /**
     * Owned by this service; its listeners are removed in onDestroy.
     */
    private RoomPushReceiver pushReceiver = new RoomPushReceiver();
    /**
     * Set through setUIEventListener and cleared by releaseRoomMgr; the push handler sends nothing
     * while it is null.
     */
    private IExtRoomService.OnUIEvent uiEventListener;


    @Override
    public void onCreate() {
        // The center and its services must exist before KRoomMgr is built, because the manager
        // takes the center as an argument.
        serviceCenter = new KRoomServiceCenter();
        serviceCenter.onServiceEvent("accompany");
        serviceCenter.onServiceEvent("mediaplayer");
        serviceCenter.onServiceEvent("roomadmin");
        serviceCenter.onServiceEvent("roomstatus");
        serviceCenter.onServiceEvent("klinkmic");
        serviceCenter.onServiceEvent("klistoperation");

        LogUtil.e("KRoomService", "Room Online Status = " + roomContext.roomMode);

        // The provider is read from the attached roomContext, so a context must be attached before
        // onCreate runs; roomMode 1 marks the room as locked.
        IRoomStatusProvider roomStatusProvider = (KRoomStatusProvider) getRoomProvider2(IRoomProvider.RoomProviderType.PROVIDER_TYPE_KSONG);
        roomStatusProvider.setLocked(roomContext.roomMode == 1);
        roomStatusProvider.setMode(roomContext.liveMode);
        roomStatusProvider.setRoomId(roomContext.getMainRoomId());
        roomStatusProvider.setDuration(roomContext.getAnchorUid());
        // The AV signature and its timeout are copied from the nested room context into the
        // provider.
        RoomSigInfo sigInfo = new RoomSigInfo();
        sigInfo.sig = roomContext.roomContext.avInfo.avsig;
        sigInfo.timeout = roomContext.roomContext.avInfo.avtimevalid;
        roomStatusProvider.setSigInfo(sigInfo);
        roomStatusProvider.setRoomId(roomContext.roomContext.roomId);

        // initManagers runs right after construction, so managers exist before any UI listener is
        // handed to roomMgr.
        roomMgr = new KRoomMgr(serviceCenter, roomStatusProvider);
        roomMgr.initManagers();

        // K歌房间结束推送
        pushReceiver.addListener(116, new RoomPushReceiver.PushListener() {

            @Override
            public void onPush(byte[] data, Bundle bundle) {
                // Fires for push command 116; the status provider is looked up again on each push
                // rather than reusing the one from onCreate.
                LogUtil.i("KRoomService", "GET--kRoomEndPushReceiver--data=" + data);
                if (uiEventListener != null) {
                    IRoomStatusProvider statusProvider = (KRoomStatusProvider) getRoomProvider2(IRoomProvider.RoomProviderType.PROVIDER_TYPE_KSONG);
                    ExtRoomEventInfo evt = ExtRoomEventInfo.obtain();
                    evt.extras.put("identity", statusProvider.getMicIndex());
                    uiEventListener.onUiEvent(8192, evt);
                }
            }

        });

        // Once the stored flag is true, showFreeFlowTip is not called again; otherwise its return
        // value is stored and decides the next launch.
        boolean showOrHid = StoreMgr.getBoolean("not_wifi_tips", false);
        if (!showOrHid) {
            StoreMgr.saveBoolean("not_wifi_tips", KsongUtil.showFreeFlowTip());
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the center makes getService return null for every name after destroy; roomMgr is
        // not released here, only by releaseRoomMgr.
        if (serviceCenter != null) {
            serviceCenter.releaseServices();
            serviceCenter = null;
        }
        pushReceiver.removeAllListeners();
    }

    @Override
    public IServices getService(String identity) {
        return serviceCenter == null ? null : serviceCenter.getServiceByName(identity);
    }

    /**
     * Stores the listener and forwards it to roomMgr. When roomMode is 2 and the listener is
     * non-null, it sends event 8192 instead and returns early, so roomMgr never receives the
     * listener.
     */
    public void setUIEventListener(IExtRoomService.OnUIEvent uiEventListener) {
        this.uiEventListener = uiEventListener;
        // 房间已销毁
        if (roomContext.roomMode == 2) {
            LogUtil.e("KRoomService", "KSong Room Is Destroyed!!!");
            if (this.uiEventListener != null) {
                IRoomStatusProvider statusProvider = (KRoomStatusProvider) getRoomProvider2(IRoomProvider.RoomProviderType.PROVIDER_TYPE_KSONG);
                ExtRoomEventInfo evt = ExtRoomEventInfo.obtain();
                evt.extras.put("identity", statusProvider.getMicIndex());
                this.uiEventListener.onUiEvent(8192, evt);
                return;
            }
        }
        // With a null listener and roomMode 2 the early return is skipped and the null reaches
        // roomMgr.
        roomMgr.setUIEventListener(this.uiEventListener);
    }

    /**
     * Clears the listener first so a push arriving during release sends nothing.
     */
    public void releaseRoomMgr() {
        uiEventListener = null;
        if (roomMgr != null) {
            roomMgr.release();
            roomMgr = null;
        }
    }


    @Override
    public void attachContext(RoomContext roomContext) {
        super.attachContext(roomContext);
    }

    @Override
    public void onActivityResume() {
        LogUtil.e("KRoomService", "onActivityResume-----");
        super.onActivityResume();
        if (roomMgr != null) {
            // The status manager switches to foreground on resume and background on stop, each
            // after the superclass handler runs.
            KRoomStatusMgr statusMgr = (KRoomStatusMgr) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_STATUS);
            if (statusMgr != null) {
                statusMgr.onForeground();
            }
        }
    }

    @Override
    public void onActivityStop() {
        LogUtil.e("KRoomService", "onActivityStop-----");
        super.onActivityStop();
        if (roomMgr != null) {
            KRoomStatusMgr statusMgr = (KRoomStatusMgr) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_STATUS);
            if (statusMgr != null) {
                statusMgr.onBackground();
            }
        }
    }

    @Override
    public void onAudioFocusChange(boolean focus) {
        LogUtil.e("KRoomService", "onAudioFocusChange-----focus = " + focus);
        if (roomMgr != null) {
            KRoomAVManager avManager = (KRoomAVManager) roomMgr.getManager(IManager.KSong_ManagerType.MANAGER_TYPE_AV);
            if (avManager != null) {
                // Gaining focus turns video off and losing it turns video on; nothing happens when
                // roomMgr or its AV manager is missing.
                if (focus) {
                    avManager.setVideoEnabled(false);
                } else {
                    avManager.setVideoEnabled(true);
                }
            }
        }
    }

    public KRoomMgr getRoomMgr() {
        return roomMgr;
    }

}
