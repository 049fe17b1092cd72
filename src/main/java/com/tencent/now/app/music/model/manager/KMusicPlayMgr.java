/*
 * Plays accompaniment tracks for singing through one process-wide instance, which restores its
 * playlist from a serialized cache file when it is constructed. Choosing a song resets the player,
 * downloads the audio, starts it through MusicPlaySetting, applies the user's saved volumes and
 * picks an audio track. Results go both to the inherited musicControl and to an optional
 * IMusicListener. Progress callbacks update the play and lyric positions; syncLyric can move the
 * lyric position until the next report. The shouldPlay and currentMusic flags, cleared by
 * resetPlayState, stop a download that finishes after a reset from starting playback.
 */
package com.tencent.now.app.music.model.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.CgiHelper;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.download.IDownLoaderListener;
import com.tencent.now.app.music.model.download.MusicDownLoader;
import com.tencent.now.app.music.model.player.MusicPlaySetting;
import com.tencent.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KMusicPlayMgr extends MusicPlayMgr {

    /**
     * Created lazily by getInstance and set back to null by onDestroy, so the next getInstance
     * after a destroy builds a new manager and reads the cache file again.
     */
    private static KMusicPlayMgr instance;
    private IMusicListener musicListener;
    /**
     * Last position and total reported to onProgress; playDuration stays 0 until the first report.
     */
    private long playPosition;
    private long playDuration;
    /**
     * Set to the play position on every progress report, and overridden by syncLyric only until
     * the next report.
     */
    private long lyricPosition;

    /**
     * Double-checked locking on MusicPlayMgr.class, so concurrent first calls create just one
     * manager.
     */
    public static KMusicPlayMgr getInstance() {
        if (instance == null) {
            synchronized (MusicPlayMgr.class) {
                if (instance == null)
                    instance = new KMusicPlayMgr();
            }
        }
        return instance;
    }

    public KMusicPlayMgr() {
        ObjectInputStream ois = null;
        try {
            musicList = new ArrayList<MusicItem>();
            // 从缓存文件恢复播放列表
            cachePath = AppRuntime.getContext().getFilesDir() + File.separator + "KMusicPlayMgr";
            File file = new File(cachePath);
            // Throws when the cache file does not exist yet; the catch then keeps musicList as the
            // empty list created above.
            ois = new ObjectInputStream(new FileInputStream(file));
            MusicItem[] classes = (MusicItem[]) ois.readObject();
            musicList = new ArrayList<MusicItem>(Arrays.asList(classes));
            ois.close();
        } catch (Exception e) {
            IOUtils.closeQuietly(ois);
            e.printStackTrace();
        } finally {
            // Runs whether restoring succeeded or failed, so the setting and the downloader exist
            // once construction finishes.
            musicPlaySetting = new MusicPlaySetting(this);
            musicDownLoader = new MusicDownLoader();
            musicPlaySetting.init(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d("KMusicPlayMgr", "onDestroy");
        if (musicPlaySetting != null) {
            musicPlaySetting.release();
            musicPlaySetting = null;
        }
        instance = null;
    }

    public void setMusicListener(final IMusicListener listener) {
        this.musicListener = listener;
    }

    @Override
    public void playList(List<MusicItem> music, int index) {
        // Rejects an empty list or an index past the end: with 3 items, index 2 is accepted and
        // index 3 shows the failure toast.
        if (music != null && music.size() != 0 && music.size() - 1 >= index) {
            LogUtil.d("music", "打开伴奏,startIndex:" + index);
            if (musicControl != null) {
                musicControl.setMusicPlayMgr(this);
            }
            setPlayList(music, index);
            // 开始播放与在list中的位置
            this.playIndex = index;
            // If the chosen item equals the one already playing, nothing restarts, so calling this
            // again with the same song only updates the list and index.
            if (currentMusic == null || !music.get(index).equals(currentMusic))
                playMusic(music.get(index));
            else {
                LogUtil.d("music", "正在播放返回" + currentMusic.songId);
            }
        } else {
            UIUtil.showToast("伴奏打开失败", false);
            LogUtil.d("music", "伴奏打开失败");
        }
    }

    @Override
    protected void playMusic(final MusicItem song) {
        // Stops any current playback and clears shouldPlay before the new song is set, so a
        // download still running for the previous song will not start it.
        resetPlayState();
        currentMusic = song;
        // 开始播放状态
        shouldPlay = true;
        if (musicControl != null) {
            LogUtil.d("music", "playmusic showMusicControl");
            musicControl.showMusicControl();
        }
        LogUtil.i("music", MusicPlayMgr.class.getSimpleName() + ": play music");
        downloadMusic(song, new IDownLoaderListener() {
            @Override
            public void onDownLoadFailed(MusicItem music, String url, int errCode, String originMsg) {
                // 403时改走cgi重新下载
                if (errCode == 403) {
                    LogUtil.i("music", "downloadMusicFromCgi");
                    // Passes this same listener to retryDownload, so a retry that succeeds goes
                    // through the same completion path below.
                    KMusicPlayMgr.this.retryDownload(music, this);
                } else {
                    LogUtil.i("music", "download failed");
                    UIUtil.showToast("下载失败", false);
                    if (musicControl != null) {
                        musicControl.onDownloadError(errCode, originMsg);
                    }
                }
            }

            @Override
            public void onDownLoadComplete(final MusicItem musicItem, final String s1, final String s2, final String s3, final String s4) {
                LogUtil.i("music", "download complete");
                // shouldPlay is false when resetPlayState ran after this download began and
                // playMusic has not run since; the finished file is then not played.
                if (!shouldPlay) {
                    LogUtil.e("KMusicPlayMgr", "onDownLoadComplete  should play false");
                } else {
                    Activity activity = null;
                    if (musicControl != null) {
                        musicControl.updateDownloadProgress(1, 1);
                        musicControl.onMusicDownloaded(musicItem);
                        activity = musicControl.getMyActivity();
                    }
                    // musicPlaySetting is null after onDestroy, so a download that completes late
                    // reports a play error instead of throwing.
                    if (musicPlaySetting == null) {
                        if (musicControl != null) {
                            musicControl.onPlayError("播放失败");
                        }
                        LogUtil.i("music", "mMusicPlaySetting = null,play error ");
                        return;
                    }
                    LogUtil.i("music", "sdktype:" + AVMediaFoundation.sdkType);
                    musicPlaySetting.setSdkType(AVMediaFoundation.sdkType);
                    // The activity passed in is null when musicControl is absent. Volumes, the
                    // listener callback and the track choice below all run only when musicControl
                    // is present.
                    if (musicPlaySetting.start(activity, s1, s3)) {
                        if (musicControl != null) {
                            // 绑定成功后设置默认的音量
                            long mSelfuid = AppRuntime.getAccountInfo().getUid();
                            // Volumes are stored per account uid, so each user keeps their own
                            // levels, with 50 as the default when nothing has been saved.
                            int vol2 = StoreMgr.getInt("bgm_vol_key" + mSelfuid, 50);
                            KMusicPlayMgr.this.setBgmVolume(vol2);
                            int vol = StoreMgr.getInt("voice_vol_key" + mSelfuid, 50);
                            KMusicPlayMgr.this.setVoiceVolume(vol);
                            musicControl.onMusicPlaying(musicItem);
                            musicControl.updatePlayState();
                            if (musicListener != null) {
                                musicListener.onMusicPrepared(musicItem, KMusicPlayMgr.this.getPlayStatus(), 0);
                            }
                            // 根据当前歌曲的状态选择播放音轨
                            if (musicItem.getSingFlag() == 0) {
                                // Flags 0 and 2 both select track 2 and flag 1 selects track 1;
                                // any other flag makes no selectTrack call.
                                musicPlaySetting.selectTrack(2);
                            } else if (musicItem.getSingFlag() == 1) {
                                musicPlaySetting.selectTrack(1);
                            } else if (musicItem.getSingFlag() == 2) {
                                musicPlaySetting.selectTrack(2);
                            }
                        }
                        LogUtil.d("music", "play success");
                    } else {
                        // A failed start is reported to both the control and the listener, while
                        // the download errors above go to the control only.
                        if (musicControl != null) {
                            musicControl.onPlayError("播放失败");
                        }
                        if (musicListener != null) {
                            musicListener.onError();
                        }
                        LogUtil.d("music", "play failure");
                    }
                }
            }

            @Override
            public void onDownLoadProgress(final MusicItem item, final String url, final int current, final int total) {
                if (musicControl != null) {
                    musicControl.updateDownloadProgress(current, total);
                }
            }
        });
    }

    /**
     * Only shows lyrics and never starts audio. When isSameMusic matches the item, only the state
     * goes to the listener. Otherwise the lyrics are shown at progress and duration, after first
     * fetching the item when its lyric text is empty.
     */
    public void showLyrics(final MusicItem musicItem, final int state, final long progress, final long duration) {
        if (musicItem != null) {
            if (isSameMusic(musicItem)) {
                LogUtil.e("KMusicPlayMgr", "showLyrics same");
                if (musicListener != null) {
                    musicListener.onStateChanged(state);
                }
            } else {
                LogUtil.e("KMusicPlayMgr", "showLyrics different");
                // 歌词为空时需要先下载
                if (TextUtils.isEmpty(musicItem.songLyric)) {
                    // Only this fetch path calls onMusicPrepared on the listener; the branch for a
                    // non-empty lyric below shows the lyrics without notifying it.
                    downloadMusicFromCgi(musicItem, new IDownLoaderListener() {
                        @Override
                        public void onDownLoadFailed(MusicItem music, String url, int errCode, String originMsg) {
                            if (musicListener != null) {
                                musicListener.onError();
                            }
                        }

                        @Override
                        public void onDownLoadComplete(MusicItem musicItem, String s1, String s2, String s3, String s4) {
                            // musicItem here is the item parsed from the CGI reply, which shadows
                            // the method argument, so the fetched lyrics are the ones shown.
                            if (musicControl != null) {
                                LogUtil.d("music", "showLyrics showMusicControl");
                                musicControl.showMusicControl();
                            }
                            if (musicControl != null) {
                                musicControl.showLyrics(musicItem, progress, duration);
                            }
                            if (musicListener != null) {
                                musicListener.onMusicPrepared(musicItem, state, duration);
                            }
                        }

                        @Override
                        public void onDownLoadProgress(final MusicItem item, final String url, final int current, final int total) {

                        }
                    });
                } else {
                    if (musicControl != null) {
                        LogUtil.d("music", "showLyrics showMusicControl");
                        musicControl.showMusicControl();
                    }
                    if (musicControl != null) {
                        musicControl.showLyrics(musicItem, progress, duration);
                    }
                }
            }
        }
    }

    /**
     * Asks the music info CGI for full song data and reports the result through the downloader
     * listener interface. Success passes the parsed item with four null strings. Each failure
     * passes the original item and the CGI URL.
     */
    public void downloadMusicFromCgi(final MusicItem musicItem, final IDownLoaderListener listener) {
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("type", "4");
        requestParams.put("uid", String.valueOf(AppRuntime.getAccountInfo().getUid()));
        requestParams.put("songid", musicItem.songId);
        requestParams.put("mid", musicItem.mId);
        requestParams.put("songname", musicItem.songName);
        requestParams.put("singername", musicItem.singerName);
        final String musicInfoUrl = AppRuntime.getContext().getString(com.tencent.room.R.string.music_info_url);
        CgiHelper.requestCgi(musicInfoUrl, requestParams, new CgiHelper.OnCgiResponse() {
            @Override
            public void onSuccess(JSONObject json) {
                // A reply without "result" counts as a failure with code 1, the same code used for
                // an empty item and for a parse exception.
                if (!json.has("result")) {
                    LogUtil.d("music", "downloadMusicFromCgi  onDownLoadFailed,songid:" + musicItem.songId);
                    if (listener != null) {
                        listener.onDownLoadFailed(musicItem, musicInfoUrl, 1, "下载失败");
                    }
                } else {
                    try {
                        JSONObject result = json.getJSONObject("result");
                        // A missing "music" object throws and lands in the catch below, so every
                        // malformed reply still ends in onDownLoadFailed.
                        MusicItem item = MusicItem.parse(result.getJSONObject("music"));
                        if (!item.isEmpty()) {
                            LogUtil.d("music", "downloadMusicFromCgi  downloadNowMusic" + item.songId);
                            if (listener != null) {
                                listener.onDownLoadComplete(item, null, null, null, null);
                            }
                        } else {
                            LogUtil.d("music", "downloadMusicFromCgi  onDownLoadFailed,songid:" + item.songId);
                            if (listener != null) {
                                listener.onDownLoadFailed(musicItem, musicInfoUrl, 1, "下载失败");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("music", "download error" + e.toString());
                        if (listener != null) {
                            listener.onDownLoadFailed(musicItem, musicInfoUrl, 1, "下载失败");
                        }
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                // Network or CGI errors pass the CGI's own errCode through, unlike the fixed code
                // 1 used for a bad reply.
                LogUtil.d("music", "download error" + errCode);
                if (listener != null) {
                    listener.onDownLoadFailed(musicItem, musicInfoUrl, errCode, "下载失败");
                }
            }
        });
    }

    // 中止伴奏
    public void stopAccompany() {
        // Passes false to musicControl and, unlike pauseAccompany and stopPlay, does not notify
        // the listener.
        if (musicControl != null) {
            musicControl.stopAccompany(false);
        }
    }

    /**
     * Pauses through the control first and then tells the listener with onPause; either one may be
     * absent.
     */
    public void pauseAccompany() {
        LogUtil.i("KMusicPlayMgr", "pauseAccompany");
        if (musicControl != null) {
            LogUtil.i("KMusicPlayMgr", "musicControl pauseAccompany");
            musicControl.pauseAccompany();
        }
        if (musicListener != null) {
            LogUtil.i("KMusicPlayMgr", "musicPlayListener pauseAccompany");
            musicListener.onPause();
        }
    }

    public void resumeAccompany() {
        LogUtil.i("music", "resumeAccompany");
        // 真正恢复
        if (musicControl != null) {
            musicControl.resumeAccompany();
        }
        // 界面更改
        if (musicListener != null) {
            // -1 is passed as the new state, and the listener decides what it means for the UI.
            musicListener.onStateChanged(-1);
        }
    }

    // 播放进度回调
    @Override
    public void onProgress(long cur, long total) {
        // All three fields take the new values on each report, so a lyric position set earlier by
        // syncLyric is replaced here.
        playPosition = cur;
        playDuration = total;
        lyricPosition = cur;
        if (musicListener != null) {
            musicListener.onProgress(cur, total, getPlayStatus());
        }
    }

    /** The accompaniment's play position (ms), as last reported by the player. */
    public int getPlayPosition() {
        // The cast to int keeps only the low 32 bits, so positions above Integer.MAX_VALUE
        // milliseconds wrap around.
        return (int) playPosition;
    }

    /** The position (ms) the lyrics are shown at. */
    public long getLyricPosition() {
        return lyricPosition;
    }

    /** Moves the lyrics to position (ms), e.g. to the singer's position in the K-song room. */
    public void syncLyric(long position) {
        // Uses the last reported duration, which is 0 before the first progress report.
        lyricPosition = position;
        if (musicListener != null) {
            musicListener.onProgress(position, playDuration, getPlayStatus());
        }
    }

    @Override
    public void stopPlay() {
        if (musicControl != null) {
            musicControl.stopMusic();
        }
        // Clearing currentMusic lets a later playList with the same song start it again, since
        // playList compares against it. shouldPlay is left unchanged here.
        currentMusic = null;
        if (musicListener != null) {
            musicListener.onStop();
        }
    }

    @Override
    public void resetPlayState() {
        // Clears the state first so that pending download completions see shouldPlay false, then
        // stops the player if it has not been released.
        shouldPlay = false;
        currentMusic = null;
        if (musicPlaySetting != null) {
            musicPlaySetting.stop();
        }
    }

    /**
     * Callbacks to the UI from this manager. Each is optional at the call sites, which check for a
     * null listener before calling.
     */
    public interface IMusicListener {
        public void onProgress(long progress, long total, int status);

        public void onStateChanged(int state);

        void onMusicPrepared(MusicItem musicItem, int status, long duration);

        void onStop();

        void onError();

        void onPause();
    }

}
