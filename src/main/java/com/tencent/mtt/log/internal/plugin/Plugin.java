/*
 * Contract for a third-party plugin: its identity and permissions, a status that PluginManager
 * sets to 1 once installed, and install, which may throw ClientException.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.error.ClientException;

/**
 * @description: 三方插件接口
 */
public interface Plugin {

    String getPackageName();

    String getVersionName();

    int getVersionCode();

    String[] getPermissions();

    String getEntryClass();

    void registerClass(Class<?> cls);

    int getStatus();

    void setStatus(int status);

    /**
     * 安装插件
     */
    void install() throws ClientException;

}
