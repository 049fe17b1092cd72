/*
 * Runs a karaoke backing track for a room. On the singing side, KMusicPlayMgr plays the track; on
 * the listening side, lyrics are shown in step with the singer's audio timestamps read from the
 * media speaker. Player events reach musicListener, which starts a UI-thread task that repeats
 * every second: it compares play or lyric-time positions, resyncs lyrics when they drift more than
 * 1.5 s and reports a countdown to the push listener. Two push receivers decode room pushes:
 * lyric-sync and end-page notices are forwarded or start an end-page fetch, and gift pushes go to
 * the gift callback. pause() attaches the receivers and the music listener; destroy() detaches
 * them and clears tasks posted with this object as key.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.accompany;

import android.os.SystemClock;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.ksong.service.basicservice.interfaces.IAccompanyService;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.FinishPageInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.ReceiveGiftInfo;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.ksong.service.basicservice.push.KPushMgr;
import com.tencent.extroom.room.IUIRspCallback;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.extroom.room.service.basicservice.pushmgr.push.IPushReceiver;
import com.tencent.ilive_karaoke_endpage.ilive_karaoke_endpage;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.manager.KMusicPlayMgr;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.ArrayList;
import java.util.List;

public class AccompanyService implements ThreadCenter.HandlerKeyable, IAccompanyService {

    /**
     * Source of room pushes; pause() adds both receivers to it and destroy() removes them.
     */
    private KPushMgr pushMgr;

    /**
     * Set by a cast in setPushListener and cleared by init(); each callback that uses it checks it
     * for null first.
     */
    private OnAccompanyPushListener pushListener;
    private IUIRspCallback<ReceiveGiftInfo> giftCallback;
    private IUIRspCallback<FinishPageInfo> endPageCallback;

    /**
     * Uin of the singer; syncLyricRunnable compares it with the local uid to pick the singing or
     * listening branch, and does nothing while it is 0.
     */
    private long anchorUin = 0L;
    /**
     * Room id sent with the lyric-sync upload; set by playSong and prepareSong and narrowed to int
     * when sent.
     */
    private long roomId;

    /**
     * Set by player start events and cleared by pause, stop, error and notifyPlayFinish;
     * syncLyricRunnable reposts itself only while it is true.
     */
    private boolean isPlayingMusic = false;
    // 是否已执行伴奏停止的通知
    private boolean isPlayFinishMusic = false;
    /**
     * Track length in ms, taken from onMusicPrepared's duration or a positive onStateChanged
     * value; stop and error reset it to 0, which turns syncLyricRunnable into a no-op.
     */
    private long musicLength = 0L;
    /**
     * Last position seen by the sync task; on the singing side only a change in it produces a new
     * countdown.
     */
    private long curTimeStamp = 0L;
    /**
     * Uptime in ms when listener-side lyrics began; playSong stores -1 so that onMusicPrepared
     * uses the full duration as countdown.
     */
    private volatile long startUptime = 0L;

    /**
     * True while the sync loop runs and reset when it stops rescheduling; here it is only written
     * to the log.
     */
    private volatile boolean isStartSyncLyric = false;

    /**
     * Only keeps the push manager; nothing is registered until pause() runs.
     */
    public AccompanyService(KPushMgr pushMgr) {
        this.pushMgr = pushMgr;
    }

    @Override
    public String getServiceName() {
        return "accompany";
    }

    @Override
    public void setPushListener(IServices.OnPushListener listener) {
        // The listener must be an OnAccompanyPushListener; any other type makes this cast throw
        // ClassCastException.
        pushListener = (OnAccompanyPushListener) listener;
    }


    @Override
    public void init() {
        // Only drops the push listener, so events reach a listener only after a later
        // setPushListener call.
        pushListener = null;
    }

    @Override
    public void pause() {
        // Registers both push receivers and the player listener; destroy() undoes each of these
        // steps.
        pushMgr.addReceiver(syncLyricPushReceiver);
        pushMgr.addReceiver(giftPushReceiver);
        KMusicPlayMgr.getInstance().setMusicListener(musicListener);
    }

    @Override
    public void destroy() {
        pushMgr.removeReceiver(syncLyricPushReceiver);
        pushMgr.removeReceiver(giftPushReceiver);
        isPlayingMusic = false;
        // Removes any pending syncLyricRunnable posts keyed on this service, so the
        // once-per-second loop stops even mid-song.
        ThreadCenter.clear(this);
        KMusicPlayMgr.getInstance().setMusicListener((KMusicPlayMgr.IMusicListener) null);
    }

    /**
     * 主播点歌，开启本地伴奏和歌词同步
     */
    @Override
    public void playSong(SongInfo songInfo, long roomId) {
        LogUtil.e("AccompanyService", "anchorSync 0: startAnchorMusic roomid:" + roomId + songInfo.toString());
        // -1 marks the singing side: onMusicPrepared subtracts elapsed time only when startUptime
        // > 0, so the singer's first countdown is the whole duration.
        startUptime = -1L;
        this.roomId = roomId;
        // The local user becomes the singer, so syncLyricRunnable takes the branch that reads the
        // player's own play position.
        anchorUin = AppRuntime.getAccountInfo().getUid();

        // A null SongInfo gives a null item, and then nothing is played.
        MusicItem item = toMusicItem(songInfo);
        if (item != null) {
            List<MusicItem> musicItems = new ArrayList<>();
            musicItems.add(item);
            // Play state is reset, then the one-item list is played from index 0; the outcome
            // arrives later through musicListener.
            KMusicPlayMgr.getInstance().resetPlayState();
            KMusicPlayMgr.getInstance().playList(musicItems, 0);
        }
    }

    /**
     * 停止伴奏
     */
    @Override
    public void stopAccompany() {
        LogUtil.e("AccompanyService", "closeAccompany");
        KMusicPlayMgr.getInstance().stopPlay();
        // Passing false reports an early stop; a later onStop then finds isPlayFinishMusic already
        // set and does not report the end a second time.
        notifyPlayFinish(false);
    }

    /**
     * 暂停伴奏
     */
    @Override
    public void pauseAccompany() {
        LogUtil.e("AccompanyService", "pauseAccompany");
        // Clearing the flag first means a sync task that is already queued will not reschedule on
        // its next run.
        isPlayingMusic = false;
        KMusicPlayMgr.getInstance().pause();
    }

    /**
     * 观众端恢复伴奏歌词
     */
    @Override
    public void playSongAt(SongInfo songInfo, long roomId, long anchorUin, long musicLength, long aAudioA0, long aDubA0) {
        LogUtil.e("AccompanyService", "resumeAudienceAccompany, musiclength = " + musicLength + ", aAudioA0 = " + aAudioA0 + ", " +
                "aDubA0 = " + aDubA0);
        // Delegates everything to prepareSong with the same arguments.
        prepareSong(songInfo, roomId, anchorUin, musicLength, aAudioA0, aDubA0);
    }

    /**
     * 恢复伴奏
     */
    @Override
    public void resumeAccompany() {
        LogUtil.e("AccompanyService", "resumeAnchorAccompany");
        // Only resumes the player; the sync loop starts again only when musicListener receives a
        // start event.
        KMusicPlayMgr.getInstance().resume();
    }

    /**
     * 观众端显示歌词并与主播同步
     */
    @Override
    public void prepareSong(SongInfo songInfo, long roomId, long uin, long musicLength, long aAudioA0, long aDubA0) {
        LogUtil.e("AccompanyService", "audienceSync 0: showAudienceLyric musicLength:" + musicLength + " roomid:" + roomId + songInfo.toString() + "aAudioA0:" + aAudioA0 + " aDubA0:" + aDubA0 +
                " uin:" + uin);
        // Listener side: the start uptime lets onMusicPrepared subtract the time already elapsed
        // from the duration when it computes the countdown.
        startUptime = SystemClock.uptimeMillis();
        this.roomId = roomId;
        anchorUin = uin;

        long offsetTimeStamp = 0;
        MusicItem item = toMusicItem(songInfo);
        if (item != null) {
            // Only when both anchors are non-negative is the speaker given the singer's audio and
            // lyric anchors and asked for the current lyric time, keyed by the singer's uin as a
            // string; otherwise lyrics start at 0.
            if (aAudioA0 >= 0 && aDubA0 >= 0) {
                AVMediaFoundation.getInstance(1).getDeviceManager().getSpeaker().onSetMusicDubLrcTime(aAudioA0, aDubA0);
                offsetTimeStamp = AVMediaFoundation.getInstance(1).getDeviceManager().getSpeaker().getCurrLrcTimeStamp(String.valueOf(anchorUin));
                // Values outside 0..musicLength fall back to 0, so with musicLength 240000 a
                // result of 250000 starts the lyrics at the beginning.
                if (offsetTimeStamp > musicLength || offsetTimeStamp < 0) {
                    offsetTimeStamp = 0;
                }
            }
            LogUtil.e("AccompanyService", "syncAudienceLyric,currLrcTimeStamp:" + offsetTimeStamp);
            // musicLength is narrowed to int here; the lyrics start from offsetTimeStamp.
            KMusicPlayMgr.getInstance().showLyrics(item, (int) musicLength, startUptime, offsetTimeStamp);
        }
    }

    /**
     * 上报歌词同步信息
     */
    @Override
    public void notifyAccompanyState(long aAudioA0, long aDubA0, int musicLength, long sMicSeq) {
        LogUtil.e("AccompanyService", "sendSyncLyricsToSvr,room_id:" + roomId + " a0:" + aAudioA0 + " d0:" + aDubA0 + " musicLength:" + musicLength);
        // Packs the audio timestamp, lyric offset and length with the room id and mic sequence;
        // the reply, errors and timeouts are only logged, with up to 3 retries.
        ilive_karaoke_room.SyncLyricsReq syncLyricsReq = new ilive_karaoke_room.SyncLyricsReq();
        ilive_karaoke_room.SyncLyricsInfo syncLyricsInfo = new ilive_karaoke_room.SyncLyricsInfo();
        syncLyricsInfo.audio_ts.set(aAudioA0);
        syncLyricsInfo.lyrics_offset.set(aDubA0);
        syncLyricsInfo.song_length.set(musicLength);
        syncLyricsReq.room_id.set((int) roomId);
        syncLyricsReq.sync_lyrics_info.set(syncLyricsInfo);
        syncLyricsReq.mic_seq.set(sMicSeq);
        new CsTask()
                .setCmd(29970)
                .setSubCmd(6)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.e("AccompanyService", "sendSyncLyricsToSvr success");
                    }
                })
                .setErrorCallback(new OnCsError() {

                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("AccompanyService", "sendSyncLyricsToSvr error");
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {

                    @Override
                    public void onTimeout() {
                        LogUtil.e("AccompanyService", "sendSyncLyricsToSvr timeout");
                    }
                })
                .setRetryCount(3)
                .send(syncLyricsReq.toByteArray());
    }

    /**
     * 触发结束页
     */
    @Override
    public void updateProgress(long roomId, long micSeq) {
        // Asks the server to trigger the end page for this room and mic sequence; result 0 is
        // logged as success, any other value is logged with err_msg.
        ilive_karaoke_room.TrigerEndPageReq trigerEndPageReq = new ilive_karaoke_room.TrigerEndPageReq();
        trigerEndPageReq.room_id.set((int) roomId);
        trigerEndPageReq.mic_seq.set(micSeq);
        new CsTask()
                .setCmd(29970)
                .setSubCmd(7)
                .setRetryCount(2)
                .setRecvCallback(new OnCsRecv() {

                    @Override
                    public void onRecv(byte[] bytes) {
                        ilive_karaoke_room.TrigerEndPageRsp trigerEndPageRsp = new ilive_karaoke_room.TrigerEndPageRsp();
                        try {
                            trigerEndPageRsp.mergeFrom(bytes);
                            if (trigerEndPageRsp.result.get() == 0) {
                                LogUtil.e("AccompanyService", " suc" + trigerEndPageRsp.result.get() + " msg=" + trigerEndPageRsp.err_msg.get());
                            } else {
                                LogUtil.e("AccompanyService", " fail " + trigerEndPageRsp.result.get() + " msg=" + trigerEndPageRsp.err_msg.get());
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // A reply that cannot be parsed is only printed, with no log entry of
                            // the result.
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("AccompanyService", "checkConfirmStatus, onError");
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("AccompanyService", "checkConfirmStatus, onTimeout");
                    }
                })
                .sendMessage(trigerEndPageReq);
    }

    /**
     * 设置收到礼物推送的回调
     */
    public void setGiftCallback(IUIRspCallback<ReceiveGiftInfo> callback) {
        this.giftCallback = callback;
    }


    /**
     * 主动拉取礼物接口
     */
    public void requestGiftInfo(long roomId, long uin, final IUIRspCallback<Integer> callback) {
        // The callback gets the gift value with code 0 on success, code 300 with null on error and
        // 301 with null on timeout; a reply that fails to parse reaches no callback.
        ilive_karaoke_endpage.GetGiftInfoReq getGiftInfoReq = new ilive_karaoke_endpage.GetGiftInfoReq();
        getGiftInfoReq.anchor_uid.set(uin);
        getGiftInfoReq.root_room_id.set((int) roomId);
        LogUtil.e("AccompanyService", " rid=" + roomId + " uid=" + uin);
        new CsTask()
                .setCmd(26216)
                .setSubCmd(1)
                .setRetryCount(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ilive_karaoke_endpage.GetGiftInfoRsp rsp = new ilive_karaoke_endpage.GetGiftInfoRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            callback.onEvent(0, "", rsp.gift_value.get());
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        callback.onEvent(300, "", null);
                        LogUtil.e("AccompanyService", "checkConfirmStatus, onError");
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        callback.onEvent(301, "", null);
                        LogUtil.e("AccompanyService", "checkConfirmStatus, onTimeout");
                    }
                })
                .sendMessage(getGiftInfoReq);
    }


    /**
     * 拉取普通结束页信息
     */
    private void requestNormalEndPageInfo(long roomId, long anchorUin) {
        // Called from the end-page push with the room and singer given in that push; the reply is
        // mapped into a FinishPageInfo.
        LogUtil.e("AccompanyService", "requestNormalEndPageInfo rid=" + roomId + " aid=" + anchorUin);
        ilive_karaoke_endpage.GetNormalEndPageInfoReq req =
                new ilive_karaoke_endpage.GetNormalEndPageInfoReq();
        req.root_room_id.set((int) roomId);
        req.anchor_uid.set(anchorUin);
        new CsTask()
                .setCmd(26216)
                .setSubCmd(2)
                .setRetryCount(2)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ilive_karaoke_endpage.GetNormalEndPageInfoRsp rsp = new ilive_karaoke_endpage.GetNormalEndPageInfoRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            FinishPageInfo info = new FinishPageInfo();
                            info.setUin(rsp.anchor_uid.get());
                            info.setAvatarUrl(rsp.anchor_pic.get());
                            info.setName(rsp.anchor_nick.get());
                            // The server sends follow state as a number; only 1 counts as
                            // following.
                            info.setFollow(rsp.is_follow.get() == 1);
                            info.setGiftValue(rsp.gift_value.get());
                            info.setListenerNum(rsp.listen_num.get());
                            LogUtil.i("AccompanyService", " end page info=" + info);
                            // On success both callbacks must be set, or the page info is dropped
                            // without a log entry; error and timeout need only endPageCallback.
                            // onAccompanyReady fires before the page data is delivered.
                            if (endPageCallback != null && pushListener != null) {
                                LogUtil.e("AccompanyService", "requestNormalEndPageInfo success");
                                pushListener.onAccompanyReady();
                                endPageCallback.onEvent(0, "", info);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        if (null != endPageCallback) {
                            endPageCallback.onEvent(300, "", null);
                        }
                        LogUtil.e("AccompanyService", "requestNormalEndPageInfo, onError" + i + " msg=" + s);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        if (null != endPageCallback) {
                            endPageCallback.onEvent(301, "", null);
                        }
                        LogUtil.e("AccompanyService", "requestNormalEndPageInfo , onTimeout");
                    }
                })
                .sendMessage(req);
    }


    /**
     * 设置收到结束页的回调
     */
    public void setEndPageCallback(IUIRspCallback<FinishPageInfo> callback) {
        this.endPageCallback = callback;
    }

    /**
     * Bridges player events into this service's state and the sync loop.
     */
    private KMusicPlayMgr.IMusicListener musicListener = new KMusicPlayMgr.IMusicListener() {

        @Override
        public void onStateChanged(int i) {
            // The argument is used as a length in ms; only positive values replace musicLength, so
            // 0 keeps the previous length.
            LogUtil.e("AccompanyService", "onPlayResume musicLength:" + i);
            isPlayingMusic = true;
            if (i > 0)
                musicLength = i;

            // Removing before posting keeps one chain of the sync loop queued instead of starting
            // a second chain.
            ThreadCenter.removeUITask(AccompanyService.this, syncLyricRunnable);
            ThreadCenter.postUITask(AccompanyService.this, syncLyricRunnable);
        }

        @Override
        public void onMusicPrepared(MusicItem item, int duration, long startFrom) {
            isPlayingMusic = true;
            // A newly prepared track re-arms notifyPlayFinish, so the end of this track is
            // reported once.
            isPlayFinishMusic = false;
            musicLength = duration;
            curTimeStamp = 0L;
            LogUtil.e("AccompanyService", "Sync 1:onDownLoadComplete");
            ThreadCenter.removeUITask(AccompanyService.this, syncLyricRunnable);
            ThreadCenter.postUITask(AccompanyService.this, syncLyricRunnable);
            if (pushListener != null) {
                int countDown = duration;
                // Example: duration 240000, startFrom 30000 and 2000 ms since prepareSong give a
                // countDown of 208000; on the singing side startUptime is -1, so countDown stays
                // 240000.
                if (startUptime > 0) {
                    countDown = duration - (int) startFrom - (int) (SystemClock.uptimeMillis() - startUptime);
                }
                LogUtil.e("AccompanyService", "onPlayStart :" + duration + " countDown:" + countDown);
                pushListener.onAccompanyStateChanged(countDown);
                pushListener.onMusicItemChanged(item, duration);
            }
        }

        @Override
        public void onProgress(long aAudioA0, long aDubA0, int musicLength) {
            LogUtil.e("AccompanyService", "sendSyncToSvr,aAudioA0:" + aAudioA0 + "aDubA0:" + aDubA0 + "musicLength:" + musicLength);
            if (pushListener != null) {
                // Passes the player's audio and lyric timestamps on unchanged; nothing is sent to
                // the server from here.
                pushListener.onProgressUpdate(aAudioA0, aDubA0, musicLength);
            }
        }

        @Override
        public void onPause() {
            LogUtil.e("AccompanyService", "onPlayPause");
            // Stops the sync loop only; isPlayingMusic is left as it was.
            ThreadCenter.removeUITask(AccompanyService.this, syncLyricRunnable);
        }

        @Override
        public void onStop() {
            LogUtil.e("AccompanyService", "onPlayFinish");
            isPlayingMusic = false;
            musicLength = 0L;
            curTimeStamp = 0L;
            // True marks completion by the player; the listening branch of syncLyricRunnable also
            // calls this method when less than 1 s remains.
            notifyPlayFinish(true);

        }

        /**
         * 伴奏加载失败
         */
        @Override
        public void onError() {
            LogUtil.e("AccompanyService", "Sync 1:onPlayFailure");
            isPlayingMusic = false;
            musicLength = 0L;
            curTimeStamp = 0L;
            // Failure reports onAccompanyEnd rather than going through notifyPlayFinish, so
            // isPlayFinishMusic is left unchanged; the zeroed musicLength makes any queued sync
            // run do nothing.
            if (pushListener != null) {
                pushListener.onAccompanyEnd();
            }
        }
    };


    /**
     * 歌词同步；播放期间每秒执行一次
     */
    private Runnable syncLyricRunnable = new Runnable() {
        @Override
        public void run() {
            // Without a known singer or a positive length the task neither works nor reschedules.
            if (anchorUin != 0L && musicLength > 0L) {
                isStartSyncLyric = true;
                LogUtil.e("AccompanyService", "muin:" + anchorUin + " selfId:" + AppRuntime.getAccountInfo().getUid());
                // While the local uid is 0 the task retries every 1000 ms, whether or not music is
                // playing.
                if (AppRuntime.getAccountInfo().getUid() == 0)// 自身uin尚未就绪，稍后重试
                    ThreadCenter.postDelayedUITask(AccompanyService.this, syncLyricRunnable, 1000);
                else {
                    if (anchorUin == AppRuntime.getAccountInfo().getUid()) {//主播
                        // Singing side: the player's own position is the reference that the lyrics
                        // are checked against.
                        int offsetTimeStamp = KMusicPlayMgr.getInstance().getPlayPosition();
                        LogUtil.i("AccompanyService", "anchorSync 2: mCurTimeStamp:" + curTimeStamp + "tempTimeStamp:" + offsetTimeStamp);
                        // Only a changed position triggers work, so a stalled player sends no new
                        // countdown.
                        if (offsetTimeStamp != curTimeStamp) {
                            curTimeStamp = offsetTimeStamp;
                            // 如果差值大于1.5s，进行一次同步
                            if (Math.abs(curTimeStamp - KMusicPlayMgr.getInstance().getLyricPosition()) > 1500) {
                                LogUtil.e("AccompanyService", "anchorSync 3: syncAudienceLyrics:" + curTimeStamp);
                                KMusicPlayMgr.getInstance().syncLyric(curTimeStamp);
                            }
                            // Example: musicLength 240000 and position 239400 give 600, which is
                            // under 1000 and is reported as 0.
                            int countDown = (int) (musicLength - curTimeStamp);
                            countDown = countDown < 1000 ? 0 : countDown;
                            if (pushListener != null)
                                pushListener.onAccompanyStateChanged(countDown);
                        }
                    } else {
                        // Listening side: the current lyric time is derived from the singer's
                        // audio as received by the speaker.
                        long offsetTimeStamp = AVMediaFoundation.getInstance(1).getDeviceManager().getSpeaker().
                                getCurrLrcTimeStamp(String.valueOf(anchorUin));
                        LogUtil.i("AccompanyService", "audienceSync 2: mCurTimeStamp:" + curTimeStamp + "tempTimeStamp:" + offsetTimeStamp);
                        if (offsetTimeStamp > musicLength || offsetTimeStamp < 0)
                            offsetTimeStamp = 0;
                        // A 0 or clamped result skips the whole update, leaving the last countdown
                        // in place for that second.
                        if (offsetTimeStamp != 0) {
                            curTimeStamp = offsetTimeStamp;
                            // 如果差值大于1.5s且正在播放，进行一次同步
                            if (Math.abs(curTimeStamp - KMusicPlayMgr.getInstance().getLyricPosition()) > 1500 && isPlayingMusic) {
                                LogUtil.e("AccompanyService", "audienceSync 3: syncAudienceLyrics:" + curTimeStamp);
                                KMusicPlayMgr.getInstance().syncLyric(curTimeStamp);
                            }
                            int countDown = (int) (musicLength - curTimeStamp);
                            if (countDown < 1000) {
                                countDown = 0;
                                // Unlike the singing branch, reaching the end also runs onStop,
                                // which clears isPlayingMusic so the loop stops below and the end
                                // is reported with true.
                                musicListener.onStop();
                            }
                            if (pushListener != null) {
                                pushListener.onAccompanyStateChanged(countDown);
                            }
                        }
                    }
                    LogUtil.e("AccompanyService", "mSyncLyricRunnable timeStamp:" + curTimeStamp + " isPlayingMusic:" + isPlayingMusic + " mIsStartSyncLyric" + isStartSyncLyric);
                    // The loop continues once per second only while music plays; otherwise it
                    // marks itself stopped.
                    if (isPlayingMusic)
                        ThreadCenter.postDelayedUITask(AccompanyService.this, syncLyricRunnable, 1000);
                    else
                        isStartSyncLyric = false;
                }
            }
        }
    };

    /**
     * push通用处理
     */
    private IPushReceiver syncLyricPushReceiver = new IPushReceiver() {

        @Override
        public int getPushType() {
            // This type number picks which pushes pushMgr routes to this receiver.
            return 259;
        }

        @Override
        public void onPush(byte[] presenceInfo) {
            ilive_karaoke_room.PushkaraokeRoom pushkaraokeRoom = new ilive_karaoke_room.PushkaraokeRoom();
            try {
                pushkaraokeRoom.mergeFrom(presenceInfo);
                // msg_id 1 carries lyric sync and 2 an end-page notice; other ids are only logged.
                int mid = pushkaraokeRoom.msg_id.get();
                LogUtil.e("AccompanyService", " push mid=" + mid);
                if (mid == 1) {//歌词同步
                    LogUtil.e("AccompanyService", ", Lyric Sync push seq = " + pushkaraokeRoom.sync_lyrics_msg.mic_seq.get());
                    ilive_karaoke_room.SyncLyricsMsg msg = pushkaraokeRoom.sync_lyrics_msg.get();
                    LogUtil.e("AccompanyService", "SyncLyrics push,uin:" + msg.singer_uid.get() +
                            "audio_ts:" + msg.sync_lyrics_info.audio_ts.get() + "lyrics_offset:" + msg.sync_lyrics_info.lyrics_offset.get());
                    // The listener decides by mic sequence whether to accept the push; only
                    // accepted pushes are forwarded.
                    if (pushListener != null && pushListener.onRequestReceived(msg.mic_seq.get(), "push_type_accompany", mid)) {
                        pushListener.onSongChanged(msg.singer_uid.get(),
                                msg.sync_lyrics_info.song_length.get(),
                                msg.sync_lyrics_info.audio_ts.get(),
                                msg.sync_lyrics_info.lyrics_offset.get());
                    }
                } else if (mid == 2) {
                    LogUtil.e("AccompanyService", ", Notify endpage push seq = " + pushkaraokeRoom.notify_endpage.mic_seq.get());
                    ilive_karaoke_room.NotifyEndPage msg = pushkaraokeRoom.notify_endpage.get();
                    if (pushListener != null && pushListener.onRequestReceived(msg.mic_seq.get(), "push_type_accompany", mid)) {
                        // The room and singer from the push are used here, not the stored roomId
                        // and anchorUin.
                        requestNormalEndPageInfo(msg.room_id.get(), msg.singer_uid.get());
                    }
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Decodes gift pushes into ReceiveGiftInfo for the gift callback.
     */
    private IPushReceiver giftPushReceiver = new IPushReceiver() {

        @Override
        public int getPushType() {
            return 261;
        }

        @Override
        public void onPush(byte[] presenceInfo) {
            ilive_karaoke_endpage.PushGiftMessage pushGiftMsg = new ilive_karaoke_endpage.PushGiftMessage();
            try {
                pushGiftMsg.mergeFrom(presenceInfo);
                long anchorUid = pushGiftMsg.anchor_uid.get();
                ReceiveGiftInfo info = new ReceiveGiftInfo(anchorUid, pushGiftMsg.gift_value.get());
                if (null != giftCallback) {
                    // Delivered with code 0 when a callback is set; otherwise the push is dropped.
                    giftCallback.onEvent(0, "", info);
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    private void notifyPlayFinish(boolean isCompletePlaying) {
        // Reports the end at most once until onMusicPrepared re-arms it, yet clears isPlayingMusic
        // on every call.
        LogUtil.i("AccompanyService", "notifyPlayFinish isCompletePlaying:" + isCompletePlaying + " isPlayFinishMusic:" + isPlayFinishMusic);
        if (!isPlayFinishMusic) {
            isPlayFinishMusic = true;
            if (pushListener != null) {
                pushListener.onAccompanyEnabled(isCompletePlaying);
            }
        }
        isPlayingMusic = false;
    }

    private MusicItem toMusicItem(SongInfo songInfo) {
        // Null input gives null, and callers then skip playback or lyric display.
        if (songInfo == null) {
            return null;
        }
        MusicItem item = new MusicItem();
        item.singerName = songInfo.singerName;
        item.songId = songInfo.songId;
        item.songName = songInfo.songName;
        // The SongInfo mid is copied into MusicItem's mId along with singer, song id and song
        // name.
        item.mId = songInfo.mid;
        return item;
    }
}
