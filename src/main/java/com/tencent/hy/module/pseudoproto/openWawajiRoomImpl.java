/*
 * Handles the pseudo-protocol that opens a room of type 4001 for the "roomid" parameter. It
 * derives a numeric source from the "source" parameter or the "_from" extra. If the room matches
 * KSongRoomActivity.currentRoomid and the top activity is not the story player, it posts events
 * instead of opening. Otherwise it preloads audio/video, reports an empty source when none is
 * known, and starts KSongRoomActivity. Any exception is logged and yields false, which sends the
 * proxy to the main page.
 */
package com.tencent.hy.module.pseudoproto;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.hy.common.event.OpenLivingRoomEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.kroomactivity.KSongRoomActivity;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;
import com.tencent.now.framework.report.ReportTask;

import java.util.Map;

@Deprecated
public class openWawajiRoomImpl implements Processor{

    @Override
    public boolean process(Map<String, String> params, Bundle bundle) {
        try {
            String roomidStr = params.get("roomid");
            LogUtil.i("openWawajiRoomImpl","roomid is: "+ roomidStr);
            int src = 0;
            String srcStr = params.get("source");
            String rec_url = params.get("url");
            String startSrcStr = params.get("startsrc");

            // Long.valueOf throws on a missing or non-numeric roomid. That is caught below and
            // returns false.
            long roomId = Long.valueOf(roomidStr);
            // Written into the shared bundle before the zero check, so it is set even when no room
            // opens.
            bundle.putInt("roomType", 4001);

            // A roomid of 0 opens nothing but still returns true.
            if (roomId != 0) {
                if (!TextUtils.isEmpty(srcStr)) {
                    try {
                        // A non-numeric source becomes the start source if "startsrc" is empty.
                        // For example, source=banner with no startsrc gives src 0 and startSrcStr
                        // "banner".
                        src = Integer.valueOf(srcStr);
                    } catch (NumberFormatException e) {
                        if (TextUtils.isEmpty(startSrcStr)) {
                            startSrcStr = srcStr;
                        }
                    }
                }

                //_from == 0开播设置src为2
                //_from == 1 开播设置src为6
                int from = bundle.getInt("_from", -1);
                // An "_from" of 0 or 1 overrides any numeric source. The default -1 leaves it
                // unchanged.
                if (from == 0){
                    src = 2;
                } else if (from == 1) {
                    src = 6;
                }

                Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();

                if (KSongRoomActivity.currentRoomid == roomId && !activity.getLocalClassName().equals("com.tencent.shortvideoplayer.StoryPlayVideoActivity")) {
                    LogUtil.w("openWawajiRoomImpl","正在打开的房间id " + roomId +"与正在开播的房间号一致，不打开新的房间");
                    EventCenter.post(new OpenLivingRoomEvent());
                    //还是给web发送关闭录制的消息
                    MultiProcessEvent mt = AppRuntime.getComponent(MultiProcessEvent.class);
                    // A finish_web_record message is still posted, with a null payload, through
                    // the multi-process event component.
                    mt.post("finish_web_record", null);
                } else {
                    LogUtil.e("openWawajiRoomImpl", "Open Claw Machine room");
                    AVPreloadManager preloadManager = AppRuntime.getComponent(AVPreloadManager.class);
                    RoomContextNew roomContext = preloadManager.createRoomContext(params);
                    preloadManager.preloadRoomAV(roomContext, 4001, roomId);
                    // Reported only when neither a start source nor a numeric source was found.
                    // obj1 uses the raw parameter, which may be null.
                    if(TextUtils.isEmpty(startSrcStr) && src == 0) {
                        new ReportTask()
                                .setTid("personal_live_liveroom_quality")
                                .setModule("Room_Source_Quality")
                                .setAction("Empty_Source")
                                .put("obj1", params.get("startsrc"))
                                .put("obj2", bundle.getString("web_url", ""))
                                .put("obj3", bundle.getString("raw_url", ""))
                                .send();
                    }

                    KSongRoomActivity.startRoomActivity(AppRuntime.getContext(), roomId, bundle, rec_url, src, startSrcStr);
                }
            }

            return true;

        } catch (Exception e) {
            LogUtil.e("openWawajiRoomImpl", "OpenKSongRoomImpl error: " + e.getMessage());
            return false;
        }
    }

}
