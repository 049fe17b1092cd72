/*
 * Declares the operations a music playback controller offers: building a playlist, switching
 * between accompaniment and original vocals, the player lifecycle from reset and prepare through
 * release, seeking, segment playback and lyric display. Implementations are wired to a
 * MusicPlayMgr through setMusicPlayMgr and expose their AccompanySetting and hosting Activity to
 * callers.
 */
package com.tencent.now.app.music.controller;

import android.app.Activity;

import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.manager.MusicPlayMgr;

public interface IMusicControl {

    /**
     * Sets the mode directly, whereas toggleAccompany flips whichever mode is current.
     */
    public void setAccompanyMode(boolean useAccompany);

    public void setLoop(boolean isLoop);

    public void setLyricsPath(String path);

    // 对外开放的接口
    /** 增加一首歌进播放列表 **/
    public void addToPlaylist(MusicItem musicItem);

    /** 切换伴奏和原唱 **/
    public void toggleAccompany();

    /**** reset ****/
    public void reset();

    /**** prepare ****/
    public void prepare();

    /**** start ****/
    public void start();

    /**** resume ****/
    public void resume();

    /**** stop ****/
    public void stop();

    /**** pause ****/
    public void pause();

    /**** release ****/
    public void release();

    /**** mute music ****/
    public void setMute(boolean isMute);


    public void play(MusicItem music);

    /**
     * Plays only part of the item, given as a start offset and a length rather than an end
     * position.
     */
    public void playSegment(MusicItem music, long segmentStartTime, long segmentDuration);

    public void seekTo(long seekPos);

    /**** showLyrics ****/
    public void showLyrics();

    /**** hideLyrics ****/
    public void hideLyrics();

    /**** setNoLyricsMode ****/
    public void setNoLyricsMode();

    /**** updateProgress ****/
    public void updateProgress(int mCurrentPosition, int mMaxLoudness);

    /**** showLyricsText ****/
    public void showLyricsText(int position, String content);

    /**** accompany mode ****/
    public int getAccompanyType();



    /**** setMusicPlayMgr ****/
    public void setMusicPlayMgr(MusicPlayMgr mgr);

    /**** activity ****/
    public Activity getMyActivity();

    /**** getLyricsPosition ****/
    public int getLyricsPosition();

    /**** getAccompanySetting ****/
    public AccompanySetting getAccompanySetting();

    public boolean isCurrent(MusicItem musicItem);
}
