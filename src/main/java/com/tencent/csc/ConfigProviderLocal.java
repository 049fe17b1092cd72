/*
 * Local storage backend: loads the stored model from the config database into ConfigCenter, saves
 * merged models back and records the last uid in preferences.
 */
package com.tencent.csc;

import talvarix.internal.ConfigDbHelper;

public class ConfigProviderLocal implements IConfigProvider.IConfigProviderLocal {

    private ConfigDbHelper dbHelper;

    public ConfigProviderLocal() {
    }

    @Override
    public void loadConfigs() {
        // The helper is created only here, so loadConfigs must run before saveConfigs, as
        // ConfigCenter.init ensures.
        dbHelper = new ConfigDbHelper(Constant.appContext);
        ConfigModel model = dbHelper.queryConfigModel();
        Utils.log("ConfigProviderLocal", "[config] [service] readConfigs onDataReady " + model);
        // False keeps the loaded model from being saved straight back.
        Constant.configCenter.onDataReceived(model, false);
    }

    @Override
    public void clearLocalData() {
        ConfigDbHelper.deleteDatabases();
    }

    @Override
    public void saveConfigs(ConfigModel model) {
        Utils.log("ConfigProviderLocal", "[config] [service] writeConfigs " + model);
        dbHelper.saveConfigModel(model);
    }

    @Override
    public void saveUid(long uid) {
        Utils.putLong("last_uid", uid);
    }

}
