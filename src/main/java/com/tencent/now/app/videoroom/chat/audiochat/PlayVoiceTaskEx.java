/*
 * Queues local voice files and plays them one at a time, muting rather than stopping them during
 * phone calls, while the user records, and in the background. addPending and addFirstWithCheck put
 * a url into the base queue and keep a PlayBean for it. process turns a queued item into playUrl,
 * which makes that bean current. startPlay then runs an Rx chain that waits 800 ms, reports state
 * 1, plays the file and, on end or error, reports state 2 before scheduleIfIdle clears the current
 * bean and calls postPoll. isPlaying and currentBean are the shared state addFirstWithCheck reads
 * to decide whether to interrupt the voice now playing.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.text.TextUtils;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.component.utils.notification.Subscriber;
import com.tencent.hy.common.event.VideoBroadcastEvent;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.chat.audiochat.audio.AudioPlayer;
import com.tencent.now.app.videoroom.chat.audiochat.audio.PlayConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class PlayVoiceTaskEx extends BaseTaskEx {

    /**
     * Beans waiting to play, keyed by local url. playUrl takes its bean out, and onNameSet and
     * addFirstWithCheck remove or re-add entries.
     */
    private final HashMap<String, PlayBean> pendingBeans = new HashMap<>();
    /**
     * Bean of the voice now playing. It is set by playUrl and set back to null by scheduleIfIdle
     * between voices.
     */
    private volatile PlayBean currentBean;
    /**
     * True between onStop and onStart. While it is set, call-ended and record events leave the
     * mute state alone, so the background choice made in onStop stays in force.
     */
    private boolean inBackground;
    private Eventor eventor;
    private CompositeDisposable disposables;
    private AudioPlayer audioPlayer;
    /**
     * True from playUrl until scheduleIfIdle. addFirstWithCheck uses it to choose between
     * interrupting the current voice and simply reordering the queue.
     */
    private volatile boolean isPlaying;
    private Subscriber<VideoBroadcastEvent> videoBroadcastSubscriber = new Subscriber<VideoBroadcastEvent>() {
        @Override
        public void onEvent(VideoBroadcastEvent videoBroadcastEvent) {
            // Status -103 is logged as a call coming in and -104 as the call ending; other
            // statuses are ignored. Unmuting after a call is skipped in the background so the
            // onStop choice is not overridden.
            if (videoBroadcastEvent.status == -103) {
                LogUtil.i("PlayVoiceTaskEx", "Call IN");
                setPaused(true);
            } else if (videoBroadcastEvent.status == -104) {
                LogUtil.i("PlayVoiceTaskEx", "Call OFF");
                if (inBackground) {
                    LogUtil.i("PlayVoiceTaskEx", "Call OFF, but in background");
                } else {
                    setPaused(false);
                }
            }
        }
    };

    @Override
    public void process(Object obj) {
        // The queued item is taken to be a String path; any other type fails the cast.
        playUrl((String) obj);
    }

    /**
     * Package-private. The constructor subscribes to broadcast events at once, so destroy must run
     * to unsubscribe.
     */
    PlayVoiceTaskEx() {
        eventor = new Eventor()
                .addOnEvent(new OnEvent() {
                    @Override
                    public void onRecv(Object arg) {
                        onRecordEvent((AudioButtonTouchProxy.RecordEvent) arg);
                    }

                    // Mutes while the user records and unmutes when recording stops, unless in the
                    // background; a null event is ignored.
                    public void onRecordEvent(AudioButtonTouchProxy.RecordEvent recordEvent) {
                        if (recordEvent != null) {
                            LogUtil.i("PlayVoiceTaskEx", "mRecordEvent, isRecord: " + recordEvent.recording);
                            if (inBackground) {
                                LogUtil.i("PlayVoiceTaskEx", "mRecordEvent, but in background");
                            } else {
                                setPaused(recordEvent.recording);
                            }
                        }
                    }
                });
        audioPlayer = new AudioPlayer();
        disposables = new CompositeDisposable();
        isPlaying = false;
        NotificationCenter.getInstance().subscribe(VideoBroadcastEvent.class, videoBroadcastSubscriber);
    }

    /**
     * The url goes to the base queue first, then gets a fresh unplayed bean. A url added twice
     * keeps only its newest bean in the map.
     */
    void addPending(String localUrl) {
        enqueue2(localUrl);
        PlayBean playBean = new PlayBean();
        playBean.played = false;
        playBean.url = localUrl;
        pendingBeans.put(localUrl, playBean);
    }

    /**
     * Resets the playing state before calling postPoll, so a later addFirstWithCheck sees no voice
     * in progress.
     */
    private void scheduleIfIdle() {
        isPlaying = false;
        currentBean = null;
        postPoll();
    }

    /**
     * A url with no pending bean, such as one never passed to addPending or dropped by onNameSet,
     * still gets a fresh bean. So currentBean is not null while this voice plays.
     */
    public void playUrl(String localUrl) {
        isPlaying = true;
        currentBean = pendingBeans.remove(localUrl);
        if (currentBean == null) {
            currentBean = new PlayBean();
            currentBean.url = localUrl;
            currentBean.played = false;
        }
        startPlay(localUrl);
    }

    @Override
    public void destroy() {
        // Unsubscribes and clears the event listeners before stopping the player. The player is
        // nulled so setPaused and addFirstWithCheck skip it afterwards, and disposing the
        // composite cancels any pending play chain.
        super.destroy();
        NotificationCenter.getInstance().unsubscribe(VideoBroadcastEvent.class, videoBroadcastSubscriber);
        eventor.removeAll();
        if (audioPlayer != null) {
            audioPlayer.stopPlay();
            audioPlayer = null;
        }
        disposables.dispose();
    }

    private void startPlay(final String localUrl) {
        // An empty url skips the chain but still calls scheduleIfIdle, so the queue keeps moving.
        if (TextUtils.isEmpty(localUrl)) {
            LogUtil.i("PlayVoiceTaskEx", "startPlay, localUrl is null");
            scheduleIfIdle();
            return;
        }
        // The 800 ms delay comes before the start state is posted, and that start notice is sent
        // to the UI thread through ThreadCenter. The second flatMap hands the emitter to
        // audioPlayer, whose next value or error drives the observer below.
        Observable.just(localUrl)
                .delay(800, TimeUnit.MILLISECONDS)
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final String url) throws Exception {

                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                e.onNext(url);
                                ThreadCenter.postUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (stateListener != null) {
                                            LogUtil.i("PlayVoiceTaskEx", "startPlay, notify start play, url is " + url);
                                            stateListener.onStateChanged(url, 1);
                                        }
                                    }
                                });
                            }
                        });
                    }
                })
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(final String path) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                PlayConfig config = PlayConfig.withFile(new File(path))
                                        .setStreamType(1).build();
                                audioPlayer.play(config, e);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        LogUtil.i("PlayVoiceTaskEx", "startPlay, onSubscribe");
                        disposable = d;
                        // Each chain's disposable is kept in disposables so destroy and
                        // addFirstWithCheck can cancel it. handlePlayEnd and onError delete it
                        // once the voice is done.
                        disposables.add(d);
                    }

                    // Any value from the player, true or false, is treated as the end of the voice
                    // and reported as state 2.
                    public void handlePlayEnd(Boolean aBoolean) {
                        if (stateListener != null) {
                            LogUtil.i("PlayVoiceTaskEx", "startPlay, onNext, end play, url is " + localUrl);
                            stateListener.onStateChanged(localUrl, 2);
                        }
                        disposables.delete(disposable);
                        scheduleIfIdle();
                    }

                    @Override
                    public void onNext(Boolean o) {
                        handlePlayEnd(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error stops the player and is also reported as state 2, so listeners
                        // see the same end state whether playback finished or failed.
                        audioPlayer.stopPlay();
                        if (stateListener != null) {
                            LogUtil.i("PlayVoiceTaskEx", "startPlay, onError, url is " + localUrl);
                            stateListener.onStateChanged(localUrl, 2);
                        }
                        disposables.delete(disposable);
                        scheduleIfIdle();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    protected void onNameSet(String name) {
        if (!TextUtils.isEmpty(name)) {
            queue.remove(name);
            pendingBeans.remove(name);
        }
    }

    @Override
    protected void onStart() {
        LogUtil.i("PlayVoiceTaskEx", "into onActivityResume");
        // Coming back to the foreground always unmutes, even if a call is still in progress.
        inBackground = false;
        setPaused(false);
    }

    @Override
    protected void onStop() {
        LogUtil.i("PlayVoiceTaskEx", "into onActivityStop");
        inBackground = true;
        SharePreferenceUtil pref = new SharePreferenceUtil(AppRuntime.getContext(), "saveUser");
        // The flag defaults to false, which mutes playback in the background; only when it is
        // stored as true does playback stay audible.
        boolean isPlay = pref.getPreferences().getBoolean("isPauseAVPlayBackground_key", false);
        setPaused(!isPlay);
    }

    /**
     * Puts a voice at the front of the queue. While another voice plays, a url that is current or
     * already queued is ignored. Otherwise the current voice is stopped, reported as state 3 and,
     * unless marked played, put back at the front before the new one is added.
     */
    void addFirstWithCheck(PlayBean playBean) {
        if (playBean == null || TextUtils.isEmpty(playBean.url)) {
            return;
        }
        LogUtil.i("PlayVoiceTaskEx", "addFirstWithCheck, isPlaying is " + isPlaying);
        if (isPlaying) {
            if (playBean.url.equals(currentBean.url) || queue.contains(playBean.url)) {
                return;
            }
            if (audioPlayer != null) {
                audioPlayer.stopPlay();
            }
            // A disposed CompositeDisposable disposes anything added to it later, so a new one is
            // made for the next play chain.
            disposables.dispose();
            disposables = new CompositeDisposable();
            LogUtil.i("PlayVoiceTaskEx", "addFirstWithCheck, set AUDIO_CHAT_STATE_STOP_PLAY");
            if (stateListener != null) {
                stateListener.onStateChanged(currentBean.url, 3);
            }
            // the interrupted voice goes back to the queue if it was not played yet
            if (!currentBean.played) {
                addFirst(currentBean.url);
                pendingBeans.put(currentBean.url, currentBean);
            }
        } else {
            // When idle, the url is removed first so addFirst does not leave a second copy of it
            // further back.
            queue.remove(playBean.url);
        }
        addFirst(playBean.url);
        pendingBeans.put(playBean.url, playBean);
        // Clears the playing state and calls postPoll so the front item starts.
        scheduleIfIdle();
    }

    /**
     * Pausing only mutes the player. The voice keeps running, and its end is reported as usual.
     */
    private void setPaused(boolean paused) {
        if (audioPlayer != null) {
            audioPlayer.setMuted(paused);
        }
    }

    /**
     * A queued voice's url with a played flag; addFirstWithCheck requeues an interrupted bean only
     * when this flag is false.
     */
    public static class PlayBean {
        public String url;
        public boolean played;
    }
}
