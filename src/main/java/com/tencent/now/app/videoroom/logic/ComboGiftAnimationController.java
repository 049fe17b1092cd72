/*
 * Plays combo gift counters in two rows, each owned by an AnimationTaskHelper bound to one
 * ComboGiftAimationCtrl view. Incoming broadcasts go from addGift to a TimeSliceSetController,
 * which calls back through sliceSetListener to place gifts in the bottom row first and then the
 * top, and to ask how many rows are idle. A helper holds one combo group at a time. Its
 * animationRunnable counts curCount up to the group's comboCount, then timeoutRunnable fades the
 * view out and clearTask hands the played count back through yieldGift. All timing runs as UI
 * tasks keyed by this controller, so init must come before addGift and release, and release clears
 * the tasks pending under that key.
 */
package com.tencent.now.app.videoroom.logic;

import android.text.TextUtils;
import android.view.View;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.helper.GiftDataProxy;
import com.tencent.now.app.videoroom.widget.ComboGiftAimationCtrl;

/**
 * ComboGiftAimationCtrl控制器，负责启停动画
 * 动画分两排显示
 */
@SuppressWarnings("unused")
public class ComboGiftAnimationController implements ThreadCenter.HandlerKeyable {
    private String logTag = "";
    private GiftDataProxy giftDataProxy;
    private RoomContext roomContext;

    // 用于排第一个
    private AnimationTaskHelper topHelper = new AnimationTaskHelper();
    // 用于排第二个
    private AnimationTaskHelper bottomHelper = new AnimationTaskHelper();

    /**
     * Created in init; addGift and release dereference it, so they assume init has already run.
     */
    private TimeSliceSetController sliceSetController;

    /**
     * 数据变动监听
     **/
    private TimeSliceSetController.OnTimeSliceSetControllerListener sliceSetListener = new TimeSliceSetController
            .OnTimeSliceSetControllerListener() {
        @Override
        public boolean acceptPlayInfo(TimeSliceSetController.GiftPlayInfo info) {
            // The bottom row is tried first, so a lone gift lands there and the top row only takes
            // one while the bottom is busy with another group; false means neither row accepted
            // it.
            boolean success = bottomHelper.addTask(info.event, info.shownComboCount);
            if (success) {
                return true;
            }
            success = topHelper.addTask(info.event, info.shownComboCount);
            return success;
        }

        @Override
        public void onSelfSendEvent(GiftBroadcastEvent info) {
            if (info != null) {
                // Own sends are placed in this order: merge into a row already playing the same
                // combo group, else start in an idle row, else take over the bottom row.
                if (bottomHelper.updateIfSame(info)) {
                    return;
                }

                if (topHelper.updateIfSame(info)) {
                    return;
                }

                // Special-number gifts start three below their combo count; for own sends addTask
                // then counts from offset + 1, e.g. comboCount 10 gives offset 7 and shows 8, 9,
                // 10.
                if (bottomHelper.addTask(info, info.isSpecialNumGift ? info.comboCount - 3 : 0)) {
                    return;
                }

                if (topHelper.addTask(info, info.isSpecialNumGift ? info.comboCount - 3 : 0)) {
                    return;
                }

                // 如果都不一样就强制使用下排
                bottomHelper.stop();
                // stop yields the current bottom gift through clearTask and leaves the row idle,
                // so startTask, which recomputes the same special-number offset, is not refused
                // for being busy.
                bottomHelper.startTask(info);
            }
        }

        @Override
        public int getSlotCount() {
            // Counts idle rows, giving a value from 0 to 2.
            return (topHelper.isRunning() ? 0 : 1) + (bottomHelper.isRunning() ? 0 : 1);
        }

        @Override
        public int getTotalSlots() {
            return 2;
        }
    };

    // 显示全部礼物动画
    private boolean showAllGifts = true;

    /**
     * 设置数据及下载器
     */
    public void init(GiftDataProxy dataProxy, ComboGiftAimationCtrl topAimationView, ComboGiftAimationCtrl
            bottomAimationView, RoomContext context) {
        roomContext = context;
        giftDataProxy = dataProxy;
        topAimationView.setDataSource(roomContext, giftDataProxy);
        bottomAimationView.setDataSource(roomContext, giftDataProxy);
        topHelper.init(topAimationView, "top");
        bottomHelper.init(bottomAimationView, "");

        sliceSetController = new TimeSliceSetController(sliceSetListener, giftDataProxy);
    }

    /**
     * 释放两排动画及所有延时任务
     **/
    public void release() {
        topHelper.release();
        bottomHelper.release();

        sliceSetController.destroy();
        // Drops runnables still pending under this controller's key, which includes every runnable
        // the two helpers post.
        ThreadCenter.clear(this);
    }

    /**
     * 新增礼物执行动画队列
     */
    public void addGift(GiftBroadcastEvent info) {
        if (info != null) {
            sliceSetController.onGiftBroadcast(info);
        }
    }

    /**
     * 判断两个礼物事件是否属于同一组连击
     */
    private boolean isSameGroup(GiftBroadcastEvent event1, GiftBroadcastEvent event2) {
        // Two nulls count as the same group and exactly one null as different; otherwise sender
        // uin, gift id, gift type and comboSeq must all match. An idle helper has a null giftInfo,
        // so any real event differs from it.
        boolean isTheSame = true;
        if (event1 != null || event2 != null) {
            if (event1 == null && event2 != null) {
                return false;
            }

            if (event1 != null && event2 == null) {
                return false;
            }

            isTheSame = (event1 == event2) ||
                    ((event1.uin == event2.uin) && (event1.giftid == event2.giftid)
                            && (event1.giftType == event2.giftType) && (event1.comboSeq == event2.comboSeq));
        }
        return isTheSame;
    }

    /**
     * When false, other users' combos still advance and time out on the same schedule, but only
     * the current account's gifts are drawn.
     */
    public void setShowAllGifts(boolean show) {
        showAllGifts = show;
    }

    /**
     * Owns one row: its view, the event being counted and the next count to show. Its runnables
     * are posted under the outer controller's key but are separate instances per helper, so
     * removing one helper's task leaves the other row alone.
     */
    public class AnimationTaskHelper {
        private ComboGiftAimationCtrl view;
        private String label;

        // 当前播放的计数
        private int curCount = 0;

        // 当前正在执行的任务，当执行完成或任务打断时清空,无正在执行的任务时为null
        private GiftBroadcastEvent giftInfo;

        // 连礼物是否处于播放中，开始执行任务时设置为true,任务执行完成或任务打断时设置为false
        private boolean running;

        public void init(ComboGiftAimationCtrl view, String label) {
            this.view = view;
            // The label only tags log lines.
            this.label = label;
        }

        /**
         * 停止任务并隐藏view
         */
        public void release() {
            stop();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            // With view null, later addTask and updateIfSame calls return false.
            view = null;
        }

        public int getPlayedCount() {
            // curCount is the next count to show, so after counts 1 to 5 it is 6 and this returns
            // 5; once clearTask has run it returns -1.
            return curCount - 1;
        }

        public boolean updateIfSame(GiftBroadcastEvent info) {
            if (view != null && info != null) {
                if (isRunning() && isSameGroup(info, giftInfo)) {
                    // The offset only matters when a group starts, so 0 is passed for a merge.
                    return addTask(info, 0);
                }
            }

            return false;
        }

        public boolean startTask(GiftBroadcastEvent info) {
            int offset = 0;
            if (info.isSpecialNumGift) {
                // Same three-below offset that onSelfSendEvent uses.
                offset = info.comboCount - 3;
            }

            return addTask(info, offset);
        }

        public boolean addTask(GiftBroadcastEvent info, int offset) {
            boolean check = false;
            if (view != null && info != null) {
                // A zero sender uin is rejected outright, while missing avatar fields are only
                // logged.
                if (0 == info.uin) {
                    LogUtil.i(logTag, "exception task, sender uin is 0");
                    return check;
                }

                if (TextUtils.isEmpty(info.headKey)) {
                    LogUtil.i(logTag, "sender headKey is null");
                }

                if (TextUtils.isEmpty(info.headUrl)) {
                    LogUtil.i(logTag, "sender headUrl is null");
                }

                boolean theSame = isSameGroup(info, giftInfo);
                // 空闲或同一组时才处理
                if (!isRunning() || theSame) {
                    // 新的一组，开始播放
                    if (!isRunning()) {
                        // Copies the event so later comboCount updates change only this helper's
                        // copy.
                        giftInfo = new GiftBroadcastEvent();
                        giftInfo.copyFrom(info);

                        if (info.uin == AppRuntime.getAccountInfo().getUin()) {
                            // Own gifts count every value from offset + 1 upward, e.g. offset 0
                            // and comboCount 10 shows 1 through 10.
                            curCount = offset + 1;
                        } else {
                            // Others show at most the last three counts: comboCount 10 with offset
                            // 0 gives num 3 and starts at 8, while comboCount 2 gives num 2 and
                            // starts at 1.
                            int num = Math.min(3, info.comboCount - offset);
                            curCount = info.comboCount - num + 1;
                        }
                        running = true;
                        // Starts the counting chain; each step reposts itself until curCount
                        // passes comboCount.
                        ThreadCenter.postUITask(ComboGiftAnimationController.this, animationRunnable);
                        LogUtil.i(logTag, "add task(%s, id=%d, count=%d, seq=%d, uin=%d, name=%s)", label,
                                giftInfo.giftid, giftInfo.comboCount, giftInfo.comboSeq, giftInfo.uin, giftInfo.uName);

                    } else {
                        LogUtil.i("sender", "sender name:%s working", giftInfo.uName);

                        // 收到更大的连击数，更新当前任务；否则为包乱序
                        if (giftInfo.comboCount < info.comboCount) {
                            // Only a larger combo count updates the task; an equal or smaller one
                            // is logged as out of order but is still reported as accepted.
                            if (view != null) {
                                view.cancelAnimation();
                            }

                            // 已播放完的任务重新进入显示流程
                            if (giftInfo.uin == AppRuntime.getAccountInfo().getUin()) {
                                // Own gifts resume counting 50 ms later from where curCount
                                // stands.
                                ThreadCenter.postDelayedUITask(ComboGiftAnimationController.this, animationRunnable, 50);
                            } else if (curCount > giftInfo.comboCount) {
                                // For others, curCount above comboCount means counting had
                                // finished and the row was waiting to time out, so counting
                                // restarts after 500 ms; otherwise the running chain reads the new
                                // comboCount on its next step.
                                ThreadCenter.removeUITask(ComboGiftAnimationController.this, animationRunnable);
                                ThreadCenter.postDelayedUITask(ComboGiftAnimationController.this, animationRunnable, 500);
                            }

                            // 继续修改当前任务的 comboCount
                            giftInfo.comboCount = info.comboCount;

                            // 每次刷新重新计时
                            ThreadCenter.removeUITask(ComboGiftAnimationController.this, timeoutRunnable);
                            LogUtil.i(logTag, "update task(%s, id=%d, count=%d,cur_count=%d, show_count=%d," +
                                    " seq=%d)", label, giftInfo.giftid, giftInfo.comboCount, curCount, info
                                    .comboCount, giftInfo.comboSeq);

                        } else {
                            LogUtil.i(logTag, "包乱序(%s, id=%d, count=%d, cur_count=%d, show_count=%d, seq=%d)",
                                    label, giftInfo.giftid, giftInfo.comboCount, curCount, info.comboCount,
                                    giftInfo.comboSeq);
                        }
                    }

                    // Reached for a new start, an update and an out-of-order packet alike; false
                    // comes only from a null view or event, a zero uin, or a row busy with another
                    // group.
                    check = true;
                }
            }

            return check;
        }

        public void stop() {
            ThreadCenter.removeUITask(ComboGiftAnimationController.this, animationRunnable);
            ThreadCenter.removeUITask(ComboGiftAnimationController.this, timeoutRunnable);

            // clearTask yields the gift and resets the view even when nothing was playing.
            clearTask();
        }

        public boolean isRunning() {
            return running;
        }

        // 结束当前任务并通知控制器
        private void clearTask() {
            if (giftInfo != null) {
                // Reports the played count back before the fields below are cleared.
                sliceSetController.yieldGift(giftInfo.uin, giftInfo.comboSeq, getPlayedCount());
            } else {
                LogUtil.e(logTag, "clear:mGiftInfo == null");
            }

            running = false;
            giftInfo = null;
            curCount = 0;

            if (view != null) {
                view.reset();
            }
        }

        // 逐个播放连击计数
        private Runnable animationRunnable = new Runnable() {
            @Override
            public void run() {
                if (giftInfo != null) {
                    // 来自发送回包的礼物直接跳到当前连击数
                    if (giftInfo.sendGiftFrom == 1 && curCount <= giftInfo
                            .comboCount) {
                        // Gifts with sendGiftFrom 1 jump straight to the final count, so only that
                        // number is shown.
                        curCount = giftInfo.comboCount;
                    }

                    if (curCount <= giftInfo.comboCount) {
                        LogUtil.i(logTag, "animation(%s, id=%d, count=%d,cur_count=%d, seq=%d, uName=%s)", label,
                                giftInfo.giftid, giftInfo.comboCount, curCount, giftInfo.comboSeq, giftInfo.uName);

                        if (showAllGifts || giftInfo.uin == AppRuntime.getAccountInfo().getUin()) {
                            view.runAnimation2(giftInfo, curCount);
                        }
                        curCount++;

                        // Own gifts step every 30 ms, others every 300 ms.
                        ThreadCenter.postDelayedUITask(
                                ComboGiftAnimationController.this, animationRunnable,
                                (AppRuntime.getAccountInfo().getUin() == giftInfo.uin ? 30 : 300));

                        // Each shown count cancels a pending timeout, so the row stays visible
                        // while it is still counting.
                        ThreadCenter.removeUITask(ComboGiftAnimationController.this, timeoutRunnable);

                    } else {
                        // 当前任务播放完成后开始超时计时
                        ThreadCenter.removeUITask(ComboGiftAnimationController.this, timeoutRunnable);
                        // The row hides after the gift's duration, or after 3000 ms when it has
                        // none, unless a larger count arrives first.
                        ThreadCenter.postDelayedUITask(ComboGiftAnimationController.this, timeoutRunnable,
                                giftInfo.duration > 0 ? giftInfo.duration : 3000);
                    }
                }
            }
        };

        // 超时未收到新的连击，执行超时任务
        private Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // The task is cleared only after the fade ends, so isRunning and getSlotCount
                // still treat the row as busy during the fade.
                view.fadeOutAndHide(new ComboGiftAimationCtrl.ComboGiftAimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // Drops any counting step posted during the fade before clearTask resets
                        // the row.
                        ThreadCenter.removeUITask(ComboGiftAnimationController.this, animationRunnable);

                        if (giftInfo != null) {
                            LogUtil.i(logTag, "timeout(id=%d, count=%d,cur_count=%d, seq=%d)", giftInfo.giftid,
                                    giftInfo.comboCount, curCount, giftInfo.comboSeq);
                        } else {
                            LogUtil.i(logTag, "timeout(mGiftInfo = null)");
                        }

                        // 通知已经消失，控制器需要移除任务了
                        clearTask();
                    }
                });
            }
        };
    }
}
