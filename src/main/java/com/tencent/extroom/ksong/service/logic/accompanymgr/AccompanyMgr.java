/*
 * Connects the accompaniment service to the room. Commands such as play, prepare lyrics, pause,
 * resume, stop and the end-page request go to the service, with the duration, link-mic uid or
 * owner id read from the status provider. A push listener, registered in the constructor, turns
 * service pushes into UI events 16386, 16387, 16392 and 16389, and passes enable state and
 * requests on to IAccompanyEvent. The UI listener is set by setUiEventListener and cleared by
 * release, which also calls init on the service.
 */
package com.tencent.extroom.ksong.service.logic.accompanymgr;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IAccompanyService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.KLinkMicUserInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.LyricSyncInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.room.service.ExtRoomEventInfo;
import com.tencent.extroom.room.service.IExtRoomService;
import com.tencent.extroom.room.service.logic.IManager;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.music.model.data.MusicItem;

public class AccompanyMgr implements IManager{
    private IAccompanyService accompanyService;
    private IRoomStatusProvider roomStatusProvider;
    private IAccompanyEvent accompanyEvent;
    private IExtRoomService.OnUIEvent uiEvent;

    public AccompanyMgr(IAccompanyService accompanyService,
                        IRoomStatusProvider roomStatusProvider,
                        IAccompanyEvent accompanyEvent) {
        this.accompanyService = accompanyService;
        this.roomStatusProvider = roomStatusProvider;
        this.accompanyEvent = accompanyEvent;
        // pushListener is a field initializer, so it is already assigned when the constructor body
        // runs and registers it here.
        this.accompanyService.setPushListener(pushListener);
    }

    /**
     * 主播播放伴奏
     */
    public void startAnchorMusic(SongInfo song) {
        LogUtil.e("AccompanyMgr", "startAnchorMusic------linkmic User Uid = "+roomStatusProvider.getLinkMicUser().uid);
        // Plays only when the provider reports paused. Otherwise it just logs.
        if(roomStatusProvider.isPaused()){
            accompanyService.playSong(song, roomStatusProvider.getDuration());
        } else {
            LogUtil.e("AccompanyMgr", "startAnchorMusic----Self is Not LinkMic, NO OPEN ACCOMPANY!!!");
        }
    }

    /**
     * 当前连麦用户与uid一致时准备歌曲
     */
    public void showAudienceLyric(SongInfo song, long uid, long audioTs,
                                  long serverTs, long offset) {
        LogUtil.e("AccompanyMgr", "showAudienceLyric------curLinkMicUid = "+roomStatusProvider.getLinkMicUser().uid+", uin = "+uid);
        // Lyrics are prepared only for the current link-mic user. Pushes carrying another uid are
        // ignored.
        if (roomStatusProvider.getLinkMicUser().uid == uid) {
            accompanyService.prepareSong(song, roomStatusProvider.getDuration(), uid, audioTs, serverTs, offset);
        }
    }

    /**
     * 暂停伴奏
     */
    public void pauseAccompany(){
        LogUtil.e("AccompanyMgr", "pauseAccompany");
        accompanyService.pauseAccompany();
    }

    /**
     * 观众恢复伴奏
     */
    public void resumeAudienceAccompany(SongInfo song, long audioTs,
                                         long serverTs, long offset){
        LogUtil.e("AccompanyMgr", "resumeAudienceAccompany--------");
        // The uid is taken from the provider's link-mic user, not passed in by the caller.
        accompanyService.playSongAt(song, roomStatusProvider.getDuration(),
                roomStatusProvider.getLinkMicUser().uid,
                audioTs, serverTs, offset);
    }


    /**
     * 主播恢复伴奏
     */
    public void resumeAnchorAccompany(){
        LogUtil.e("AccompanyMgr", "resumeAnchorAccompany--------");
        accompanyService.resumeAccompany();
    }



    /**
     * 退出伴奏
     */
    public void closeAccompany() {
        LogUtil.e("AccompanyMgr", "closeAccompany");
        accompanyService.stopAccompany();
    }

    /**
     * 请求K歌小结页
     */
    public void requestKSongEndPage(long roomId) {
        LogUtil.e("AccompanyMgr", "requsetKSongEndPage, roomId = " + roomId+" seq="+roomStatusProvider.getOwnerId());
        // The provider's owner id is passed as the second argument, and the log above labels it
        // seq.
        accompanyService.updateProgress(roomId, roomStatusProvider.getOwnerId());
    }

    public void setUiEventListener(IExtRoomService.OnUIEvent listener) {
        this.uiEvent = listener;
    }


    public void release() {
        // Resets the service and drops the UI listener. The push listener stays registered with
        // the service.
        accompanyService.init();
        uiEvent = null;
    }

    /**
     * Runs for service pushes. Each UI event is skipped when no UI listener is set, but the state
     * work below still runs.
     */
    private IAccompanyService.OnAccompanyPushListener pushListener = new IAccompanyService.OnAccompanyPushListener() {

        @Override
        public void onAccompanyEnabled(boolean enable) {
            if (accompanyEvent != null) {
                accompanyEvent.onAccompanyStateChanged(enable);
            }
        }

        @Override
        public void onMusicItemChanged(final MusicItem item, int ownerId) {
            LogUtil.e("AccompanyMgr", "Accompany Play Start");

            // The pushed MusicItem goes to the UI under the key "musicItem" as event 16386.
            ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
            info.extras.put("musicItem", item);
            if (uiEvent != null) {
                uiEvent.onUiEvent(16386, info);
            }

            // 满足条件时暂停伴奏并同步伴奏状态
            if(roomStatusProvider.isReady() || !NetworkUtil.isNetworkAvailable()){
                pauseAccompany();
                accompanyService.notifyAccompanyState(0, 0,
                        ownerId, roomStatusProvider.getOwnerId());
            }
        }

        @Override
        public void onAccompanyEnd() {
            LogUtil.e("AccompanyMgr", "Accompany Play Failure");
            if (uiEvent != null) {
                // Sent as event 16387 with no payload.
                uiEvent.onUiEvent(16387, null);
            }
        }

        @Override
        public void onAccompanyStateChanged(int type) {
            LogUtil.e("AccompanyMgr", "onAccompanyCountDown:" + type);
            ExtRoomEventInfo info = ExtRoomEventInfo.obtain();
            // The pushed type is sent to the UI under the key "countdown" as event 16392.
            info.extras.put("countdown", type);
            if (uiEvent != null) {
                uiEvent.onUiEvent(16392, info);
            }
        }

        @Override
        public void onSongChanged(long uid, long duration, long audioPlayTime, long lyricsOffset) {
            LogUtil.e("AccompanyMgr", "Recv SyncLyric Push, uid = " + uid + ", musicLength = " + duration + ", audioTs = " + audioPlayTime + ", offset = " + lyricsOffset);
            //如果音频停掉，则不处理
            if (roomStatusProvider.isPaused() || !roomStatusProvider.isLive()) {
                return;
            }
            KLinkMicUserInfo lkUser = roomStatusProvider.getLinkMicUser();
            // Without a link-mic user or a chosen song there is nothing to sync.
            if (lkUser == null || lkUser.songInfo == null) {
                return;
            }
            // LyricSyncInfo is created on first use. The pushed values are stored on the
            // provider's link-mic user object, so later readers of getLinkMicUser see them.
            if (lkUser.lyricSyncInfo == null) {
                lkUser.lyricSyncInfo = new LyricSyncInfo();
            }
            lkUser.lyricSyncInfo.songLength = duration;
            lkUser.lyricSyncInfo.audioTs = audioPlayTime;
            lkUser.lyricSyncInfo.lyricsOffset = lyricsOffset;
            accompanyService.prepareSong(lkUser.songInfo, roomStatusProvider.getDuration(),
                    lkUser.uid,
                    duration, audioPlayTime, lyricsOffset);
        }


        @Override
        public void onProgressUpdate(long duration, long audioPlayTime, int ownerId) {
            // Forwards each progress push together with the provider's owner id.
            accompanyService.notifyAccompanyState(duration,audioPlayTime,ownerId, roomStatusProvider.getOwnerId());
        }

        @Override
        public boolean onRequestReceived(long uid, String nickName, long time) {
            // The listener's answer is returned to the service. False is returned when no
            // IAccompanyEvent was supplied.
            if (accompanyEvent != null) {
                return accompanyEvent.onAccompanyRequest(uid, nickName, time);
            }
            return false;
        }

        @Override
        public void onAccompanyReady() {
            // Event 16389 is raised only when the link-mic user's karaokeType is 1 and a UI
            // listener is set.
            if(roomStatusProvider.getLinkMicUser().karaokeType ==
                    1 && uiEvent !=null){
                LogUtil.e("AccompanyMgr", "onRecvEndPageResult----Requset End Page, Notify UI Hide  Audio amni!!");
                uiEvent.onUiEvent(16389,null);
            }
        }
    };
}
