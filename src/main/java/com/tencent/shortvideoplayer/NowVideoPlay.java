/*
 * Runtime component that opens the short-video player: it asks VideoDataManager to fetch data and
 * then launches StoryPlayVideoActivity with the caller's extras. onCreate creates the proxy cache
 * server instance, which preLoadVideo reuses to prefetch a video URL. The preLoadProtocolData
 * overloads only start fetching and open no screen. The overloads that take queryType always
 * request direction data. The two-argument play uses default data unless play_mode is "1", and the
 * two-argument preload always uses default data.
 */
package com.tencent.shortvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.danikula.videocache.NowHttpProxyCacheServer;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.now.app.AppRuntime;
import com.tencent.shortvideoplayer.datamanager.AbstractDataFetcher;
import com.tencent.shortvideoplayer.datamanager.VideoDataManager;
import com.tencent.videoplayer.R;

public class NowVideoPlay implements RuntimeComponent {

    @Override
    public void onCreate(Context context) {
        NowHttpProxyCacheServer.getInstance(AppRuntime.getContext());
    }

    @Override
    public void onDestroy() {

    }

    public void play(String queryString, Bundle extra) {
        // extra must not be null, because getString is called on it directly.
        String mode = extra.getString("play_mode");

        // 获取数据
        if (mode != null && mode.equals("1")) {
            // A play_mode of "1" selects direction data with DIRECTION_MODE; a missing or
            // different value requests default data with 0 as the second argument.
            AppRuntime.getComponent(VideoDataManager.class).getDirectionData(queryString, AbstractDataFetcher.DIRECTION_MODE, null);
        }
        else {
            AppRuntime.getComponent(VideoDataManager.class).getDefaultData(queryString, 0, null);
        }

        startVideoActivity(extra);
    }

    public void play(String queryString, Bundle extra, int queryType) {
        AppRuntime.getComponent(VideoDataManager.class).getDirectionData(queryString, queryType, null);

        startVideoActivity(extra);
    }

    public void preLoadProtocolData(String queryString, Bundle extra) {
        LogUtil.i("NowVideoPlay", "preLoadProtocolData, queryString is: " + queryString + " \n extra is: " + extra);

        AppRuntime.getComponent(VideoDataManager.class).getDefaultData(queryString, 0, null);
    }

    public void preLoadProtocolData(String queryString, Bundle extra, int queryType) {
        LogUtil.i("NowVideoPlay", "preLoadProtocolData, queryString is: " + queryString + " \n extra is: " + extra
                + " \nqueryType is: " + queryType);

        AppRuntime.getComponent(VideoDataManager.class).getDirectionData(queryString, queryType, null);
    }

    public void preLoadVideo(String videoUrl) {
        LogUtil.i("NowVideoPlay", "preLoadVideo videoUrl is: " + videoUrl);

        NowHttpProxyCacheServer.getInstance(AppRuntime.getContext()).preload(videoUrl);
    }


    public void startVideoActivity(Bundle extras) {
        Intent intent = new Intent(AppRuntime.getContext(), StoryPlayVideoActivity.class);

        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 添加数据
        intent.putExtras(extras);
        // 跳转到视频Activity
        AppRuntime.getContext().startActivity(intent);

        // The enter transition is applied to whichever activity is visible on top at this moment,
        // because no Activity made the launch call itself; with none visible, the default
        // transition is used.
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() != null) {
            AppRuntime.getActivityMgr().getTopVisibleActivity().overridePendingTransition(R.anim.activity_first_ani, 0);

        }
    }

}
