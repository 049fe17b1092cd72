/*
 * Hosts one live room in a fragment and lets the user swipe up or down to move to a neighbouring
 * room. The RoomInitArgs arrive as a Parcelable argument. onCreate builds an ExtRoomController
 * from them, onCreateView adds the controller's room view, and onViewCreated attaches a
 * RoomGestureConsumer whose callbacks scroll a VerticalVideoGallery of preview images. The gallery
 * is built in a global layout listener once the height is known, and only if the room view enables
 * its top mask. A swipe sets isSwitching, exits the current room after a delay and reopens it with
 * rewritten initArgs; updateRoomState clears isSwitching once the new room is in.
 */
package com.tencent.extroom.roomframework.room.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.roomframework.event.SwitchRoomEvent;
import com.tencent.extroom.roomframework.logic.ExtRoomController;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.widget.HorizontalLoadingView;
import com.tencent.now.app.room.framework.ILiveRoomFragmentSupport;
import com.tencent.now.app.roommgr.switchroom.ISwitchRoomResult;
import com.tencent.now.app.roommgr.switchroom.widget.VerticalVideoGallery;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumer;
import com.tencent.now.app.videoroom.gesture.RoomGestureConsumerFactory;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.room.R;
import com.tencent.room.RoomCenter.RoomEventCenter.RoomEventCenter;
import com.tencent.room.RoomCenter.RoomEventCenter.SwitchRoomAndSetRoomid;

public class ExtRoomFragment extends Fragment implements ThreadCenter.HandlerKeyable, ILiveRoomFragmentSupport
{
    /**
     * Holder for the video gallery; it is looked up in initViews and refilled after each layout
     * height change.
     */
    private FrameLayout fl_gallery;

    /***
     * 切房视图, 实现切房的效果
     */
    protected VerticalVideoGallery videoGallery;

    /**
     * videoGallery效果的触摸转发及解析类
     */
    protected RoomGestureConsumer gestureConsumer;

    /**
     * 房间视图的容器, 会被动态的填充内容
     */
    protected FrameLayout fl_room_container;
    protected FrameLayout rootLayout;
    protected RoomInitArgs initArgs;

    /**
     * 房间控制器
     */
    protected ExtRoomController roomController;
    private HorizontalLoadingView loadingView;
    private View topMask;
    /**
     * Counts swipe-started switches; onDestroy reports it as scroll_num.
     */
    private int scrollCount = 0;

    /**
     * The root height from the previous layout pass; the gallery is rebuilt only when the height
     * differs from this.
     */
    private int lastLayoutHeight = 0;
    /**
     * True from a swipe until updateRoomState; while it is set, swipes and vertical progress are
     * ignored.
     */
    protected boolean isSwitching = false;
    /**
     * Set when the root grows by exactly the status bar height on a notched screen; each switch
     * clears it.
     */
    protected boolean needsNotchAdjust = false;

    /**
     * Passed to the controller in addVideoGallery; it receives the preview urls for the
     * neighbouring rooms and the result of the room id change.
     */
    protected ISwitchRoomResult switchRoomListener = new ISwitchRoomResult()
    {
        @Override
        public void onUrlsUpdated(final String upUrl, final String downUrl)
        {
            // Posted keyed on this fragment, so ThreadCenter.clear(this) in onDestroy drops it if
            // it has not run yet.
            ThreadCenter.postUITask(ExtRoomFragment.this, new Runnable()
            {
                @Override
                public void run()
                {
                    videoGallery.setTwoImage(upUrl, downUrl);
                    videoGallery.jumpToCenter();
                    videoGallery.loadImages();
                }
            });
        }

        @Override
        public void onSwitchFailed()
        {
        }

        @Override
        public void onRoomIdChanged(int result, long uid)
        {
            // A non-zero result means the switch failed: initArgs are reset with the given uid as
            // roomId and the room is reopened with direction 0.
            if (result != 0)
            {
                if (roomController != null)
                {
                    LogUtil.e("ExtRoomFragment", "onNextRoom----Switch Room Failed, And Enter Old Room, roomid = " + uid);
                    initRoomArgs(uid, 0, true);
                    roomController.reopenRoom(initArgs, 0);
                }
            }
            else
            {
                // On success the new room id is broadcast through RoomEventCenter.
                RoomEventCenter.getInstance().dispatchEvent(
                        new SwitchRoomAndSetRoomid(uid).setType(261));
            }
        }
    };

    /**
     * Swipe up moves to the previous url as direction 1, and swipe down to the next url as
     * direction 2.
     */
    protected RoomGestureConsumer.OuterGestureListener gestureListener = new RoomGestureConsumer.OuterGestureListener()
    {
        @Override
        public void onSwipeUp()
        {
            LogUtil.e("ExtRoomFragment", "mGestureListener-----onSwitchToTop");
            // Ignored while a switch is running or before the gallery exists.
            if (!isSwitching && videoGallery != null)
            {
                videoGallery.scrollToStart();
                switchRoom(1);
            }
        }

        @Override
        public void onSwipeDown()
        {
            LogUtil.e("ExtRoomFragment", "mGestureListener-----onSwitchToBottom");
            if (!isSwitching && videoGallery != null)
            {
                videoGallery.scrollToEnd();
                switchRoom(2);
            }
        }

        @Override
        public void onVerticalReset()
        {
            videoGallery.recenter();
        }

        /**
         * 滑动进度回调，用于滚动videoGallery
         */
        @Override
        public void onVerticalProgress(int offsetY)
        {
            if (!isSwitching && videoGallery != null)
            {
                videoGallery.scrollToOffset(offsetY);
            }
        }

        @Override
        public void onHorizontalProgress(int offsetX)
        {
        }

        @Override
        public void onSwipeLeft()
        {
            // Only hides the soft keyboard; nothing else happens on a horizontal fling.
            LogUtil.i("ExtRoomFragment", "fling left, close room");
            hideKeyboard(); // 关闭左划, 就隐藏掉键盘
        }

        @Override
        public void onSwipeRight()
        {
            LogUtil.i("ExtRoomFragment", "fling right, close room");
            hideKeyboard(); // 关闭右划, 就隐藏掉键盘
        }

    };

    /**
     * Posts SwitchRoomEvent, marks the switch as running and counts it. After 250 ms it exits the
     * current room, takes the neighbour url from the gallery and reopens. Direction 1 reads
     * getPreviousUrl, 2 reads getNextUrl, and any other value keeps the current url.
     * initRoomArgs(0, 0, true) then sets roomId and subRoomId to 0 and clears bizExtra, which
     * leaves the new url as the changed argument.
     */
    private void switchRoom(final int direction)
    {
        EventCenter.post(new SwitchRoomEvent());
        needsNotchAdjust = false;
        this.isSwitching = true;
        scrollCount++;
        // Keyed on this fragment, so a switch still pending at onDestroy is cancelled by
        // clear(this).
        ThreadCenter.postDelayedUITask(this, new Runnable()
        {

            @Override
            public void run()
            {
                if (roomController != null)
                {
                    roomController.exitRoom(true);

                    if (direction == 1)
                    {
                        initArgs.url = videoGallery.getPreviousUrl();
                    }
                    else if (direction == 2)
                    {
                        initArgs.url = videoGallery.getNextUrl();
                    }

                    initRoomArgs(0, 0, true);
                    roomController.reopenRoom(initArgs, direction);

                }
            }
        }, 250);
    }

    /**
     * Chooses a default background. Math.random() lies in [0,1) and rounds to 0 below 0.5 and to 1
     * from 0.5 on; for example, 0.7 picks the second drawable. Plugin mode always uses the second.
     * Without switchAll, pageType stays 0 and bizExtra copies url. With switchAll, roomId and
     * subRoomId take the arguments, pageType becomes 1, bizExtra is cleared and advertising_sign
     * is removed from extras.
     */
    private void initRoomArgs(long roomId, long groupId, boolean switchAll)
    {
        int[] bkgOrientations = { R.drawable.room_default_bkg_1, R.drawable.room_default_bkg_2 };
        int bkgOrientation = bkgOrientations[(int) Math.round((Math.random() * 1)) + 0];
        int orientation_id = AppConfig.isPluginMode() ? bkgOrientations[1] : bkgOrientation;
        initArgs.pageType = 0;
        initArgs.roomBkgResId = orientation_id;
        initArgs.bizExtra = initArgs.url;

        if (switchAll)
        {
            initArgs.roomId = roomId;
            initArgs.subRoomId = groupId;
            initArgs.pageType = 1;
            initArgs.bizExtra = "";

            if (initArgs.extras != null)
            {
                initArgs.extras.remove("advertising_sign");
            }
        }
    }

    /**
     * Returns early when there is no activity, no focused view or no window token; otherwise asks
     * the input method manager to hide the keyboard for that token.
     */
    private void hideKeyboard()
    {
        Activity activity = getActivity();
        if (activity == null || activity.getCurrentFocus() == null
                || activity.getCurrentFocus().getWindowToken() == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        IBinder token = activity.getCurrentFocus().getWindowToken();
        if (token == null)
        {
            LogUtil.e("ExtRoomFragment", "hideKeyboard----token is null");
        }
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Must be called before the fragment is created, because onCreate reads the arguments back
     * under the same key; null arguments throw at once.
     */
    public void setRoomArgs(RoomInitArgs initArgs)
    {
        if (initArgs == null)
        {
            throw new IllegalArgumentException("room arguments can't be now");
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("ExtRoomFragment", initArgs);
        setArguments(bundle);
    }

    /**
     * Throws IllegalArgumentException when no arguments bundle was set; onCreate catches it and
     * leaves initArgs and roomController null.
     */
    public RoomInitArgs getRoomArgs()
    {
        if (getArguments() == null)
        {
            Log.i("ExtRoomFragment", "this can't be null");
            throw new IllegalArgumentException();
        }


        return getArguments().getParcelable("ExtRoomFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            initArgs = getRoomArgs();
            Log.i("ExtRoomFragment", "onCreate :" + initArgs);
            // The fragment passes itself as the ILiveRoomFragmentSupport, whose callbacks it
            // implements below.
            roomController = createController(getContext(), initArgs, this);

        }
        catch (IllegalArgumentException e)
        {
            LogUtil.i("ExtRoomFragment", "room arguments is null, can't be this!!");
        }
    }

    @Nullable
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (roomController != null)
        {
            // savedInstanceState may be null on first creation and is passed on as it is.
            roomController.saveState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootLayout = (FrameLayout) inflater.inflate(com.tencent.extroom.R.layout.kroom_fragment_layout, container, false);

        // 初次检验传参
        if (initArgs == null)
        {
            // Without arguments the host activity is finished and the bare layout is returned, so
            // initViews is skipped.
            getActivity().finish();
            return rootLayout;
        }

        fl_room_container = (FrameLayout) rootLayout.findViewById(com.tencent.extroom.R.id.fl_room_container);

        // initViews needs rootLayout and fl_room_container to be set first.
        initViews();

        return rootLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // 初始化触摸解析类
        gestureConsumer = RoomGestureConsumerFactory.create(getContext(), gestureListener);
        // The inner listener's callbacks are empty; only the outer gestureListener acts on
        // gestures.
        gestureConsumer.setInnerListener(new RoomGestureConsumer.InnerGestureListener()
        {
            @Override
            public void onProgress(int offset)
            {

            }

            @Override
            public void onSlide(boolean isLeft)
            {
            }

            @Override
            public void onTap()
            {
            }
        });

        // 容错检验
        if (roomController != null && roomController.getRoomView() != null)
        {
            // Flag 1 follows the room view's top mask setting and flag 2 its bottom mask setting.
            if (roomController.getRoomView().isTopMaskEnabled()) {
                gestureConsumer.addFlag(1);
            } else {
                gestureConsumer.removeFlag(1);
            }
            if (roomController.getRoomView().isBottomMaskEnabled()) {
                gestureConsumer.addFlag(2);
            } else {
                gestureConsumer.removeFlag(2);
            }
        }
        else if (initArgs != null)
        {
            // When the controller or its room view is missing but arguments exist, the bad entry
            // is sent through both the realtime report and the quality report.
            new RTReportTask().setAttrId(2231321).setCmd(16423).setSubCmd(16)
                    .addParam("roomtype", initArgs.roomType)
                    .addParam("roomid", initArgs.roomId)
                    .addParam("source", initArgs.source)
                    .addParam("uin", AppRuntime.getAccountInfo().getUin()).send();

            new ReportTask().setTid("personal_live_liveroom_quality")
                    .setModule("enter_room_param_invalid")
                    .setAction("view")
                    .put("obj1", initArgs.roomType)
                    .put("roomid", initArgs.roomId)
                    .put("obj2", initArgs.source)
                    .put("obj3", AppRuntime.getAccountInfo().getUin())
                    .put("obj4", initArgs.roomTitle).send();
        }
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Runs on every layout pass but does work only when the height has changed since
                // the last pass and a controller exists.
                if (rootLayout == null || rootLayout.getHeight() == lastLayoutHeight) return;
                if (rootLayout == null || roomController == null) return;

                // 判断有刘海屏
                if (NotchUtil.hasNotch()
                        && NotchUtil.getStatusBarHeight(rootLayout.getContext()) + lastLayoutHeight == rootLayout.getHeight())
                {
                    needsNotchAdjust = true;
                }
                lastLayoutHeight = rootLayout.getHeight();

                int layoutWidth = rootLayout.getWidth();
                int layoutHeight = rootLayout.getHeight();

                // The old gallery is always removed; a new one sized to the current width and
                // height is added only when the room view enables its top mask.
                if (videoGallery != null)
                {
                    fl_gallery.removeView(videoGallery);
                }
                if (roomController != null && roomController.getRoomView() != null)
                {
                    if (roomController.getRoomView().isTopMaskEnabled()) {
                        LogUtil.i("ExtRoomFragment", "onGlobalLayout---OfficialRoom ,we need to enable switch room");
                        addVideoGallery(layoutWidth, layoutHeight);
                        if (initArgs != null)
                        {
                            // forceLandscape takes the stored beginner flag, which defaults to
                            // true.
                            initArgs.forceLandscape = StoreMgr.getBoolean("is_switch_room_beginner",
                                    true);
                        }
                        StoreMgr.getBoolean("is_switch_room_beginner", true);
                    }
                }

            }
        });
    }

    /**
     * Needs fl_gallery from initViews and a non-null roomController; registering
     * switchRoomListener is how the gallery later gets its neighbour urls.
     */
    private void addVideoGallery(int containerWidth, int containerHeight)
    {
        // 初始化切房
        videoGallery = new VerticalVideoGallery(getContext());
        videoGallery.setupViews(containerWidth, containerHeight);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fl_gallery.addView(videoGallery, lp);
        // 设置默认背景
        Pair<Integer, Integer> backgrounds = getDefaultBackgrounds();
        videoGallery.setTwoImage(backgrounds.first, backgrounds.second);

        // 设置房间切房监听
        roomController.switchRoom(switchRoomListener, initArgs);
    }

    /**
     * 不可以在子线程中调用
     */
    protected void initViews()
    {
        // Adds the controller's room view at full size to the container and opens the room with
        // the view's fragment layout id. It then looks up the gallery holder, loading view and top
        // mask. initArgs must be non-null here.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        if (roomController != null && roomController.getRoomView() != null && fl_room_container != null)
        {
            roomController.getRoomView().setLayoutParams(lp);
            fl_room_container.addView(roomController.getRoomView());

            roomController.openRoom(initArgs, roomController.getRoomView().getFragmentLayoutId());

        }

        fl_gallery = (FrameLayout) rootLayout.findViewById(com.tencent.extroom.R.id.fl_gallery);
        loadingView = (HorizontalLoadingView) rootLayout.findViewById(com.tencent.extroom.R.id.loading_ani_1);

        // Room type 10001 starts with the loading view hidden; for other types it shows until
        // updateRoomState hides it.
        if (initArgs.roomType == 10001)
        {
            loadingView.setVisibility(View.GONE);
        }
        else
        {
            loadingView.setVisibility(View.VISIBLE);
        }

        topMask = rootLayout.findViewById(com.tencent.extroom.R.id.view_top_mask);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (roomController != null)
        {
            roomController.onActivityResume();
        }
        // The gallery is re-centred on every resume.
        if (videoGallery != null)
        {
            videoGallery.jumpToCenter();
        }
    }

    /**
     * Called once the switched room has loaded. It clears isSwitching so swipes work again, hides
     * the top mask at once and hides the loading view 400 ms later.
     */
    @Override
    public void updateRoomState(boolean isClosed, long anchorUid, long mainId)
    {
        // 成功切房
        LogUtil.i("ExtRoomFragment", "switch room success,hide preview");
        isSwitching = false;

        ThreadCenter.postDelayedUITask(this, new Runnable()
        {
            @Override
            public void run()
            {
                loadingView.setVisibility(View.GONE);
            }
        }, 400);

        topMask.setVisibility(View.GONE);

    }

    /**
     * Turns gesture flag 1 on or off to match hasFocus; onViewCreated sets the same flag from the
     * top mask setting.
     */
    @Override
    public void onAudioFocusChange(boolean hasFocus)
    {
        LogUtil.e("ExtRoomFragment", "onEnableSwitchRoom-----enable = " + hasFocus);
        if (hasFocus)
        {
            gestureConsumer.addFlag(1);
        }
        else
        {
            gestureConsumer.removeFlag(1);
        }
    }

    @Override
    public void onDestroyRoom()
    {
        LogUtil.i("ExtRoomFragment", "reset the switch gallery");
        // If the gallery is still scrolling, re-centring and reloading the images wait 400 ms;
        // otherwise they happen at once.
        if (videoGallery != null)
        {
            if (videoGallery.isScrolling())
            {
                ThreadCenter.postDelayedUITask(this, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        videoGallery.jumpToCenter();
                        videoGallery.loadImages();
                    }
                }, 400);
            }
            else
            {
                videoGallery.jumpToCenter();
                videoGallery.loadImages();
            }
        }
    }

    @Override
    public RoomGestureConsumer getGestureConsumer()
    {
        return gestureConsumer;
    }

    /**
     * Only forwards onActivityPause to the controller.
     */
    public void refreshController()
    {
        if (roomController != null)
        {
            roomController.onActivityPause();
        }
    }

    public void setRoomActive(boolean active)
    {
        if (roomController != null)
        {
            roomController.setRoomActive(active);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (roomController != null)
        {
            roomController.onActivityStart();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (roomController != null)
        {
            roomController.onActivityStop();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (roomController != null)
        {
            roomController.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Exits the room and drops the controller so later lifecycle calls skip it, then finishes the
     * host if it is a FragmentActivity.
     */
    @Override
    public void onNeedLogin()
    {
        if (roomController != null)
        {
            roomController.exitRoom(true);
            roomController = null;
        }
        if (getContext() instanceof FragmentActivity)
        {
            ((FragmentActivity) getContext()).finish();
        }
    }


    /**
     * In landscape the activity's container stops fitting system windows, so content may lie under
     * the system bars; in portrait it fits them again. The controller is told afterwards.
     */
    public void configureSystemWindows(boolean isLandscape)
    {
        if (isLandscape)
        {
            getActivity().findViewById(R.id.container).setFitsSystemWindows(false);
        }
        else
        {
            getActivity().findViewById(R.id.container).setFitsSystemWindows(true);
        }
        if (roomController != null)
        {
            roomController.onLandscapeChanged(isLandscape);
        }
    }

    /**
     * With no controller, switching is allowed; otherwise it depends on isRoomReady.
     */
    public boolean canSwitchRoom()
    {
        if (roomController != null)
        {
            return roomController.isRoomReady();
        }
        return true;
    }

    /**
     * Cancels the UI tasks keyed on this fragment and reports scrollCount as scroll_num, under the
     * app's report module in plugin mode and under "swipe" otherwise.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadCenter.clear(this);
        if (AppConfig.isPluginMode()) {
            new ReportTask().setModule(AppConfig.getReportModule()).setAction("scroll_num")
                    .put("obj1", String.valueOf(scrollCount)).send();
        } else {
            new ReportTask().setModule("swipe").setAction("scroll_num").put("obj1", String.valueOf(scrollCount)).send();
        }
        ThreadCenter.clear(this);
    }

    /**
     * The room view is captured before the controller is dropped, and its children are removed 300
     * ms later; any exception from that removal is only printed.
     */
    public void exitRoom(boolean isFinish)
    {
        LogUtil.i("ExtRoomFragment", "exit:");
        if (roomController != null)
        {
            roomController.exitRoom(isFinish);
            final ViewGroup roomView = roomController.getRoomView();
            ThreadCenter.postDelayedUITask(this, new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        roomView.removeAllViews();
                    }
                    catch (Exception e)
                    {
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }, 300);

            roomController = null;
        }
    }

    /**
     * Both entries use the same drawable; subclasses may override this.
     */
    protected Pair<Integer, Integer> getDefaultBackgrounds()
    {
        return new Pair<>(R.drawable.room_default_bkg_2, R.drawable.room_default_bkg_2);
    }

    /**
     * Called from onCreate; subclasses may override it to supply their own controller.
     */
    protected ExtRoomController createController(Context context, RoomInitArgs args, ILiveRoomFragmentSupport fragmentSupport)
    {
        return new ExtRoomController(context, args, fragmentSupport);
    }
}
