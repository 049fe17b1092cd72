/*
 * Keeps one process-wide player state: the play list and its index, a separate "my music" list,
 * the current song and the control view that displays it. Playing a song stops the old one, asks
 * MusicDownLoader for both files, and only when the download completes for the still-current song
 * hands the paths to MusicPlaySetting and applies the saved volume. MusicPlaySetting reports
 * progress back through onProgress, which advances playIndex and starts the next song, so playback
 * loops through the list. The control view is optional and null-checked before each use.
 */
package com.tencent.now.app.music.model.manager;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.music.controller.MusicControlView;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.download.IDownLoaderListener;
import com.tencent.now.app.music.model.download.MusicDownLoader;
import com.tencent.now.app.music.model.player.MusicPlaySetting;

import java.util.ArrayList;
import java.util.List;

/**
 * The accompaniment player of a live room: the play list the music page hands over, "my music", the current
 * song (downloaded, then played by MusicPlaySetting) and the control view that shows it. When a song ends the
 * next one in the list plays.
 */
public class MusicPlayMgr {

    private static final String TAG = "MusicPlayMgr";

    private static MusicPlayMgr instance;

    protected MusicControlView musicControl;
    protected MusicPlaySetting musicPlaySetting;
    protected MusicDownLoader musicDownLoader;
    protected MusicItem currentMusic;
    protected boolean shouldPlay;
    /**
     * -1 means no position chosen; onProgress turns it into 0 when a song ends, because (-1 + 1) %
     * size is 0.
     */
    protected int playIndex = -1;
    protected List<MusicItem> musicList = new ArrayList<>();
    protected String cachePath;
    private List<MusicItem> myMusicList = new ArrayList<>();

    /**
     * The manager is fully wired inside the lock (player made and initialised unmixed, downloader
     * made) before it is stored in instance; once instance is set, later calls skip the lock.
     */
    public static MusicPlayMgr getInstance() {
        if (instance == null) {
            synchronized (MusicPlayMgr.class) {
                if (instance == null) {
                    MusicPlayMgr mgr = new MusicPlayMgr();
                    mgr.musicPlaySetting = new MusicPlaySetting(mgr);
                    mgr.musicDownLoader = new MusicDownLoader();
                    mgr.musicPlaySetting.init(false);
                    instance = mgr;
                }
            }
        }
        return instance;
    }

    public void setMusicControlView(MusicControlView view) {
        musicControl = view;
        if (view != null) {
            view.setMusicPlayMgr(this);
        }
    }

    public MusicItem getCurrentMusic() {
        return currentMusic;
    }

    public void addMusic(MusicItem item) {
        // Duplicates are judged by songId, so a second item with the same id is ignored; items
        // without an id are dropped.
        if (item == null || item.isEmpty() || indexOf(myMusicList, item.songId) >= 0) {
            return;
        }
        myMusicList.add(item);
    }

    public void deleteMusic(String songId) {
        int i = indexOf(myMusicList, songId);
        if (i >= 0) {
            myMusicList.remove(i);
        }
        i = indexOf(musicList, songId);
        if (i >= 0) {
            musicList.remove(i);
            // Keeps playIndex on the same song when an earlier entry goes: with [A, B, C] and C
            // playing at 2, deleting A leaves playIndex 1, still C.
            if (i < playIndex) {
                playIndex--;
            }
        }
        if (currentMusic != null && TextUtils.equals(currentMusic.songId, songId)) {
            stopPlay();
        }
    }

    public List<MusicItem> getMyMusicList() {
        return myMusicList;
    }

    public void setMyMusicList(List<MusicItem> list, int index) {
        // Copies the list, so later changes to the caller's list do not reach it.
        myMusicList = new ArrayList<>(list);
    }

    /** Keeps the list and the index to play from (-1: none chosen yet) and shows the control. */
    public void setPlayList(List<MusicItem> list, int index) {
        musicList = new ArrayList<>(list);
        playIndex = index;
        if (musicControl != null) {
            musicControl.setMusicPlayMgr(this);
            musicControl.showMusicControl();
        }
    }

    public List<MusicItem> getPlayList() {
        return musicList;
    }

    public void playList(List<MusicItem> music, int index) {
        if (music == null || index < 0 || index >= music.size()) {
            return;
        }
        setPlayList(music, index);
        // The item played is the same object the copied musicList holds at index.
        playMusic(music.get(index));
    }

    protected void playMusic(final MusicItem song) {
        // Stops the previous song's playback before its replacement is downloaded.
        resetPlayState();
        currentMusic = song;
        shouldPlay = true;
        if (musicControl != null) {
            musicControl.showMusicControl();
        }
        downloadMusic(song, new IDownLoaderListener() {
            @Override
            public void onDownLoadFailed(MusicItem music, String url, int errCode, String originMsg) {
                LogUtil.i(TAG, "download failed " + errCode + " " + url);
                // Results are matched by object identity: a result for a song that is no longer
                // current, even a different MusicItem with the same songId, is dropped.
                if (music != currentMusic) {
                    return;
                }
                if (musicControl != null) {
                    musicControl.onDownloadError(errCode, originMsg);
                }
            }

            @Override
            public void onDownLoadComplete(MusicItem music, String accompanyPath, String accompanyUrl, String originPath, String originUrl) {
                // resetPlayState clears shouldPlay, so a stop or release during the download keeps
                // the finished files from starting playback.
                if (!shouldPlay || music != currentMusic) {
                    return;
                }
                if (musicControl != null) {
                    musicControl.updateDownloadProgress(1, 1);
                    musicControl.onMusicDownloaded(music);
                }
                // start returns false when there is no player or no accompaniment path; the
                // control view's activity is passed, or null when no view is attached.
                if (musicPlaySetting.start(musicControl != null ? musicControl.getMyActivity() : null, accompanyPath, originPath)) {
                    long uid = AppRuntime.getAccountInfo().getUid();
                    // The volume is saved per account; with no saved value 50 is used, which
                    // MusicPlaySetting turns into 0.5.
                    setBgmVolume(StoreMgr.getInt("bgm_vol_key" + uid, 50));
                    if (musicControl != null) {
                        musicControl.onMusicPlaying(music);
                        musicControl.updatePlayState();
                    }
                } else if (musicControl != null) {
                    musicControl.onPlayError("播放失败");
                }
            }

            @Override
            public void onDownLoadProgress(MusicItem music, String url, int current, int total) {
                if (music != currentMusic) {
                    return;
                }
                if (musicControl != null) {
                    musicControl.updateDownloadProgress(current, total);
                }
            }
        });
    }

    public void downloadMusic(MusicItem music, IDownLoaderListener listener) {
        musicDownLoader.download(music, listener);
    }

    public void retryDownload(MusicItem music, IDownLoaderListener listener) {
        musicDownLoader.download(music, listener);
    }

    public boolean cancelDownload(String songId) {
        return musicDownLoader.cancel(songId);
    }

    public void setBgmVolume(int volume) {
        if (musicPlaySetting != null) {
            musicPlaySetting.setVolume(volume);
        }
    }

    /** The singer's voice goes through the live stream, not this player: only the setting is kept. */
    public void setVoiceVolume(int volume) {
        StoreMgr.saveInt("voice_vol_key" + AppRuntime.getAccountInfo().getUid(), volume);
    }

    /** MusicPlaySetting.STATE_STOPPED / STATE_PLAYING / STATE_PAUSED. */
    public int getPlayStatus() {
        return musicPlaySetting != null ? musicPlaySetting.getState() : MusicPlaySetting.STATE_STOPPED;
    }

    public boolean isSameMusic(MusicItem music) {
        return music != null && currentMusic != null && TextUtils.equals(music.songId, currentMusic.songId);
    }

    public void pause() {
        if (musicPlaySetting != null) {
            musicPlaySetting.pause();
        }
    }

    public void resume() {
        if (musicPlaySetting != null) {
            musicPlaySetting.resume();
        }
    }

    /** Playing progress; at the song's end the next song of the list plays. */
    public void onProgress(long cur, long total) {
        if (musicControl != null) {
            musicControl.onProgress(cur, total, getPlayStatus());
        }
        if (total > 0 && cur >= total && musicList.size() > 0) {
            // Wraps to the start after the last song: with 3 songs and playIndex 2, next is 0.
            int next = (playIndex + 1) % musicList.size();
            playIndex = next;
            // playMusic's resetPlayState sets the player's state to stopped, so the progress task
            // that called this finds it stopped on its next run and stops repeating.
            playMusic(musicList.get(next));
        }
    }

    public void stopPlay() {
        if (musicControl != null) {
            // With a view attached its stopMusic is called in place of resetPlayState;
            // currentMusic is cleared either way, so late download results are dropped.
            musicControl.stopMusic();
        } else {
            resetPlayState();
        }
        currentMusic = null;
    }

    public void resetPlayState() {
        shouldPlay = false;
        if (musicPlaySetting != null) {
            musicPlaySetting.stop();
        }
    }

    /** Stops the song and lets go of the control view (the room is left). */
    public void release() {
        // Clearing currentMusic makes pending download callbacks drop their results;
        // musicPlaySetting is stopped but kept.
        resetPlayState();
        currentMusic = null;
        musicControl = null;
    }

    public void onDestroy() {
        release();
    }

    /**
     * Linear search by songId; TextUtils.equals lets a null id match a null id.
     */
    private static int indexOf(List<MusicItem> list, String songId) {
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).songId, songId)) {
                return i;
            }
        }
        return -1;
    }
}
