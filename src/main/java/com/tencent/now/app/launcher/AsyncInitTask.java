/*
 * Moves two startup jobs onto the "worker_init" thread. First, offline web packages are unzipped
 * from assets once per app version, tracked in StoreMgr. Second, the file loader is set up with a
 * disk cache. The unzip is posted as a separate worker task. Because of that, file-loader setup
 * does not wait for extraction to finish.
 */
package com.tencent.now.app.launcher;

import android.content.Context;

import com.nostra13.universalfileloader.cache.disc.DiskCache;
import com.nostra13.universalfileloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalfileloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalfileloader.core.DisplayFileOptions;
import com.nostra13.universalfileloader.core.FileLoader;
import com.nostra13.universalfileloader.core.FileLoaderConfiguration;
import com.nostra13.universalfileloader.core.assist.QueueProcessingType;
import com.nostra13.universalfileloader.utils.StorageUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.FileUtils;
import com.tencent.misc.loader.FileLoaderExDownLoader;
import com.tencent.now.app.music.model.download.FileLoaderNameGenerator;
import com.tencent.now.framework.launcher.Launcher;
import com.tencent.now.framework.source.SourceManager;

import java.io.File;
import java.io.IOException;

public class AsyncInitTask implements Launcher.Task
{
    @Override
    public void execute(final Context context) {
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                // Order matters only loosely. initOfflineResources initialises SourceManager and
                // then may queue the unzip, returning before the unzip runs.
                initOfflineResources(context);
                initFileLoader(context);
            }
        },"worker_init");
    }
    private void initOfflineResources(final Context context) {
        SourceManager.getInstance().init(context);
        String savedVersion = StoreMgr.getString("offline.unzip.version", "");
        // The key always contains "/", for example "5.2.0/1234". A missing saved value or any
        // version change therefore triggers the unzip.
        final String versionKey = DeviceUtils.getVersionName() + "/" + DeviceUtils.getVersionCode();
        if (!versionKey.equals(savedVersion)) {
            // 解压离线包
            ThreadCenter.postTask(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Each call extracts one asset package by its id. An exception from any
                        // call skips the remaining packages.
                        FileUtils.unzipOfflineFromAssets(context, "3988");
                        FileUtils.unzipOfflineFromAssets(context, "3081");
                        FileUtils.unzipOfflineFromAssets(context, "2322");
                        FileUtils.unzipOfflineFromAssets(context, "2400");
                        FileUtils.unzipOfflineFromAssets(context, "3246");
                        FileUtils.unzipOfflineFromAssets(context, "2393");
                        FileUtils.unzipOfflineFromAssets(context, "2922");
                        FileUtils.unzipOfflineFromAssets(context, "2588");
                        FileUtils.unzipOfflineFromAssets(context, "3266");
                        // The version is saved only after every unzip succeeded, so a failed
                        // extraction is retried on the next launch.
                        StoreMgr.saveString("offline.unzip.version", versionKey);
                    } catch (Exception e) {
                        // The failure is only logged. Because the version key stays unsaved, the
                        // next launch repeats every unzip.
                        LogUtil.e("launchertask", e.getMessage());
                    }
                }
            },"worker_init");
        }
    }
    private void initFileLoader(Context context) {
        configureFileLoader(context);
    }
    private void configureFileLoader(Context context) {
        File externalDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable. The cache path is
        // then null.
        File diskCache = externalDir == null ? null : new File(externalDir.getAbsolutePath() + "/tencent/now/video");
        FileLoaderNameGenerator nameGenerator = new FileLoaderNameGenerator();
        DiskCache lruDiskCache;
        try {
            if (diskCache == null) {
                // Throwing here sends the null-directory case down the same fallback path as a
                // failing LRU cache constructor.
                throw new IOException("external files dir unavailable");
            }
            // The cap is 256 * 1024 * 1024 = 268,435,456 bytes. The LRU cache constructor can
            // throw IOException, which selects the fallback.
            lruDiskCache = new LruDiscCache(diskCache, nameGenerator, 256 * 1024 * 1024);
        } catch (IOException e) {
            File cacheDir = StorageUtils.a(context);
            // Fallback: an unbounded cache in the directory returned by StorageUtils.a, with null
            // as its second argument and the same name generator.
            lruDiskCache = new UnlimitedDiscCache(cacheDir, null, nameGenerator);
        }

        // A single loader thread at priority 5, the normal Java thread priority. LIFO processing
        // means the most recently queued request is handled first.
        FileLoaderConfiguration config = new FileLoaderConfiguration.Builder(context).threadPoolSize(1)
                .threadPriority(5)
                .tasksProcessingType(QueueProcessingType.LIFO)
                .diskCache(lruDiskCache)
                .defaultDisplayFileOptions(DisplayFileOptions.createSimple())
                .imageDownloader(new FileLoaderExDownLoader(context))
                .build();
        FileLoader.getInstance().init(config);
    }
}
