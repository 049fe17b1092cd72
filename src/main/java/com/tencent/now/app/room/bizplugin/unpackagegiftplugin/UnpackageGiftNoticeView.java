/*
 * Shows won-prize notices one at a time as a banner that slides up into place, pauses and slides
 * out upward. While attached to a window it receives UnpackageGiftEvent objects and queues each
 * prize from their lottery_info. showNextNotice starts a notice only when none is running, and the
 * animation's end posts resetRunnable, which clears the busy flag and shows the next queued prize.
 * An optional OnShowNoticeListener is told when a run of notices starts from idle and when the
 * queue has drained.
 */
package com.tencent.now.app.room.bizplugin.unpackagegiftplugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.room.events.UnpackageGiftEvent;
import com.tencent.protobuf.iliveExpressTreasureLotterySvr.OpenExpressProtocol;
import com.tencent.room.R;

import java.util.LinkedList;

public class UnpackageGiftNoticeView extends FrameLayout {
    private View noticeView;
    private ImageView giftIcon;
    private TextView giftDetail;
    private DisplayImageOptions imageOptions;
    private Eventor eventor;
    /**
     * FIFO of prizes waiting to be shown; it has no size limit, and the head leaves only when its
     * notice starts.
     */
    private LinkedList<OpenExpressProtocol.LotteryInfo> pendingQueue = new LinkedList<>();
    /**
     * True from the start of a notice until resetRunnable runs after its animation ends;
     * showNextNotice does nothing in between.
     */
    private boolean isShowing;
    /**
     * Runs one message-loop turn after the animation ends. isQueueEmpty is called partly for its
     * side effect: with nothing waiting it fires onNoticeQueueEmpty.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            isShowing = false;
            if (!isQueueEmpty()) {
                showNextNotice();
            }
        }
    };
    /**
     * One animation object, restarted for every notice.
     */
    private Animation slideAnimation;
    private OnShowNoticeListener noticeListener;

    public UnpackageGiftNoticeView(Context context) {
        this(context, null);
    }

    public UnpackageGiftNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnpackageGiftNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.unpackage_gift_notice_view, this, true);
        noticeView = findViewById(R.id.giftNoticeView);
        giftIcon = (ImageView) findViewById(R.id.giftIcon);
        giftDetail = (TextView) findViewById(R.id.giftDetail);
        noticeView.setVisibility(GONE);
        eventor = new Eventor();
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.comb_gift_icon_default)
                .showImageForEmptyUri(R.drawable.comb_gift_icon_default)
                .showImageOnFail(R.drawable.comb_gift_icon_default)
                .cacheInMemory(true).cacheOnDisk(true).build();


        // Moves from one own height below to its resting place.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        // Moves from rest to one own height above, so the notice leaves upward.
        TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        // 滑入滑出各 0.5s，中间停留 3 秒
        slideIn.setDuration(500);
        slideOut.setDuration(500);
        // Offset is 500 + 3000 = 3500 ms, so the whole set runs 4000 ms.
        slideOut.setStartOffset(slideIn.getDuration() + 3000);
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet slideAnimationSet = new AnimationSet(false);
        slideAnimationSet.setFillBefore(true);
        // The set's last frame stays applied after its run, so the notice rests at the slid-out
        // position until GONE hides it.
        slideAnimationSet.setFillAfter(true);

        slideIn.setFillEnabled(true);
        slideOut.setFillEnabled(true);

        slideAnimationSet.addAnimation(slideIn);
        slideAnimationSet.addAnimation(slideOut);

        slideAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                noticeView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                noticeView.setVisibility(GONE);
                // Posted rather than run inline, so the next notice restarts slideAnimation only
                // after this end callback has returned.
                noticeView.post(resetRunnable);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        slideAnimation = slideAnimationSet;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i("UnpackageGiftNoticeView", "onAttachedToWindow: 开始监听拆礼盒获取礼物event");
        // Clearing first keeps a re-attach from registering a second handler, which would queue
        // every prize twice.
        eventor.removeAll();
        eventor.addOnEvent(new OnEvent() {
            @Override
            public void onRecv(Object object) {
                handleGiftEvent((UnpackageGiftEvent) object);
            }

            public void handleGiftEvent(UnpackageGiftEvent event) {
                LogUtil.i("UnpackageGiftNoticeView", "收到拆礼盒获取礼物event: " + event.giftInfo);
                for (OpenExpressProtocol.LotteryInfo lotteryInfo : event.giftInfo.lottery_info.get()) {
                    enqueueNotice(lotteryInfo);
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.i("UnpackageGiftNoticeView", "onDetachedFromWindow: 移除监听拆礼物event");
        eventor.removeAll();
        // Cancels a reset still waiting in the message queue, so no notice is started after
        // detach.
        noticeView.removeCallbacks(resetRunnable);
    }

    public void setOnShowNoticeListener(OnShowNoticeListener l) {
        this.noticeListener = l;
    }

    private void enqueueNotice(OpenExpressProtocol.LotteryInfo lotteryInfo) {
        if (lotteryInfo != null) {
            // Idle with an empty queue means a new run begins, so onNoticeStart fires before the
            // first prize is queued; later prizes in the same run do not fire it.
            if (!isShowing && pendingQueue.size() == 0) {
                if (noticeListener != null) {
                    noticeListener.onNoticeStart();
                }
            }
            pendingQueue.add(lotteryInfo);
            // Returns at once if a notice is running; the prize then waits for resetRunnable.
            showNextNotice();
        }
    }

    private void showNextNotice() {
        if (isShowing || pendingQueue.size() <= 0) {
            return;
        }
        isShowing = true;
        OpenExpressProtocol.LotteryInfo lotteryInfo = pendingQueue.poll();
        // Loads asynchronously into giftIcon, showing the default gift icon while loading, for an
        // empty address or on failure.
        ImageLoader.getInstance().displayImage(lotteryInfo.gift_icon.get(), giftIcon, imageOptions);
        // For gift_name "Rose" and gift_num 2 the text reads "Rose x2".
        giftDetail.setText(lotteryInfo.gift_name.get() + " x" + lotteryInfo.gift_num.get());
        noticeView.startAnimation(slideAnimation);
        LogUtil.i("UnpackageGiftNoticeView", "开始展示notice: " + lotteryInfo);
    }

    /**
     * Not a pure check: an empty queue also notifies onNoticeQueueEmpty.
     */
    private boolean isQueueEmpty() {
        if (pendingQueue.size() > 0) {
            return false;
        }
        if (noticeListener != null) {
            noticeListener.onNoticeQueueEmpty();
        }
        return true;
    }

    /**
     * Brackets a run of notices: onNoticeStart when a prize arrives while idle, onNoticeQueueEmpty
     * when a notice ends with nothing left to show.
     */
    public interface OnShowNoticeListener {
        void onNoticeStart();
        void onNoticeQueueEmpty();
    }
}
