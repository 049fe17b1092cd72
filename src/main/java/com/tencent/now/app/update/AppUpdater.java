package com.tencent.now.app.update;

import android.content.Context;

import com.tencent.now.app.update.impl.ActivityUpdateConfirmPass;
import com.tencent.now.app.update.impl.HttpNewVersionDetector;
import com.tencent.now.app.update.impl.SimpleSoftUpdater;

/**
 * Holds the app's soft updater: an http version detector, the confirm activity as confirm pass
 * (also told about the download) and the shared downloader. A login starts a silent check.
 */
public class AppUpdater
{
    private static final AppUpdater instance = new AppUpdater();

    private SimpleSoftUpdater softUpdater;
    private HttpNewVersionDetector detector;

    public static AppUpdater getInstance()
    {
        return instance;
    }

    public void init(Context context, String appKey)
    {
        detector = new HttpNewVersionDetector(appKey);
        ActivityUpdateConfirmPass confirmPass = new ActivityUpdateConfirmPass(context);
        softUpdater = new SimpleSoftUpdater();
        softUpdater.setDetector(detector);
        softUpdater.setConfirmPass(confirmPass);
        softUpdater.getDownloader().setCallback(confirmPass);
    }

    public SoftUpdater getSoftUpdater()
    {
        return softUpdater;
    }

    public void onUserLogin(long uin)
    {
        if (softUpdater == null)
            return;
        detector.setUin(uin);
        softUpdater.startUpdate(true);
    }
}
