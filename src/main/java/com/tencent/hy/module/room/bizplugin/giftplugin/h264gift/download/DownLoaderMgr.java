/*
 * Downloads files by id through one shared file loader and reports each outcome to callbacks. A
 * single instance, built when the class loads, owns the loader and a set of registered IDownLoader
 * listeners. The loader gets its configuration, including disk cache and downloader, only in init,
 * so load calls rely on init having run. load(id) sends each result to every registered listener
 * and also sends a report event on failure, while load(id, listener) delivers only to the listener
 * it is given. A result carries the id, the file on success, an error code (0 for success, -1 for
 * cancel) and a status string.
 */
package com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.download;

import android.view.View;

import com.nostra13.universalfileloader.cache.disc.DiskCache;
import com.nostra13.universalfileloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalfileloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalfileloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalfileloader.core.DisplayFileOptions;
import com.nostra13.universalfileloader.core.FileLoaderConfiguration;
import com.nostra13.universalfileloader.core.assist.FailReason;
import com.nostra13.universalfileloader.core.assist.LoadedFrom;
import com.nostra13.universalfileloader.core.assist.QueueProcessingType;
import com.nostra13.universalfileloader.core.listener.FileLoadingListener;
import com.nostra13.universalfileloader.utils.StorageUtils;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.misc.loader.FileLoaderExDownLoader;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.freeflow.FreeFlowGlobal;
import com.tencent.now.framework.report.ReportTask;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class DownLoaderMgr {

    /**
     * Created eagerly, and the constructor builds the loader, so fileLoader is set before
     * getInstance can return.
     */
    private static DownLoaderMgr instance = new DownLoaderMgr();
    public static DownLoaderMgr getInstance(){
        return instance;
    }

    private DownLoaderMgr(){
        fileLoader = new DownLoaderFileLoader();
    }


    private DownLoaderFileLoader fileLoader;
    /**
     * Listeners for broadcast loads; being a HashSet, registering the same object twice keeps one
     * entry.
     */
    private Set<IDownLoader> loaders = new HashSet<>();

    public void init(){
        // getExternalFilesDir returns null when shared storage is not available, which sends init
        // to the fallback cache below.
        File externalDir = AppRuntime.getContext().getExternalFilesDir(null);
        File cacheDir = externalDir == null ? null : new File(externalDir.getAbsolutePath()+ "/tencent/now/file");
        Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
        DiskCache fileCache = null;
        try {
            // 文件cache细节，包括File的缓存目录，名称，以及缓存的策略
            if (cacheDir == null) {
                // Thrown so that a missing external directory takes the same fallback path as a
                // failing LRU cache.
                throw new IOException("external files dir unavailable");
            }
            // Bounded cache of 256*1024*1024 = 268,435,456 bytes; once that is exceeded, the least
            // recently used files are evicted.
            fileCache = new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 256*1024*1024); //256M
        }catch (IOException e){
            // Fallback is an unbounded cache in the directory that StorageUtils.a returns, reusing
            // the same MD5 name generator.
            File cacheDir2 = StorageUtils.a(AppRuntime.getContext());
            fileCache = new UnlimitedDiscCache(cacheDir2, null, fileNameGenerator);
        }
        // 全局的File配置信息
        FileLoaderConfiguration config = new FileLoaderConfiguration.Builder(AppRuntime.getContext())
                .threadPoolSize(1)
                .threadPriority(3).tasksProcessingType(QueueProcessingType.LIFO)
                .diskCache(fileCache)// 设置Cache
                .imageDownloader(new FileLoaderExDownLoader(AppRuntime.getContext()))
                .defaultDisplayFileOptions(DisplayFileOptions.createSimple()).build();
        // One worker thread with LIFO queueing, so when several downloads wait, the most recently
        // requested one starts first.
        fileLoader.init(config);
    }

    /**
     * Null is ignored, so the broadcast set never gains a null entry through this method.
     */
    public void register(IDownLoader downLoader){
        if(downLoader != null){
            loaders.add(downLoader);
        }
    }

    public void load(final String id){
        fileLoader.loadFile(id, null, new FileLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String url, View view, FailReason reason, LoadedFrom loadedFrom) {
                // The code from reason.b() is passed to listeners as the error id and reused as
                // obj3 in the report.
                notifyLoaders(url,null,reason.b(),"fail");
                // Report fields: obj1 is 0 on Wi-Fi and otherwise the carrier value, and obj2 is 1
                // when the free-flow switch is on and 0 when it is off.
                new ReportTask().setModule("free_flow").setAction("http_https_req_failed").
                        put("obj1",NetworkUtil.isWifi()?0 : DeviceUtils.getCarrier()).
                        put("obj2",FreeFlowGlobal.isFreeFlowSwitchOn()?1:0).
                        put("obj3",reason.b()).
                        send();
            }

            @Override
            public void onLoadingComplete(String url, View view, File file, LoadedFrom loadedFrom) {
                notifyLoaders(url,file,0,"success");
            }

            @Override
            public void onLoadingCancelled(String s, View view, LoadedFrom loadedFrom) {
                // A cancel is broadcast as -1 with "fail", while the single-listener overload
                // reports it as "cancel".
                notifyLoaders(s,null,-1,"fail");
            }
        } ,null);
    }

    /**
     * The listener is not added to the set and gets only this id's result; it must be non-null,
     * because each callback calls it directly.
     */
    public void load(final String id, final IDownLoader downLoader){
        fileLoader.loadFile(id, null, new FileLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String url, View view, FailReason reason, LoadedFrom loadedFrom) {
                // Unlike load(id), a failure here sends no report event.
                downLoader.onLoadResult(url,null,reason.b(),"fail");
            }

            @Override
            public void onLoadingComplete(String url, View view, File file, LoadedFrom loadedFrom) {
                downLoader.onLoadResult(url,file,0,"success");
            }

            @Override
            public void onLoadingCancelled(String s, View view, LoadedFrom loadedFrom) {
                downLoader.onLoadResult(s,null,-1,"cancel");
            }
        } ,null);
    }

    /**
     * Every registered listener gets every result, including results for ids it never asked for,
     * so each must check the id itself.
     */
    private void notifyLoaders(String id,File file,int errID,String errMsg){
        for(IDownLoader downLoader : loaders){
            if(downLoader != null) {
                downLoader.onLoadResult(id, file, errID, errMsg);
            }
        }
    }

}
