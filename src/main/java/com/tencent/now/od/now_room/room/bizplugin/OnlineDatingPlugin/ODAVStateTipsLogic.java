/*
 * Turns room video-state pushes into on-screen tips and keeps stage audio streams in step with
 * audio focus. init registers a push listener whose payload goes to onVideoStateBroadcast. That
 * method parses a RoomVideoStateBroadcast, checks it belongs to the main room, and finds the host
 * or guest seat of the reported uin. For operation type 2 it builds a MediaPlayerCmd carrying a
 * tip and hands it to commandDeliver, at most once every three minutes per uin. onAudioFocusChange
 * requests or cancels audio streams for every occupied stage seat.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.now.od.logic.game.abstractgame.DatingListUtils;
import com.tencent.now.od.logic.game.abstractgame.IVipSeat;
import com.tencent.now.od.logic.game.abstractgame.IVipSeatList;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.logic.kernel.usermgr.IODUser;
import com.tencent.now.od.logic.waiting.SeatInfo;
import com.tencent.qt.framework.util.IOUtils;
import com.tencent.videostate.ProtocolVideoState;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ODAVStateTipsLogic extends BaseRoomLogic
{
    private Logger logger = LoggerFactory.getLogger(ODAVStateTipsLogic.class.getSimpleName());
    private RoomPushReceiver pushReceiver = new RoomPushReceiver();
    /**
     * Holds the SystemClock.elapsedRealtime time, in ms, of the last tip shown for each uin. A
     * missing entry counts as 0, so a uin's first tip is gated only by time since boot exceeding
     * three minutes.
     */
    private Map<Long, Long> lastPauseTimeByUin = new HashMap<>();
    /**
     * Set through setCommandDeliver and cleared in unInit; tips built while it is null are
     * dropped, though they still start the throttle window.
     */
    private ODUICommandDeliver commandDeliver;

    @Override
    public void init(Context context, RoomContext roomContext)
    {
        super.init(context, roomContext);

        // 75: 视频状态广播推送
        pushReceiver.addListener(75, new RoomPushReceiver.PushListener()
        {
            @Override
            public void onPush(byte[] data, Bundle extraDict) {
                onVideoStateBroadcast(data);
            }
        });
    }

    @Override
    public void unInit()
    {
        super.unInit();
        commandDeliver = null;
        // Dropping the listeners after teardown stops broadcasts from reaching a logic whose
        // deliverer is already null.
        pushReceiver.removeAllListeners();
    }

    @Override
    public void onAudioFocusChange(boolean focus)
    {
        logger.info("onAudioFocusChange focus={}", focus);
        super.onAudioFocusChange(focus);

        if (null != ODRoom.getDefaultRoom().getDatingList())
        {
            // Seats whose uid is 0 are treated as empty and skipped. The early returns keep the
            // SDK from being called with an empty uid array.
            ArrayList<SeatInfo> seatList = (ArrayList)ODRoom.getDefaultRoom().getDatingList().getStageInfo().getData();
            if (seatList.size()==0) return;
            ArrayList<String> uinList = new ArrayList<>();
            for (SeatInfo seatInfo : seatList) {
                if (seatInfo.uid != 0)
                    uinList.add(String.valueOf(seatInfo.uid));
            }
            if (uinList.size()==0) return;
            logger.info("onAudioFocusChange focus={}, uinList.size={}", focus, uinList.size());
            // Gaining focus requests the audio of every occupied seat, and losing it cancels them,
            // so the two branches always act on the same uid set.
            if (focus)
            {
                ILiveRoomManager.getContext().requestAudioStreams(uinList.toArray(new String[0]));
            }
            else
            {
                ILiveRoomManager.getContext().cancelAudioStreams(uinList.toArray(new String[0]));
            }
        }
    }


    private void onVideoStateBroadcast(byte[] data)
    {
        logger.info("onBroadcastVideoState:");
        // Without a game there is no seat list to resolve the uin against, so the push is ignored.
        if(ODRoom.getDefaultRoom().getGame() == null)
        {
            if(logger.isWarnEnabled())
            {
                logger.warn("ODRoom get game is NULL");
            }
            return;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        try
        {
            byte[] pb = IOUtils.readWLenData(bais, true);
            if(pb != null && pb.length != 0)
            {
                ProtocolVideoState.RoomVideoStateBroadcast roomBcData = new ProtocolVideoState.RoomVideoStateBroadcast();
                roomBcData.mergeFrom(pb);
                // Masking reads RoomID as an unsigned 32-bit value, so a stored -1 becomes
                // 4294967295 and compares correctly with the main room id.
                long rid = roomBcData.RoomID.get() & 0xFFFFFFFFL;
                logger.info("onBroadcastVideoState,rid:" + rid + ", mRoomId:" + roomContext.getMainRoomId());
                if (rid == roomContext.getMainRoomId())
                {
                    long uin = roomBcData.uint64_Uin.get();
                    IVipSeatList seatList = ODRoom.getDefaultRoom().getGame().getVipSeatList();
                    String tip = "";
                    // The host gets a host tip; anyone else gets a tip with their seat number. A
                    // uin on no seat is logged and dropped before its operation type is read.
                    if (DatingListUtils.isDatingHost(seatList, uin))
                    {
                        tip = String.format("主持人网络异常，给%s打打气", getSexPronoun(DatingListUtils.getHostSeat(seatList).getUser()));
                    }
                    else
                    {
                        IVipSeat seat = DatingListUtils.findSeatByUserId(seatList, uin, false);
                        if(seat == null)
                        {
                            logger.error("onBroadcastVideoState cant find userSeat");
                            return;
                        }
                        tip = String.format("%d号嘉宾网络异常，给%s打打气", seat.getSeatNo(), getSexPronoun(seat.getUser()));
                    }
                    int opertype = roomBcData.OperType.get();
                    logger.info("onBroadcastVideoState uin={}, operType == {}", uin, opertype);

                    // elapsedRealtime is monotonic, so wall-clock changes cannot shorten or
                    // stretch the throttle.
                    long now = SystemClock.elapsedRealtime();
                    Long time = lastPauseTimeByUin.get(uin);
                    if (time == null)
                    {
                        time = 0L;
                    }
                    // Only operation type 2 shows a tip, and only when more than 180000 ms have
                    // passed for this uin. For example, a last tip at 100000 with a push at 250000
                    // gives 150000, which is suppressed; a push at 290000 gives 190000, which is
                    // shown.
                    if (opertype == 2 && now - time > 3 * 60 * 1000)
                    {
                        MediaPlayerCmd cmd = new MediaPlayerCmd();
                        cmd.cmdId = 3;
                        cmd.videoWidth = 0;
                        cmd.autoPlay = true;
                        cmd.coverUrl = "video pause";
                        cmd.positionX = 0;
                        cmd.url = "";
                        cmd.title = tip;
                        if (commandDeliver != null)
                        {
                            commandDeliver.deliver(cmd);
                        }
                        // The time is recorded even when no deliverer is set, so the three-minute
                        // window restarts anyway.
                        lastPauseTimeByUin.put(uin, now);
                    }
                }
                else
                {
                    logger.info("onBroadcastVideoState rid != mRoomId");
                }
            }
            else
            {
                logger.warn("pb length is invalid!");
            }
        }
        catch (IOException e)
        {
            logger.error("onBroadcastVideoState e={}", e);
        }
    }

    /**
     * Gender 1 yields the male pronoun and gender 2 the female one; any other value, or a null
     * user, keeps the neutral "TA".
     */
    private String getSexPronoun(IODUser user) {
        String sexPronoun = "TA";
        if (user != null) {
            int gender = user.getGender();
            sexPronoun = gender == 1 ? "他" : sexPronoun;
            sexPronoun = gender == 2 ? "她" : sexPronoun;
        }
        return sexPronoun;
    }

    public void setCommandDeliver(ODUICommandDeliver deliver) {
        commandDeliver = deliver;
    }
}
