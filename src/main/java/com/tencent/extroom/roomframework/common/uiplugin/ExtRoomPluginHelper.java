/*
 * Reacts to room UI commands by driving keyboard, dialog, footer, banner, video-mask and
 * video-layout changes on the room's root view and fragment support. onInit registers one executor
 * for WholeUiCmd and one for MediaPlayerCmd, and sets the heart view's click handler. onStart
 * unregisters both executors, so commands reach this helper only between those two calls. Footer
 * and keyboard notices to the fragment are posted to the UI thread through ThreadCenter.
 * hideKeyboard is the shared step that both hides the soft input and tells the fragment the
 * keyboard is gone, and addLayoutListener keeps the last seen root and visible heights in fields
 * so video views are resized only when those heights change.
 */
package com.tencent.extroom.roomframework.common.uiplugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.hy.common.utils.StringUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.bizplugin.uicmd.ChatViewCmd;
import com.tencent.now.app.room.bizplugin.uicmd.MediaPlayerCmd;
import com.tencent.now.app.room.bizplugin.uicmd.WholeUiCmd;
import com.tencent.now.app.room.framework.BaseHelper;
import com.tencent.now.app.room.framework.UICmdExecutor;
import com.tencent.qui.NowDialogUtil;
import com.tencent.qui.QQCustomDialog;

public class ExtRoomPluginHelper extends BaseHelper {
    /**
     * Dispatches on cmdId. A null command is ignored, and ids not tested below do nothing.
     */
    private UICmdExecutor<WholeUiCmd> wholeUiCmdExecutor = new UICmdExecutor<WholeUiCmd>() {
        @Override
        public void execute(final WholeUiCmd cmd) {
            if (cmd == null)
                return;
            if (1 == cmd.cmdId) {
                // A blank title means there is no message, so the keyboard is hidden at once.
                // Otherwise a one-button dialog is shown on the top visible activity, and the
                // keyboard is hidden only when that dialog is dismissed.
                if (StringUtil.isBlank(cmd.title))
                    hideKeyboard();
                else {
                    QQCustomDialog dialog = NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopVisibleActivity(), null,
                            cmd.title, "确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            hideKeyboard();
                        }
                    });
                    dialog.show();
                }

            } else if (2 == cmd.cmdId) {
                addLayoutListener();
            } else if (6 == cmd.cmdId) {
                centerVideoLayout();
            } else if (3 == cmd.cmdId) {
                // The footer update uses the main room id here, while onEnter passes the sub room
                // id. The banner is refreshed only when the command asks for it.
                ThreadCenter.postUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (getFragmentSupport() != null) {
                            getFragmentSupport().updateFooter(cmd.showFooter,
                                    getRoomContext().getAnchorUid(),
                                    getRoomContext().getMainRoomId());
                            if (cmd.showBanner) {
                                getFragmentSupport().refreshBanner();
                            }
                        }
                    }
                });

            } else if (12 == cmd.cmdId) {
                hideKeyboard();
            } else if (15 == cmd.cmdId) {
                hideKeyboard();
            } else if (18 == cmd.cmdId) {
                getFragmentSupport().setVideoMaskVisible(cmd.showMask);
            }
        }
    };

    /**
     * Handles touch forwarding for id 2 and keyboard hiding for id 4; a null command or any other
     * id does nothing.
     */
    private UICmdExecutor<MediaPlayerCmd> mediaPlayerCmdExecutor = new UICmdExecutor<MediaPlayerCmd>() {
        @Override
        public void execute(MediaPlayerCmd cmd) {
            if (cmd == null)
                return;
            if (2 == cmd.cmdId) {
                if (getFragmentSupport() != null) {
                    // Touches reach the fragment's gesture consumer only while the room context is
                    // not connected; when it is connected the event is dropped here.
                    if ((getFragmentSupport().getGestureConsumer() != null) && !getRoomContext().isConnected) {
                        getFragmentSupport().getGestureConsumer().onTouchEvent(cmd.touchEvent);
                    }
                }
            } else if (4 == cmd.cmdId) {
                // For inner room types 5001 and 8001, id 4 does nothing. For every other type, and
                // when the room context or its inner context is null, the keyboard is hidden.
                if (getRoomContext() != null && getRoomContext().roomContext != null
                        && (getRoomContext().roomContext.roomType == 5001 || getRoomContext().roomContext.roomType == 8001)) {

                } else {
                    hideKeyboard();
                }
            }
        }
    };

    /**
     * Last visible height applied to the video views and last root height seen by the layout
     * listener. Both start at 0, so the first layout pass with a nonzero height can trigger a
     * resize.
     */
    private int lastVisibleHeight;
    private int lastLayoutHeight;
    /**
     * Looked up once by addLayoutListener and reused by its listener on every layout pass.
     */
    private FrameLayout videoLayout;
    private View shortVideoPlayerView;

    @Override
    public void onInit() {
        registerCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        registerCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
        setupHeartClick();
    }

    @Override
    public void onReady() {
    }

    /**
     * Removes both executors that onInit registered, so from here on this helper no longer
     * receives WholeUiCmd or MediaPlayerCmd.
     */
    @Override
    public void onStart() {
        unregisterCmd(WholeUiCmd.class, wholeUiCmdExecutor);
        unregisterCmd(MediaPlayerCmd.class, mediaPlayerCmdExecutor);
    }

    @Override
    public void onEnter() {
        // setOnClickListener replaces any earlier listener, so repeating the call made in onInit
        // still leaves a single handler.
        setupHeartClick();
        // Copies the root view's measured width into gameCount and its measured height into
        // gameIndex. Before the first measure pass both values are 0.
        if (getRoomContext() != null && getRootView() != null) {
            getRoomContext().gameCount = getRootView().getMeasuredWidth();
            getRoomContext().gameIndex = getRootView().getMeasuredHeight();
        }

        // Shows the footer for the anchor and the sub room, then refreshes the banner.
        if (getFragmentSupport() != null) {
            getFragmentSupport().updateFooter(true, getRoomContext().getAnchorUid(),
                    getRoomContext().getSubRoomId());
            getFragmentSupport().refreshBanner();
        }
    }

    @Override
    public void onStateChange(int state) {

    }

    //监听VIEW布局，触发视频重新布局事件
    private void addLayoutListener() {
        if (getRootView() == null) {
            return;
        }
        videoLayout = (FrameLayout) getRootView().findViewById(R.id.iv_video);
        shortVideoPlayerView = getRootView().findViewById(R.id.short_video_player_view);
        // Each call registers one more listener, and none is removed here. All of them share
        // lastLayoutHeight, so the first one to run after a height change records it and the later
        // ones see no change.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getRootView() == null) return;
                int currentHeight = getRootView().getHeight();
                // Example: the keyboard opens and the root shrinks from 1920 to 1100. The height
                // differs from lastLayoutHeight, 1100 is stored, and the window's visible height
                // is read to size the video views.
                if (currentHeight != lastLayoutHeight) {
                    // While connected, the new height is not recorded, so the same change is acted
                    // on at a later layout pass once the room is no longer connected.
                    if (getRoomContext().isConnected) {
                        return;
                    }
                    if (videoLayout != null) {
                        lastLayoutHeight = getRootView().getHeight();
                        int visibleHeight = DeviceManager.getActivityWindowVisibleHeight((Activity) getRootView().getContext());
                        // Full width, the window's visible height, pinned to the top of the root.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, visibleHeight);
                        layoutParams.gravity = Gravity.TOP;
                        // Views are updated only when the visible height itself changed. A root
                        // height change that leaves the visible height the same does nothing.
                        if (getRootView() != null && lastVisibleHeight != visibleHeight) {
                            if (videoLayout != null) {
                                lastVisibleHeight = visibleHeight;
                                // The video frame is resized only for room type 8001, while the
                                // short video player view is resized for any room type when it
                                // exists.
                                if (getRoomContext().roomType == 8001) {
                                    videoLayout.setLayoutParams(layoutParams);
                                }
                                if (shortVideoPlayerView != null) {
                                    shortVideoPlayerView.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //视频布局铺满并居中
    private void centerVideoLayout() {
        // Replaces whatever params addLayoutListener applied with full-size, centered ones;
        // FILL_PARENT is the same value as MATCH_PARENT.
        FrameLayout videoLayout = (FrameLayout) getRootView().findViewById(R.id.iv_video);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        videoLayout.setLayoutParams(layoutParams);
    }

    private void setupHeartClick() {
        if (getRootView() == null) {
            return;
        }
        View giftContainer = getRootView().findViewById(R.id.heart_animation_view);

        if (giftContainer == null) {
            return;
        }
        giftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click on the heart view is not handled here; it becomes ChatViewCmd 3 and goes
                // out through sendCommand.
                ChatViewCmd heartCmd = new ChatViewCmd();
                heartCmd.cmdId = 3;
                sendCommand(heartCmd);
            }
        });
    }

    private void hideKeyboard() {
        if (getRootView() != null && getRootView().getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getRootView().getContext().getSystemService(
                    android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);//隐藏键盘
        }
        // Posted even when the root view or its context is null, so the fragment is told the
        // keyboard is hidden in every case.
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                if (getFragmentSupport() != null) {
                    getFragmentSupport().onKeyboardHidden();
                }
            }
        });
    }
}
