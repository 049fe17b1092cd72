/*
 * Drives a live room's switch between portrait viewing and full-screen landscape viewing. It
 * places a full-screen button over the video, shows or hides the status and navigation bars, and
 * reports each step through the OnLogicNotifer set by its owner. After init, initLandScape2 runs
 * its setup once mUseOrientation is set and a video size is known. That setup subscribes to
 * input-bar and network events and wires the click that requests landscape. On each orientation
 * change, onLandScape adjusts notch margins, copies the landscape flag into
 * roomContext.isConnected and roomContext.isAudioOn, then calls notifyOrientation and
 * setOrientation in that order. In landscape, touches and system UI visibility callbacks reveal
 * the bars and the stream button for a while, and restoreUiRunnable hides the bars again;
 * mCanShowWidget and mIgnoreVisibilityChange keep these from re-entering each other.
 */
package com.tencent.now.app.room.bizplugin.landscapeplugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.hy.common.utils.BasicUtils;
import com.tencent.hy.common.utils.LayoutParamsHelper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideo.utils.NotchUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.AVPreloadManager;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.bizplugin.landscapeplugin.fullscreen.FullScreenButton;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.room.helper.RoomNotchHelper;
import com.tencent.now.app.videoroom.logic.InputBarDisplayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

/**
 * 用于处理横屏部分的逻辑的类
 */
public class LandScapeLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
    private final String TAG = "LandScapeLogic";
    private FullScreenButton mFullScreenButton;
    private ImageView mExitButton;
    private Button switchStreamButton; // 切换流类型的按钮
    /**
     * Must be true before initLandScape2 does any setup; initFromRoomState and the plugin's
     * video-size command set it.
     */
    public boolean mUseOrientation = false;
    /**
     * Landscape flag read by the touch handlers and the system UI listener; only setOrientation
     * writes it, so it stays false while roomContext.isGameRunning is false, unlike
     * mLandScapeState.
     */
    private boolean isLandScape = false;
    private OnLogicNotifer mNotifer;
    private View bottomInputBlock;
    private View bottomOperateBar;
    private boolean mPortraitRequested = false;
    View decorView = null;
    /**
     * Video height and width, taken from room state or a player command; layoutViewMargins divides
     * by mVideoWidth only after checking that both are positive.
     */
    public int mVideoHeight = 0;
    public int mVideoWidth = 0;
    /**
     * Together with hasInitLandScape, this limits initLandScape2's setup to a single run per
     * instance; no code here resets either flag.
     */
    private boolean mhadInitLandScape = false;
    /**
     * When true, the next system UI visibility callback is consumed and the flag cleared, instead
     * of showing the widgets; pause, touch up and room close set it.
     */
    private boolean mIgnoreVisibilityChange = false;
    /**
     * Cleared on touch down and set again by restoreUiRunnable, so visibility callbacks cannot
     * show the widgets while a touch-started cycle is still pending.
     */
    private boolean mCanShowWidget = true;
    // 以下是防止固定的坐标变化的变量。
    private int mUnusedHeightCache = 0; // 底部不可用区域高度记录
    private int mUnusedWidthCache = 0; // 右边不可用区域高度记录

    private View danmakuParent;
    private View llTop;

    /**
     * Callbacks to the owner. Each landscape transition here ends in one of these, and every call
     * is skipped while no notifier is set.
     */
    public static interface OnLogicNotifer {
        void onCloseRoom();

        void onEnterLandScape();

        void onExitLandScape();

        void onLandScapeChanged(boolean isLandScape, boolean show);

        void onLandScapeReady();
    }

    public void setNotifer(OnLogicNotifer notifer) {
        this.mNotifer = notifer;
    }

    /**
     * Last value passed to onLandScape, recorded even when no game is running; onBackPressed reads
     * it.
     */
    private boolean mLandScapeState = false;

    /**
     * Eventor 启动初始化
     * 把订阅的事件在release里面释放掉
     */
    public Eventor eventor7 = new Eventor();
    private volatile boolean hasInitLandScape = false;

    /**
     * Inits the views.
     *
     * @param context the context
     * @param roomContext the room context
     */
    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        bottomOperateBar = findViewById2(R.id.bottom_operate_bar);
        bottomInputBlock = findViewById2(R.id.rl_bottom_input_block);
        // Kept for system UI flags and the visibility listener; setSystemUiVisible and
        // turnToPortrait skip their flag changes when it is null.
        decorView = getActivity().getWindow().getDecorView();
        mExitButton = (ImageView) findViewById2(R.id.exit_landscape);
        switchStreamButton = (Button) findViewById2(R.id.switch_landscape_stream_btn);

        danmakuParent = findViewById2(R.id.danmaku_parent);
        llTop = findViewById2(R.id.ll_top);
        // The exit button only calls turnToPortrait, which closes the room instead of rotating
        // when there is no network.
        mExitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnToPortrait();
            }
        });
        // 初始化横屏的SDK类型状态
        checkSdkState();
        // May run initLandScape2 at once if the room already reports a running game, which is why
        // every view lookup above must come first.
        initFromRoomState();
    }

    /**
     * Copies roomContext.loadingCount as the height and roomContext.retryCount as the width; does
     * nothing once initialized, or while no game is running.
     */
    private void initFromRoomState() {
        if (!hasInitLandScape) {
            if (!roomContext.isGameRunning) {
                return;
            }

            mVideoHeight = roomContext.loadingCount;
            mVideoWidth = roomContext.retryCount;
            mUseOrientation = true;
            initLandScape2();
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        // Makes the system UI listener swallow its next callback, so the next visibility change
        // after the pause does not pop up the widgets.
        mIgnoreVisibilityChange = true;
    }

    /**
     * 初始化横屏Layout
     */
    public void initLandScape2() {
        if (getActivity() != null) {
            // Runs on every call, even when the guarded setup below is skipped.
            NotchUtil.adjustActivity(getActivity(), null, false);
        }
        // Setup needs a known video size, signalled by mUseOrientation, and neither init flag set,
        // so it happens at most once.
        if (mUseOrientation && !mhadInitLandScape && !hasInitLandScape) {
            LogUtil.i(TAG, "initLandScape() mUseOrientation is: " + mUseOrientation + " mhadInitLandScape is: "
                    + mhadInitLandScape + " mHasInitLandScape is: " + hasInitLandScape);
            // 设置flag，表示已经初始化过
            mhadInitLandScape = true;
            // 设置系统横竖屏响应
            decorView.setOnSystemUiVisibilityChangeListener(systemUiListener);
            mFullScreenButton = (FullScreenButton) findViewById2(R.id.live_full_screen);
            // Places the button as soon as it is found; relayoutFullScreenButton returns early
            // until the video view has a size and roomContext.retryCount is non-zero.
            relayoutFullScreenButton();
            // 订阅所有事件
            eventor7.addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object object) {
                    handleInputBarDisplay(((InputBarDisplayEvent) object));
                }

                public void handleInputBarDisplay(InputBarDisplayEvent evt) {
                    // A shown input bar hides the button. When the bar closes, the button comes
                    // back only in portrait, because roomContext.isConnected holds the landscape
                    // flag written by onLandScape.
                    if (evt.isShow) {
                        // 如果输入框中有会话，则隐藏掉按钮
                        if (mFullScreenButton != null && mFullScreenButton.getVisibility() == View.VISIBLE) {
                            mFullScreenButton.setVisibility(View.GONE);
                        }
                    } else {
                        // 此时已经没有会话输入了
                        if (roomContext != null && mFullScreenButton != null && mhadInitLandScape) {
                            if (roomContext != null && !roomContext.isConnected) {
                                LogUtil.i("LandScapeLogic", "mFullScreenButton.setVisibility(VISIBLE); in eventor");
                                mFullScreenButton.setVisibility(View.VISIBLE);
                                relayoutFullScreenButton();
                                mFullScreenButton.requestLayout();
                            }
                        }
                    }
                }
            }).addOnEvent(new OnEvent() {
                @Override
                public void onRecv(Object object) {
                    handleNetworkChange((NetworkChangeEvent) object);
                }

                public void handleNetworkChange(NetworkChangeEvent event) {
                    // Toasts only in landscape, since isConnected mirrors onLandScape, and only
                    // for an event whose closed field is set.
                    if (roomContext != null && roomContext.isConnected && event != null && event.closed) {
                        UIUtil.showToast("网络不可用，请检查你的网络设置", true, 0);
                        LogUtil.e("LandScapeLogic", "close network!");
                    }
                }
            });
            // 设置监听，点击进入横屏
            mFullScreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported before the network check, so offline taps are counted
                    // too; offline, only a toast is shown and the orientation stays.
                    ReportTask reportTask = new ReportTask().setModule("full_screen").setAction("click");
                    reportTask.send();
                    if (getContext2() != null) {
                        if (BasicUtils.isNetworkConnected(getContext2())) {
                            InputMethodManager imm =
                                    (InputMethodManager) getContext2().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard and chat input are hidden before landscape is
                            // requested, which is the last step of the click.
                            imm.hideSoftInputFromWindow(bottomInputBlock.getWindowToken(), 0);
                            if (findViewById2(R.id.et_chat_input).getVisibility() == View.VISIBLE) {
                                findViewById2(R.id.et_chat_input).setVisibility(View.GONE);
                            }
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            UIUtil.showToast("网络异常，无法观看", true, 0);
                        }
                    }
                }
            });

            // Set last, once every listener is attached.
            hasInitLandScape = true;
        }
    }

    /**
     * 检查SDKType是否为2
     */
    private void checkSdkState() {
        if (roomContext == null || roomContext.roomContext == null || roomContext.roomContext.avInfo == null) {
            return;
        }
        int flvSDKType = roomContext.roomContext.avInfo.sdkType;
        if (flvSDKType != 2) { }
    }

    /**
     * fullscreen button place
     */
    private void relayoutFullScreenButton() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View videoHolder = AppRuntime.getComponent(AVPreloadManager.class).getVideoView(activity);
        if (videoHolder == null) {
            return;
        }
        int videoViewHeitht = videoHolder.getHeight();
        int videoViewWidth = videoHolder.getWidth();

        // Guards the division by retryCount below, and skips layout until the video view has been
        // measured.
        if (roomContext.retryCount == 0 || videoViewWidth == 0 || videoViewHeitht == 0) {
            return;
        }
        int rightMargin = DeviceManager.dip2px(getContext2(), 6);
        // Space under the scaled video, two thirds of it. With integer maths, multiplying before
        // dividing keeps precision. Example: a view 1000 px tall and 540 px wide, with
        // loadingCount 304 and retryCount 540, gives 540*304/540 = 304 px of video and 696 px left
        // over; two thirds of that is 464. topMargin is then 1000 - 464 - 30 dp - the 6 dp margin.
        int unusedSpace = (videoViewHeitht - videoViewWidth * roomContext.loadingCount / roomContext.retryCount) * 2 / 3;
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) mFullScreenButton.getLayoutParams();
        layoutParams.rightMargin = rightMargin;
        LogUtil.i(TAG, "landscape ntop is: " + unusedSpace);
        layoutParams.topMargin = videoViewHeitht - unusedSpace - dp2px(30) - rightMargin;
        mFullScreenButton.setLayoutParams(layoutParams);
        LogUtil.i("LandScapeLogic", "mFullScreenButton.setVisibility(VISIBLE); in relayoutFullScreenButton");
        // Also makes the button visible, so every successful relayout shows it again.
        mFullScreenButton.setVisibility(View.VISIBLE);
    }

    /**
     * 横竖屏切换时更新全屏按钮和底部控件的状态
     *
     * @param isLandScape
     */
    public void setOrientation(boolean isLandScape) {
        // Does nothing unless roomContext.isGameRunning is true; otherwise it records the flag and
        // notifies enter or exit.
        if (roomContext.isGameRunning) {
            LogUtil.i(TAG, "setOrientation isLandScape: " + isLandScape);
            this.isLandScape = isLandScape;
            if (isLandScape) {
                if (mFullScreenButton != null) {
                    mFullScreenButton.setVisibility(View.GONE);
                }
                if (mNotifer != null) {
                    mNotifer.onEnterLandScape();
                }
            } else {
                if (mNotifer != null) {
                    mNotifer.onExitLandScape();
                }
                if (mFullScreenButton != null) {
                    LogUtil.i("LandScapeLogic", "mFullScreenButton.setVisibility(VISIBLE); in setOrientation, "
                            + "isLandScape: " + isLandScape);
                    mFullScreenButton.setVisibility(View.VISIBLE);
                }
                // Portrait always hides the exit button and restores the bottom operate bar.
                mExitButton.setVisibility(View.GONE);
                if (bottomOperateBar != null) {
                    if (bottomOperateBar.getVisibility() != View.VISIBLE) {
                        bottomOperateBar.setVisibility(View.VISIBLE);
                    }
                }
                mPortraitRequested = false;
            }
        }
    }

    public void notifyOrientation(boolean isLandScape) {
        // Only landscape notifies. onLandScape calls this before setOrientation, so
        // onLandScapeReady arrives before onEnterLandScape.
        if (isLandScape) { // 如果当前状态为横屏
            if (mNotifer != null) {
                mNotifer.onLandScapeReady();
            }
        }
    }

    /**
     * 显示或者隐藏系统通知栏和导航栏
     *
     * @param visible
     */
    private void setSystemUiVisible(boolean visible) {
        // Both branches keep LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content stays laid out under
        // the status bar either way; only the hidden branch adds FULLSCREEN and HIDE_NAVIGATION,
        // which actually hide the bars.
        if (decorView != null) {
            if (visible) {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                // Navigation flags are added only when hasNavigationBar reports a soft bar.
                if (hasNavigationBar()) {
                    flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
                decorView.setSystemUiVisibility(flag);
            } else {
                int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN;
                if (hasNavigationBar()) {
                    flag |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                decorView.setSystemUiVisibility(flag);
            }
        }
    }

    /**
     * 显示出系统按钮、退出按钮，然后再隐藏起来
     */
    private void showLandScapeWidget() {
        if (roomContext != null) {
            if (roomContext.isGameRunning) {
                LogUtil.i(TAG, "showLandScapeWidghet");
                if (mExitButton != null && getContext2() != null && switchStreamButton != null) {
                    Animation showAnim =
                            AnimationUtils.loadAnimation(getContext2(), R.anim.lanscape_exit_show);
                    Animation showStreamAnim =
                            AnimationUtils.loadAnimation(getContext2(), R.anim.landscape_orientation_show);
                    // While the input block is visible, this only reschedules restoreUiRunnable
                    // 200 ms later and shows nothing.
                    if (bottomInputBlock.getVisibility() == View.VISIBLE) {
                        // 如果此时键盘为显示状态，则不显示横屏按钮，避免软键盘消失时动作的不一致。
                        ThreadCenter.removeUITask(this, restoreUiRunnable);
                        ThreadCenter.postDelayedUITask(restoreUiRunnable, 200);
                    } else {
                        setSystemUiVisible(true);
                        // Exit-button margins are recomputed only when the screen is still
                        // portrait.
                        if (DeviceManager.isScreenPortrait(getContext2())) {
                            layoutViewMargins((View) mExitButton.getParent());
                        }
                        LogUtil.i(TAG, "sdk type is: " + roomContext.roomContext.avInfo.sdkType);
                        // With the extended switch on, sdkType 1 or 2 shows the stream button;
                        // with it off, only sdkType 2 does.
                        if (AppConfig.isExtendedSdkSwitch()) {
                            if (roomContext.roomContext.avInfo.sdkType == 2 ||
                                    roomContext.roomContext.avInfo.sdkType == 1) {
                                switchStreamButton.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (roomContext.roomContext.avInfo.sdkType == 2) {
                                switchStreamButton.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mNotifer != null) {
                            mNotifer.onLandScapeChanged(true, false);
                        }
                        // Removing before posting leaves a single pending restore, so each new
                        // show restarts the 3-second timer. Keying the task by this lets
                        // ThreadCenter.clear(this) and turnToPortrait cancel it.
                        ThreadCenter.removeUITask(this, restoreUiRunnable);
                        ThreadCenter.postDelayedUITask(this, restoreUiRunnable, 3000);
                    }
                }
            }
        }
    }

    /**
     * Looks up the platform dimen by name. If the name is missing, getIdentifier returns 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    private int getStatusBarHeight() {
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Same lookup as getStatusBarHeight, for the navigation bar dimen, with the same failure when
     * the name is missing.
     */
    private int getNavigationBarHeight() {
        Resources resources = getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * Builds margins for the given view from the screen size and applies them through
     * LayoutParamsHelper. The view is matched by identity against the exit, full-screen and stream
     * buttons; any other view gets a copy of its own margins back.
     */
    private void layoutViewMargins(View viewParent) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        ViewGroup.MarginLayoutParams params =
                new ViewGroup.MarginLayoutParams(viewParent.getLayoutParams());
        if (viewParent == mExitButton) {
            params.setMargins(DeviceManager.dip2px(getContext2(), 10),
                    getStatusBarHeight() + DeviceManager.dip2px(getContext2(), 10), 0, 0);
        } else if (viewParent == mFullScreenButton) {
            if (mVideoHeight <= 0 || mVideoWidth <= 0) {
                return;
            }
            // Same bottom-area formula as relayoutFullScreenButton, but using mVideoHeight and
            // mVideoWidth; a non-positive result after taking two thirds leaves the margins
            // untouched.
            int btmUnusedArea = AppRuntime.getComponent(AVPreloadManager.class).getVideoView(getActivity()).getHeight() -
                    AppRuntime.getComponent(AVPreloadManager.class).getVideoView(getActivity()).getWidth() *
                            mVideoHeight / mVideoWidth;
            btmUnusedArea = 2 * btmUnusedArea / 3;
            if (btmUnusedArea <= 0) {
                return;
            }
            params.setMargins(screenWidth - dp2px(30), screenHeight - btmUnusedArea, 0, 0);
        } else if (viewParent == switchStreamButton) {
            // A zero-height exit drawable means its size is not yet known, so fixed offsets
            // replace the exit button's measured width and height.
            if (mExitButton.getDrawable().getBounds().height() == 0) {
                params.setMargins(screenWidth
                                - getNavigationBarHeight()
                                - DeviceManager.dip2px(switchStreamButton.getContext(), 44 + 22),
                        screenHeight
                                - getStatusBarHeight()
                                - (44 + 22 + 6), 0, 0);
            } else {
                params.setMargins(screenWidth
                                - getNavigationBarHeight()
                                - mExitButton.getWidth()
                                - DeviceManager.dip2px(switchStreamButton.getContext(), 24 + 6),
                        screenHeight
                                - mExitButton.getDrawable().getBounds().height() -
                                getStatusBarHeight(), 0, 0);
            }
        }
        LayoutParamsHelper.convertLayoutParams(viewParent, params);
    }

    /**
     * Reacts only in landscape. A set ignore flag is consumed by exactly one callback. Otherwise
     * the widgets are shown when the bars become visible (SYSTEM_UI_FLAG_VISIBLE, 0), but only
     * while mCanShowWidget is true.
     */
    View.OnSystemUiVisibilityChangeListener systemUiListener =
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if (isLandScape) {
                        if (mIgnoreVisibilityChange) {
                            mIgnoreVisibilityChange = false;
                        } else {
                            if (mCanShowWidget) {
                                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                                    LogUtil.i("landscape", "I'm systemVisibilityChange");
                                    showLandScapeWidget();
                                }
                            }
                        }
                    }
                }
            };

    /**
     * With a network, cancels the pending restore, reveals the bars, requests portrait and
     * switches the soft input mode to resize; without one, it closes the room.
     */
    private void turnToPortrait() {
        if (BasicUtils.isNetworkConnected(getContext2())) {
            ThreadCenter.removeUITask(this, restoreUiRunnable);
            LogUtil.i(TAG, "turnToPortrit");
            // 强制退出全屏模式
            if (decorView != null) {
                // Clearing all flags reveals the bars before the rotation request.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            mPortraitRequested = true;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            mExitButton.setVisibility(View.GONE);
        } else {
            LogUtil.e(TAG, "turnToPortrit no network close room");
            closeRoomInLandScape();
        }
    }

    /**
     * Ends a widget cycle: hides the bars again, allows widgets to be shown again, and reports the
     * landscape change with both arguments false. It is skipped if the views or the context are
     * gone.
     */
    Runnable restoreUiRunnable = new Runnable() {
        @Override
        public void run() {
            if (mExitButton == null || getContext2() == null || switchStreamButton == null) {
                return;
            }
            setSystemUiVisible(false);
            mCanShowWidget = true;
            if (mNotifer != null) {
                mNotifer.onLandScapeChanged(false, false);
            }
        }
    };

    private void closeRoomInLandScape() {
        LogUtil.i(TAG, "closeRoomInLandScape");
        // 干掉未执行的任务
        ThreadCenter.clear(this);
        setSystemUiVisible(true);
        mIgnoreVisibilityChange = true;
        // Subscriptions are removed only when a notifier is set.
        if (mNotifer != null) {
            mNotifer.onCloseRoom();
            // 去掉所有事件订阅
            if (eventor7 != null) {
                eventor7.removeAll();
                eventor7 = null;
                LogUtil.i("LandScapeLogic", "destroy eventor!");
            }
        }
    }

    /**
     * 释放横竖屏所有eventor
     */
    public void releaseEventor() {
        LogUtil.i("LandScapeLogic", "onExitRoom");
        // Nulling the field makes repeated calls no-ops.
        if (eventor7 != null) {
            eventor7.removeAll();
            eventor7 = null;
            LogUtil.i("LandScapeLogic", "destroy eventor!");
        }
    }

    private boolean hasNavigationBar() {
        // Assumes a soft bar when there is no activity; otherwise reports one only when the device
        // has neither a permanent menu key nor a hardware back key.
        if (getActivity() == null || ViewConfiguration.get(getActivity()) == null) {
            return true;
        }
        boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenuKey && !hasBackKey;
    }

    /**
     * on landscape mode changed
     *
     * @param islandscape
     */
    @Override
    public void onLandScape(boolean islandscape) {
        // Skipped entirely without an activity, so no notifier call happens in that case.
        if (getActivity() != null) {
            this.mLandScapeState = islandscape;
            // roomContext.isConnected and, below, roomContext.isAudioOn carry the landscape flag;
            // the input-bar handler, the network handler and showLandScapeButton read them.
            roomContext.isConnected = islandscape;
            if (islandscape) {
                // On notch devices the danmaku area and the top bar move down by the status bar
                // height; FrameLayout params are created when a view has none.
                if (RoomNotchHelper.isNotchRoomActivity(getContext2())) {
                    if (danmakuParent != null) {
                        final FrameLayout.LayoutParams danmakuParams =
                                (FrameLayout.LayoutParams) danmakuParent.getLayoutParams();
                        if (danmakuParams != null) {
                            danmakuParams.topMargin = NotchUtil.getStatusBarHeight(getActivity());
                            danmakuParent.setLayoutParams(danmakuParams);
                        } else {
                            final FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.topMargin = NotchUtil.getStatusBarHeight(getActivity());
                            danmakuParent.setLayoutParams(layoutParams);
                        }
                    }

                    if (llTop != null) {
                        final FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) llTop.getLayoutParams();
                        if (topParams != null) {
                            topParams.topMargin = NotchUtil.getStatusBarHeight(getActivity());
                            llTop.setLayoutParams(topParams);
                        } else {
                            final FrameLayout.LayoutParams layoutParams =
                                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceManager.dip2px(40));
                            layoutParams.topMargin = NotchUtil.getStatusBarHeight(getActivity());
                            llTop.setLayoutParams(layoutParams);
                        }
                    }

                    final View videoView = getActivity().findViewById(R.id.live_room_video_layout);
                    // oppo 水滴异形屏适配
                    if (videoView != null && NotchUtil.oppoNotch()) {
                        // Pads the video left by the status bar height; the portrait branch resets
                        // this padding to zero.
                        videoView.setPadding(NotchUtil.getStatusBarHeight(getActivity()), 0, 0, 0);
                    }
                }
                // 如果有底部栏(虚拟盒子) 全屏
                getActivity().findViewById(R.id.container).setFitsSystemWindows(false);
                roomContext.isAudioOn = islandscape;
                // Uses a fresh lookup, not mFullScreenButton, which stays null until
                // initLandScape2 runs.
                findViewById2(R.id.live_full_screen).setVisibility(View.GONE);
            } else {
                if (RoomNotchHelper.isNotchRoomActivity(getContext2())) {
                    getActivity().findViewById(R.id.container).setFitsSystemWindows(false);
                    NotchUtil.adjustActivity(getActivity(), null, false);
                    // Notch portrait restores the top container's margin to the status bar height.
                    if (((Activity) getContext2()).findViewById(R.id.top_container) != null) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ((Activity) getContext2()).findViewById(R.id.top_container).getLayoutParams();
                        layoutParams.topMargin = NotchUtil.getStatusBarHeight(getContext2());
                        ((Activity) getContext2()).findViewById(R.id.top_container).setLayoutParams(layoutParams);
                    }
                    // oppo 水滴异形屏适配
                    final View videoView = getActivity().findViewById(R.id.live_room_video_layout);
                    if (videoView != null && NotchUtil.oppoNotch()) {
                        videoView.setPadding(0, 0, 0, 0);
                    }
                } else {
                    // Only non-notch devices get fitsSystemWindows back in portrait.
                    getActivity().findViewById(R.id.container).setFitsSystemWindows(true);
                }
                roomContext.isAudioOn = islandscape;
            }
            // Order matters: the ready notice goes out before setOrientation sends enter or exit.
            notifyOrientation(islandscape);
            setOrientation(islandscape);
        }
    }

    /**
     * on back pressed
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        // Returns true in both states; in landscape it also starts the rotation to portrait.
        if (mLandScapeState) {
            turnToPortrait();
        }
        return true;
    }

    /**
     * on screen touch down event
     *
     * @param event
     */
    public void onTouchDown(MotionEvent event) {
        // Blocks the visibility listener through mCanShowWidget, then shows the widgets directly;
        // restoreUiRunnable re-enables the listener.
        if (isLandScape && event.getAction() == MotionEvent.ACTION_DOWN) {
            // 横屏状态下，如果手指按下,则停止显示控件按钮动画序列
            // 否则会有跳变。
            mCanShowWidget = false;
            showLandScapeWidget();
        }
    }

    /**
     * on screen touch up event
     *
     * @param event
     */
    public void onTouchUp(MotionEvent event) {
        // Only sets the flag, so the next visibility callback is swallowed.
        if (isLandScape) {
            // 忽略下一次系统UI可见性变化
            mIgnoreVisibilityChange = true;
        }
    }

    /**
     * show landscape button
     *
     * @param visible
     */
    public void showLandScapeButton(boolean visible) {
        // Ignored before initLandScape2 finds the button, and while roomContext.isAudioOn holds
        // the landscape flag, so callers change the button only in portrait.
        if (mFullScreenButton != null) {
            LogUtil.i("LandScapeLogic", " showLandScapeButton " + visible + " isLandscapeState " +
                roomContext.isAudioOn);
            if (!roomContext.isAudioOn) {
                if (visible) {
                    mFullScreenButton.setVisibility(View.VISIBLE);
                } else {
                    mFullScreenButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * dp to px
     *
     * @param dpValue
     * @return
     */
    public int dp2px(float dpValue) {
        // Rounds to the nearest pixel: 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
        final float scale = AppRuntime.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
