/*
 * Runs a silent live-stream preview inside one card of the home page list. parse(ListView) scans
 * the visible cards and picks one. A card that reports isAutoPlay wins; otherwise it takes the
 * first card that has a play area. It stores that card's URL, anchor, label and view, then posts
 * playRunnable to the UI thread. playRunnable moves the shared playContainer into the card, starts
 * the render and the RTMP player with audio closed, and videoStreamListener draws each frame. On
 * the first frame it hides the cover and reports success, and every few dozen frames it samples
 * the stream cache. blockCheckRunnable, judgeStop, the control extension, stop and clickStop end
 * playback and reset the shared selection state (isWaiting, isPlaying, playIndex, playUrl);
 * onCreate must run first because it builds the player, render and container they all use.
 */
package com.tencent.now.app.mainpage.logic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.extension.ExtensionBaseImpl;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogMgr;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.csc.ConfigNotExistException;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IRender;
import com.tencent.mediasdk.nowsdk.video.SystemDictionary;
import com.tencent.mediasdk.opensdkrtmp.RtmpPlayer;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.utils.NetworkUtil;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.mainpage.widget.homepage.PublicRoomView;
import com.tencent.now.app.mainpage.widget.homepage.PublicRoomViewSingle;
import com.tencent.now.app.mainpage.widget.homepage.RecommendAnchorDoubleView;
import com.tencent.now.app.mainpage.widget.homepage.RecommendAnchorView;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.dcReportTask;
import com.tencent.now.mainpage.activity.LiveMainActivity;
import com.tencent.nowod.R;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 首页直播间自动播放逻辑管理类
 */
public class AutoPlayerMgr implements RuntimeComponent, ThreadCenter.HandlerKeyable
{
    final String TAG = "autoplayermgr";
    /**
     * Key looked up in the remote config by readPlayConfig; its value becomes cscFlag.
     */
    final String CSC_PLAY_CONFIG_ID = "2100";
    /**
     * Created once in onCreate and reused for every card; playRunnable stops it before each new
     * play.
     */
    RtmpPlayer rtmpPlayer;
    /**
     * Created once in onCreate; playRunnable calls create(playContainer) for each play, and stop
     * or clickStop destroy it again.
     */
    protected IRender render;
    /**
     * Reused for every frame; each callback overwrites its buffer and size before drawing, so it
     * only holds the latest frame.
     */
    VideoFrame videoFrame;

    // 屏幕宽高
    int screenWidth;
    int screenHeight;
    /**
     * 50 dp converted to pixels in onCreate; parse accepts a card only if its top is greater than
     * minus this value, so a card scrolled up by less than this still counts.
     */
    int tabBarHeight;

    /**
     * Set by parse for the chosen card and set to null by stop and clickStop; playRunnable refuses
     * to play while it is null.
     */
    String playUrl;
    String anchorId;
    /**大分区 驱动开播字段*/
    String label;
    /**
     * Frames drawn since the current play began; zero marks the first frame, which triggers the
     * one-time cover hide, stall check and success reports.
     */
    int frameCount = 0;
    /**
     * Stays true from parse posting playRunnable until it runs, so parse can tell a queued play
     * for the same index.
     */
    boolean isWaiting = false;    // 是否正在准备播放
    /**
     * True from playRunnable starting the stream until stop or clickStop.
     */
    boolean isPlaying = false;    // 是否正在播放
    /**
     * List position of the selected card, -1 when none; compared with visible positions in parse
     * and judgeStop.
     */
    int playIndex = -1;
    /**
     * Copied from the chosen card and sent as res1 in the auto_play report.
     */
    int playConfig = 1;

    /**
     * The chosen card's play area; playContainer is inserted there as child 0, so a child count of
     * 2 means the container is present.
     */
    FrameLayout autoPlayView;
    /**
     * One container shared by all cards; it is detached from its previous card before being added
     * to the new one.
     */
    FrameLayout playContainer;

    /**
     * Receives each play step keyed by playIndex, from selection through first frame to stop.
     */
    AutoPlayerQualityReportHelper qualityReportHelper = new AutoPlayerQualityReportHelper();

    RtmpPlayer.OnRtmpVideoStreamListener videoStreamListener = new RtmpPlayer.OnRtmpVideoStreamListener()
    {
        @Override
        public void onVideoData(ByteBuffer data, int i, int width, int height)
        {
            // Logs only the first frame of each play.
            if (AutoPlayerMgr.this.frameCount == 0)
            {
                LogMgr.i("autoplayermgr", "video Frame, index=" + playIndex + ", url=" + playUrl);
            }
            //每30帧采样一次缓存时长
            if (frameCounter++ >= 30)
            {
                // frameCounter is tested before it is incremented, so the first sample comes on
                // the 31st frame after a reset and every 31 frames after that.
                sampleCacheTime();
                frameCounter = 0;
            }
            // First-frame work runs once per play, because stop and clickStop reset frameCount to
            // 0.
            if (AutoPlayerMgr.this.frameCount == 0)
            {
                // Keyed by this manager so stop and clickStop can cancel it with
                // removeUITask(this, ...).
                ThreadCenter.postDelayedUITask(AutoPlayerMgr.this, blockCheckRunnable, 2 * 1000);
                // The view change is posted to the UI thread rather than done in the callback.
                ThreadCenter.postUITask(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (null != autoPlayView)
                        {
                            autoPlayView.findViewById(R.id.room_img_container ).setVisibility(View.INVISIBLE);
                        }
                    }
                });
                new ReportTask().setModule("hot_tab").setAction("auto_play")
                        .put("obj1", NewRcmdDataMgr.getRcmdColMode()).put("anchor", anchorId == null ? "null" : anchorId)
                        .put("obj2", RoomContext.getRoomTypeFlag(anchorId)).put("obj3", label == null ? "null":label)
                        .put("res1",playConfig).send();
                Bundle bundle = new Bundle();
                // Time from selection to first frame, e.g. playStartTime 1000 and first frame at
                // 1800 gives 800 ms.
                bundle.putLong("timeTotal", System.currentTimeMillis() - playStartTime);
                qualityReportHelper.reportStep(playIndex, "play_success", bundle);
            }

            // Read by blockCheckRunnable to detect a stalled stream.
            lastFrameTime = System.currentTimeMillis();
            AutoPlayerMgr.this.frameCount++;
            videoFrame.byteBuffer = data;
            videoFrame.width = width;
            videoFrame.height = height;
            render.draw(videoFrame);
        }
    };

    RtmpPlayer.OnRtmpEventListener rtmpEventListener = new RtmpPlayer.OnRtmpEventListener()
    {
        @Override
        public void onRtmpEvent(int type, int eventType, byte[] bytes)
        {
            // Only event type 9 is reported; every other event is ignored.
            if (type == 9)
            {
                qualityReportHelper.reportStep(playIndex, "rtmp_stream_failed", null);
            }
        }
    };

    /**
     * Zero means no frame has arrived yet, and blockCheckRunnable never stops playback in that
     * case.
     */
    long lastFrameTime = 0;
    Runnable blockCheckRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // When not playing, the runnable ends without reposting itself, so the check loop only
            // restarts on the next first frame.
            if (isPlaying)
            {
                // 3秒没有收到新帧就停止
                if (System.currentTimeMillis() - lastFrameTime > 3 * 1000 && lastFrameTime > 0)
                {
                    // Example: last frame at 10000 ms and a check at 13500 gives 3500 > 3000, so
                    // playback stops; otherwise the check reposts itself every 2 seconds.
                    LogMgr.e("autoplayermgr", "time out, stop playing");
                    stop("blockCheck");
                }
                else
                {
                    ThreadCenter.postDelayedUITask(AutoPlayerMgr.this, this, 2 * 1000);
                    return;
                }
            }
        }
    };


    /**
     * Registered under "auto_play_control" in onCreate; any data delivered to it stops playback,
     * whatever its content.
     */
    ExtensionBaseImpl autoPlayControlExtension = new ExtensionBaseImpl()
    {
        @Override
        public void onCreate(Context context)
        {
        }

        @Override
        public void onDestroy()
        {
        }

        @Override
        public void process(ExtensionData data)
        {
            stop("auto_play_control_ext");
        }
    };


    Runnable playRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Cleared first so that a later parse can queue a new play once this one has run.
            isWaiting = false;
            if (null != autoPlayView && null != playUrl)
            {
                // A second run while playing only reports; the current stream keeps going.
                if (isPlaying)
                {
                    LogMgr.e("autoplayermgr", "already playing, you should check invoke logic");
                    qualityReportHelper.reportStep(playIndex, "already_playing", null);
                }
                else
                {
                    // Position is checked again at run time because the list may have scrolled
                    // since parse picked the card; on failure stop resets the selection.
                    if (!isBottomInScreen())
                    {
                        LogMgr.i("autoplayermgr", "bottom out of screen, do not play");
                        stop("not_all_show");
                    }
                    else
                    {
                        isPlaying = true;
                        LogMgr.e("autoplayermgr", "start to play");
                        // 从播放容器中移除专门播放区域
                        if (autoPlayView.getChildCount() == 2)
                        {
                            // A leftover container at index 0 is removed so the card holds at most
                            // one.
                            autoPlayView.removeViewAt(0);
                        }
                        // The container may still sit in another card; that card's cover is shown
                        // again and the container detached, because Android's addView throws if
                        // the child already has a parent.
                        if (playContainer.getParent() != null)
                        {
                            ViewGroup vp = (ViewGroup) playContainer.getParent();
                            View imgView=vp.findViewById(R.id.room_img_container);
                            if(imgView!=null) {
                                imgView.setVisibility(View.VISIBLE);
                            }
                            vp.removeView(playContainer);
                            LogMgr.w("autoplayermgr", "real play view's parent remove self");
                        }
                        // At index 0 the video lies beneath the card's other child in FrameLayout
                        // drawing order, so the cover stays on top until the first frame hides it.
                        autoPlayView.addView(playContainer, 0);
                        // The render is created and started before the stream, so the first frames
                        // already have a target.
                        render.create(playContainer);
                        render.start();
                        qualityReportHelper.reportStep(playIndex, "render_start", null);
                        LogMgr.i("autoplayermgr", "playing, index=" + playIndex + ", url=" + playUrl);
                        try
                        {
                            // The previous stream is stopped first; audio is paused and closed so
                            // the preview stays silent.
                            rtmpPlayer.stop();
                            rtmpPlayer.play("", playUrl);
                            rtmpPlayer.pauseAudio(true);
                            rtmpPlayer.audioClose();
                            qualityReportHelper.reportStep(playIndex,"rtmp_play",null);
                        }
                        catch (RtmpPlayer.RtmpPlayerException e1)
                        {
                            // Failure is reported with code 100 and the message; stop then clears
                            // playUrl and playIndex so parse can choose again.
                            LogMgr.e("autoplayermgr", "play error! " + e1.getLocalizedMessage());
                            Bundle bundle = new Bundle();
                            bundle.putInt("failcode", 100);
                            bundle.putString("obj2", e1.getMessage());
                            qualityReportHelper.reportStep(playIndex, "auto_play_fail", bundle);
                            stop("play_error");
                        }
                    }

                }
            }
            else
            {
                LogMgr.e("autoplayermgr", "error, view or url null, " + playUrl);
                // Missing view or URL, e.g. after a stop cleared playUrl before this queued run,
                // also goes through stop.
                stop("param_invalid");
            }
        }
    };


    @Override public void onCreate(Context context)
    {
        // Builds the playback pipeline once; parse and playRunnable rely on rtmpPlayer, render and
        // playContainer existing.
        videoFrame = new VideoFrame();
        render = AVMediaFoundation.getInstance(2).getDeviceManager().getRender();
        render.setRenderViewType(1);
        rtmpPlayer = new RtmpPlayer();
        try
        {
            rtmpPlayer.setVideoDecodeMode(1);
        }
        catch (RtmpPlayer.RtmpPlayerException e)
        {
            // Only logged; the player is still used with its default decode mode.
            LogMgr.e("autoplayermgr", "set video mode error " + e.getLocalizedMessage());
        }
        rtmpPlayer.setVideoStreamListener(videoStreamListener);
        rtmpPlayer.setEventListener(rtmpEventListener);

        // 获取屏幕宽高
        screenWidth = DeviceManager.getScreenWidth(context);
        screenHeight = DeviceManager.getScreenHeight(context);

        tabBarHeight = DeviceManager.dip2px(context, 50);

        playContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        playContainer.setLayoutParams(layoutParams);

        // One initial check after 2 seconds; with isPlaying false it ends at once without
        // reposting.
        ThreadCenter.postDelayedUITask(null, blockCheckRunnable, 2 * 1000);
        autoPlayControlExtension.register("auto_play_control");
    }

    @Override public void onDestroy()
    {
        // Teardown without step or cache reports, then the control extension is unregistered.
        clickStop();
        autoPlayControlExtension.unRegister();
    }

    public  void stop(String stopScene){
        // The stop scene is reported on every call, even when nothing is playing.
        qualityReportHelper.reportStep(playIndex, "stop_" + stopScene, null);
        if (isPlaying)
        {
            // Order: stop stream, stop render, show cover, remove container, destroy render.
            rtmpPlayer.stop();
            render.stop();
            if (null != autoPlayView)
            {
                LogMgr.i("autoplayermgr", "stop playing，stopScene = "+stopScene);
                autoPlayView.findViewById(R.id.room_img_container).setVisibility(View.VISIBLE);
                // 从播放容器中移除专门播放区域
                if (autoPlayView.getChildCount() == 2)
                {
                    autoPlayView.removeViewAt(0);
                }
                render.destroy();
            }
            // Only the playing branch drops the card view, anchor and label; the else branch keeps
            // autoPlayView.
            autoPlayView= null;
            anchorId = null;
            label = null;
            // Stall checks are cancelled, then cache statistics are reported and reset for the
            // next play.
            ThreadCenter.removeUITask(this, blockCheckRunnable);

            //停止播放后，上报缓存时长统计
            reportCacheTime();
        }
        else
        {
            if (null != autoPlayView)
            {
                LogMgr.i("autoplayermgr", "stop playing and playing is false !");
                // Not playing, e.g. a queued play not yet run, so only the cover is restored.
                autoPlayView.findViewById(R.id.room_img_container).setVisibility(View.VISIBLE);
            }
        }
        // Selection state is reset in both branches so the next parse starts from scratch.
        isWaiting = false;
        isPlaying = false;
        frameCount = 0;
        playUrl = null;
        playIndex = -1;
        lastFrameTime = 0;



    }
    /**
     * 检查播放区域的底部是否在屏幕高度之内
     */
    boolean isBottomInScreen()
    {
        // location[1] is the view's top on screen; e.g. top 1500 plus height 600 gives 2100, which
        // exceeds a screenHeight of 1920, so the result is false.
        int[] location = new int[2];
        // 获取距离屏幕最顶部的距离
        autoPlayView.getLocationOnScreen(location);
        return location[1] + autoPlayView.getHeight() <= screenHeight ;
    }

    /**
     * Height of the last card scanned; parse and judgeStop use half of it as the threshold for
     * partly hidden cards.
     */
    int itemHeight = 0;
    /**
     * Stays 0 until readPlayConfig runs; a value of -1 makes playIsAvaiable return false.
     */
    int cscFlag = 0;

    public void parse(ListView listView)
    {
        // Returns early unless on Wi-Fi, play is allowed and LiveMainActivity is the top activity.
        LogMgr.i(TAG, "parse");

        if (!NetworkUtil.isWifi())
        {
            LogMgr.e("autoplayermgr", "not wifi, don't play");
            return;
        }

        if(!playIsAvaiable())
        {
            return ;
        }

        if(AppRuntime.getActivityMgr().getTopAliveActivity()==null) {
            return ;
        }
        if (!(AppRuntime.getActivityMgr().getTopAliveActivity() instanceof LiveMainActivity)) {
            // don't auto play while main page is not current top activity
            // e.g. login activity/advance activity and so on.

            return;
        }

        int index = -1;
        int start = listView.getFirstVisiblePosition();
        int n = listView.getChildCount();
        // One past the last visible position, e.g. start 5 with 4 children gives end 9 and a last
        // visible position of 8.
        int end = start + n;
        //检测找到的播放位置是否高优先级，是则立即可以播放，否则等所有positio都遍历完

        // 遍历直播间卡片View列表，找到需要自动播放的Item的下标
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            // First pass: the first supported card within bounds that has a play area and reports
            // isAutoPlay wins at once.
            View itemView = listView.getChildAt(i);
            if ((itemView instanceof RecommendAnchorDoubleView)
                    || (itemView instanceof RecommendAnchorView)
                    || (itemView instanceof PublicRoomView)
                    || (itemView instanceof PublicRoomViewSingle))
            {
                itemHeight = itemView.getHeight();   // 缓存一下这中Item的高度
                // In bounds means the top is greater than minus tabBarHeight and the bottom is
                // less than screenHeight.
                if (itemView.getTop() > tabBarHeight * (-1) &&
                        itemView.getBottom() < screenHeight)
                {
                    if(((BaseHomepageListItem)itemView).getAutoPlayView()!=null && ((BaseHomepageListItem)itemView).isAutoPlay()) {
                        // Child index plus the first visible position gives the adapter position.
                        index = start + i;
                        LogMgr.i("autoplayermgr","找到一个高优先级播放的，anchorId="+((BaseHomepageListItem)itemView).getAnchorId());
                        break;
                    }
                }
            }
        }

        //遍历完找不到
        if (-1 == index)
        {
            // 如果正在播放，则检测是否需要停止当前的播放
            if (isPlaying)
            {
                // 1、正在播放的位置在可见区域中间，继续播放
                if (playIndex > start && playIndex < end - 1)
                {
                    // Case 1, e.g. start 5 and end 9: playIndex 6 or 7 lies strictly inside and
                    // keeps playing.
                    qualityReportHelper.reportStep(playIndex, "playing_range_invalid", null);
                    return;
                }
                // 2、正在播放的是第一个可见Item，隐藏部分不足一半时继续播放
                if (playIndex == start && Math.abs(listView.getChildAt(0).getTop()) < itemHeight / 2)
                {
                    // Case 2, e.g. top -200 with itemHeight 600: 200 < 300, so playback continues.
                    qualityReportHelper.reportStep(playIndex, "playing_not_all_show", null);
                    return;
                }
                // 3、正在播放的是最后一个可见Item，超出部分不足一半时继续播放
                if (playIndex == end - 1
                        && Math.abs(listView.getChildAt(n - 1).getBottom()) - listView.getHeight() < itemHeight / 2)
                {
                    // Case 3, e.g. bottom 1400, list height 1200, itemHeight 600: 200 < 300, so
                    // playback continues.
                    qualityReportHelper.reportStep(playIndex, "playing_not_all_show", null);
                    return;
                }
                // Outside all three cases the current play stops before a new card is searched.
                stop("playing");
            }

            // 遍历直播间卡片View列表，找到需要自动播放的Item的下标
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                // Second pass: same bounds, but any card with a play area qualifies, without
                // isAutoPlay.
                View itemView = listView.getChildAt(i);
                if ((itemView instanceof RecommendAnchorDoubleView)
                        || (itemView instanceof RecommendAnchorView)
                        || (itemView instanceof PublicRoomView)
                        || (itemView instanceof PublicRoomViewSingle))
                {
                    itemHeight = itemView.getHeight();   // 缓存一下这中Item的高度
                    if (itemView.getTop() > tabBarHeight * (-1) &&
                            itemView.getBottom() < screenHeight)
                    {
                        if(((BaseHomepageListItem)itemView).getAutoPlayView()!=null) {
                            index = start + i;
                            break;
                        }
                    }
                }
            }
        }

        // 2、没有找到可以播放的位置，则直接返回
        if (index == -1)
        {
            LogMgr.e("autoplayermgr", "no valid playing");
            return;
        }
        // 3、找到可以播放的位置，而且正在准备播放中，且与当前播放位置一致,直接返回
        else if (index == playIndex && isWaiting)
        {
            // The same card is already queued, so nothing is posted again.
            qualityReportHelper.reportStep(playIndex, "index == playIndex && waiting", null);
            return;
        }
        // 4、找到可以播放的位置，与当前正在播放的位置不一致
        else if (index != playIndex)
        {
            // Reached only when index differs from playIndex; if they match and nothing is queued,
            // parse leaves the current play unchanged.
            String curUrl = playUrl;
            BaseHomepageListItem listItem=null;
            // Converts the position back to a child index.
            if (listView.getChildAt(index - start) instanceof BaseHomepageListItem)
            {
                listItem = (BaseHomepageListItem) (listView.getChildAt(index - start));
                if (null != listItem)
                {
                    String itemUrl = listItem.getAutoPlayUrl();
                    // A card with the same stream URL as the current one does not restart
                    // playback.
                    if (curUrl != null && itemUrl != null && curUrl.compareTo(itemUrl) == 0)
                    {
                        LogMgr.i("autoplayermgr", "cant next play, url is equal, url=" + itemUrl);
                        return;
                    }

                    if (isPlaying)
                    {
                        // stop clears playUrl, playIndex and autoPlayView, so it must run before
                        // the new values are assigned below.
                        stop("index != playIndex,playing");
                    }
                    playUrl = listItem.getAutoPlayUrl();
                    anchorId = listItem.getAnchorId();
                    label = listItem.getLabel();
                    // An empty label is reported as "NULL".
                    if("".equals(label))
                    {
                        label = "NULL";
                    }
                    playConfig = listItem.getPlayConfig();
                    autoPlayView = listItem.getAutoPlayView();
                    itemHeight = listItem.getHeight();
                    playIndex = index;
                    // Start point for the timeTotal reported on the first frame.
                    playStartTime = System.currentTimeMillis();
                    qualityReportHelper.startPlay(index, playUrl, anchorId, playConfig);
                }
            }


            if (isWaiting)
            {
                // Drops an earlier queued run so only the latest selection plays.
                ThreadCenter.removeUITask(playRunnable);
            }

            if (null != listItem)
            {
                LogMgr.i("autoplayermgr", "start play, index=" + playIndex + ", url=" + playUrl);
                ThreadCenter.postUITask(playRunnable);
                // Set after posting; playRunnable clears it when it runs.
                isWaiting = true;
            }
        }
    }

    /**
     * 根据当前状态，判断是否需要停止播放
     */
    public void judgeStop(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // Visible positions run from firstVisibleItem to firstVisibleItem + visibleItemCount - 1,
        // e.g. 10 and 3 give 10..12, so playIndex 13 stops; this also cancels a queued, not yet
        // started play.
        if (playIndex != -1 && (playIndex < firstVisibleItem || playIndex > firstVisibleItem + visibleItemCount - 1))
        {
            stop("onScroll_not_visible");
        }
        else if(isPlaying)
        {
            if (playIndex == firstVisibleItem + visibleItemCount - 1)
            {
                // Last visible card: stops once its bottom passes the list height by at least half
                // itemHeight, e.g. 1500 - 1200 = 300 >= 250 for itemHeight 500.
                if (Math.abs(view.getChildAt(visibleItemCount - 1).getBottom()) - view.getHeight() >= itemHeight / 2)
                {
                    stop("onScroll_first_not_all_show");
                }
            }
            else if (playIndex == firstVisibleItem)
            {
                // First visible card: stops once more than half its height is above the list top.
                if (Math.abs(view.getChildAt(0).getTop()) > itemHeight / 2)
                {
                    stop("onScroll_last_not_all_show");
                }
            }
        }
    }

    /**
     * Set by parse; stop clears it to null only when it was playing.
     */
    public String getAnchorId()
    {
        return anchorId;
    }

    /**
     * play is avaiable or not
     *
     * @return true if it can play, or false
     */
    public boolean playIsAvaiable()
    {
        // All three must hold: SDK level above 19, cscFlag not -1 and a room status other than 2.
        return Build.VERSION.SDK_INT > 19 && (cscFlag != -1)
                && AppRuntime.getComponent(RoomCenter.class).getRoomStatus() != 2;
   }

    public int getCscFlag()
    {
        return cscFlag;
    }

    /**
     * 读取csc配置.
     */
    public void readPlayConfig()
    {
        try
        {
            // A non-numeric value fails the int conversion and leaves cscFlag at its previous
            // value; a missing key is only logged.
            String cscConfig = AppRuntime.getCscMgr().getString(CSC_PLAY_CONFIG_ID, "");
            if (cscConfig != null)
            {
                try
                {
                    cscFlag = Integer.valueOf(cscConfig);
                }
                catch (Exception e)
                {
                    LogMgr.e(TAG, "convert csc error " + e.getLocalizedMessage());
                }
                LogMgr.i(TAG, "get csc config " + cscFlag);
            }
        }
        catch (ConfigNotExistException e)
        {
            LogMgr.e(TAG, "get csc error" + e.getLocalizedMessage());
        }
        LogMgr.i(TAG, "final csc config " + cscFlag);
    }
    /**
     * 点击item，首页停止自动播放
     */
    public  void clickStop(){
        // Same teardown as stop, but with no step report and no cache report, so cache statistics
        // carry over into the next report.
        if (isPlaying)
        {
            rtmpPlayer.stop();
            render.stop();
            if (null != autoPlayView)
            {
                autoPlayView.findViewById(R.id.room_img_container).setVisibility(View.VISIBLE);
                // 从播放容器中移除专门播放区域
                if (autoPlayView.getChildCount() == 2)
                {
                    autoPlayView.removeViewAt(0);
                }
                render.destroy();
            }
            autoPlayView= null;
            anchorId = null;
            label = null;
            ThreadCenter.removeUITask(this, blockCheckRunnable);
        }
        isWaiting = false;
        isPlaying = false;
        frameCount = 0;
        playUrl = null;
        playIndex = -1;
        lastFrameTime = 0;
    }
    /**
     * Frames since the last cache sample.
     */
    private int frameCounter=0;
    /**
     * Bucket i counts samples whose video cache is in [i*1000, (i+1)*1000) ms.
     */
    private int []cacheTimeBuckets=new int[10];
    /**
     * Samples taken since the last report; the divisor for the average.
     */
    private int sampleCount=0;
    private int totalVideoCache=0;
    private long playStartTime=0;
    /**按秒统计视频缓存时长的分布 0-10S*/
    private void sampleCacheTime(){
        // Cache times are read from the player's debug text.
        String status = rtmpPlayer.getDebugInfo();
        int vcache=0;
        // DOTALL lets .* span line breaks and lookingAt anchors at the start; if the text does not
        // match, vcache stays 0 and the sample lands in bucket 0.
        String audioPattern = ".*audio cache time:(.*)ms.+video cache time:(\\d*)ms";
        Matcher m3 = Pattern.compile(audioPattern, Pattern.DOTALL).matcher(status);
        if (m3.lookingAt())
        {
            try
            {
                // Group 1 is parsed but not kept; if it is not a number the catch skips both lines
                // below, leaving vcache 0.
                Integer.valueOf(m3.group(1)).intValue();
                // Group 2 may be empty, which also throws and leaves vcache 0.
                totalVideoCache += Integer.valueOf(m3.group(2)).intValue();
                vcache = Integer.valueOf(m3.group(2)).intValue();
            }
            catch (Exception e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Example: vcache 2350 goes to bucket 2; values of 10000 or more fall in no bucket.
        for(int i=0;i<cacheTimeBuckets.length;i++){
            if(vcache>=1000*i&&vcache<1000*(i+1)){
                cacheTimeBuckets[i]++;
                break;
            }
        }
        // Only values above 10000 are stored, each overwriting the last one.
        if(vcache>10000){//大于十秒时记录该缓存时长
            SystemDictionary.instance().set("gap10_max", vcache);
        }
        // Every call counts, including unmatched samples that read as 0.
        sampleCount++;
    }
    private void reportCacheTime(){
        try {
            // Integer average, e.g. 9000 total over 6 samples gives 1500; with no samples it is 0.
            int vgap = sampleCount > 0 ? totalVideoCache / sampleCount : 0;
            int gap10max;
            // If this load fails to parse, the exception skips the report and the reset, and
            // statistics keep growing until a later report succeeds.
            gap10max=Integer.valueOf(SystemDictionary.instance().load("gap10_max"));
            new dcReportTask().setBid("b_sng_im_personal_live").setTid("dc02823")
                    .put("clientVersion", BasicUtils.getVersionName())
                    .put("gap0_1", cacheTimeBuckets[0]).put("gap1_2", cacheTimeBuckets[1])
                    .put("gap2_3", cacheTimeBuckets[2]).put("gap3_4", cacheTimeBuckets[3])
                    .put("gap4_5", cacheTimeBuckets[4])
                    .put("gap5_6", cacheTimeBuckets[5]).put("gap6_7", cacheTimeBuckets[6])
                    .put("gap7_8", cacheTimeBuckets[7]).put("gap8_9", cacheTimeBuckets[8])
                    .put("gap9_10", cacheTimeBuckets[9]).put("gap10_max", gap10max)
                    .put("gap_average",vgap).send();
            // Counters and stored values are reset only after a successful send.
            SystemDictionary.instance().set("gap10_max",0);
            SystemDictionary.instance().set("gap_average",0);
            for(int i=0;i<cacheTimeBuckets.length;i++){
                cacheTimeBuckets[i]=0;
            }
            sampleCount=0;
            totalVideoCache=0;
        }catch (Exception e){
            LogMgr.e("autoplayermgr", e.getMessage());
        }
    }

}
