/*
 * Hosts the anchor's live room. onCreate reads the RoomInitArgs from the fragment arguments, and
 * onCreateView inflates the frame and shows a loading bar. onViewCreated then opens or switches
 * the room through RoomCenter and mounts a LiveRoomView built with the anchor bootstrap. Lifecycle
 * calls, activity results and back presses go to that LiveRoomView while it exists; exitRoom and
 * onNeedLogin release it and null it, so later forwards are skipped. For account type 0, a delayed
 * task notifies friends chosen in the launching intent, and onDestroy cancels pending UI tasks and
 * event subscriptions.
 */
package com.tencent.now.app.videoroom;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.plugin.NowPluginProxy;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.module.pseudoproto.OneToOneOpenCallImpl;
import com.tencent.intervideo.xstub.XStub;
import com.tencent.mediasdk.nowsdk.video.AVDataReportWatchLive;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.misc.widget.BottomHeightEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.HorizontalLoadingView;
import com.tencent.now.app.misc.ui.AntiSkinEngine;
import com.tencent.now.app.room.bizplugin.mediaplayerplugin.MediaPlayerLogic;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.room.framework.LiveRoomView;
import com.tencent.now.app.room.helper.PluginHelper;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.room.productconfig.FullFledgedAnchorBootstrap;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.start.QQNotifyPortalActivity;
import com.tencent.now.app.start.data.QQFriendsInfoHelper;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播直播间
 */

public class AnchorLiveRoomFragment extends BaseRoomFragment implements ThreadCenter.HandlerKeyable ,
        ILiveRoomFragmentSupport
{


    private FrameLayout rootLayout;
    /**
     * Created in onViewCreated and set to null by exitRoom or onNeedLogin. Every forwarding method
     * checks it for null first.
     */
    private LiveRoomView liveRoomView;
    private FrameLayout roomContainer;
    private View topMaskView;
    /**
     * Filled in onCreate. It stays null if the arguments are missing, and then onCreateView
     * finishes the activity.
     */
    private RoomInitArgs roomArgs;
    private HorizontalLoadingView loadingView;
    /**
     * Holds the face-filter event subscription registered in onCreate; onDestroy clears it with
     * removeAll.
     */
    private Eventor eventor = new Eventor();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each face-filter event opens a new AnchorFaceFilterFragment bound to the event's player,
        // listener and fragment manager.
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object arg) {
                showAnchorFaceFilter((MediaPlayerLogic.ShowAchorFaceFilterEvent) arg);
            }

            public void showAnchorFaceFilter(MediaPlayerLogic.ShowAchorFaceFilterEvent event){
                AnchorFaceFilterFragment fragment = new AnchorFaceFilterFragment();
                fragment.setPlayer(event.player);
                fragment.setListener(event.listener);
                try {
                    fragment.show(event.manager, "AnchorFaceFilterFragment");
                    // Posted only after a normal show; the fallback path below does not post it.
                    EventCenter.post(new BottomHeightEvent(160, false));
                } catch (IllegalStateException e) {
                    LogUtil.e("AnchorLiveRoomFragment", e.getMessage());
                    FragmentTransaction ft = event.manager.beginTransaction();
                    ft.add(fragment, "AnchorFaceFilterFragment");
                    ft.commitAllowingStateLoss();
                }
            }
        });

        // getRoomArgs throws when no arguments were set. The exception is only logged and roomArgs
        // stays null.
        try {
            roomArgs = getRoomArgs();
            LogUtil.i("AnchorLiveRoomFragment", roomArgs.toString());
        } catch (IllegalArgumentException e) {
            LogUtil.i("AnchorLiveRoomFragment", "room arguments is null, can't be this!!");
        }
        // Set for the fragment's lifetime and reset to false in onDestroy.
        OneToOneOpenCallImpl.isOpened = true;
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Forwards only once onViewCreated has built the room view.
        if (liveRoomView != null)
        {
            liveRoomView.onActivityCreate(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState)
    {
        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_anchor_live, container, false);
        // Without room arguments the activity is finished and no view is returned.
        if (roomArgs == null)
        {
            getActivity().finish();
            return null;
        }
        roomContainer = (FrameLayout) rootLayout.findViewById(R.id.fl_room_container);
        loadingView = (HorizontalLoadingView) rootLayout.findViewById(R.id.loading_ani_1);
        // The loading bar stays up until updateRoomState hides it 400 ms after being called.
        loadingView.setVisibility(View.VISIBLE);
        topMaskView = rootLayout.findViewById(R.id.view_top_mask);
        // Only account type 0 schedules the friend notification, 3 seconds after the view is
        // created. onDestroy removes the task if it has not run yet.
        if (AppRuntime.getAccountInfo().getAccountType() == 0)
        {
            ThreadCenter.postDelayedUITask(notifyQqFriendsTask, 3000);
        }
        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets a default background and copies url into bizExtra before the same args object goes
        // to both RoomCenter and LiveRoomView.
        roomArgs.roomBkgResId = com.tencent.av.R.drawable.room_default_bkg_1;
        roomArgs.bizExtra = roomArgs.url;
        AppRuntime.getComponent(RoomCenter.class)
                .openOrSwitchRoom(roomArgs, false, 0);
        liveRoomView = new LiveRoomView(getContext(), this);
        // This fragment is passed in as the ILiveRoomFragmentSupport implementation, together with
        // the anchor bootstrap, the anchor room layout and a PluginHelper.
        liveRoomView.init(roomArgs, this, new FullFledgedAnchorBootstrap(),
                com.tencent.room.R.layout.fragment_anchor_live_room, new PluginHelper());

        roomContainer.addView(liveRoomView);

        // On notch screens, the top bar is pushed down by the status bar height, and the music
        // settings view by that height plus 110 dp. Each view is adjusted only if the activity has
        // it, and its parent must use FrameLayout.LayoutParams for the cast. Example: a 24 px
        // status bar at density 3 gives the music view a top margin of 24 + 330 = 354 px.
        if (isAdded() && RoomNotchHelper.isNotchRoomActivity(getActivity()))
        {
            if (getActivity().findViewById(R.id.ll_top) != null)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        getActivity().findViewById(R.id.ll_top).getLayoutParams();
                layoutParams.topMargin = NotchUtil.getStatusBarHeight(getActivity());
                getActivity().findViewById(R.id.ll_top).setLayoutParams(layoutParams);
            }
            if (getActivity().findViewById(R.id.music_setting_view) != null)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                        getActivity().findViewById(R.id.music_setting_view).getLayoutParams();
                layoutParams.topMargin = NotchUtil.getStatusBarHeight(
                        getActivity()) + DeviceManager.dip2px(110.0F);
                getActivity().findViewById(R.id.music_setting_view).setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void exitRoom()
    {
        LogUtil.i("AnchorLiveRoomFragment", "exit:");
        // release runs at once, but the children are removed 300 ms later through a local
        // reference because the field is nulled right away. The task is keyed to this fragment, so
        // ThreadCenter.clear in onDestroy drops it if it is still pending.
        if (liveRoomView != null)
        {
            liveRoomView.release();
            ViewGroup container = liveRoomView;
            ThreadCenter.postDelayedUITask(this, new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                }
            }, 300L);
            liveRoomView = null;
        }
        // Test environment only: sends a room-destroy message, and restores the skin when the
        // package manager's class name matches the plugin package manager.
        if (BasicUtils.isTestEnvironment()) {
            XStub.sendMessage("now.room.destroy", new Bundle());
            if (getActivity().getPackageManager().getClass()
                    .getName().equals("com.sixgod.pluginsdk.apkmanager.SixGodPackageManager"))
            {
                AntiSkinEngine.restoreSkin();
            }
        }
        // Stores the exit time in a static field of AVDataReportWatchLive.
        AVDataReportWatchLive.mStopButtonPressTime = System.currentTimeMillis();
    }

    @Override
    public void pauseRoom()
    {
        if (liveRoomView != null)
        {
            liveRoomView.onActivityPause();
        }
    }

    @Override
    public void setPreviewVisible(boolean preview)
    {
       if (liveRoomView != null)
       {
           liveRoomView.onAudioFocusChange(preview);
       }
    }

    @Override
    public void onAudioFocusChange(boolean focus)
    {
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (liveRoomView != null)
        {
            liveRoomView.onActivityStart();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (liveRoomView != null)
        {
            liveRoomView.onActivityStop();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (liveRoomView != null)
        {
            liveRoomView.onActivityResume();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the pending friend notification and all tasks keyed to this fragment, such as
        // the delayed view removal and the loading hide. It then drops event subscriptions and
        // resets the open flag.
        ThreadCenter.removeUITask(notifyQqFriendsTask);
        ThreadCenter.clear(this);
        eventor.removeAll();
        OneToOneOpenCallImpl.isOpened = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (liveRoomView != null)
        {
            liveRoomView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean canClose()
    {
        // With no room view the fragment can always close; otherwise the room view's back handling
        // decides.
        return liveRoomView != null ? liveRoomView.onBackPressed() : true;
    }

    @Override
    public void updateRoomState(boolean isInRoom, final long anchorId, final long roomId)
    {
        // The entry report is sent only for an entered room in the test environment. obj1 is 1
        // when listName is set and 0 when it is null.
        if (isInRoom)
        {
            if (BasicUtils.isTestEnvironment()) {
                new ReportTask().setModule(BasicUtils.getRoomChannelName())
                        .setAction("in")
                        .put("obj1", roomArgs.listName==null?0:1)
                        .put("obj2", roomArgs.listName==null?"":roomArgs.listName)
                        .put("obj3", NowPluginProxy.getPluginToken())
                        .put("anchor", anchorId)
                        .put("roomid", roomId)
                        .put("source", NowPluginProxy.getPluginToken())
                        .put("res1", NowPluginProxy.getPluginUid())
                        .send();

            }
        }
        LogUtil.i("AnchorLiveRoomFragment", "switch room success,hide preview");
        // Runs whether or not the room was entered. The loading bar hides 400 ms later, keyed to
        // this fragment so onDestroy can cancel it, while the top mask hides at once.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.GONE);
            }
        }, 400L);
        topMaskView.setVisibility(View.GONE);
    }

    @Override
    public void onNeedLogin()
    {
        // Releases and drops the room view, then finishes the host only if the context is a
        // FragmentActivity.
        if (liveRoomView != null)
        {
            liveRoomView.release();
            liveRoomView = null;
        }
        if (getContext() instanceof FragmentActivity)
        {
            ((FragmentActivity) getContext()).finish();
        }
    }

    @Override
    public void onDestroyRoom() {
        LogUtil.i("AnchorLiveRoomFragment", "anchorLiveView is not need reset the switch gallery");
    }

    @Override
    public RoomGestureConsumer getGestureConsumer()
    {
        return null;
    }

    /**
     * Reads the launching intent: notifyType chooses all friends or a custom list sent as
     * comma-separated digits in selectedData. Any other type still calls notifyFriends, with
     * notifyAll false and null receivers.
     */
    Runnable notifyQqFriendsTask = new Runnable()
    {
        @Override
        public void run()
        {
            // Does nothing beyond a warning log when the account signature is missing or empty.
            byte[] skey = AppRuntime.getAccountInfo().getSigC();
            if (skey != null && skey.length != 0)
            {
                Intent intent = getActivity().getIntent();
                int notifyType = intent.getIntExtra("notifyType", -1);
                boolean canPreview = false;
                String previewUrl = roomArgs.coverUrl;
                long roomId = roomArgs.roomId;
                String previewFile = null;
                // A non-empty cover URL turns on preview and builds the preview page address from
                // the room id and the cover URL.
                if (!TextUtils.isEmpty(previewUrl))
                {
                    canPreview = true;
                    previewFile =
                            "https://now.qq.com/h5/private_live.html?roomid_uninter=" + roomId
                                    + "&amp;key=" + previewUrl
                                    + "&amp;_bid=2424&amp;_wv=1&amp;from=2";
                }
                boolean notifyAll = false;
                List<Long> receivers = null;
                if (notifyType == QQNotifyPortalActivity.NOTIFY_ALL.intValue())
                    notifyAll = true;
                else if (notifyType == QQNotifyPortalActivity.NOTIFY_CUSTOM.intValue())
                {
                    String selectedData = intent.getStringExtra("selectedData");
                    LogUtil.i("AnchorLiveRoomFragment", "look is notify qq friends");
                    try
                    {
                        // Example: "123,,abc,456" gives receivers [123, 456], because empty and
                        // non-digit parts are dropped. If none remain, nothing is sent. A null
                        // selectedData, or a digit string too large for a long, throws inside the
                        // try and also ends the task without sending.
                        String[] users = selectedData.split(",");
                        receivers = new ArrayList();
                        for (String s : users)
                        {
                            if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s))
                                receivers.add(Long.valueOf(s));
                        }
                        LogUtil.i("AnchorLiveRoomFragment",
                                "look is notify qq friends receivers size" + receivers.size());
                        if (receivers.size() == 0)
                            return;
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        LogUtil.i("AnchorLiveRoomFragment", "look is notify qq friends exp!!!");
                        return;
                    }

                }
                QQFriendsInfoHelper
                        .notifyFriends(roomId, notifyAll, receivers, canPreview, previewFile);
            }
            else
                {
                LogUtil.w("notifyToQQFriends", "skey = null,login failure");
            }
        }
    };

}
