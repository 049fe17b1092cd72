/*
 * Receives room system notifications pushed on channel command 102, queues them, and shows them
 * one at a time in a banner that slides in, scrolls its text and then fades out. The push handler
 * parses the bytes and enqueues them. showNextNotification dequeues only while isShowing is false,
 * builds coloured text, may load a picture background, and calls showNotification. Once the text
 * has scrolled to its end and the remaining display time has passed, hideNotification fades the
 * banner, clears isShowing and pulls the next item. init registers the receiver and finds the
 * views; unInit unregisters, cancels posted delayed tasks and empties the queue.
 */
package com.tencent.now.od.now_room.room.bizplugin.OnlineDatingPlugin;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.jungle.videohub.proto.nano.Element;
import com.tencent.jungle.videohub.proto.nano.SystemNotification;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.BaseRoomLogic;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.od.logic.kernel.roommgr.ODRoom;
import com.tencent.now.od.now_room.R;
import com.tencent.now.od.ui.common.widget.TextViewScroll;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 房间运营活动通知
 */
public class ODOperatingActivitiesNotificationLogic extends BaseRoomLogic implements ThreadCenter.HandlerKeyable {
    /**
     * Id of the notification being shown; it is sent as obj1 in both the view report and the click
     * report.
     */
    private int notificationId;

    // 视图
    private TextViewScroll notificationText;

    private View notificationContainer;

    /**
     * Only one notification is on screen at a time. Set in showNextNotification and cleared when
     * the fade-out ends or the queue turns out to be empty.
     */
    private boolean isShowing = false;

    // 队列
    private Queue<SystemNotification> pendingNotifications = new LinkedList<>();

    /**
     * Link of the current notification, dispatched when the banner is tapped; it is overwritten
     * each time a notification is dequeued.
     */
    private String jumpUrl = "";

    /**
     * Handles pushes with command 102. A payload that fails to parse is only logged, so nothing is
     * queued for it.
     */
    private Channel.PushReceiver pushReceiver = new Channel.PushReceiver(102, new Channel.OnPush() {
        @Override
        public void onPush(int iCmd, byte[] bytes, Bundle bundle) {
            try {
                SystemNotification notification = SystemNotification.parseFrom(bytes);
                pendingNotifications.offer(notification);
                // If a notification is already up, this call returns at once and the new item
                // waits until the current fade-out ends.
                showNextNotification();
            } catch (InvalidProtocolBufferNanoException e) {
                e.printStackTrace();
            }
        }
    });

    @Override
    public void init(Context context, RoomContext roomContext) {
        super.init(context, roomContext);
        notificationContainer = findViewById2(R.id.notification_container);

        // Hidden until the first notification slides in.
        notificationContainer.setVisibility(View.GONE);

        notificationText = (TextViewScroll) findViewById2(R.id.notification_text);

        Component.chooseChannel(true).addPushReceiver(pushReceiver);
        // Scrolling stays off until showNotification turns it on after the slide-in.
        notificationText.setScrollStatus(false);
        notificationText.setSpeed(2);

        notificationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRuntime.getNowHandler().dispatchUri(jumpUrl, null);

                // Game type reported as res2; it stays 0 when there is no default room or no game.
                int res = 0;
                if (ODRoom.getDefaultRoom() != null && ODRoom.getDefaultRoom().getGame() != null) {
                    res = ODRoom.getDefaultRoom().getGame().getGameType();
                }
                ReportTask reportTask = new ReportTask().setModule("od_room_notify").setAction("click").put("obj1", notificationId)
                        .put("res2", res);
                reportTask.send();
            }
        });
    }

    private void hideNotification() {
        // Fades the alpha from 1 to 0 over 500 ms. On end the banner is hidden and its alpha is
        // reset to 1, so the next slide-in is visible. isShowing is then cleared and the next
        // queued item is shown, which keeps the queue draining.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (notificationContainer != null) {
                    notificationContainer.setAlpha(value);
                }
            }
        });

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (notificationContainer != null) {
                    notificationContainer.setVisibility(View.GONE);
                    notificationContainer.setAlpha(1.0f);
                }
                isShowing = false;

                showNextNotification();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    @Override
    public void unInit() {
        super.unInit();
        Component.chooseChannel(true).removePushReceiver(pushReceiver);
        // Drops delayed scroll-start and hide tasks keyed to this object so they cannot run
        // against the views after teardown.
        ThreadCenter.clear(this);
        pendingNotifications.clear();
    }


    /**
     * 取出队列中的下一条通知并展示
     */
    private void showNextNotification() {
        // Calls made while a notification is up do nothing; the fade-out end drives the next call.
        if (!isShowing) {
            isShowing = true;
            SystemNotification notification = pendingNotifications.poll();

            // Empty queue: reset the flag so the next push can start the cycle again.
            if (notification == null) {
                isShowing = false;
                return;
            }
            // In seconds; it is multiplied by 1000 before it reaches showNotification.
            final int showSec = notification.showSec;

            SpannableStringBuilder builder = new SpannableStringBuilder();
            boolean hasPicture = false;
            for (Element e : notification.elments) {
                // Type 0 is text and type 1 is a picture; other types are skipped. OR-ing
                // 0xff000000 forces full opacity, e.g. colour 0x3366CC becomes 0xFF3366CC.
                if (e.type == 0) {
                    int color = e.elText.color;
                    String tmp = e.elText.text;
                    SpannableString tmpString = new SpannableString(tmp);
                    tmpString.setSpan(new ForegroundColorSpan(0xff000000 | color), 0, tmp.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(tmpString);
                } else if (e.type == 1) {
                    hasPicture = true;
                    // Pictures load asynchronously, so the banner is shown from this callback
                    // instead of below. With several picture elements, each load that completes or
                    // fails replaces the background and calls showNotification again.
                    ImageLoader.getInstance().loadImage(e.elPic.url, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            // A failed load falls through to the built-in default background.
                            onLoadingComplete(imageUri, view, null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            Bitmap origin;
                            if (loadedImage == null) {
                                origin = BitmapFactory.decodeResource(AppRuntime.getContext().getResources(),
                                        R.drawable.biz_od_ui_default_notify_bg);
                            } else {
                                origin = loadedImage;
                            }
                            int viewWidth;
                            // Uses the container's size once it is laid out, otherwise 146 x 26
                            // dp.
                            viewWidth = (notificationContainer.getWidth() > 0) ? notificationContainer.getWidth()
                                    : DeviceManager.dip2px(AppRuntime.getContext(), 146f);
                            int viewHeight = (notificationContainer.getHeight() > 0) ? notificationContainer.getHeight()
                                    : DeviceManager.dip2px(AppRuntime.getContext(), 26f);
                            // Scales to the view height while keeping the aspect ratio, e.g. a
                            // 300x60 image at a height of 52 px becomes 260x52.
                            Bitmap result = Bitmap.createScaledBitmap(origin, (int) (1.0f * viewHeight * origin.getWidth() / origin
                                    .getHeight()), viewHeight, true);
                            // Corner slices 80 px wide are kept unstretched at each end.
                            notificationContainer.setBackground(new BitmapDrawable(createBackgroundBitmap(result, 80, viewWidth, viewHeight)));
                            showNotification(showSec * 1000);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
            // Set before any picture finishes loading, so the click target and the report id
            // already belong to this notification.
            jumpUrl = notification.jumpurl;
            notificationId = notification.id;
            notificationText.setText(builder);
            if (!hasPicture) {
                // Without a picture the banner appears at once, on whatever background the
                // container already has.
                showNotification(showSec * 1000);
            }
            int res = 0;
            if (ODRoom.getDefaultRoom() != null && ODRoom.getDefaultRoom().getGame() != null) {
                res = ODRoom.getDefaultRoom().getGame().getGameType();
            }
            ReportTask reportTask = new ReportTask().setModule("od_room_notify").setAction("view").put("obj1", notificationId)
                    .put("res2", res);
            reportTask.send();
        }
    }

    /**
     * @param origiBitmap 要处理的bitmap
     * @param round       圆角大小
     */
    private Bitmap createBackgroundBitmap(Bitmap origiBitmap, int round, int viewWidth, int viewHeight) {
        /*最终需要返回的Bitmap*/
        Bitmap bgBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        /*新建画布*/
        Canvas c = new Canvas(bgBitmap);
        /*分段绘制图片*/
        c.drawBitmap(origiBitmap, new Rect(0, 0, round, origiBitmap.getHeight()),
                new Rect(0, 0, round, bgBitmap.getHeight()), null);
        // Three-slice stretch. The first and last strips, each round pixels wide, keep their
        // width, and this middle strip fills the rest. For example, with round 80 and a 400 px
        // target, the middle lands on x 80..320, so the ends keep their shape at any width.
        c.drawBitmap(origiBitmap, new Rect(round, 0, origiBitmap.getWidth() - round,
                        origiBitmap.getHeight()),
                new RectF(round, 0, bgBitmap.getWidth() - round, bgBitmap.getHeight()), null);
        // Right end strip, copied into the last round pixels of the target.
        c.drawBitmap(origiBitmap, new Rect(origiBitmap.getWidth() - round, 0, origiBitmap.getWidth(),
                        origiBitmap.getHeight()),
                new Rect(bgBitmap.getWidth() - round, 0, bgBitmap.getWidth(), bgBitmap.getHeight()),
                null);

        return bgBitmap;
    }

    /**
     * 动画
     */
    private void showNotification(final int showSec) {
        // The parameter is in milliseconds despite its name. The banner slides from its own width,
        // off to the right, to -11 dp over 500 ms, decelerating.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(
                notificationContainer.getWidth(), -DeviceManager.dip2px(notificationContainer.getContext(), 11f));

        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                notificationContainer.setTranslationX(value);
            }
        });

        valueAnimator.start();
        // Resets the scroll so each notification starts from its first character.
        notificationText.scrollTo(0, 0);
        notificationContainer.setVisibility(View.VISIBLE);

        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Text scrolling starts one second after the slide-in settles.
                ThreadCenter.postDelayedUITask(ODOperatingActivitiesNotificationLogic.this, new Runnable() {
                    @Override
                    public void run() {
                        if (notificationText != null) {
                            notificationText.setScrollStatus(true);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // A new listener is set for each notification, so startTime begins at 0. It is captured on
        // the first scroll callback, not when the banner appears.
        notificationText.setScrollListener(new TextViewScroll.ScrollListener() {
            private long startTime = 0;
            @Override
            public void onScroll(int scrollX, int scrollY) {
                if (startTime == 0) {
                    startTime = SystemClock.uptimeMillis();
                }

                // End of scroll is when scrollX is at least textWidth − viewWidth + 40; e.g. text
                // 600 and view 400 stop at 240.
                if (notificationText != null && scrollX >= notificationText
                        .getTextWidth() - notificationText.getWidth() + 40) {
                    notificationText.setScrollStatus(false);
                    notificationText.stopScroll();
                    // 衡量一下如果滚动完了已经超过了预期时间
                    long duration = SystemClock.uptimeMillis() - startTime;
                    long intervalTime = 0;
                    // E.g. showSec 5000 and a 3000 ms scroll give a 2000 ms wait; a scroll of 5000
                    // ms or more hides at once with a wait of 0.
                    if (showSec > duration) {
                        // 预期时间还没有走完
                        intervalTime = showSec - duration;
                    }
                    ThreadCenter.postDelayedUITask(ODOperatingActivitiesNotificationLogic.this, new Runnable() {
                        @Override
                        public void run() {
                            hideNotification();
                        }
                    }, intervalTime);
                }
            }
        });
    }
}
