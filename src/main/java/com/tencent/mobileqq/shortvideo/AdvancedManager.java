/*
 * Keeps the list of advanced effect groups for capture, filled first from a cached config file or
 * a bundled asset and then replaced by a config fetched from the server. Each AdvancedInfo entry
 * gets a usable flag by checking the MD5 of its zip in sAdvancedSaveDir and making sure it is
 * unpacked under ADVANCED_UNCOMPRESS_PATH. The local loaders and the server update run on
 * different threads and share mAdvancedGroupList, guarded by mHandleLock. Once the server config
 * is applied, mIsUpdateByServer makes the local loaders drop their results. Downloads write zips
 * to the same folder that the usable check reads, and a separate observer registry passes events
 * to adapters.
 */
package com.tencent.mobileqq.shortvideo;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.im.capture.IQIMManager;
import com.qq.im.capture.data.AdvancedGroupItem;
import com.qq.im.capture.data.AdvancedInfo;
import com.qq.im.capture.music.CaptureConfigUpdateObserver;
import com.tencent.biz.common.util.SvUtil;
import com.tencent.biz.common.util.SvZipUtils;
import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.shortvideo.common.Observable;
import com.tencent.mobileqq.shortvideo.common.Observer;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.shortvideo.http.FileDownloadAdapter;
import com.tencent.shortvideo.http.download.DownloadFileInfo;
import com.tencent.shortvideo.http.download.OnDownloadListener;
import com.tencent.shortvideo.model.entry.ResourceConfigEntry;
import com.tencent.shortvideo.model.repository.ConfigRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedManager
        extends IQIMManager {
    /**
     * Keys read from each object of the "category" JSON array by parseConfig.
     */
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";
    public static final String CONTENT = "content";
    public static String CACHE_ADVANCED_CONFIG_NAME = null;

    public static final int DOWNLOAD_ADVANCED_SUCCESS_UPDATE = 0x0070;

    public static final int SELECT_ADVANCED_UPDATE = 0x0071;
    public static final int RESET_PENDANT = 0x0072;

    /**
     * These defaults are plain folder names. The static block below, which runs after these
     * initializers, turns them into full paths.
     */
    public static String ADVANCED_SAVE_PATH = "advanced";
    public static String ADVANCED_UNCOMPRESS_PATH = "advanced_usable";
    public static String ADVANCED_DEBUG_PATH = "advanced_debug";
    private static File sConfigFileSaveDir = null;
    private static File sAdvancedSaveDir = null;
    public static final String TAG = AdvancedManager.class.getName();
    /**
     * Holds the same string as CACHE_ADVANCED_CONFIG_NAME, so the asset name, the cache file read
     * at start-up and the savePath given to the server update all name one file.
     */
    private String configName = "advanced_beauty_config_android.cfg";
    private String configFilePath = "";
    /**
     * Shared by the file-thread loader, the asset loader and the server update; replace its
     * contents only while holding mHandleLock.
     */
    private ArrayList<AdvancedGroupItem> mAdvancedGroupList = new ArrayList<AdvancedGroupItem>();
    /**
     * Created lazily by addAdapterObserver; it stays null until the first observer is added, so
     * notifyEventId does nothing before then.
     */
    private Observable mAdvancedObservable;

    /**
     * Guards the contents of mAdvancedGroupList and the write of mIsUpdateByServer, so a late
     * local load cannot overwrite a server config already in place.
     */
    private Object mHandleLock = new Object();

    // 云端配置生效后置为true，之后不再使用本地配置
    public boolean mIsUpdateByServer = false;


    static {

        //config config save path
        sConfigFileSaveDir = new File(BaseApplicationImpl.getApplication().getConfigCacheDir());
        CACHE_ADVANCED_CONFIG_NAME = "advanced_beauty_config_android.cfg";
        //advanced advanced path
        String resourceCachePath = BaseApplicationImpl.getApplication().getResourceCacheDir();
        // For example, if resourceCachePath is "/r", sAdvancedSaveDir becomes "/r/advanced".
        sAdvancedSaveDir = new File(resourceCachePath, ADVANCED_SAVE_PATH);
        // Builds on the field's own folder name, giving "/r/advanced/advanced_usable/" in that
        // example; the trailing separator lets callers append a resource name directly.
        ADVANCED_UNCOMPRESS_PATH = sAdvancedSaveDir.getPath() + File.separator + ADVANCED_UNCOMPRESS_PATH + File.separator;
        ADVANCED_DEBUG_PATH = sAdvancedSaveDir.getPath() + File.separator + ADVANCED_DEBUG_PATH;
    }

    /**
     * Starts the local load before the server subscription, but both finish asynchronously, so the
     * server result can arrive first; mIsUpdateByServer handles that order.
     */
    @Override
    public void onInit() {
        initLocalConfigInfo();
        updateAdvancedConfig();
    }

    /**
     * Disposing stops a late server result from replacing the list after the manager is torn down;
     * updateDisposable is null if onInit never ran.
     */
    @Override
    public void onDestroy() {
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
    }

    /**
     * With no cached file it falls back to the bundled asset; otherwise it reads and checks the
     * cached file on the file thread, because isInfoUsable does MD5 and unzip work.
     */
    @TargetApi(9)
    public void initLocalConfigInfo() {
        final File cacheFile = new File(sConfigFileSaveDir, configName);
        if (!cacheFile.exists()) {
            //本地缓存配置不存在
            initAssetsFile(false);
        } else {
            //本地缓存配置已存在
            ThreadManager.getFileThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    // This local shadows the field. It is null when the server config already won
                    // or the file was empty or could not be parsed, and then nothing changes.
                    List<AdvancedGroupItem> mAdvancedGroupList = rebuildAdvancedInfo(cacheFile);
                    if (mAdvancedGroupList != null) {
                        synchronized (AdvancedManager.this.mHandleLock) {
                            //如果拉取云端配置文件已经成功了，底包的配置就不使用了
                            if (AdvancedManager.this.mIsUpdateByServer) {
                                return;
                            }
                            // The cached config replaces the current list rather than merging into
                            // it.
                            AdvancedManager.this.mAdvancedGroupList.clear();
                            AdvancedManager.this.mAdvancedGroupList.addAll(mAdvancedGroupList);
                        }
                        // Observers are told after the lock is released, and only when a list was
                        // actually applied.
                        AdvancedManager.this.getApp().notifyObservers(CaptureConfigUpdateObserver.class, 7, true, null);
                    }
                }
            });

        }
    }

    /**
     * Passing true forces the asset to be read even when the list is already filled; with false it
     * only runs when the list is empty.
     */
    public void initAssetsFile(boolean isUpdateResource) {
        ThreadManager.postImmediately(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                if ((AdvancedManager.this.mAdvancedGroupList.isEmpty()) || (isUpdateResource)) {
                    String string = "";
                    // If the asset cannot be opened, string stays empty, parseConfigRaw returns
                    // null, and the list and observers are left alone.
                    try {
                        inputStream = BaseApplication.getContext().getAssets().open(AdvancedManager.this.configName);
                        string = SvUtil.inputStreamToString(inputStream);
                    } catch (IOException e) {
                        if (QLog.isColorLevel()) {
                            e.printStackTrace();
                        }
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        } catch (Exception e) {
                            if (QLog.isColorLevel()) {
                                e.printStackTrace();
                            }
                        }
                    }
                    List<AdvancedGroupItem> tempConfig = AdvancedManager.this.parseConfigRaw(string);
                    if ((tempConfig != null) && (!tempConfig.isEmpty())) {
                        synchronized (AdvancedManager.this.mHandleLock) {
                            //如果拉取云端配置文件已经成功了，底包的配置就不使用了
                            if (AdvancedManager.this.mAdvancedGroupList.isEmpty()) {
                                AdvancedManager.this.mAdvancedGroupList.addAll(tempConfig);
                            }
                            for (AdvancedGroupItem tempGroupInfo : tempConfig) {
                                for (AdvancedInfo info : tempGroupInfo.mAdvancedGroup) {
                                    if (info != null) {
                                        // isInfoUsable may unzip a resource here while mHandleLock
                                        // is held, so readers of getAdvancedGroupList wait for
                                        // that I/O.
                                        info.usable = AdvancedManager.this.isInfoUsable(info);
                                        if (!info.usable) {
                                            if (QLog.isColorLevel()) {
                                                QLog.i(TAG, 2, "initAssetsFile template is not useable id=" + info.id + " md5=" + info.md5);
                                            }
                                        }
                                    }
                                }
                            }
                            AdvancedManager.this.getApp().notifyObservers(CaptureConfigUpdateObserver.class, 7, true, null);
                        }
                    }
                }
            }
        }, null, false);
    }


    /**
     * 非UI线程执行，外部无需使用异步处理，该方法在读取高级功能配置文件和更新配置时是一致的<br>
     * 主要流程：加载指定file转化为String，解析String返回List<AdvancedGroupItem>
     */
    private List<AdvancedGroupItem> rebuildAdvancedInfo(File file) {
        // A null return tells the caller to do nothing, the same as an unreadable or empty file.
        if (mIsUpdateByServer) {
            return null;
        }
        List<AdvancedGroupItem> cResultTemList = null;
        String cResultStr = loadFileContent(file);

        if (!TextUtils.isEmpty(cResultStr)) {
            cResultTemList = parseConfigRaw(cResultStr);
            if ((cResultTemList != null && !cResultTemList.isEmpty())) {
                for (AdvancedGroupItem tempGroupInfo : cResultTemList) {
                    for (AdvancedInfo info : tempGroupInfo.mAdvancedGroup) {
                        if (info != null) {
                            info.usable = isInfoUsable(info);
                        }
                    }
                }
            } else {
                // An empty parse result becomes null, so callers need only one null check.
                cResultTemList = null;
            }
        }
        return cResultTemList;
    }

    /**
     * The checks run in order: the name is non-empty, the name stays inside sAdvancedSaveDir, the
     * zip exists, and its MD5 matches info.md5 ignoring case. Then the result is true if
     * params.json or params.dat is already unpacked, or if unzipping now succeeds; every other
     * path gives false.
     */
    public boolean isInfoUsable(AdvancedInfo info) {
        boolean usable = false;
        if ((info == null) || (TextUtils.isEmpty(info.resourceName))) {
            return false;
        }
        if (!isInAdvancedSaveDir(info.resourceName)) {
            return false;
        }
        File pathFile = new File(sAdvancedSaveDir, info.resourceName);
        if (pathFile.exists()) {
            String md5 = "";
            try {
                md5 = SvFileUtils.calcMd5(pathFile.getPath());
            } catch (UnsatisfiedLinkError e) {
                if (QLog.isColorLevel()) {
                    e.printStackTrace();
                }
                return false;
            }
            if ((!TextUtils.isEmpty(md5)) && (md5.equalsIgnoreCase(info.md5))) {
                // For resourceName "a.zip" this looks in ADVANCED_UNCOMPRESS_PATH + "a.zip/". The
                // unzip below extracts into ADVANCED_UNCOMPRESS_PATH itself, so the entries in the
                // archive decide whether that subfolder appears.
                String unZipPath = ADVANCED_UNCOMPRESS_PATH + info.resourceName + File.separator;
                File dirFile = new File(unZipPath, "params.json");
                File binDirFile = new File(unZipPath, "params.dat");
                //有可能是props的资源,那就看看有没有params.json
                if (dirFile.exists() || binDirFile.exists()) {
                    usable = true;
                } else {
                    //解压zip文件
                    try {
                        SvZipUtils.unZipFile(new File(sAdvancedSaveDir, info.resourceName), ADVANCED_UNCOMPRESS_PATH);
                        // Success is judged only by the unzip finishing without an exception; the
                        // params files are not checked again.
                        usable = true;
                    } catch (Exception e) {
                        if (QLog.isColorLevel()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return usable;
    }

    /**
     * Compares canonical paths so a name cannot resolve outside sAdvancedSaveDir. With base
     * "/r/advanced", "../x.zip" becomes "/r/x.zip" and fails, and "." becomes the base itself,
     * which has no trailing separator, so it also fails. Adding the separator also stops a sibling
     * such as "/r/advanced2" from matching the prefix.
     */
    private static boolean isInAdvancedSaveDir(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            String base = sAdvancedSaveDir.getCanonicalPath();
            String target = new File(sAdvancedSaveDir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 从json的category数组中取出高级功能配置内容 <br>
     * 1.content  :  AdvancedGroupItem中的mAdvancedGroup属性   <br>
     * 2.categoryName  :  AdvancedGroupItem中的categoryName属性  <br>
     * 3.categoryId  :  AdvancedGroupItem中的categoryId属性   <br>
     */
    public List<AdvancedGroupItem> parseConfigRaw(String configCache) {
        // Returns null for empty input, for a missing "category" key, or for malformed JSON, which
        // is logged; otherwise it returns what parseConfig gives.
        List<AdvancedGroupItem> temAdvanedListInfo = null;
        if (!TextUtils.isEmpty(configCache)) {
            try {
                JSONObject jsonObject = new JSONObject(configCache);
                if (jsonObject.has("category")) {
                    temAdvanedListInfo = parseConfig(jsonObject.getJSONArray("category"));
                }
            } catch (JSONException e) {
                SvLogger.logThrowableWithTag(TAG, e);
            }
        }
        return temAdvanedListInfo;
    }

    /**
     * Returns null only for a null or empty array. If an element throws partway through, the
     * groups already added are kept, so an error at index 2 returns the groups from indexes 0 and
     * 1. Missing keys leave the item's fields at their defaults.
     */
    public List<AdvancedGroupItem> parseConfig(JSONArray configJson) {
        List<AdvancedGroupItem> temAdvanedListInfo = null;
        if ((configJson == null) || (configJson.length() <= 0)) {
            return temAdvanedListInfo;
        }
        JSONObject tempObj;
        AdvancedGroupItem itemGroupInfo;
        temAdvanedListInfo = new ArrayList<AdvancedGroupItem>();
        int mLength = configJson.length();
        try {
            for (int j = 0; j < mLength; j++) {
                itemGroupInfo = new AdvancedGroupItem();
                tempObj = configJson.getJSONObject(j);
                if (tempObj.has(CONTENT)) {
                    itemGroupInfo.mAdvancedGroup = AdvancedInfo.convertFrom(tempObj.getJSONArray(CONTENT));
                }
                if (tempObj.has(CATEGORY_NAME)) {
                    itemGroupInfo.categoryName = tempObj.getString(CATEGORY_NAME);
                }
                if (tempObj.has(CATEGORY_ID)) {
                    itemGroupInfo.categoryId = tempObj.getInt(CATEGORY_ID);
                }
                temAdvanedListInfo.add(itemGroupInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temAdvanedListInfo;
    }

    /**
     * 从文件中读出内容
     */
    public static String loadFileContent(File file) {
        File mParamFile = file;
        String string = null;
        byte[] data = null;
        data = SvFileUtils.fileToBytes(mParamFile);
        if ((null != data) && (data.length > 0)) {
            // At API level 8 or lower, the platform default charset decodes the bytes; above that,
            // UTF-8 is named explicitly.
            if (Build.VERSION.SDK_INT <= 8) {
                string = new String(data);
            } else {
                try {
                    string = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    if (QLog.isDevelopLevel()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return string;
    }

    /**
     * 下载AdvancedInfo的资源包
     */
    public void startDownloadAdvancedInfo(AppInterface app, final AdvancedInfo info, final IAdvancedDownloadListener listener) {
        if (null == info) {
            return;
        }
        if (!isInAdvancedSaveDir(info.resourceName)) {
            return;
        }
        DownloadFileInfo fileInfo = new DownloadFileInfo();
        fileInfo.url = info.resurl;
        fileInfo.outPath = new File(sAdvancedSaveDir, info.resourceName).getPath();
        FileDownloadAdapter.downloadFile(fileInfo, new OnDownloadListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDownloadFailed(Throwable e) {
                // On failure the flag is reset and the listener is told, plus a toast on the UI
                // thread when the network is down.
                info.downloading = false;
                if (listener != null) {
                    listener.onDownloadFinish(info, false);
                }
                ThreadManager.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The toast appears only when either network check fails; the listener has
                        // already been told of the failure.
                        boolean isConnect = NetworkUtil.isNetSupport(BaseApplicationImpl.getApplication().getApplicationContext())
                                && NetworkUtil.isNetSupportHw(BaseApplicationImpl.getApplication().getApplicationContext());
                        if (!isConnect) {
                            String content = "(╯°Д°)╯╘═╛ 没有网络让我怎么下载！";
                            QQToast.makeText(BaseApplicationImpl.getApplication().getApplicationContext(), content, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onDownloadProgress(long currentSize, long totalSize, boolean isFirst) {
                if (listener != null) {
                    // The math is done in long before the cast, so large files do not overflow.
                    // For example, 512 of 2048 bytes gives 51200 / 2048 = 25.
                    listener.onProgressUpdate(info, (int) (currentSize * 100 / totalSize));
                }
            }

            @Override
            public void onDownloadSucceed(DownloadFileInfo downloadFileInfo) {
                // Checks the downloaded file again through MD5 and unpacking, so a finished
                // download whose hash does not match still ends up unusable.
                info.usable = isInfoUsable(info);
                // The given info may be a different instance from the list entry with the same id,
                // for example after a server config replaced the list, so matching entries in a
                // snapshot are refreshed too.
                for (AdvancedGroupItem groupInfo : getAdvancedGroupList()) {
                    for (AdvancedInfo temp : groupInfo.mAdvancedGroup) {
                        if (TextUtils.equals(temp.id, info.id)) {
                            temp.usable = isInfoUsable(temp);
                        }
                    }
                }
                if (info.usable) {
                    try {
                        // Runs the extraction again even if isInfoUsable just unpacked it; an
                        // IOException here is only printed and does not change the reported
                        // result.
                        SvZipUtils.unZipFile(new File(sAdvancedSaveDir, info.resourceName), ADVANCED_UNCOMPRESS_PATH);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    // success reports the verified usable flag, not just that the transfer
                    // completed.
                    listener.onDownloadFinish(info, info.usable);
                }
            }
        });
    }

    /**
     * These registry methods lock on the manager instance, not on mHandleLock, so registering
     * observers never waits on config loading.
     */
    public synchronized void addAdapterObserver(Observer adapterObserver, int type) {
        if (mAdvancedObservable == null) {
            mAdvancedObservable = new Observable();
        }

        mAdvancedObservable.add(adapterObserver, type);
        SvLogger.info(TAG, "addAdapterObserver: adapterObserver = " + adapterObserver);
    }

    public synchronized void removeAdapterObserver(int type) {
        if (mAdvancedObservable != null) {
            mAdvancedObservable.remove(type);
        }
    }

    public synchronized void removeAdapterObserver(Observer adapterObserver) {
        if (mAdvancedObservable != null) {
            mAdvancedObservable.remove(adapterObserver);
        }
    }

    /**
     * Not synchronized with the add and remove methods; it does nothing if no observer was ever
     * added.
     */
    public void notifyEventId(int eventIdNum, Object data) {
        if (mAdvancedObservable != null) {
            mAdvancedObservable.notify(eventIdNum, data);
            if (QLog.isColorLevel()) {
                QLog.d(TAG, 2, "notifyEventId eventId" + eventIdNum);
            }
        }
    }

    /**
     * Returns a new list made under the lock, so callers can iterate while the config is replaced;
     * the AdvancedGroupItem and AdvancedInfo objects are shared, so changes to usable still show.
     */
    public ArrayList<AdvancedGroupItem> getAdvancedGroupList() {
        ArrayList<AdvancedGroupItem> group = new ArrayList<AdvancedGroupItem>();
        synchronized (mHandleLock) {
            group.addAll(mAdvancedGroupList);
        }
        return group;
    }

    /**
     * Callbacks from startDownloadAdvancedInfo: progress is a percentage computed from byte
     * counts, and finish carries the verified usable flag on success or false on failure.
     */
    public interface IAdvancedDownloadListener {

        /**
         * 下载进度更新时调用
         */
        public void onProgressUpdate(AdvancedInfo info, int progress);

        /**
         * 下载完成时调用
         */
        public void onDownloadFinish(AdvancedInfo info, boolean success);
    }

    /**
     * Gives the same file initLocalConfigInfo reads, because both file names hold the same string.
     */
    private String getLocalSaveFullPath() {
        StringBuilder config_localSaveFullPath = new StringBuilder(sConfigFileSaveDir.getAbsolutePath());
        config_localSaveFullPath.append(File.separator).append(CACHE_ADVANCED_CONFIG_NAME);
        return config_localSaveFullPath.toString();
    }

    /**
     * Kept so onDestroy can cancel the server subscription.
     */
    Disposable updateDisposable;

    /**
     * 开始更新资源配置
     */
    private void updateAdvancedConfig() {
        // Asks the repository for the resource config of this type, passing the asset name and the
        // cache path. The result is handled on an io scheduler thread, off the main thread.
        ResourceConfigEntry info = new ResourceConfigEntry();
        info.type = 1118;
        info.assetName = CACHE_ADVANCED_CONFIG_NAME;
        info.savePath = getLocalSaveFullPath();
        updateDisposable = ConfigRepository.getInstance().getResourceUpdateObservable(info)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResourceConfigEntry>() {
                    @Override
                    public void accept(ResourceConfigEntry resourceConfigEntry) throws Exception {
                        SvLogger.debug(TAG, "accept the Server ResourceConfig:" + resourceConfigEntry.content);
                        // Empty content leaves the local config in place; exceptions while
                        // applying it are only printed, so the subscription keeps its consumer.
                        if (!TextUtils.isEmpty(resourceConfigEntry.content)) {
                            try {
                                handleGetServerConfig(resourceConfigEntry.content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * An unparseable or empty server config is ignored, and mIsUpdateByServer stays false.
     */
    private void handleGetServerConfig(String result) {
        List<AdvancedGroupItem> mServerAdvancedGroup = parseConfigRaw(result);
        if (mServerAdvancedGroup != null && !mServerAdvancedGroup.isEmpty()) {
            updateAdvancedConfigInfo(mServerAdvancedGroup);
        }
    }

    /**
     * 实际更新资源的具体逻辑
     */
    private void updateAdvancedConfigInfo(List<AdvancedGroupItem> mServerAdvancedGroup) {
        if (mServerAdvancedGroup == null || mServerAdvancedGroup.size() == 0) {
            return;
        }
        // Usable flags are computed before taking the lock, so MD5 checks and unzips do not block
        // getAdvancedGroupList.
        for (AdvancedGroupItem groupInfo : mServerAdvancedGroup) {
            for (AdvancedInfo info : groupInfo.mAdvancedGroup) {
                if (info != null) {
                    info.usable = isInfoUsable(info);
                }
            }
        }
        synchronized (mHandleLock) {
            mAdvancedGroupList.clear();
            mAdvancedGroupList.addAll(mServerAdvancedGroup);
            // Set in the same block as the swap, so any local loader that takes the lock
            // afterwards sees the flag and drops its result.
            mIsUpdateByServer = true;
            return;
        }
    }

}
