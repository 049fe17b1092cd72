/*
 * Takes the model returned at login and, on a worker thread, records its uid, merges it into
 * ConfigCenter with saving enabled and then asks for server configs for that uid.
 */
package com.tencent.csc;

public class ConfigProviderLogin implements IConfigProvider {

    /**
     * Saving is left to ConfigCenter's local provider, so this method and saveUid do nothing.
     */
    @Override
    public void saveConfigs(ConfigModel model) {
    }

    @Override
    public void saveUid(long uid) {
    }

    void handleLoginSuccess(final ConfigModel model) {
        if (model == null) {
            return;
        }
        //save new bits and notify all the listeners
        Utils.runOnWorker(new Runnable() {
            @Override
            public void run() {
                long newUid = model.getUid();
                // A uid of zero or below skips the preference writes, but the merge and server
                // fetch still run with it.
                if (newUid > 0) {
                    Constant.configCenter.saveUid(newUid);
                    Utils.putLong("last_uid", newUid);
                }
                Utils.log("ConfigProviderLogin", "[config] [login] handleLoginSuccess start configModel " + model);
                Constant.configCenter.onDataReceived(model, true);
                Constant.configCenter.fetchServerConfigs(newUid);
                Utils.log("ConfigProviderLogin", "[config] [login] handleLoginSuccess end configModel " + model);
            }
        });
    }
}
