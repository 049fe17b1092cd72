/*
 * Storage contract: providers save models and uids, and local ones can also load and wipe stored
 * data.
 */
package com.tencent.csc;

public interface IConfigProvider {
    void saveConfigs(ConfigModel configModel);
    void saveUid(long uid);
    interface IConfigProviderLocal extends IConfigProvider {
        void loadConfigs();
        void clearLocalData();
    }
}
