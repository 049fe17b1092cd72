/*
 * Downloads one splash resource per subscription and reports the outcome as a single true followed
 * by completion, or as an RxException. Each subscription first calls
 * SplashUtils.deleteSplashFiles, passing this resource's cached path (null when absent) as the
 * exclusion, and then branches on the type. Type 0 loads an image through Universal Image Loader's
 * disk cache and moves the cached file to the splash path. Any other value fetches the file with
 * FileDownloader straight to the splash path and keeps it only if its MD5 matches the server
 * value. Error codes used here are 2 for an image failure with no network, 3 for other failures,
 * and 4 when a video is skipped off Wi-Fi.
 */
package com.tencent.now.app.startup.logic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.litelive.module.ApkDownload.FileDownloader;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.rx.RxException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

import java.io.File;

public class SplashFileDownloadObservable extends Observable<Boolean> {

    private final String tag = "SplashFileDownloadObservable";

    private String imageUrl;
    /**
     * 0 selects the image branch; every other value is treated as video and also picks the default
     * extension in SplashUtils.
     */
    private int splashType;
    /**
     * Compared by exact string equality with the hex digest of the downloaded video; a null value
     * never matches, and the image branch does not read it.
     */
    private String serverMd5;

    /**
     * Disk caching must stay on, because renameCachedImage looks the finished download up in the
     * image loader's disk cache by URL.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();


    public SplashFileDownloadObservable(String imageUrl,int mediaType,String serverMd5) {
        this.imageUrl = imageUrl;
        this.splashType = mediaType;
        this.serverMd5 = serverMd5;
    }
    /**
     * Runs again on every resubscription, so each retry(2) attempt in SplashMgr repeats the
     * cleanup and the download. The Disposable handed out is empty, so disposing does not stop a
     * download already started.
     */
    @Override
    public void subscribeActual(Observer<? super Boolean> observer) {
        observer.onSubscribe(Disposables.empty());
        // 删除已经下载的开屏资源文件
        SplashUtils.deleteSplashFiles(SplashUtils.getCachedFilePath(imageUrl, splashType));

        if(splashType == 0){
            // 开屏图片下载图片
            downloadImage(observer);
        }else{
            // 开屏视频下载视频
            downloadVideo(observer);
        }

    }

    private void downloadImage(final Observer<? super Boolean> observer){
        // An empty URL fails at once with code 3, before the image loader is called and before any
        // failure report is sent.
        if(TextUtils.isEmpty(imageUrl)){
            LogUtil.i(tag, "image url is empty!");
            observer.onError(new RxException(3));
            return;
        }

        final long startTime = System.currentTimeMillis();

        LogUtil.i(tag, "downloadSplashImage " + imageUrl);

        ImageLoader.getInstance().loadImage(imageUrl, displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String arg0, View arg1) {
                observer.onError(new RxException(3));
            }

            @Override
            public void onLoadingComplete(String url, View v, Bitmap bg) {
                LogUtil.i(tag, "download splash image complete, url=" + (TextUtils.isEmpty(url) ? "" : url));
                // Moves the cached image to the MD5-named splash path; true is emitted whether or
                // not the move succeeded, so a later getCachedFilePath can still find no file.
                SplashUtils.renameCachedImage(url);

                observer.onNext(true);
                observer.onComplete();

            }

            @Override
            public void onLoadingFailed(String url, View arg1, FailReason arg2) {
                // Reports module "screen", action "failed", obj1 3 and obj2 as elapsed
                // milliseconds; a failure 1500 ms after the load began sends 1500. The network
                // check below only picks the error code: 2 without a network, 3 otherwise.
                new ReportTask().setModule("screen").setAction("failed").put("obj1", 3)
                        .put("obj2", (System.currentTimeMillis() - startTime)).send();
                if (!NetworkUtil.isNetworkAvailable()) {
                    LogUtil.i(tag, "download splash image fail, network break!");
                    observer.onError(new RxException(2));
                } else {
                    observer.onError(new RxException(3));
                }
            }
        });
    }

    private void downloadVideo(final Observer<? super Boolean> observer){
        LogUtil.i(tag, "downloadVideoFile  " + imageUrl);
        final long startTime = System.currentTimeMillis();

        // The Wi-Fi check comes first, so off Wi-Fi nothing is downloaded or reported and the code
        // is 4; unlike the image branch, an empty URL is not checked here.
        if(!NetworkUtil.isWifi()){
            LogUtil.i(tag,"not wifi not download");
            observer.onError(new RxException(4));
            return;
        }

        FileDownloader.DownloaderListener listener = new FileDownloader.DownloaderListener() {
            @Override
            public void result(boolean bSucceeded, int code, String msg) {
                LogUtil.i(tag, "downloadVideoFile  bSucceeded " + bSucceeded + " code " + code + " msg" + msg);
                if (bSucceeded) {
                    // 校验md5
                    File file = new File(SplashUtils.getSplashFilePath(imageUrl,splashType));
                    // Reads back the file at the same path FileDownloader wrote to, so both paths
                    // must be built from the same URL and type.
                    byte[] data = FileUtils.computeMd5(file);
                    String md5 = BasicUtils.bytesToHex(data);
                    LogUtil.i(tag, "downloadVideoFile  success md5 is " + md5 + " server md5 is " + serverMd5);
                    if (!TextUtils.isEmpty(md5) && md5.equals(serverMd5)) {
                        LogUtil.i(tag, "downloadVideoFile final success");

                        observer.onNext(true);
                        observer.onComplete();

                    } else {
                        LogUtil.i(tag, "downloadVideoFile md5 not equal, delete");
                        // A mismatched file is removed so getCachedFilePath will not treat it as a
                        // cached splash on a later launch.
                        file.delete();
                        observer.onError(new RxException(3));
                    }

                } else {
                    new ReportTask().setModule("screen").setAction("failed").put("obj1", 3).put("obj2", (System.currentTimeMillis() - startTime)).send();
                    observer.onError(new RxException(3));
                }

            }

            @Override
            public void progress(long totalFile, long downloadedSize) {

            }
        };
        FileDownloader fd =
                new FileDownloader(AppRuntime.getContext(), imageUrl, SplashUtils.getSplashFilePath(imageUrl,splashType) , listener);
        fd.start();
    }
}
