/*
 * Holds the playback settings for one song: the stored play menu, whether the song has lyrics, and
 * a sing flag, all filled in by loadSettings from a MusicItem.
 */
package com.tencent.now.app.music.controller;

import android.text.TextUtils;

import com.tencent.component.core.storage.StorageCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.music.model.data.MusicItem;

public class AccompanySetting {

    /**
     * -999 marks a value not yet loaded; the getters return it until loadSettings runs.
     */
    private int playMenu = -999;

    private int singFlag = -999;

    // 0: 有歌词, -1: 没有歌词
    private int lyricsPosition = -999;

    public void loadSettings(MusicItem mi, int defaultMenu) {
        // Read through StoreMgr here but written back in setPlayMenu through StorageCenter under
        // the same key.
        playMenu = StoreMgr.getInt("music_play_menu", defaultMenu);

        /** 设置是否有歌词信息 **/
        if (null == mi || TextUtils.isEmpty(mi.songLyric)) {
            lyricsPosition = -1;
        } else {
            lyricsPosition = 0;
        }

        if (mi != null) {
            singFlag = mi.getSingFlag();
        } else {
            // With no item, the sing flag falls back to 2.
            singFlag = 2;
        }
    }

    public int getPlayMenu() {
        return playMenu;
    }

    public void setPlayMenu(int playMenu) {
        this.playMenu = playMenu;
        StorageCenter.putInt("music_play_menu", playMenu);
    }

    public int getSingFlag() {
        return singFlag;
    }

    public void setSingFlag(int singFlag) {
        this.singFlag = singFlag;
    }

    public int getLyricsPositionValue() {
        return lyricsPosition;
    }

    public void setLyricsPositionValue(int lyric_position_value) {
        this.lyricsPosition = lyric_position_value;
    }

}
