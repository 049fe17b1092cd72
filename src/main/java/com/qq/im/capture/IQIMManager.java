package com.qq.im.capture;

import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;

/**
 * A manager of the capture module: set up with onInit, torn down with onDestroy, and running in
 * the host's app runtime.
 */
public abstract class IQIMManager {

    public abstract void onInit();

    public abstract void onDestroy();

    public AppInterface getApp() {
        return BaseApplicationImpl.getApplication().getRuntime();
    }
}
