/*
 * Switches a landscape live room between a cleaned screen and one that shows its overlay controls.
 * init collects the controls once from the layout and the window's decor view. cleanScreen hides
 * them and can put the system bars into full screen, while showScreen shows most of them again,
 * lays content out under visible bars and queues an auto-hide task 3000 ms later. isScreenCleaned
 * gates both transitions, so repeating either call changes nothing. hideChatControls and
 * restoreControls toggle the side controls without touching that flag, and restoreControls reads
 * the bottom input block's visibility to tell whether the screen is shown.
 */
package com.tencent.now.app.room.bizplugin.landscapecleanplugin;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

/**
 * Landscape clean screen UI
 */
public class LandscapeCleanLogic extends BaseRoomLogic {
    /**
     * top 的 LinearLayout
     */
    View topLayout;
    // 聊天控件
    View allCtrlContainer;
    /**
     * Looked up inside allCtrlContainer; every method that touches it leaves it GONE.
     */
    ListView chatMsgList;
    // 聊天输入布局
    protected View bottomInputBlock;
    // 热词按钮
    Button hotWordButton;
    // 切换横屏流
    View switchLandscapeStreamButton;
    View hotWordScrollView;
    /**
     * 弹幕按钮 控制按钮
     */
    View danmakuControllerView;
    /**
     * Parent of the danmaku layer; only setDanmakuVisible changes it.
     */
    View danmakuParentView;

    // 右侧屏布局--------------------------------------------------------------------------------------->
    // 显示屏幕按钮
    View showScreenButton;
    // 退出横屏按钮
    View exitLandscapeButton;
    // 横屏退出房间按钮
    View landscapeExitRoomButton;
    View customGiftShowView;
    View richGiftShowView;
    View anchorInfoView;
    View liveAnchorIdView;
    View operActView;
    // 分享
    View shareButton;
    // 业务布局
    ViewStub businessViewStub;
    // 左边运营位
    View operActViewLeft;
    /**
     * Window decor view, the source of topLayout and the target of the system UI flags. It stays
     * null when init has no activity, and setTopMarginForStatusBar and setFullScreenFlags then do
     * nothing.
     */
    private View decorView;

    /**
     * Created lazily by scheduleAutoHide and never reassigned, so removeCallbacks always targets
     * the same instance.
     */
    AutoHideTask autoHideTask;

    /**
     * Starts false, so showScreen does nothing until cleanScreen has run once.
     */
    boolean isScreenCleaned = false;


    /**
     * Expects all_ctrl_container and rl_bottom_input_block in the layout, because child views are
     * looked up in them directly. The other lookups are stored as found; only the switch-stream
     * button, the share button and the left operations view are null-checked before later use.
     */
    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        if (getActivity() != null) {
            decorView = getActivity().getWindow().getDecorView();
        }
        if (decorView != null) {
            topLayout = decorView.findViewById(R.id.ll_top);
        }
        // 设置聊天窗口
        allCtrlContainer = findViewById(R.id.all_ctrl_container);
        chatMsgList = allCtrlContainer.findViewById(R.id.lv_chat_msg);

        bottomInputBlock = findViewById(R.id.rl_bottom_input_block);
        hotWordButton = bottomInputBlock.findViewById(R.id.btn_hot_word);

        showScreenButton = findViewById(R.id.show_screen);

        exitLandscapeButton = findViewById(R.id.exit_landscape);
        landscapeExitRoomButton = findViewById(R.id.landscape_exit_room_button);
        fullScreenButton = findViewById(R.id.live_full_screen);
        customGiftShowView = findViewById(R.id.custom_gift_show_view);
        richGiftShowView = findViewById(R.id.rich_gift_show_view);
        anchorInfoView = findViewById(R.id.anchor_info);
        liveAnchorIdView = findViewById(R.id.live_anchorid_view);
        operActView = findViewById(R.id.oper_act_view);
        switchLandscapeStreamButton = findViewById(R.id.switch_landscape_stream_btn);

        shareButton = findViewById(R.id.btn_share);

        hotWordScrollView = findViewById(R.id.sv_hot_word);
        danmakuControllerView = findViewById(R.id.danmaku_controler);
        danmakuParentView = findViewById(R.id.danmaku_parent);
        businessViewStub = (ViewStub) findViewById(R.id.business_view);
        operActViewLeft = findViewById(R.id.oper_act_view_left);
    }


    /**
     * 设置 topLayout 与状态栏之间的边距
     *
     * @param isScreenShown 是否显示屏幕控件
     */
    private void setTopMarginForStatusBar(boolean isScreenShown) {
        // With the screen shown, the top margin is the status bar height plus 5, so a height of 72
        // gives 77; when cleaned, it is 0. The margin is set only on MarginLayoutParams, but
        // setLayoutParams runs either way and requests a new layout.
        if (topLayout != null) {
            ViewGroup.LayoutParams lp = topLayout.getLayoutParams();
            int margin = DeviceManager.getStatusBarHeight(getActivity());
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = isScreenShown ? margin + 5 : 0;
            }
            topLayout.setLayoutParams(lp);
        }
    }

    /**
     * Cancels a pending auto-hide before the base teardown.
     */
    @Override
    public void unInit() {
        cancelAutoHide();
        super.unInit();
    }

    /**
     * 清除屏幕
     *
     * @param updateFlags
     */
    public void cleanScreen(boolean updateFlags) {
        // Cancels a pending auto-hide on every call, even when the screen is already cleaned. With
        // updateFlags false, the system bar flags stay as they are and only the views are hidden.
        // The hot word button goes back to the 热词 label and the switch-stream background.
        LogUtil.e("morgan", "cleanScreen");
        cancelAutoHide();
        if (!isScreenCleaned) {
            setTopMarginForStatusBar(false);
            isScreenCleaned = true;
            if (updateFlags) {
                setFullScreenFlags(false);
            }
            chatMsgList.setVisibility(View.GONE);
            bottomInputBlock.setVisibility(View.GONE);
            showScreenButton.setVisibility(View.GONE);
            exitLandscapeButton.setVisibility(View.GONE);
            landscapeExitRoomButton.setVisibility(View.GONE);
            customGiftShowView.setVisibility(View.GONE);
            richGiftShowView.setVisibility(View.GONE);
            anchorInfoView.setVisibility(View.GONE);
            operActView.setVisibility(View.GONE);
            if (switchLandscapeStreamButton != null) {
                switchLandscapeStreamButton.setVisibility(View.GONE);
            }
            danmakuControllerView.setVisibility(View.GONE);
            if (shareButton != null) {
                shareButton.setVisibility(View.GONE);
            }
            hotWordScrollView.setVisibility(View.GONE);
            hotWordButton.setText("热词");
            hotWordButton.setBackgroundResource(R.drawable.bg_btn_switch_landscape_stream);
            // Setting a ViewStub to VISIBLE inflates it, which needs a non-zero layout resource,
            // so the stub is toggled only when one is set; the same test guards every toggle of it
            // in this class.
            if (businessViewStub.getLayoutResource() != 0) {
                businessViewStub.setVisibility(View.GONE);
            }
            if (operActViewLeft != null) {
                operActViewLeft.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 显示屏幕
     */
    public void showScreen() {
        // Runs only from the cleaned state. Unlike cleanScreen, it always resets the system bar
        // flags. The chat list stays GONE while the other controls return, and the auto-hide task
        // is queued last.
        LogUtil.e("morgan", "showScreen");
        if (isScreenCleaned) {
            setTopMarginForStatusBar(true);
            isScreenCleaned = false;
            setFullScreenFlags(true);
            chatMsgList.setVisibility(View.GONE);
            bottomInputBlock.setVisibility(View.VISIBLE);
            exitLandscapeButton.setVisibility(View.VISIBLE);
            anchorInfoView.setVisibility(View.VISIBLE);
            liveAnchorIdView.setVisibility(View.VISIBLE);
            operActView.setVisibility(View.VISIBLE);
            if (switchLandscapeStreamButton != null) {
                switchLandscapeStreamButton.setVisibility(View.VISIBLE);
            }
            danmakuControllerView.setVisibility(View.VISIBLE);
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
            }
            if (businessViewStub.getLayoutResource() != 0) {
                businessViewStub.setVisibility(View.VISIBLE);
            }
            if (operActViewLeft != null) {
                operActViewLeft.setVisibility(View.VISIBLE);
            }
            scheduleAutoHide();
        }
    }

    /**
     * 隐藏控制按钮
     */
    public void hideChatControls() {
        // Leaves the bottom input block and isScreenCleaned as they are, which restoreControls
        // later relies on; any pending auto-hide is also cancelled.
        exitLandscapeButton.setVisibility(View.GONE);
        anchorInfoView.setVisibility(View.GONE);
        chatMsgList.setVisibility(View.GONE);
        liveAnchorIdView.setVisibility(View.GONE);
        operActView.setVisibility(View.GONE);
        if (switchLandscapeStreamButton != null) {
            switchLandscapeStreamButton.setVisibility(View.GONE);
        }
        danmakuControllerView.setVisibility(View.GONE);
        if (shareButton != null) {
            shareButton.setVisibility(View.GONE);
        }
        if (businessViewStub.getLayoutResource() != 0) {
            businessViewStub.setVisibility(View.GONE);
        }
        if (operActViewLeft != null) {
            operActViewLeft.setVisibility(View.GONE);
        }
        cancelAutoHide();
    }

    /**
     * A visible bottom input block means the screen is in the shown state, so the controls come
     * back only then. After cleanScreen the block is GONE and this does nothing. No auto-hide is
     * queued here.
     */
    public void restoreControls() {
        if (bottomInputBlock.getVisibility() == View.VISIBLE) {
            exitLandscapeButton.setVisibility(View.VISIBLE);
            anchorInfoView.setVisibility(View.VISIBLE);
            chatMsgList.setVisibility(View.GONE);
            liveAnchorIdView.setVisibility(View.VISIBLE);
            operActView.setVisibility(View.VISIBLE);
            if (switchLandscapeStreamButton != null) {
                switchLandscapeStreamButton.setVisibility(View.VISIBLE);
            }
            danmakuControllerView.setVisibility(View.VISIBLE);
            if (shareButton != null) {
                shareButton.setVisibility(View.VISIBLE);
            }
            if (businessViewStub.getLayoutResource() != 0) {
                businessViewStub.setVisibility(View.VISIBLE);
            }
            if (operActViewLeft != null) {
                operActViewLeft.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 屏幕点击
     *
     * @param event
     */
    protected void onScreenTouch(MotionEvent event) {
    }

    /**
     * 设置弹幕是否显示可见
     *
     * @param isVisible
     */
    public void setDanmakuVisible(boolean isVisible) {
        // Only the danmaku parent changes; the danmaku control button follows the clean and show
        // paths instead.
        if (isVisible) {
            danmakuParentView.setVisibility(View.VISIBLE);
        } else {
            danmakuParentView.setVisibility(View.GONE);
        }
    }

    /**
     * 延时执行自动隐藏任务
     */
    private void scheduleAutoHide() {
        if (autoHideTask == null) {
            autoHideTask = new AutoHideTask();
        }
        // Removing first keeps at most one copy queued on the container, so a second call restarts
        // the 3000 ms delay rather than adding a second run.
        allCtrlContainer.removeCallbacks(autoHideTask);
        allCtrlContainer.postDelayed(autoHideTask, 3000);
    }

    private void cancelAutoHide() {
        if (autoHideTask != null) {
            allCtrlContainer.removeCallbacks(autoHideTask);
        }
    }

    /**
     * 任务
     */
    class AutoHideTask implements Runnable {
        /**
         * Private, so within this class only scheduleAutoHide creates the task.
         */
        private AutoHideTask() {
        }

        @Override
        public void run() {
        }
    }

    /**
     * 设置系统 UI 标志
     *
     * @param enable true 显示状态栏, false 隐藏状态栏
     */
    protected void setFullScreenFlags(boolean enable) {
        // Both branches keep LAYOUT_STABLE and LAYOUT_FULLSCREEN, so content is laid out under the
        // status bar either way. Enabling leaves the bars visible. Disabling adds FULLSCREEN, plus
        // HIDE_NAVIGATION when the navigation bar is soft, to hide them. LAYOUT_HIDE_NAVIGATION is
        // added only with a soft navigation bar.
        if ((decorView != null) && (getActivity() != null) && (getActivity().getWindow() != null)) {
            if (enable) {
                int vis;
                if (hasSoftNavigationBar()) {
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                } else {
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                // For room type 9001 on API 23 and above, the status bar is drawn transparent.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and the translucent flag cleared
                // for the window to honour setStatusBarColor.
                if ((roomContext != null) && (roomContext.roomType == 9001)
                        && (Build.VERSION.SDK_INT >= 23)) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                decorView.setSystemUiVisibility(vis);
            } else {
                int vis;
                if (hasSoftNavigationBar()) {
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                } else {
                    vis = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                }

                decorView.setSystemUiVisibility(vis);
            }
        }
    }


    /**
     * Treats the navigation bar as soft unless the device reports a permanent menu key or a
     * hardware back key; with no activity it returns true.
     */
    private boolean hasSoftNavigationBar() {

        boolean hasSoftwareKeys = true;
        if (getActivity() != null && ViewConfiguration.get(getActivity()) != null) {
            final boolean hasMenuKey = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (hasMenuKey || hasBackKey) {
                hasSoftwareKeys = false;
            }
        }

        return hasSoftwareKeys;
    }

    View fullScreenButton;
}
