/*
 * Installs third-party plugins. initPlugin posts a PluginTaskRunnable to the LogSDKPlugin
 * TaskHandler with zero delay. useInternal loads the plugin list, installs through a
 * PluginInstaller and two storage layers, runs the plugin's own install, sets status 1 and reports
 * to the callback. Because it is an enum singleton, all callers share one handler and one plugin
 * list.
 */
package com.tencent.mtt.log.internal.plugin;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.log.internal.error.ClientException;
import com.tencent.mtt.log.internal.logger.LogFacade;
import com.tencent.mtt.log.internal.task.TaskHandler;

import talvarix.internal.AppPluginStorage;
import talvarix.internal.FilesPluginStorage;
import talvarix.internal.PluginInstaller;
import talvarix.internal.PluginTaskRunnable;

public enum PluginManager implements Handler.Callback {
    INSTANCE;

    private final TaskHandler handler = new TaskHandler("LogSDKPlugin", this);

    /**
     * Only code 2015 triggers cleanup, dropping every stored version in both storages; a failure
     * while removing is logged and swallowed.
     */
    private static void handlePluginException(Plugin plugin, ClientException e) {
        try {
            if (e.getCode() == 2015) {
                AppPluginStorage appPluginStorage = new AppPluginStorage(plugin);
                FilesPluginStorage filesPluginStorage = new FilesPluginStorage(plugin);
                // remove all caches.
                appPluginStorage.removeAllVersions();
                filesPluginStorage.removeAllVersions();
            }
        } catch (ClientException ee) {
            LogFacade.logThrowable("LOGSDK_ThirdPluginManager", "handlePluginException, ", ee);
        }
    }

    public static void dispatchInit(PluginManager manager, Plugin plugin, PluginCallback callback) {
        manager.useInternal(plugin, callback);
    }

    private static void notifySuccess(PluginCallback callback) {
        if (callback != null) {
            callback.onOK();
        }
    }

    private static void notifyFailure(PluginCallback callback, String msg) {
        if (callback != null) {
            callback.onError(msg);
        }
    }

    private void useInternal(Plugin plugin, PluginCallback callback) {
        // 已经初始化过了，立即返回
        if (plugin.getStatus() == 1) {
            LogFacade.debug("LOGSDK_ThirdPluginManager", "useInternal, plugin already initialized, nothing to do");
            notifySuccess(callback);
            return;
        }

        try {
            // update plugin list
            PluginRepository.INSTANCE.updatePluginList();
            // init
            PluginInstaller installer = new PluginInstaller(plugin);
            // plugin storage index object
            AppPluginStorage appStorage = new AppPluginStorage(plugin);
            FilesPluginStorage filesStorage = new FilesPluginStorage(plugin);
            // install plugin
            installer.installPlugin(appStorage);
            appStorage.installPlugin(filesStorage);
            filesStorage.installPlugin();
            // init plugin
            plugin.install();
            // plugin work
            plugin.setStatus(1);
            // callback
            notifySuccess(callback);

            // remove invalid files
            appStorage.purgeExpiredFiles();
            filesStorage.purgeExpiredFiles();
        } catch (ClientException e) {
            notifyFailure(callback, e.describe());
            handlePluginException(plugin, e);
        } catch (Exception e) {
            notifyFailure(callback, e.getMessage());
        }
    }

    public void initPlugin(final Plugin plugin, final PluginCallback callback) {
        handler.postDelayed2(new PluginTaskRunnable(this, plugin, callback), 0L);
    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

}
