/*
 * Application-facing entry point for the online-dating feature, held as a lazily created
 * process-wide singleton. onAppCreate hands the stored context to ODCommon, and init creates the
 * live-start logic, preloads the anchor list and subscribes to a cross-process room-data event.
 * getAnchorCount and openRoomEntry both read the anchor list cached in AnchorInfoProvider, so they
 * reflect whatever loadAnchorInfo has loaded by then.
 */
package com.tencent.now.od.now_room.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.eventcenter.OnEvent;
import com.tencent.now.od.cs.NowCSChannelAdapterService;
import com.tencent.now.od.logic.common.ODCommon;
import com.tencent.now.od.logic.game.RoomChooseInfo;
import com.tencent.now.od.logic.game.abstractgame.AnchorInfoProvider;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.utils.GlobalConfig;
import com.tencent.now.od.now_room.room.startlive.StartODLiveLogic;
import com.tencent.now.od.ui.common.fragment.ChooseRoomDialog;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODPublicApi {

    /**
     * The lint warning is suppressed because this static singleton keeps a Context field.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile ODPublicApi instance;
    private Context context;
    private Logger logger = LoggerFactory.getLogger(ODPublicApi.class.getSimpleName());

    private ODPublicApi() {
        context = AppRuntime.getContext();
    }

    /**
     * Double-checked locking. The volatile field lets other threads see a fully built instance,
     * and the second null check inside the lock stops two racing threads from each constructing
     * one.
     */
    public static ODPublicApi getInstance() {
        if (instance == null) {
            synchronized (ODPublicApi.class) {
                if (instance == null) {
                    instance = new ODPublicApi();
                }
            }
        }
        return instance;
    }

    public void onAppCreate() {
        if (logger.isDebugEnabled()) {
            logger.debug("ODPublicApi onAppCreate");
        }
        ODCommon.init(context);
    }

    public void init() {
        if (logger.isDebugEnabled()) {
            logger.debug("ODPublicApi init");
        }
        StartODLiveLogic.getInstance().create();
        // A null listener makes this a plain preload whose result is not reported.
        loadAnchorInfo(null);
        AppRuntime.getComponent(MultiProcessEvent.class).register("od_room_data_init", new OnEvent() {
            @Override
            public void onEvent(String event, Bundle bundle) {
                // Bundle.getInt gives 0 if the key is absent. The channel gets the new id first,
                // then the default room leaves its current room before taking that id.
                int roomId = bundle.getInt("roomId");
                NowCSChannelAdapterService.getInstance().setRoomId(roomId);
                ODRoom.getDefaultRoom().exitRoom(0);
                ODRoom.getDefaultRoom().setRoomId(roomId);
            }
        });
        // The config suffix is the account uid as decimal text, so uid 12345 gives the suffix
        // "12345".
        GlobalConfig.setConfigSuffix(String.valueOf(AppRuntime.getAccountInfo().getUid()));
    }

    public int getAnchorCount() {
        return AnchorInfoProvider.getInstance().getAnchorList().size();
    }

    public void loadAnchorInfo(final OnLoadResultListener listener) {
        AnchorInfoProvider.getInstance().loadInfo(new AnchorInfoProvider.OnLoadInfoResultListener() {
            @Override
            public void onLoadInfo(List<RoomChooseInfo> infoList) {
                // The listener receives only the size of the loaded list, and passing null is
                // allowed.
                if (listener != null) {
                    listener.onLoadResult(infoList.size());
                }
            }
        });
    }

    public void openRoomEntry(FragmentManager fragmentManager) {
        List<RoomChooseInfo> anchorList = AnchorInfoProvider.getInstance().getAnchorList();
        // With exactly one anchor the room is opened directly by URI, for example index 7 gives
        // roomid=7. With zero or several anchors the chooser dialog is shown.
        if (anchorList.size() == 1) {
            RoomChooseInfo info = anchorList.get(0);
            String url = String.format("tnow://openpage/enterroom?roomid=%s&roomtype=10001&source=5002", Integer.valueOf(info.index));
            AppRuntime.getNowHandler().dispatch(android.net.Uri.parse(url), null);
        } else {
            ChooseRoomDialog.show(fragmentManager);
        }
    }

    public interface OnLoadResultListener {

        void onLoadResult(int anchorCount);
    }
}
