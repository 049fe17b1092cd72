/*
 * Decides, on a background thread, whether a page URL can be served from a locally unpacked
 * offline package, and reports the outcome to a listener on the UI thread. transfer() runs
 * prepare(), which drops expired local or zip content, checks the asset package's expiry,
 * reconciles package versions (copying and unzipping the bundled asset zip when it is newer) and
 * rewrites the URL. verifyAndTransfer() then verifies the unpacked files and delivers the URL and
 * mode. Each normal path ends in a single notifyListener call, and failures deliver the original
 * URL with mode 0. The config fields are shared state that the check methods fill in a fixed
 * order.
 */
package com.tencent.offline.component.urltransfer;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.offline.PreloadJsFrameHelper;
import com.tencent.offline.component.IComponent;
import com.tencent.offline.component.update.UpdateInfoCheckComponent;
import com.tencent.offline.utils.OfflineSecurity;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.offline.utils.Util;

import java.io.File;

import org.json.JSONObject;

public class UrlTransferComponent implements ThreadCenter.HandlerKeyable, IComponent {

    /**
     * Read when the UI task runs; release() nulls it, so deliveries posted after that reach no
     * one.
     */
    private IUrlTransferListener listener;
    private Context context;
    private String packageName;
    private String url;

    /**
     * Built by resolveUrl and reset to url by verifyAndTransfer when verification fails; this is
     * what a successful run delivers.
     */
    private String transferUrl;
    /**
     * Config of the unpacked package; checkExpire, checkZipExpire and isVersionUsable may replace
     * or null it, and a null value makes later steps use version 0 and load mode 1.
     */
    private JSONObject zipConfig;
    private JSONObject assetConfig;
    /**
     * Set only by checkAssetExpire and never cleared, so once the asset package is seen as expired
     * it stays so for later transfer() calls on this instance.
     */
    private boolean expired = false;
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void release() {
        context = null;
        listener = null;
        // Uses this as the handler key, the same key notifyListener posts its UI tasks under.
        ThreadCenter.clear(this);
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setListener(IUrlTransferListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once and the result arrives through the listener; context, package name, URL and
     * listener must be set first because the background task reads them.
     */
    public void transfer() {
        ThreadCenter.postTask(new Runnable() {
            @Override
            public void run() {
                if (prepare()) {
                    verifyAndTransfer();
                }
            }
        }, "offline_transfer_url_thread");
    }

    /**
     * First step of prepare(): combines a stored expire flag with the config's "expired"
     * timestamp. With flag 0, expired=1000 and now=2000, expire becomes EXPIRE_YES and the
     * unpacked package is deleted; an "expired" value of 0 or missing means no time limit.
     */
    private void checkExpire() {
        long now = System.currentTimeMillis();
        zipConfig = OfflineUtils.readZipConfig(packageName);

        if (zipConfig != null) {

            int expire = UpdateInfoCheckComponent.UpdateExpireChecker.getExpire(context, packageName);
            if (expire != 1) {
                long expired = zipConfig.optLong("expired", 0);
                if (expired > 0 && now > expired) {
                    LogUtil.i("OfflineWebComponent", "比较当前之间之后，还是超时!!");
                    expire = EXPIRE_YES;
                }
            }

            if (expire == EXPIRE_YES) {
                PreloadJsFrameHelper.getInstance().invalidate(packageName);
                Util.deleteFile(OfflineUtils.getOfflineDir(packageName) + packageName);
                zipConfig = null;

                // Clears the stored flag once the deletion has been done.
                UpdateInfoCheckComponent.UpdateExpireChecker.setExpire(context, packageName, 0);
                LogUtil.i("OfflineWebComponent", "offline expire =1 超时!!删除本地路径");
            }
        }
    }
    /**
     * 检查是否打包过期，zip包是挑选的
     */
    private void checkZipExpire() {
        long now = System.currentTimeMillis();
        // Only when this unzip reports success is the preload invalidated and the config re-read;
        // otherwise zipConfig keeps whatever checkExpire left.
        if (OfflineUtils.unzipOfflineZip(packageName)) {
            PreloadJsFrameHelper.getInstance().invalidate(packageName);
            zipConfig = OfflineUtils.readZipConfig(packageName);
            if (zipConfig != null) {
                long expired = zipConfig.optLong("expired", 0);
                if (expired > 0 && now > expired) {
                    LogUtil.i("OfflineWebComponent", "zip expire =1 trans Url: 已过期");
                    // Same deletion as checkExpire, but the stored expire flag is left untouched.
                    Util.deleteFile(OfflineUtils.getOfflineDir(packageName) + packageName);
                    zipConfig = null;
                }
            }
        }
    }

    /**
     * 检查assets下面的包是否过期
     */
    private void checkAssetExpire() {
        long now = System.currentTimeMillis();
        // Only marks expiry and does not remove the asset package; isVersionUsable uses the flag
        // to skip copying it.
        assetConfig = OfflineUtils.readAssetConfig(context, packageName);
        if (assetConfig != null) { //assets有压缩包
            long expired = assetConfig.optLong("expired", 0);
            if (expired > 0 && now > expired) {
                this.expired = true;
            }
        }
    }

    /**
     * Value of the stored expire flag that forces deletion in checkExpire.
     */
    private static final int EXPIRE_YES = 1;

    /**
     * Returns whether a usable unpacked package exists after reconciling versions, where a missing
     * config counts as version 0. Example: asset 5 and zip 3 with the asset not expired copies and
     * unzips the asset, re-reads the zip config and succeeds only if it now reads 5; if the asset
     * is expired, 3 != 5 and the result is false.
     */
    private boolean isVersionUsable() {
        boolean result = false;

        int configVersion = 0;
        if (zipConfig != null) {
            configVersion = zipConfig.optInt("version", 0);
        }
        int assetVersion = 0;
        if (assetConfig != null) {
            assetVersion = assetConfig.optInt("version", 0);
        }

        LogUtil.i("OfflineWebComponent", "transfer url : assetConfig = " + assetVersion + ", configVersion = " + configVersion);
        if (assetVersion == 0 && configVersion == 0) {//情况1：assets下面没有打包，同时data目录下也没有，走网络

            LogUtil
                    .i("OfflineWebComponent", "transfer: 情况1：assets下面没有打包，同时data目录下也没有，走网络");
        } else if (configVersion >= assetVersion) {
            LogUtil.i("OfflineWebComponent", "transfer: config 包是最新的 不需要用assets包..");
            result = true;
        } else {//data目录小
            if (configVersion < assetVersion && !expired) {//情况2： assets 下面有内容，data下面还没有复制或版本比较旧
                LogUtil
                        .i("OfflineWebComponent", "transfer: 情况2： assets 下面有内容，data下面还没有复制或版本比较旧");

                if (!copyAssetToOffline()) {
                    LogUtil.e("OfflineWebComponent", "copy asset zip to offline zip dir failed");
                } else {
                    if (!OfflineUtils.unzipOfflineZip(packageName)) {
                        LogUtil.e("OfflineWebComponent", "copy  offline zip uzip failed");
                    } else {
                        zipConfig = OfflineUtils.readZipConfig(packageName);
                        if(zipConfig == null) {
                            LogUtil.e("OfflineWebComponent", "copy  offline zip config is null");
                        } else {
                            configVersion = zipConfig.optInt("version", 0);
                        }
                    }
                }
            }
            // Also reached when the copy, unzip or config read failed, which leaves configVersion
            // at its old value.
            if (configVersion != assetVersion) {
                LogUtil.i("OfflineWebComponent", "transfer url: 执行解压更新失败，走网络");
            }else {
                result = true;
            }
        }
        return result ;
    }

    private void resolveUrl() {
        int loadMode = 1;
        int version = 0;
        if (zipConfig != null) {
            loadMode = zipConfig.optInt("loadmode", 1);
            version = zipConfig.optInt("version", 0);
        }
        transferUrl = url;
        String fullPath = OfflineUtils.getLocalPath(url);
        if (loadMode == 2) {
            // An existing _lv parameter is kept, so the version tag is not added twice.
            if (!transferUrl.contains("_lv=")) {
                transferUrl = OfflineUtils.appendParams(transferUrl, "_lv=" + version);
            }

        } else { //加载本地包
            String rootDir = OfflineUtils.getOfflineDir(packageName) + packageName;
            int index = url.indexOf(":");
            transferUrl = "file://" + (rootDir + "/" + url.substring(index + 3));
            if (!transferUrl.contains("_lv=")) {
                transferUrl = OfflineUtils.appendParams(transferUrl, "_lv=" + version + "&_t="
                        + System.currentTimeMillis());
            }
            String fullPath2 = rootDir + "/" + fullPath;
            File locaFile = new File(fullPath2);
            // The existence check uses the path from getLocalPath, not the substring used to build
            // the file URL.
            if(!locaFile.exists()) { //本地文件不存在，直接走网络
                transferUrl = url;
            }
        }
    }

    /**
     * Returns true only when resolveUrl has run; on false the listener has already been notified
     * with the original URL and mode 0, and the task stops.
     */
    private boolean prepare() {
        boolean result = false;

        // Without an offline root directory, nothing local can be used.
        if (TextUtils.isEmpty(OfflineUtils.getOfflineDir(packageName))) {
            notifyListener(url, 0);
            LogUtil.e("OfflineWebComponent", "Html Rootdir is null");
        } else {

            // Order matters: checkZipExpire can overwrite the config read by checkExpire, and
            // isVersionUsable needs both configs and the expired flag.
            checkExpire();
            checkZipExpire();
            checkAssetExpire();

            if (!isVersionUsable()) {
                // Deletes the unpacked package and resets stored state before falling back to the
                // network URL.
                clearCache(packageName);
                notifyListener(url, 0);
            }else {
                resolveUrl();
                result = true;
            }
        }

        return result;
    }

    /**
     * Verification runs only if the unpacked directory exists; otherwise the config's load mode is
     * delivered without any check. The return value is always true.
     */
    private boolean verifyAndTransfer() {
        int mode = 0;
        int verifyType = 0;
        int loadMode = 1;
        if (zipConfig != null) {
            verifyType = zipConfig.optInt("verifyType", 0);
            loadMode = zipConfig.optInt("loadmode", 1);
        }
        String rootDir = OfflineUtils.getOfflineDir(packageName);
        String rootZipPath = rootDir + packageName;
        String checkName = OfflineUtils.getLocalPath(url);
        File zip = new File(rootZipPath);
        if (zip.exists()) {
            boolean status = false;
            // The single-file check applies to load mode 2 with verifyType 1 and reports mode 3 on
            // success; an empty local path leaves status false, which leads to the failure branch.
            if (loadMode == 2 && verifyType == 1) {
                if (!TextUtils.isEmpty(checkName)) {
                    //只校验当前页面对应的文件
                    status = OfflineSecurity.verifyFile(checkName, rootZipPath, packageName);
                    loadMode = 3;
                }
            } else {
                status = OfflineSecurity.verifyZip(rootZipPath, packageName);
            }
            if (status) {
                mode = loadMode;
            } else {

                LogUtil.i("OfflineWebComponent", "doTransUrl: 校验失败");
                // On failure the package is removed and the original URL is delivered with mode 0.
                clearCache(packageName);
                transferUrl = url;
                LogUtil.i("OfflineWebComponent", "trans VerifyFile fail :" + packageName);

            }
        } else {
            mode = loadMode;
        }

        notifyListener(transferUrl, mode);
        return true;
    }

    /**
     * The parameter builds the path to delete, while the field keys the preload and the two stored
     * ints reset to 0; callers pass the field, so both agree.
     */
    private void clearCache(String packageName) {
        PreloadJsFrameHelper.getInstance().invalidate(this.packageName);

        Util.deleteFile(OfflineUtils.getOfflineDir(packageName) + packageName);

        MultiProcessStorageCenter.putInt("offline_last_up_" + this.packageName, 0);
        MultiProcessStorageCenter.putInt("offline_expire_" + this.packageName, 0);

    }

    private void notifyListener(final String url, final int mode) {
        // Posted under the same key that release() passes to ThreadCenter.clear; the listener is
        // read when the task runs.
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                LogUtil.i("OfflineWebComponent", "do tranfer url mode:" + mode);
                if (listener != null) {
                    listener.onTransfer(url, mode);
                }
            }
        });
    }

    /**
     * 拷贝asset下面的zip包到offline zip目录中
     *
     *
     * @return true:copy success，false:copy failed
     */
    private boolean copyAssetToOffline() {
        boolean result = false;
        String offlineSubPath = OfflineUtils.getZipDir(packageName);

        // The do/while(false) runs once, and an empty zip directory leaves result false. Example:
        // zip dir "/d/z/" and package "p" give target "/d/z/p.zip", copied from asset "p.zip".
        do {
            if (!TextUtils.isEmpty(offlineSubPath)) {
                offlineSubPath = offlineSubPath + packageName + ".zip";
                result = OfflineUtils.copyAssetFile(context, packageName + ".zip", offlineSubPath);
                break;
            }
        } while (false);

        return result;
    }

    /**
     * Sets only context, package name and URL, so the listener must still be set on the built
     * component before transfer(); build() returns the same instance each time.
     */
    public static class Builder {

        UrlTransferComponent component;

        public Builder(Context context) {
            component = new UrlTransferComponent();
            component.setContext(context);
        }

        public Builder setPackageName(String packageName) {
            component.setPackageName(packageName);
            return this;
        }

        public Builder setUrl(String url) {
            component.setUrl(url);
            return this;
        }

        public UrlTransferComponent build() {
            return component;
        }

    }
}
