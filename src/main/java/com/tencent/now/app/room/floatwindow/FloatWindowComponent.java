/*
 * Turns the current live room into a small floating player window and owns its teardown.
 * showFloatWindow picks the permission tips screen, teardown, or showFloatWindowInternal, which
 * sizes and builds the window, shows it after a delay and registers listeners that call destroy on
 * a short video play, a dismiss event, an openweb event from another process or push command 254.
 * destroy can also exit the room and release the player; dismiss, used by backToRoom, removes only
 * the window and listeners.
 */
package com.tencent.now.app.room.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.extension.ExtensionCenter;
import com.tencent.component.core.extension.ExtensionData;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.impl.RuntimeComponent;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.room.floatwindow.listener.FloatWindowDismissEvent;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.app.room.floatwindow.view.FloatPlayerView;
import com.tencent.now.app.room.floatwindow.view.FloatWindow;
import com.tencent.now.app.room.floatwindow.view.FloatWindowMgr;
import com.tencent.now.app.roommgr.RoomCenter;
import com.tencent.now.app.shortvideo.ShortVideoPlayEvent;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.eventcenter.MultiProcessEvent;

public class FloatWindowComponent implements RuntimeComponent, ThreadCenter.HandlerKeyable {

    /**
     * Non-null from a successful build until dismissFloatWindow; showFloatWindowInternal returns
     * early while it is set.
     */
    private FloatWindow floatWindow;
    /**
     * Set to null on teardown and recreated in showFloatWindowInternal, so listeners are re-added
     * on each show.
     */
    private Eventor eventor = new Eventor();
    /**
     * Set true at the end of showFloatWindowInternal and false only when an existing window is
     * dismissed.
     */
    private boolean showing;

    /**
     * Added on each show and removed on teardown; receiving command 254 runs the full destroy.
     */
    private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(254, new Channel.OnPush() {
        @Override
        public void onPush(int cmd, byte[] data, Bundle extra) {
            if (cmd == 254) {
                destroy();
            }
        }
    });

    public boolean isShow() {
        return showing;
    }

    @Override
    public void onCreate(Context context) {

    }

    public void showFloatWindow() {
        LogUtil.e("FloatWindowComponent", "showFloatWindow-----");
        // With the tips flag set, the tips screen is opened from the top activity and the flag
        // updated; with no live activity nothing happens at all.
        if (FloatWindowUtils.getShowOpenPermission()) {
            LogUtil.e("FloatWindowComponent", "showFloatWindow-----, will Request Permission");
            if (AppRuntime.getActivityMgr().getTopAliveActivity() != null) {
                AppRuntime.getActivityMgr().getTopAliveActivity().startActivity(new Intent(AppRuntime.getActivityMgr().getTopAliveActivity(), PermissionTipsActivity.class));
                FloatWindowUtils.setShowOpenPermission();
            }
        } else {
            // Outside the tips path, a permission check still needed tears down instead of
            // showing.
            if (FloatWindowUtils.needCheckPermission()) {
                LogUtil.e("FloatWindowComponent", "showFloatWindow-----,  Need check Permission, will destory");
                destroy();
            } else {
                showFloatWindowInternal();
            }
        }
    }

    public void showFloatWindowInternal() {
        LogUtil.i("FloatWindowComponent", "showFloatWindowInternal-----");
        // Without a room context there is nothing to float, so destroy runs.
        RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
        if (roomContext == null) {
            LogUtil.e("FloatWindowComponent", "roomContext is null return ");
            destroy();
            return;
        }
        boolean isLandScapeStream = roomContext.isGameRunning;
        Bundle data = AppRuntime.getComponent(LivePlayerCenter.class).getVideoSize();
        int videoWidth = data.getInt("video_width");
        int videoHeight = data.getInt("video_height");

        LogUtil.i("FloatWindowComponent", "video_width = " + videoWidth + "---video_height=" + videoHeight + "--isLandScapeStream=" + isLandScapeStream);

        // A zero video width or height aborts with destroy; the landscape ratio below divides by
        // the width.
        if (videoWidth == 0 || videoHeight == 0) {
            destroy();
            return;
        }
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        Context context;
        if (activity == null) {
            context = AppRuntime.getContext();
        } else {
            context = activity;
        }

        int finalWidthDp = videoWidth;
        int finalHeightDp = videoHeight;
        // Landscape takes half the screen width and keeps the video ratio, e.g. screen 1080 and
        // video 1280x720 give 540 by 303. Portrait takes 2/7 of each screen side, dividing first,
        // e.g. 1080x1920 gives 308 by 548.
        if (isLandScapeStream) {
            finalWidthDp = DeviceManager.getScreenWidth(context) / 2; //横屏则取屏幕宽度的一半
            finalHeightDp = (int)((double)videoHeight / (double)videoWidth * (double)finalWidthDp);
        } else {
            finalWidthDp = DeviceManager.getScreenWidth(context) / 7 * 2; //竖屏则取屏幕宽度的2/7
            finalHeightDp = (DeviceManager.getScreenHeight(context)) / 7 * 2; //竖屏则取屏幕高度的2/7
        }
        LogUtil.i("FloatWindowComponent", "final videoWidth = " + finalWidthDp + "---videoHeight=" + finalHeightDp);
        // The size is computed before this guard, but an existing window is never rebuilt or
        // resized.
        if (floatWindow != null) {
            LogUtil.i("FloatWindowComponent", "FloatWindowMgr.get() not null  return ");
            return;
        }

        ExtensionCenter.dispatch("auto_play_control",
            (ExtensionData)null);

        try {

            // X sits 5 short of the screen width; Y leaves the window height, status bar, 48dp and
            // 20 more above the bottom. Three filter classes are loaded by name, so a missing one
            // throws, is logged and leaves floatWindow null.
            floatWindow = FloatWindowMgr.newBuilder(AppRuntime.getContext())
                .setView(new FloatPlayerView(AppRuntime.getContext()))
                .setWidth(finalWidthDp)
                .setHeight(finalHeightDp)
                .setX(DeviceManager.getScreenWidth(context) - 5)
                .setY(DeviceManager.getScreenHeight(context) - finalHeightDp - DeviceManager.getStatusBarHeight(context)
                    - AppUtils.ui.dp2px(48.0F) - 20)
                .setActivityFilter(true, Class.forName("com.tencent.now.mainpage.activity.LiveMainActivity"),
                    Class.forName("com.tencent.now.app.startup.LauncherActivity"),
                    Class.forName("com.tencent.now.app.videoroom.RoomActivity"),
                    FloatPermissionRequestActivity.class, PermissionTipsActivity.class)
                .build();
        } catch (Exception e) {
            LogUtil.logException("FloatWindowComponent", e);
        }
        // Keyed by this component, so ThreadCenter.clear in destroy or dismiss cancels a show
        // still pending in the 200 ms delay; the null check covers a failed build or an earlier
        // teardown.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override public void run() {
                if (floatWindow != null) {
                    floatWindow.show();
                }

            }
        }, 200L);
        // A previous teardown leaves eventor null, so it is recreated before listeners are added.
        if (eventor == null) {
            eventor = new Eventor();
        }
        eventor.addOnEvent(new OnEvent<ShortVideoPlayEvent>() {
            @Override public void onRecv(ShortVideoPlayEvent event) {
                destroy();
            }
        }).addOnEvent(new OnEvent<FloatWindowDismissEvent>() {
            @Override public void onRecv(FloatWindowDismissEvent event) {
                destroy();
            }
        });

        // Registered under a fixed id, so teardown can unregister it by that id alone.
        AppRuntime.getComponent(MultiProcessEvent.class).register("openweb", new com.tencent.now.framework.eventcenter.OnEvent() {
            @Override
            public void onEvent(String eventId, Bundle extras) {
                //有其他的吊起其余的页面就消失
                destroy();
            }
        });
        Component.chooseChannel(true).addPushReceiver(pushReceiver);

        showing = true;
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    /**
     * Room exit and player release run when RoomCenter exists with status 2, or when a window
     * exists, since && binds tighter than ||. This test must precede dismissFloatWindow, which
     * nulls the field. With nothing shown, the push receiver and openweb are still removed.
     */
    public void destroy() {
        if (AppRuntime.getComponent(RoomCenter.class) != null
            && AppRuntime.getComponent(RoomCenter.class).getRoomStatus() == 2
            || floatWindow != null) {
            AppRuntime.getComponent(RoomCenter.class).setIsSendExitRoomCmd(true);
            AppRuntime.getComponent(RoomCenter.class).exitRoom(false);
            AppRuntime.getComponent(LivePlayerCenter.class).unInit();


        }
        dismissFloatWindow();
        ThreadCenter.clear(this);
        if (eventor != null) {
            eventor.removeAll();
            eventor = null;
        }

        Component.chooseChannel(true).removePushReceiver(pushReceiver);
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("openweb");
    }

    /**
     * Same cleanup as destroy, without exiting the room or releasing the player.
     */
    public void dismiss() {
        ThreadCenter.clear(this);
        dismissFloatWindow();
        if (eventor != null) {
            eventor.removeAll();
            eventor = null;
        }
        Component.chooseChannel(true).removePushReceiver(pushReceiver);
        AppRuntime.getComponent(MultiProcessEvent.class).unregister("openweb");
    }

    /**
     * Reopens the room through its deep link, then removes the window and its listeners. The room
     * and the player keep running.
     */
    public void backToRoom() {
        // A room context must exist here, since its fields are read without a null check.
        RoomContext roomContext = AppRuntime.getComponent(RoomCenter.class).getRoomContext();
        String url = "tnow://openpage/enterroom?roomid=" + roomContext.getMainRoomId() + "&anchorId="
            + roomContext.getAnchorUid() + "&roomtype=" + roomContext.roomType;
        // Source parameters from the initial arguments are appended only when those arguments
        // exist.
        if (roomContext.initArgs != null) {
            url += roomContext.initArgs.getSourceParams();
        }
        AppRuntime.getNowHandler().dispatch(Uri.parse(url), new Bundle());
        dismiss();
    }

    private void dismissFloatWindow() {
        // A null window is only logged, so repeated calls change nothing.
        if (floatWindow != null) {
            LogUtil.i("FloatWindowComponent", "FloatWindow not null dismiss");
            floatWindow.dismiss();
            floatWindow = null;
            showing = false;
        } else {
            LogUtil.i("FloatWindowComponent", "FloatWindow is null not dismiss");
        }
    }

}
