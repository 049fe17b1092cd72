/*
 * Downloads animation video files into a shared cache directory, naming each file from the MD5 of
 * its URL plus the URL's extension, and notifies the callers waiting on each URL. preDownload
 * fetches a file in the background, only on Wi-Fi and only when it is not yet cached. downloadNow
 * adds a caller's listener and starts a download only if none is running for that URL, so several
 * callers share one transfer. Both paths report through the shared listeners map, so completion
 * reaches every listener registered for the URL and then drops the list. onCreate must run first,
 * because it stores the context that every download passes on.
 */
package com.tencent.now.app.common.widget.videoanim;

import android.content.Context;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.misc.Optional;
import com.tencent.offline.download.IDownLoadListener;
import com.tencent.offline.download.OfflineDownLoader;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class VideoAnimDownloader implements RuntimeComponent, IVideoAnimDownloader {

  private static final String TAG = "VideoAnimDownloader";
  /**
   * Single downloader instance that does all transfers; its isDownloading and cancel calls are
   * keyed by URL.
   */
  OfflineDownLoader downloader = new OfflineDownLoader();
  Context context;
  /**
   * URL to generated cache path, filled by generateFilePath; cancelAllDownload walks its keys to
   * decide what to cancel.
   */
  HashMap<String, String> filePaths = new HashMap<>();
  /**
   * URL to the callers waiting on that download; a list is removed when its download completes or
   * its last listener cancels.
   */
  HashMap<String, List<IDownLoadListener>> listeners = new HashMap<>();

  @Override
  public void onCreate(Context context) {
    // Keeps the application context, which each download call passes to the downloader.
    this.context = context.getApplicationContext();
    createCacheDir();
  }
  /**
   * Computed once at class load; every generated file path starts with this directory.
   */
  static final String cacheDir = AppUtils.fileSystem.getNowDir() + "videoanim/";
  /**
   * Creates the directory tree if it is missing. A failed mkdirs is only logged, and later calls
   * try again; each download repeats this, so a directory removed after onCreate is recreated.
   */
  void createCacheDir(){
    File file = new File(cacheDir);
    if(!file.exists()){
      boolean result = file.mkdirs();
      LogUtil.d(TAG, "VideoAnimDownloader: " + result);
    }
  }

  @Override
  public void onDestroy() {
    // Drops all listeners and cancels the downloads whose paths were generated.
    cancelAllDownload();
  }

  /**
   * Background fetch with no caller listener of its own, but its callbacks read the shared map, so
   * listeners added later by downloadNow for the same URL are still notified by this task.
   */
  public void preDownload(final String url){
    if(!isWifi()){
      LogUtil.i(TAG, "preDownload: current network status isn't wifi!");
      return;
    }
    createCacheDir();
    LogUtil.i(TAG, "download start: %s ", url);
    if(isFileExist(url)){
      LogUtil.w(TAG, "download: file already exists!");
    }else{
      // A URL without a usable extension yields no path, and then nothing is downloaded.
      generateFilePath(url).ifPresent(new Consumer<String>() {
        @Override
        public void accept(final String filePath) throws Exception {
          downloader.download(context, url, filePath, new IDownLoadListener() {
            @Override
            public void onComplete(String key, int errorCode) {
              LogUtil.i(TAG, "onCompleted  url:%s,errorCode:%d", key, errorCode);
              // Looked up by the key the downloader reports and removed after notifying, so each
              // listener hears completion at most once per download.
              List<IDownLoadListener> listenerList = listeners.get(key);
              if(listenerList != null){
                for(IDownLoadListener listener : listenerList){
                  listener.onComplete(key, errorCode);
                }
                listeners.remove(key);
              }
            }

            @Override
            public void onProgress(int progress) {
              LogUtil.d(TAG, "onProgress: %d", progress);
              // onProgress receives no key, so the captured url selects the listeners.
              List<IDownLoadListener> listenerList = listeners.get(url);
              if(listenerList != null){
                for(IDownLoadListener listener : listenerList){
                  listener.onProgress(progress);
                }
              }
            }
          });
        }
      });
    }
  }

  private boolean isWifi(){
    return AppUtils.network.isWifiConnected();
  }

  /**
   * Returns the same listener so the caller can later pass it to cancelDownload. Example: two
   * views request one URL; the first call starts the transfer, the second sees isDownloading true
   * and only appends, and both get onComplete.
   */
  public IDownLoadListener downloadNow(final String url, IDownLoadListener listener){
    createCacheDir();
    // The listener is stored before the download starts, so the callbacks can find it.
    List<IDownLoadListener> listenerList = listeners.get(url);
    if(listenerList == null){
      listenerList = new ArrayList<>();
    }
    listenerList.add(listener);
    listeners.put(url, listenerList);
    if(downloader.isDownloading(url)){
      //no need to re-download
      LogUtil.i(TAG, "downloadNow: don't cancel cause is downloading.");
    }else{
      LogUtil.i(TAG, "downloadNow: cancel previous task!%s", url);
      generateFilePath(url).ifPresent(new Consumer<String>() {
        @Override
        public void accept(final String filePath) throws Exception {
          downloader.downloadWithMode(context, url, "0", filePath, new IDownLoadListener() {
            @Override
            public void onComplete(String key, int errorCode) {
              LogUtil.i(TAG, "onCompleted  url:%s,errorCode:%d", key, errorCode);
              List<IDownLoadListener> listenerList = listeners.get(key);
              if(listenerList != null){
                for(IDownLoadListener listener : listenerList){
                  listener.onComplete(key, errorCode);
                }
                listeners.remove(key);
              }
            }

            @Override
            public void onProgress(int progress) {
              LogUtil.d(TAG, "onProgress: %d", progress);
              List<IDownLoadListener> listenerList = listeners.get(url);
              if(listenerList != null){
                for(IDownLoadListener listener : listenerList){
                  listener.onProgress(progress);
                }
              }
            }
          }, null, 4);
        }
      });
    }
    return listener;
  }

  /**
   * Removes one caller; the transfer itself is cancelled only when no listener is left for the
   * URL. A null listener or an unknown URL changes nothing.
   */
  public void cancelDownload(String url, IDownLoadListener listener){
    if(listener != null){
      List<IDownLoadListener> listenerList = listeners.get(url);
      if(listenerList != null){
        listenerList.remove(listener);
        if(listenerList.size() == 0){
          listeners.remove(url);
          downloader.cancel(url);
        }
      }
    }
  }

  /**
   * Clearing the listeners first means callbacks from the cancelled tasks find no one to notify.
   */
  public void cancelAllDownload(){
    listeners.clear();
    Set<String> keys = filePaths.keySet();
    for(String key : keys){
      downloader.cancel(key);
    }
  }

  /**
   * Path is cacheDir + md5Hex(url) + "." + everything after the last dot of the path, before any
   * query or fragment, cached per URL. For example, ".../a.mp4" gives 32 hex characters + ".mp4".
   * The result is empty when the last path segment has no dot or the only dot is the first
   * character.
   */
  public Optional<String> generateFilePath(String url){
    final Optional<String> filePathOption;
    // A cache hit returns the stored path without hashing again.
    if(filePaths.get(url) != null){
      filePathOption = Optional.of(filePaths.get(url));
    }else{
      final String path = url.split("[?#]", 2)[0];
      final int index = path.lastIndexOf('.');
      if(index > 0 && index > path.lastIndexOf('/')){
        final String suffix = path.substring(index + 1);
        //md5(url).suffix
        final String fileName = String.format("%s.%s", md5Hex(url), suffix);
        String filePath = cacheDir + fileName;
        LogUtil.i(TAG, "download filePath:%s", filePath);
        // Only successful paths are cached; empty results are recomputed on every call.
        filePaths.put(url, filePath);
        filePathOption = Optional.of(filePath);
      }else{
        filePathOption = Optional.empty();
      }
    }
    return filePathOption;
  }

  /**
   * Checks the disk on each call; false when no path can be generated for the URL.
   */
  public boolean isFileExist(String url){
    final Optional<String> filePathOption = generateFilePath(url);
    final boolean exists;
    if(filePathOption.isPresent()){
      LogUtil.d(TAG, "isFileExist: filePath(%s)", filePathOption.get());
      exists = new File(filePathOption.get()).exists();
    }else{
      exists =  false;
    }
    return exists;
  }

  /**
   * Lowercase hex of the MD5 of the URL's UTF-8 bytes, 32 characters long; null if the algorithm
   * or the encoding is unavailable.
   */
  private String md5Hex(String url) {
    final byte[] digest;
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      digest = messageDigest.digest(url.getBytes("UTF-8"));
    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
      e.printStackTrace();
      return null;
    }
    StringBuilder md5StrBuff = new StringBuilder(digest.length * 2);
    for (byte aDigest : digest) {
      // Pads bytes below 0x10, so 0x0a gives "0a" and not "a", keeping two characters per byte.
      if ((aDigest & 0xFF) < 0x10) {
        md5StrBuff.append("0");
      }
      md5StrBuff.append(Integer.toHexString(aDigest & 0xFF));
    }
    return md5StrBuff.toString();
  }
}
