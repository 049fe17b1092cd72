/*
 * Downloads voice clips in order and hands each local file to a PlayVoiceTaskEx for playback.
 * Items already on disk, with state 2, skip straight to the player. Others are fetched on an IO
 * thread with FileLoader, checked against their MD5 and delivered on the main thread to a single
 * shared observer. Each result, success or failure, ends in onDownloadDone, which queues the file
 * for playing and polls the next item, so only one download is in flight at a time. Listener, name
 * and start/stop events are passed on to the player.
 */
package com.tencent.now.app.videoroom.chat.audiochat;

import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.module.room.RoomUser;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.utils.MD5Utils;
import com.tencent.now.framework.rx.RxException;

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

public class DownloadTaskEx extends BaseTaskEx<VoiceItem> {

    /**
     * Holds the active download's subscription so destroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private PlayVoiceTaskEx playTask;

    DownloadTaskEx() {
        playTask = new PlayVoiceTaskEx();
    }

    @Override
    public void destroy() {
        // Own queue first, then the player, then any running download is disposed so its result is
        // not delivered.
        super.destroy();
        playTask.destroy();
        disposables.dispose();
    }

    @Override
    public void process(final VoiceItem item) {
        // State 2 marks a file already on disk, set by addLocalVoice or a finished download.
        if (item.state == 2) {//has download
            LogUtil.i("DownloadTaskEx", "doSomething: has download, just notify");
            if (stateListener != null) {
                stateListener.onVoiceItemState(item);
            }
            onDownloadDone(true, item);
        } else {
            startDownload(item);
        }
    }

    private void startDownload(final VoiceItem item) {
        // The emitted url is not used past this point; each step works on item. Downloading and
        // hashing run on an IO thread, and results arrive on the main thread.
        Observable.just(item.url)
                .flatMap(new Function<String, ObservableSource<VoiceItem>>() {
                    @Override
                    public ObservableSource<VoiceItem> apply(String url) throws Exception {
                        LogUtil.i("DownloadTaskEx", "download: start");
                        return downloadFile(item);
                    }
                })
                .flatMap(new Function<VoiceItem, ObservableSource<VoiceItem>>() {
                    @Override
                    public ObservableSource<VoiceItem> apply(VoiceItem voiceItem) throws Exception {
                        return verifyMd5(voiceItem);
                    }

                    private ObservableSource<VoiceItem> verifyMd5(final VoiceItem item) {
                        return Observable.create(new ObservableOnSubscribe<VoiceItem>() {
                            @Override
                            public void subscribe(ObservableEmitter<VoiceItem> e) {
                                // The file's MD5 hex is compared with the expected one ignoring
                                // case; a mismatch fails the chain, which ends in onError.
                                if (MD5Utils.fileMd5Hex(item.localPath).equalsIgnoreCase(item.md5)) {
                                    e.onNext(item);
                                } else {
                                    LogUtil.e("DownloadTaskEx", "download: md5 not match");
                                    e.onError(new RxException(-1));
                                }
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    private Observable<VoiceItem> downloadFile(final VoiceItem item) {
        return Observable.create(new ObservableOnSubscribe<VoiceItem>() {
            @Override
            public void subscribe(final ObservableEmitter<VoiceItem> e) {
                FileLoadingListener l = new FileLoadingListener() {
                    @Override
                    public void onLoadingStarted(String url, View view) {
                        LogUtil.i("DownloadTaskEx", "flatMapDownload: onLoadingStarted," +
                                " url is " + url);
                    }

                    @Override
                    public void onLoadingFailed(String url, View view, FailReason failReason,
                                                LoadedFrom loadedFrom) {
                        LogUtil.e("DownloadTaskEx", "flatMapDownload: onLoadingFailed," +
                                "\n url is " + url +
                                "\n reason is " + failReason.a() +
                                "\n error code is " + failReason.getCause());
                        // Failure, cancel and a null file all end the chain with an error, so the
                        // queue still moves on.
                        e.onError(new RxException(-1));
                    }

                    @Override
                    public void onLoadingComplete(String url, View view, File localFile, LoadedFrom loadedFrom) {
                        LogUtil.i("DownloadTaskEx", "flatMapDownload: onLoadingComplete," +
                                " url is " + url);
                        if (localFile == null) {
                            e.onError(new RxException(-1));
                            LogUtil.i("DownloadTaskEx", "flatMapDownload: onLoadingComplete," +
                                    " file is null");
                        } else {
                            // State 2 and the local path are set here, before the MD5 check runs.
                            item.state = 2;
                            item.localPath = localFile.getAbsolutePath();
                            e.onNext(item);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String url, View view, LoadedFrom loadedFrom) {
                        LogUtil.e("DownloadTaskEx", "flatMapDownload: onLoadingCancelled," +
                                " url is " + url);
                        e.onError(new RxException(-1));
                    }
                };
                FileLoader.getInstance().loadFile(item.url, null, l, null);
            }
        });
    }

    /**
     * One observer serves every download; current refers to the active one because the next item
     * is polled only after this one ends.
     */
    private Observer<VoiceItem> observer = new Observer<VoiceItem>() {
        private Disposable current;

        @Override
        public void onSubscribe(Disposable d) {
            LogUtil.i("DownloadTaskEx", "mObserver: onSubscribe");
            current = d;
            disposables.add(d);
        }

        @Override
        public void onNext(VoiceItem item) {
            // CompositeDisposable.remove also disposes the finished subscription.
            disposables.remove(current);
            onFinish(item);
        }

        @Override
        public void onError(Throwable e) {
            LogUtil.i("DownloadTaskEx", "mObserver: error, e is " + e);
            disposables.remove(current);
            // A failed item is not reported to the listener and nothing is played; polling
            // continues.
            onDownloadDone(false, null);
        }

        // Needs item.user to be non-null for the log line.
        public void onFinish(VoiceItem item) {
            LogUtil.i("DownloadTaskEx", "mObserver: finish" +
                    "\n interval is " + item.length +
                    "\n url is " + item.url +
                    "\n local path is " + item.localPath +
                    "\n md5 is " + item.md5 +
                    "\n state is " + item.state +
                    "\n messageStatus is " + item.status +
                    "\n name is " + item.user.getName() +
                    "\n uid is " + item.user.getUin());
            if (stateListener != null) {
                stateListener.onVoiceItemState(item);
            }
            onDownloadDone(true, item);
        }

        @Override
        public void onComplete() {

        }
    };

    // Hands a downloaded file to the player, then moves on to the next queued item
    private void onDownloadDone(boolean success, VoiceItem item) {
        // The player gets only a successful item with a local path; postPoll runs either way, so a
        // failure does not stall the queue.
        if (success && item != null && item.localPath != null) {
            playTask.addPending(item.localPath);
        }
        postPoll();
    }

    /**
     * Local clips start with state 2 and status 0, so process skips the download.
     */
    void addLocalVoice(int interval, String localPath, RoomUser user) {
        VoiceItem item = new VoiceItem();
        item.state = 2;
        item.localPath = localPath;
        item.length = interval;
        item.user = user;
        item.status = 0;
        enqueue2(item);
    }

    void addRemoteVoice(String url, String md5, long interval, RoomUser user) {
        VoiceItem item = new VoiceItem();
        item.state = 1;
        item.url = url;
        item.md5 = md5;
        // The long length is cast to int; values past the int range wrap.
        item.length = (int) interval;
        item.user = user;
        item.status = 1;
        enqueue2(item);
    }

    /**
     * Forwarded so the player reports to the same listener.
     */
    @Override
    protected void setStateListener(VoiceQueueController.AudioChatStateListener stateListener) {
        super.setStateListener(stateListener);
        if (playTask != null) {
            playTask.setStateListener(stateListener);
        }
    }

    /**
     * Name, stop and start events only matter to the player, so they are passed through.
     */
    @Override
    protected void onNameSet(String name) {
        if (playTask != null) {
            playTask.onNameSet(name);
        }
    }

    @Override
    protected void onStop() {
        if (playTask != null) {
            playTask.onStop();
        }
    }

    @Override
    protected void onStart() {
        if (playTask != null) {
            playTask.onStart();
        }
    }

    /**
     * Plays a bean at once through the player's process, bypassing this queue; null or empty-url
     * beans are ignored.
     */
    void playVoice(PlayVoiceTaskEx.PlayBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.url)) {
            return;
        }
        playTask.process(bean);
    }
}
