/*
 * Builds an accompaniment control panel in code and keeps it in step with a music player. Button
 * clicks go to pause, resume, play or close, and player callbacks update the song name, state
 * text, progress bar and current lyric line. Every player call goes through mgr(), which uses the
 * player given to setMusicPlayMgr or else the MusicPlayMgr singleton. The raw lyric text is kept
 * as the lyric view's tag and parsed again on each progress update. The host room is told through
 * AccompanyExternalInter when the panel shows or closes.
 */
package com.tencent.now.app.music.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.now.app.music.model.data.MusicItem;
import com.tencent.now.app.music.model.manager.KMusicPlayMgr;
import com.tencent.now.app.music.model.manager.MusicPlayMgr;
import com.tencent.now.app.music.model.player.MusicPlaySetting;

/**
 * The accompaniment panel of a room: the song, its state (downloading, playing, paused, error), the progress
 * and the lyric line at the play position; a play/pause button and a close button. It drives the room's
 * MusicPlayMgr (or the K song room's KMusicPlayMgr, whose listener it also is).
 */
public class MusicControlView extends LinearLayout implements KMusicPlayMgr.IMusicListener {

    /** What the panel asks of the room it sits in. */
    public interface AccompanyExternalInter {
        void setAccompanyOn(boolean on);

        long getAnchorUid();

        long getRoomId();

        boolean isAnchor();

        void setEnableFocus(boolean enable);
    }

    /**
     * Set together by setExternalCallback, which also marks the panel as initialised.
     */
    private Activity activity;
    private AccompanyExternalInter externalInter;
    private MusicPlayMgr musicPlayMgr;
    private boolean isInit;
    /**
     * While true, onProgress leaves the lyric and progress bar untouched; pause sets it and resume
     * clears it.
     */
    private boolean paused;
    private TextView songView;
    private TextView stateView;
    private TextView lyricView;
    private ProgressBar progressBar;
    private TextView playButton;

    public MusicControlView(Context context) {
        this(context, null);
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        songView = new TextView(context);
        stateView = new TextView(context);
        lyricView = new TextView(context);
        lyricView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is in thousandths: showLyricAt maps progress/duration onto 0..1000, e.g. 30000
        // of 120000 ms gives 250.
        progressBar.setMax(1000);
        LinearLayout buttons = new LinearLayout(context);
        playButton = new TextView(context);
        playButton.setText("播放");
        TextView closeButton = new TextView(context);
        closeButton.setText("关闭");
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        playButton.setPadding(pad, pad, pad, pad);
        closeButton.setPadding(pad, pad, pad, pad);
        buttons.addView(playButton);
        buttons.addView(closeButton);
        addView(songView);
        addView(stateView);
        addView(lyricView);
        addView(progressBar);
        addView(buttons);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });
    }

    public void setExternalCallback(Activity activity, AccompanyExternalInter inter) {
        this.activity = activity;
        this.externalInter = inter;
        isInit = true;
    }

    public boolean getIsInit() {
        return isInit;
    }

    public void setMusicPlayMgr(MusicPlayMgr mgr) {
        musicPlayMgr = mgr;
    }

    public Activity getMyActivity() {
        return activity;
    }

    public void showMusicControl() {
        setVisibility(VISIBLE);
        if (externalInter != null) {
            externalInter.setAccompanyOn(true);
        }
        refresh();
    }

    public void updateDownloadProgress(int current, int total) {
        // The long multiply keeps current*100 from overflowing for large sizes; e.g. 512 of 2048
        // gives 25%. A total of 0 or less shows no percent and avoids dividing by zero.
        stateView.setText(total > 0 ? "下载中 " + (current * 100L / total) + "%" : "下载中");
    }

    public void onMusicDownloaded(MusicItem item) {
        songView.setText(item.songName);
        stateView.setText("");
    }

    public void onMusicPlaying(MusicItem item) {
        songView.setText(item.songName);
        stateView.setText("");
    }

    public void updatePlayState() {
        // The label follows the player's status; any status other than playing shows the play
        // label.
        int status = mgr().getPlayStatus();
        playButton.setText(status == MusicPlaySetting.STATE_PLAYING ? "暂停" : "播放");
    }

    public void onPlayError(String msg) {
        stateView.setText(msg);
        updatePlayState();
    }

    public void onDownloadError(int errCode, String msg) {
        stateView.setText(msg + "(" + errCode + ")");
        updatePlayState();
    }

    /** Shows the song and the lyric line at progress (ms). */
    public void showLyrics(MusicItem item, long progress, long duration) {
        songView.setText(item.songName);
        // The tag holds the whole lyric text, and showLyricAt reads it from there on each call.
        lyricView.setTag(item.songLyric);
        showLyricAt(progress, duration);
    }

    public void pauseAccompany() {
        mgr().pause();
        updatePlayState();
    }

    public void resumeAccompany() {
        mgr().resume();
        updatePlayState();
    }

    /**
     * With close the panel is also hidden and the room is told the accompaniment is off.
     */
    public void stopAccompany(boolean close) {
        stopMusic();
        if (close) {
            dismiss(false);
        }
    }

    /** Stops the song and clears the panel. */
    public void stopMusic() {
        // Clearing the tag lets the next refresh or prepared song put in its own lyric.
        mgr().resetPlayState();
        songView.setText("");
        stateView.setText("");
        lyricView.setText("");
        lyricView.setTag(null);
        progressBar.setProgress(0);
        updatePlayState();
    }

    public void stop() {
        stopAccompany(false);
    }

    /** Closes the panel; stopMusic: the song stops as well. */
    public void close(boolean stopMusic) {
        dismiss(stopMusic);
    }

    /**
     * Hides the panel and reports accompaniment off to the room; with stopMusic the song is
     * stopped and the panel cleared first.
     */
    public void dismiss(boolean stopMusic) {
        if (stopMusic) {
            stopMusic();
        }
        setVisibility(GONE);
        if (externalInter != null) {
            externalInter.setAccompanyOn(false);
        }
    }

    /** The room goes to the background: the panel stops following the song. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        refresh();
    }

    public void refresh() {
        MusicItem item = mgr().getCurrentMusic();
        songView.setText(item != null ? item.songName : "");
        // Only fills an empty tag, so a lyric set by showLyrics or onMusicPrepared is not
        // replaced; stopMusic is what clears it.
        if (item != null && lyricView.getTag() == null) {
            lyricView.setTag(item.songLyric);
        }
        updatePlayState();
    }

    private void togglePlay() {
        MusicPlayMgr mgr = mgr();
        int status = mgr.getPlayStatus();
        // Playing pauses and paused resumes; any other state starts the play list again from the
        // current song.
        if (status == MusicPlaySetting.STATE_PLAYING) {
            pauseAccompany();
        } else if (status == MusicPlaySetting.STATE_PAUSED) {
            resumeAccompany();
        } else if (mgr.getPlayList().size() > 0) {
            // indexOf gives -1 when the current song is not in the list, and Math.max turns that
            // into 0, so play starts at the first song.
            int index = Math.max(0, mgr.getCurrentMusic() != null ? mgr.getPlayList().indexOf(mgr.getCurrentMusic()) : 0);
            mgr.playList(mgr.getPlayList(), index);
        }
    }

    private MusicPlayMgr mgr() {
        // Falls back to the singleton, so calls before setMusicPlayMgr still reach a player.
        return musicPlayMgr != null ? musicPlayMgr : MusicPlayMgr.getInstance();
    }

    private void showLyricAt(long progress, long duration) {
        // A duration of 0 or less leaves the bar where it was instead of dividing by zero.
        if (duration > 0) {
            progressBar.setProgress((int) (progress * 1000 / duration));
        }
        Object lyric = lyricView.getTag();
        if (!(lyric instanceof String) || TextUtils.isEmpty((String) lyric)) {
            return;
        }
        // LRC lines: "[mm:ss.xx]text"; the line shown is the last one that has started.
        String shown = "";
        for (String line : ((String) lyric).split("\n")) {
            int end = line.indexOf(']');
            if (!line.startsWith("[") || end < 0) {
                continue;
            }
            try {
                String[] mmss = line.substring(1, end).split(":");
                // Minutes times 60 plus fractional seconds, in ms: [01:02.50] gives (60 + 2.5) *
                // 1000 = 62500.
                long at = (long) ((Integer.parseInt(mmss[0]) * 60 + Double.parseDouble(mmss[1])) * 1000);
                // Stops at the first line not yet reached, which relies on lines being in time
                // order; the text kept is that of the line before it.
                if (at > progress) {
                    break;
                }
                shown = line.substring(end + 1);
            } catch (Exception e) {
                // a tag line ([ti:...], [ar:...]) is no time
            }
        }
        // When no line has started yet, the view is emptied.
        lyricView.setText(shown);
    }

    // KMusicPlayMgr.IMusicListener (the K song room's player)

    @Override
    public void onProgress(long progress, long total, int status) {
        if (!paused) {
            showLyricAt(progress, total);
        }
    }

    @Override
    public void onStateChanged(int state) {
        updatePlayState();
    }

    @Override
    public void onMusicPrepared(MusicItem musicItem, int status, long duration) {
        onMusicPlaying(musicItem);
        // Puts in the new song's lyric after onMusicPlaying, replacing any tag left from before.
        lyricView.setTag(musicItem.songLyric);
    }

    @Override
    public void onStop() {
        stopMusic();
    }

    @Override
    public void onError() {
        onPlayError("播放失败");
    }

    @Override
    public void onPause() {
        updatePlayState();
    }
}
