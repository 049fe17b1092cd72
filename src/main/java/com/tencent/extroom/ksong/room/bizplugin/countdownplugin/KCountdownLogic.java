/*
 * Drives a Lottie countdown animation and the visibility of Next and End buttons. startCountDown
 * reads the room status provider to decide whether to play. If it plays, it stores a runnable to
 * run when the animation ends and posts playback to the UI thread. stopCountDown,
 * dismissEndRunnable and unInit clear that pending runnable, so it fires at most once and not
 * after a cancel. changeNextOrEndBtnStatus picks which button to show and reports each choice
 * through NextAndEndListener. setRoomStatusProvider must run before any method that reads the
 * provider, and init must run before any method that touches the views.
 */
package com.tencent.extroom.ksong.room.bizplugin.countdownplugin;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;
import com.tencent.extroom.room.service.logic.roomstatus.IRoomStatusProvider;
import com.tencent.misc.utils.TimeUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.report.ReportTask;

public class KCountdownLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {

    private TextView roomIdView;
    private LottieAnimationView animView;
    /**
     * Action run once when the countdown animation ends. It is set by startCountDownInMain and
     * cleared after it runs, or on stop, dismiss or unInit.
     */
    private Runnable endRunnable;
    private NextAndEndListener nextAndEndListener;
    IRoomStatusProvider roomStatusProvider;
    /**
     * Updated by the animator listener on start, end and cancel.
     */
    boolean isAnimating = false;
    private int roomId;

    @Override
    public void init(Context ctx, RoomContext context) {
        super.init(ctx, context);
        // The layout must contain this view. The animation loads at progress 0 and stays invisible
        // until a countdown plays.
        animView = (LottieAnimationView) findViewById(R.id.link_mic_countdown_anim);
        animView.setAnimation("link_mic_countdown.json");
        animView.setProgress(0);
        animView.setVisibility(View.INVISIBLE);
        animView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs the stored action and then clears it, so a later end event cannot start it
                // again.
                if (endRunnable != null) {
                    endRunnable.run();
                }
                endRunnable = null;
                isAnimating = false;
            }
            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        roomIdView = (TextView) findViewById(R.id.tv_room_id);
    }

    public void setNextAndEndListener(NextAndEndListener nextAndEndListener) {
        this.nextAndEndListener = nextAndEndListener;
    }

    public void startCountDown(Runnable startRunnable) {
        LogUtil.e("KCountdownLogic", "startCountDown-------");
        long nowMS = TimeUtil.getServerCurTime();
        // 自己在麦上时直接开始倒计时
        if (roomStatusProvider.isPaused()) {
            startCountDownInMain(startRunnable);
            return;
        }
        // 他人在麦上时，只在上麦8秒内开始倒计时
        if (isOtherLinkingOnline()) {
            // startTime is in seconds and the server clock is in ms, so startTime is scaled first.
            // Example: startTime 100 and now 107500 ms give (107500-100000)/1000 = 7, which starts
            // the countdown. Now 108000 ms gives 8, which skips it. If neither branch plays,
            // startRunnable is dropped and never runs.
            long startTimeMS = roomStatusProvider.getLinkMicUser().startTime * 1000L;
            long intervalSecond = (nowMS - startTimeMS) / 1000L;
            if (intervalSecond < 8L) {
                startCountDownInMain(startRunnable);
            }
        }
    }

    private void startCountDownInMain(final Runnable startRunnable) {
        LogUtil.e("KCountdownLogic", "startCoundDownInMain-------");
        // endRunnable is stored on the calling thread before the UI post. A stop or dismiss issued
        // before the animation actually starts therefore still clears it.
        this.endRunnable = startRunnable;
        ThreadCenter.postUITask(new Runnable() {
            @Override
            public void run() {
                // Failures while showing or playing the animation are only logged.
                try {
                    animView.setVisibility(View.VISIBLE);
                    animView.playAnimation();
                } catch (Exception e) {
                    LogUtil.logException(e);
                }
            }
        });
    }

    void dismissEndRunnable(Runnable closeAccompany) {
        LogUtil.i("KCountdownLogic", "dismissEndRunnableAndStopAccompany! ");
        // Clearing first means the end of the countdown no longer triggers the stored action.
        // closeAccompany, when given, runs right away on the caller's thread.
        endRunnable = null;
        if (closeAccompany != null) {
            closeAccompany.run();
        }
    }

    /**
     * 取消倒数计时
     *
     * @param hasReport 是否上报
     */
    public void stopCountDown(boolean hasReport) {
        LogUtil.e("KCountdownLogic", "stopCountDown-------");
        // The report sends obj1 4 or 3 depending on animView.isAnimating().
        if (hasReport) {
            if (animView.isAnimating()) {
                new ReportTask().setModule("roomowner").setAction("ktv_click")
                        .put("obj1", 4).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
            } else {
                new ReportTask().setModule("roomowner").setAction("ktv_click")
                        .put("obj1", 3).put("anchor", roomContext.getAnchorUid()).put("roomid", roomContext.getMainRoomId()).send();
            }
        }
        // endRunnable is cleared before cancelAnimation, so any end event raised by the cancel
        // finds nothing to run.
        animView.setVisibility(View.INVISIBLE);
        endRunnable = null;
        animView.cancelAnimation();
    }

    void hideNextAndEndButtons() {
        if (nextAndEndListener != null) {
            nextAndEndListener.setNextVisible(false);
            nextAndEndListener.setEndVisible(false);
        }
    }

    public void onNextOrEndClick() {
        // Refreshes the buttons only while mic index is 1 or 2. Otherwise the click leaves them as
        // they are.
        if (isOtherLinkingOnline()) {
            changeNextOrEndBtnStatus();
        }
    }

    public void changeNextOrEndBtnStatus() {
        if (nextAndEndListener == null) {
            LogUtil.e("KCountdownLogic", "showNextOrEndBtn: btn null !");
            return;
        }
        LogUtil.e("KCountdownLogic", "changeNextOrEndBtnStatus-----start");
        // With at least one admin and the room locked: isPaused shows End only, mic index 1 or 2
        // shows Next only, and anything else hides both. When either condition fails, both are
        // hidden. Every branch sets both buttons through the listener.
        if (roomStatusProvider.getAdminCount() > 0 && roomStatusProvider.isLocked()) {
            if (roomStatusProvider.isPaused()) {
                LogUtil.e("KCountdownLogic", "changeNextOrEndBtnStatus-----Cur LinkMicUser is Self, Show End BTN, Then hide Next BTN");
                nextAndEndListener.setEndVisible(true);
                nextAndEndListener.setNextVisible(false);

            } else if (isOtherLinkingOnline()) {
                LogUtil.e("KCountdownLogic", "changeNextOrEndBtnStatus-----Other is Linking, and room is Online, Show Next BTN, Then hide End BTN");
                nextAndEndListener.setEndVisible(false);
                nextAndEndListener.setNextVisible(true);
            } else {
                LogUtil.e("KCountdownLogic", "changeNextOrEndBtnStatus-----Other is Linking, and self is Audience, hide Next And End BTN");
                hideNextAndEndButtons();
            }
        } else {
            LogUtil.e("KCountdownLogic", "changeNextOrEndBtnStatus-----NO User LinkMIC, hide Next And End BTN");
            hideNextAndEndButtons();
        }
    }

    private boolean isOtherLinkingOnline() {
        // True only for mic index 1 or 2. Any other index counts as not online.
        return roomStatusProvider.getMicIndex() == 1 ||
                roomStatusProvider.getMicIndex() == 2;
    }

    @Override
    public void unInit() {
        super.unInit();
        // The runnable and listener are dropped before the view is released, so no later animation
        // event calls back into the plugin. removeAllAnimatorListeners detaches the listener
        // installed in init.
        endRunnable = null;
        nextAndEndListener = null;
        if (animView != null) {
            animView.removeAllAnimatorListeners();
            animView.clearAnimation();
            animView = null;
        }
        ThreadCenter.clear(this);
    }

    void setRoomStatusProvider(IRoomStatusProvider provider) {
        roomStatusProvider = provider;
        // Shows Next right away only if setNextAndEndListener was called earlier and mic index is
        // 1 or 2. This path never hides a button.
        if (isOtherLinkingOnline() && nextAndEndListener != null) {
            nextAndEndListener.setNextVisible(true);
        }
    }

    public interface NextAndEndListener {
        void setNextVisible(boolean val);
        void setEndVisible(boolean val);
    }

    public void showRoomId(int roomId) {
        this.roomId = roomId;
        // The placeholder resource is filled with the id as text via String.format. init must have
        // run so that roomIdView is set.
        String text = AppRuntime.getContext().getResources().getString(R.string.room_id_placeholder);
        String resultStr = String.format(text, String.valueOf(roomId));
        roomIdView.setText(resultStr);
        roomIdView.setVisibility(View.VISIBLE);
    }
}
