/*
 * Declares the accompaniment service of a K-song room: preparing, playing, pausing, resuming and
 * stopping a song, updating progress and telling the room its play state. Its push listener
 * receives song changes, requests, state changes, progress with a percent, music item changes,
 * enable switches, readiness and the end of playback.
 */
package com.tencent.extroom.ksong.service.basicservice.interfaces;

import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.room.service.basicservice.IServices;
import com.tencent.now.app.music.model.data.MusicItem;

/**
 * K歌-伴奏服务
 */
public interface IAccompanyService extends IServices {

    // 准备伴奏
    void prepareSong(SongInfo songInfo, long duration, long timeOfPlay, long offset, long enableCache, long ts);

    // 播放伴奏
    void playSong(SongInfo songInfo, long ts);

    /**
     * Like playSong but also takes playTime, offset, enableCache and duration; the order differs
     * from prepareSong's.
     */
    void playSongAt(SongInfo songInfo, long playTime, long offset, long enableCache, long ts, long duration);

    // 暂停播放
    void pauseAccompany();

    // 是否播放伴奏
    void resumeAccompany();

    /**
     * Takes the current position first, then the total duration.
     */
    void updateProgress(long now, long duration);

    /**
     * 通知房间对应的播放状态
     */
    void notifyAccompanyState(long roomId, long ts, int enumState, long time);

    /**
     * 停止播放
     */
    void stopAccompany();

    interface OnAccompanyPushListener extends IServices.OnPushListener {
        void onSongChanged(long ts, long anchorUin, long startTime, long playTime);

        boolean onRequestReceived(long userId, String userName, long roomId);

        void onAccompanyStateChanged(int state);

        void onAccompanyEnd();//伴奏结束

        void onProgressUpdate(long currentTime, long totalTime, int percent);

        void onMusicItemChanged(MusicItem musicItem, int shouldPlay);

        void onAccompanyEnabled(boolean enabled);


        void onAccompanyReady();
    }

}
