/*
 * Decides at startup whether to show a splash page or go straight to the main page from a
 * serialized SplashCfg, and keeps splash media cached for later launches. doSplash parses the
 * bytes on an io thread, and selectSplashFlow routes type 1 to the birthday path and all other
 * types to the normal path. Each path returns one of three things: the config itself when a cached
 * file exists and the schedule allows it, an Integer followed by a background download when the
 * file is missing, or an RxException that skips the splash. goToSplashActivity records the show
 * time, version and only-once id in the "splash_data" preferences, which willShowSplash and
 * processNormalSplash read on later launches. preloadSplash only fills the cache and never
 * navigates.
 */
package com.tencent.now.app.startup.logic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.hy.common.utils.SharePreferenceUtil;
import com.tencent.newlogin.LoginUserInfo.SplashCfg;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.startup.LauncherActivity;
import com.tencent.now.app.startup.splash.SplashActivity;
import com.tencent.now.app.subscriberecommend.PreMainActivityManager;
import com.tencent.now.framework.rx.RxException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashMgr{

    private final String tag = "splashMgr";

    private final String spFileName = "splash_data";
    private SharePreferenceUtil prefs;

    /**
     * Holds the id of the last only-once splash that was shown; reads default to -1 when nothing
     * has been stored yet.
     */
    private final String onlyOnceKey = "splash_only_once_id";

    /**
     * Wrapped in every RxException this class raises to skip the splash; the subscriber in
     * doSplash handles all errors alike, so the value only reaches the log.
     */
    private final int errorCodeNext = 101;
    /**
     * Emitted as an Integer to open the main page before a background download starts; doSplash
     * matches it by type, not by value.
     */
    private final int nextCode = 201;

    /**
     * 0 for both ids means no channel was set, and goToMainActivity then passes a null intent;
     * call setChannelIds before doSplash so the values are in place when the main page opens.
     */
    private int channelTabId = 0;
    private int channelPageId = 0;

    public SplashMgr(){
        prefs = new SharePreferenceUtil(AppRuntime.getContext(), spFileName);
    }

    public void setChannelIds(int tabId, int pageId) {
        channelTabId = tabId;
        channelPageId = pageId;
    }

    /**
     * Routes the chosen flow's output: a SplashCfg item opens the splash page, an Integer item or
     * any error opens the main page, at most once. Boolean items from a background download match neither branch
     * and are ignored.
     */
    public void doSplash(byte[] splashCfg) {

        LogUtil.i(tag, "doSplash start");

        // A null array is rejected by RxJava's just with a NullPointerException thrown to the
        // caller before any navigation; a parse failure in mergeFrom instead becomes onError and
        // opens the main page.
        Observable.just(splashCfg)
                .map(new Function<byte[], SplashCfg>() {
                    @Override
                    public SplashCfg apply(byte[] bytes) throws Exception {
                        SplashCfg splash = new SplashCfg();
                        splash.mergeFrom(bytes);
                        return splash;
                    }
                })
                .flatMap(new Function<SplashCfg, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(SplashCfg splash) {

                        SplashUtils.logSplashCfg(splash);

                        // The returned source runs on the io thread chosen by subscribeOn below;
                        // observeOn moves every item and error to the main thread, where
                        // activities are started.
                        return selectSplashFlow(splash);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DisposableObserver<Object>() {
                    // Prevents a second main page: in the download flows the Integer arrives
                    // first, and an error from the download after its retries would otherwise call
                    // goToMainActivity again.
                    private boolean mainOpened = false;

                    @Override
                    public void onNext(Object obj) {
                        if(obj instanceof SplashCfg) {
                            LogUtil.i(tag, "onNext Splash ");
                            goToSplashActivity((SplashCfg) obj);
                        } else if(obj instanceof Integer) {
                            LogUtil.i(tag, "onNext Main ");
                            mainOpened = true;
                            goToMainActivity();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.logException(tag, e);
                        // Every error not preceded by the Integer opens the main page, including
                        // the skip errors raised by willShowSplash and processNormalSplash.
                        if (!mainOpened) {
                            goToMainActivity();
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.i(tag, "onComplete");
                    }
                });
    }

    private ObservableSource<?> selectSplashFlow(SplashCfg splashCfg) {
        ObservableSource<?> o;

        // type 1 marks a birthday splash; all other values, including 0, take the normal path.
        if (splashCfg.type.get() == 1) {
            LogUtil.i(tag, "flatMapImpl: current is birthday splash");
            o = processBirthdaySplash(splashCfg);
        } else {
            o = processNormalSplash(splashCfg);
        }

        return o;
    }

    /**
     * 普通开屏：本地已有资源时按周期判断是否展示，否则先进首页并在后台下载资源
     */
    private ObservableSource<?> processNormalSplash(final SplashCfg splashCfg) {
        ObservableSource<?> o;

        String mediaUrl = splashCfg.splash_url.get();
        String mediaPath = splashCfg.splash_media.get();
        int mediaType = splashCfg.splash_type.get();
        String mediaMd5 = splashCfg.splash_media_md5.get();

        // With neither source set there is nothing to show or download, so the splash is skipped.
        if (TextUtils.isEmpty(mediaUrl) && TextUtils.isEmpty(mediaPath)) {
            // 没有开屏资源
            LogUtil.i(tag, "processNormalSplash: DATA ERROR RX_DO_GOTO_NEXT ");
            o = Observable.error(new RxException(errorCodeNext));
        } else if (splashCfg.only_once.get() == 1
                && splashCfg.id.get() == prefs.getPreferences().getInt(onlyOnceKey, -1)) {

            // 只展示一次的开屏已经展示过
            LogUtil.i(tag, "processNormalSplash: only_once");
            o = Observable.error(new RxException(errorCodeNext));

        } else {
            // 顺手下载生日页的两张图片
            saveBirthdayImage(splashCfg.birth_splash_url.get());
            saveBirthdayImage(splashCfg.birth_logo_url.get());

            // Non-null only when the media file already exists on disk; null sends the flow to the
            // download branch instead of the schedule check.
            String localPicFilePath = SplashUtils.getSplashPath(splashCfg);
            LogUtil.i(tag, "processNormalSplash: localPicFilePath " + localPicFilePath);

            if (TextUtils.isEmpty(localPicFilePath)) {
                // Type 0 downloads from splash_url and any other type from splash_media, the same
                // choice SplashUtils.getSplashPath makes, so the file lands where later launches
                // look.
                String media = mediaType == 0 ? mediaUrl : mediaPath;
                // 先进首页，再延迟下载开屏资源
                o = Observable.concat(
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                LogUtil.i(tag, "processNormalSplash: ObservableEmitter --- RX_DO_GOTO_NEXT ");
                                // The Integer opens the main page at once, and concat subscribes
                                // to the download only after this source completes. delay shifts
                                // the download's item and completion by 30 seconds but not its
                                // start or its errors. retry(2) resubscribes after an error, so up
                                // to three attempts are made, each clearing the splash directory
                                // again.
                                emitter.onNext(nextCode);
                                emitter.onComplete();
                            }
                        }), new SplashFileDownloadObservable(media, mediaType, mediaMd5)
                                .delay(30, TimeUnit.SECONDS)
                                .retry(2)
                );
            } else {
                // A cached file exists, so the decision falls to the time window and interval
                // check.
                o = willShowSplash(splashCfg);
            }
        }
        return o;
    }

    /**
     * 生日开屏：没有生日开屏url时按普通开屏处理
     */
    private ObservableSource<?> processBirthdaySplash(final SplashCfg splashCfg) {
        ObservableSource<?> o;

        // Here splash_url is always cached and fetched as an image (type 0), whatever splash_type
        // holds, and logo is prefetched alongside it.
        String url = splashCfg.splash_url.get();
        String logo = splashCfg.logo.get();

        if (TextUtils.isEmpty(url)) {
            // 判断下开屏
            LogUtil.i(tag, "processBirthdaySplash: birthday splash url is null");
            o = processNormalSplash(splashCfg);
        } else {
            // 判断要不要开屏
            String localFilePath = SplashUtils.getCachedFilePath(url, 0);

            // 顺手下载生日页的logo
            saveBirthdayImage(logo);

            // Same pattern as the normal path: open the main page now and fetch the image in the
            // background; a null MD5 is accepted because the image branch never reads it. The
            // only_once check of the normal path is not applied here.
            if (TextUtils.isEmpty(localFilePath)) {
                // 下载生日开屏，
                o = Observable.concat(
                        Observable.create(new ObservableOnSubscribe<Object>() {
                            @Override
                            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                LogUtil.i(tag, "processBirthdaySplash: ObservableEmitter --- RX_DO_GOTO_NEXT ");
                                emitter.onNext(nextCode);
                                emitter.onComplete();
                            }
                        }), new SplashFileDownloadObservable(url, 0, null)
                                .delay(30, TimeUnit.SECONDS)
                                .retry(2)
                );

            } else {
                o = willShowSplash(splashCfg);
            }
        }
        return o;
    }

    /**
     * Shows the splash only when now, in epoch seconds, lies within start_time..end_time inclusive
     * and at least interval seconds have passed since last_time. With interval 3600 and a stored
     * last_time of 1000, now 4000 gives 3000 < 3600 and skips, while now 4600 gives 3600 and
     * shows.
     */
    private ObservableSource<?> willShowSplash(SplashCfg splashCfg) {
        ObservableSource<?> o;
        int versionNo = splashCfg.version_no.get();

        int currentVersion = prefs.getPreferences().getInt("version", -1);
        int startTime = splashCfg.start_time.get();
        int endTime = splashCfg.end_time.get();
        // Seconds since the epoch cut to int, the same unit goToSplashActivity stores in
        // last_time.
        int timeStamp = Long.valueOf(System.currentTimeMillis() / 1000L).intValue();

        // A stored version different from version_no resets lastTime to 0, so a new config version
        // shows at once inside its window; with nothing stored the version reads as -1.
        int lastTime = currentVersion != versionNo ? 0 : prefs.getPreferences().getInt("last_time", 0);

        long interval = splashCfg.interval.get();

        if (timeStamp >= startTime && timeStamp <= endTime) {
            if ((timeStamp - lastTime) >= interval) {

                o = Observable.just(splashCfg);

            } else {
                LogUtil.i(tag, "willShowSplash: END RX_DO_GOTO_NEXT ");
                o = Observable.error(new RxException(errorCodeNext));
            }
        } else {
            LogUtil.i(tag, "willShowSplash: END RX_DO_GOTO_NEXT ");
            o = Observable.error(new RxException(errorCodeNext));
        }

        return o;
    }

    /**
     * 预先下载本地还没有的开屏资源，url都为空时什么都不下载
     */
    public void preloadSplash(byte[] splashCfg) {

        if(splashCfg == null) {
            return;
        }

        Observable.just(splashCfg)
                .map(new Function<byte[], SplashCfg>() {
                    @Override
                    public SplashCfg apply(byte[] bytes) throws Exception {
                        SplashCfg splash = new SplashCfg();
                        splash.mergeFrom(bytes);
                        return splash;
                    }
                })
                .filter(new Predicate<SplashCfg>() {
                    @Override
                    public boolean test(SplashCfg splashCfg) throws Exception {
                        return !(TextUtils.isEmpty(splashCfg.splash_url.get()) && TextUtils.isEmpty(splashCfg.splash_media.get()));
                    }
                })
                .filter(new Predicate<SplashCfg>() {
                    @Override
                    public boolean test(SplashCfg splashCfg) throws Exception {
                        // Only configs whose media is not yet on disk reach the download; configs
                        // with neither source were already dropped by the filter above.
                        String filePath = SplashUtils.getSplashPath(splashCfg);
                        return TextUtils.isEmpty(filePath);
                    }
                })
                .flatMap(new Function<SplashCfg, ObservableSource<?>>() {

                    @Override
                    public ObservableSource<?> apply(SplashCfg splashCfg) throws Exception {

                        String mediaUrl = splashCfg.splash_url.get();
                        String mediaPath = splashCfg.splash_media.get();
                        int mediaType = splashCfg.splash_type.get();
                        String mediaMd5 = splashCfg.splash_media_md5.get();
                        String media = mediaType == 0 ? mediaUrl : mediaPath;
                        // Same source choice, delay and retry as processNormalSplash, but no
                        // Integer is emitted first, so nothing navigates.
                        return new SplashFileDownloadObservable(media, mediaType, mediaMd5)
                                .delay(30, TimeUnit.SECONDS)
                                .retry(2);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    // Results and errors are all dropped, including a parse failure in mergeFrom,
                    // and the Disposable is not kept, so the download cannot be cancelled from
                    // here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 跳转到主页
     */
    private void goToMainActivity() {
        LogUtil.i(tag, "goToMainActivity");

        Intent intent = null;
        if (channelTabId != 0 || channelPageId != 0) {
            intent = new Intent();
            intent.putExtra("channel_tab_id", channelTabId);
            intent.putExtra("channel_page_id", channelPageId);
        }
        // Navigation is handed to PreMainActivityManager together with the current top activity,
        // instead of starting an activity here.
        RuntimeCenter.getComponent(PreMainActivityManager.class).doPreMainActivityLogic(AppRuntime.getActivityMgr().getTopAliveActivity(), intent);
    }

    /**
     * 跳转到开屏页
     */
    private void goToSplashActivity(SplashCfg splashCfg) {
        LogUtil.i(tag, "goToSplashActivity");
        SharedPreferences.Editor editor = prefs.getPreferences().edit();
        // 在跳转时就把周期，版本，id压入sp
        editor.putInt("last_time", new Long(System.currentTimeMillis() / 1000L).intValue());
        editor.putInt("version", splashCfg.version_no.get());
        // An id is stored only for only-once configs, so a later regular splash leaves the earlier
        // only-once id in place.
        if (splashCfg.only_once.get() == 1) {
            editor.putInt(onlyOnceKey, splashCfg.id.get());
        }
        editor.apply();

        Intent intent = new Intent(AppRuntime.getActivityMgr().getTopAliveActivity(), SplashActivity.class);

        intent.putExtra("jump_url", splashCfg.jump_url.get());
        intent.putExtra("btn_color", splashCfg.btn_color.get());
        intent.putExtra("version", splashCfg.version_no.get());
        intent.putExtra("media_path", SplashUtils.getSplashPath(splashCfg));
        intent.putExtra("media_type", splashCfg.splash_type.get());
        // Multiplied by 1000 before passing, so 3 becomes 3000.
        intent.putExtra("duration", splashCfg.duration.get() * 1000);
        intent.putExtra("id", splashCfg.id.get());
        intent.putExtra("birthday_splash", splashCfg.type.get());
        intent.putExtra("birthday_nick", splashCfg.nick.get());
        intent.putExtra("birthday_title", splashCfg.title.get());
        intent.putExtra("birthday_content", splashCfg.content.get());
        // Both extras are local paths and are null when the file is not on disk; the raw logo URL
        // goes in a separate extra.
        intent.putExtra("birthday_splash_url", SplashUtils.getCachedFilePath(splashCfg.splash_url.get(), 0));
        intent.putExtra("birthday_logo_url", SplashUtils.getCachedFilePath(splashCfg.logo.get(), 0));
        intent.putExtra("birthday_logo_url_online", splashCfg.logo.get());
        AppRuntime.getActivityMgr().getTopAliveActivity().startActivity(intent);

        // 启动闪屏页后需要finish当前页
        if (AppRuntime.getActivityMgr().getTopAliveActivity() instanceof LauncherActivity) {
            LogUtil.i(tag, "getTopActivity is LauncherActivity finish");
            AppRuntime.getActivityMgr().getTopAliveActivity().finish();
            AppRuntime.getActivityMgr().getTopAliveActivity().overridePendingTransition(com.tencent.nowod.R.anim.activity_fade_in,
                    com.tencent.room.R.anim.activity_stay);
        }
    }


    /**
     * 将image装成文件保存下来,供开屏使用
     */
    private void saveBirthdayImage(String mediaUrl) {
        // Starts a fire-and-forget io task that never emits; the observer below ignores every
        // event, so failures are silent.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (TextUtils.isEmpty(mediaUrl)) {
                    LogUtil.i(tag, "saveBirthdayImage: image url is empty!");
                } else {
                    LogUtil.i(tag, "saveBirthdayImage: mediaUrl is " + mediaUrl);

                    // A file already at the splash path means the image was fetched before, so no
                    // request is made.
                    String localPicFilePath = SplashUtils.getCachedFilePath(mediaUrl, 0);
                    if (localPicFilePath != null) {
                        LogUtil.i(tag, "saveBirthdayImage: image exist!");
                    } else {

                        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

                        LogUtil.i(tag, "saveBirthdayImage: url is " + mediaUrl);
                        ImageLoader.getInstance().loadImage(mediaUrl, displayOptions, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingCancelled(String arg0, View arg1) {
                            }

                            @Override
                            public void onLoadingComplete(String url, View v, Bitmap bg) {

                                LogUtil.i(tag, "saveBirthdayImage: complete, url=" + (TextUtils.isEmpty(url) ? "" : url));
                                // Moves the file out of the image loader's disk cache to the
                                // MD5-named splash path that later getCachedFilePath calls check.
                                SplashUtils.renameCachedImage(url);


                            }

                            @Override
                            public void onLoadingFailed(String url, View arg1, FailReason arg2) {

                            }
                        });
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
