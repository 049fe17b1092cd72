/*
 * Holds, as a process-wide singleton, the player list for an offline-song room and the currently
 * selected user. setRoomId starts a server request. Both its response and push messages rebuild
 * userList and post OfflineSongUserListChangeEvent. Selection changes arrive through
 * SelectedSendGiftSongUserEvent. release detaches the push listener and the subscription and drops
 * the singleton, so the next getInstance builds a fresh helper.
 */
package com.tencent.now.app.room.helper;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.room.events.OfflineRoomLiveIdEvent;
import com.tencent.now.app.room.events.OfflineSongUserListChangeEvent;
import com.tencent.now.app.videoroom.Event.SelectedSendGiftSongUserEvent;
import com.tencent.now.app.videoroom.entity.OfflineSongUserInfo;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.push.RoomPushReceiver;
import com.tencent.offlinesong.ilive_live_competition;

import java.util.ArrayList;
import java.util.List;

public class OfflineSongDataHelper
{
    private static final String TAG = "OfflineSongDataHelper";
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile OfflineSongDataHelper instance;
    private OfflineSongUserInfo selectedUser;
    private List<OfflineSongUserInfo> userList = new ArrayList<>();
    /**
     * -1 means no room yet, so the first setRoomId with a real id takes the clearing branch.
     */
    private long roomId = -1;
    /**
     * Sent with every list-change event. The error, timeout, empty and parse-failure paths turn it
     * off after their first event, updateUserList leaves it as it is, and release sets it back to
     * true.
     */
    private boolean firstLoad = true;
    
    public static OfflineSongDataHelper getInstance()
    {
        if (instance == null)
        {
            synchronized (OfflineSongDataHelper.class)
            {
                if (instance == null)
                {
                    instance = new OfflineSongDataHelper();
                }
            }
        }
        return instance;
    }
    
    /**
     * pushReceiver is declared further down, but field initializers run before the constructor
     * body, so both it and selectedUserSubscriber already exist here.
     */
    private OfflineSongDataHelper()
    {
        NotificationCenter.getInstance().subscribe(SelectedSendGiftSongUserEvent.class, selectedUserSubscriber);
        pushReceiver.addListener(6, pushListener);
    }
    
    
    public void setRoomId(long newId)
    {
        // A new room drops the old list and selection. The same room reposts the cached list at
        // once, so listeners get data before the refresh returns. Both paths then request the list
        // from the server.
        if (newId != roomId)
        {
            roomId = newId;
            userList.clear();
            selectedUser = null;
        }
        else
        {
            if (userList != null && userList.size() > 0)
            {
                NotificationCenter.getInstance().post(new OfflineSongUserListChangeEvent(userList, selectedUser, firstLoad));
            }
        }
        requestLivePlayers(roomId);
    }
    
    private final Subscriber<SelectedSendGiftSongUserEvent> selectedUserSubscriber = new Subscriber<SelectedSendGiftSongUserEvent>()
    {
        @Override
        public void onEvent(SelectedSendGiftSongUserEvent obj)
        {
            // Records the user picked elsewhere; updateUserList keeps this choice only while it
            // reports isReady().
            selectedUser = obj.userInfo;
        }
    };
    
    
    private RoomPushReceiver.PushListener pushListener = new RoomPushReceiver.PushListener()
    {
        
        @Override
        public void onPush(byte[] buffer, Bundle options)
        {
            LogUtil.e(TAG, "SC_BROADCAST_OFFLINE_SONG_PUSH");
            final ilive_live_competition.PushLivePlayerMsg pushMsg = new ilive_live_competition.PushLivePlayerMsg();
            try
            {
                // A parse failure is only logged, and the current list and selection stay as they
                // were.
                pushMsg.mergeFrom(buffer);
                
                // A push carries a full player list and replaces the current one rather than
                // merging with it.
                updateUserList(pushMsg.players.get());
                
            }
            catch (Exception e)
            {
                LogUtil.e(TAG, " ofsd error-" + e.toString());
            }
            
        }
    };
    
    private void requestLivePlayers(long roomId)
    {
        // 构造请求包
        final ilive_live_competition.GetLivePlayersReq req = new ilive_live_competition.GetLivePlayersReq();
        req.roomid.set(roomId);
        
        // cstask发包
        new CsTask().setCmd(20496).setSubCmd(2)
                .setErrorCallback(new OnCsError()
                {
                    @Override
                    public void onError(int i, String s)
                    {
                        // Error, timeout, an empty response and a bad response each post a null
                        // list with the current selection, so listeners get an event on every
                        // outcome.
                        LogUtil.e(TAG, "onError() called with: code = [" + i + "], msg = [" + s + "]");
                        NotificationCenter.getInstance().post(new OfflineSongUserListChangeEvent(null
                                , selectedUser, firstLoad));
                        if (firstLoad)
                        {
                            firstLoad = false;
                        }
                    }
                }).setTimeoutCallback(new OnCsTimeout()
        {
            @Override
            public void onTimeout()
            {
                LogUtil.e(TAG, "onTimeout() called");
                NotificationCenter.getInstance().post(new OfflineSongUserListChangeEvent(null
                        , selectedUser, firstLoad));
                if (firstLoad)
                {
                    firstLoad = false;
                }
            }
        }).setRecvCallback(new OnCsRecv()
        {
            @Override
            public void onRecv(byte[] bytes)
            {
                ilive_live_competition.GetLivePlayersRsp rsp = new ilive_live_competition.GetLivePlayersRsp();
                try
                {
                    rsp.mergeFrom(bytes);
                    LogUtil.e(TAG, "recv " + rsp.ret.get());
                    if (rsp.players.has())
                    {
                        int liveId = rsp.live_id.get();
                        LogUtil.e(TAG, " liveId=" + liveId + " size=" + rsp.players.size());
                        // The live id is posted before the list-change event.
                        NotificationCenter.getInstance().post(new OfflineRoomLiveIdEvent(liveId));
                        updateUserList(rsp.players.get());
                    }
                    else
                    {
                        NotificationCenter.getInstance().post(new OfflineSongUserListChangeEvent(null
                                , selectedUser, firstLoad));
                        if (firstLoad)
                        {
                            firstLoad = false;
                        }
                    }
                }
                catch (InvalidProtocolBufferMicroException e)
                {
                    LogUtil.e(TAG, "recv ex" + e.toString());
                    NotificationCenter.getInstance().post(new OfflineSongUserListChangeEvent(null
                            , selectedUser, firstLoad));
                    if (firstLoad)
                    {
                        firstLoad = false;
                    }
                }
            }
        }).sendMessage(req);
    }
    
    private void updateUserList(List<ilive_live_competition.PLAYLIST> players)
    {
        // Rebuilt in place: the same list object is reused, so anything holding it sees the new
        // contents.
        userList.clear();
        for (int i = 0; i < players.size(); ++i)
        {
            ilive_live_competition.PLAYLIST player = players.get(i);
            OfflineSongUserInfo user = new OfflineSongUserInfo(player.uid.get(), player.is_on_stage.get(),
                    player.nick.get(), player.logo.get());
            LogUtil.e(TAG, "recv data=" + user);
            userList.add(user);
        }
        // 如果选择的用户还未准备好则选择第一个用户
        if ((selectedUser == null || !selectedUser.isReady()) && !userList.isEmpty()) selectedUser = userList.get(0);
        // Posted even when the list is empty, in which case selectedUser may stay null.
        NotificationCenter.getInstance().post(new OfflineSongUserListChangeEvent(userList, selectedUser
                , firstLoad));
    }
    
    /**
     * One receiver per helper instance; the listener registered under 6 is added in the
     * constructor and removed in release.
     */
    private RoomPushReceiver pushReceiver = new RoomPushReceiver();
    
    public void release()
    {
        // Dropping the singleton makes the next getInstance build a new helper that subscribes
        // again; this object's userList and roomId are left as they were.
        instance = null;
        firstLoad = true;
        selectedUser = null;
        pushReceiver.removeAllListeners();
        NotificationCenter.getInstance().unsubscribe(SelectedSendGiftSongUserEvent.class, selectedUserSubscriber);
    }
}
