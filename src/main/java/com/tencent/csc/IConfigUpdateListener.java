/*
 * Callback run by ConfigCenter with the merged model after each accepted update.
 */
package com.tencent.csc;

public abstract class IConfigUpdateListener {

    public abstract void onConfigUpdated(ConfigModel configModel);
}
