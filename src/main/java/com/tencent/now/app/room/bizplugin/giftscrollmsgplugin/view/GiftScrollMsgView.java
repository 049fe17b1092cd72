/*
 * Shows one gift scroll message at a time as an icon plus marquee text, driven by a
 * NotifyUIController that holds the inner view model. When the model's show runs, it pulls an item
 * through GetMessageListener, slides the view in, and starts the marquee once the slide-in ends.
 * When the marquee finishes, the message container slides out and the controller is told the
 * message is finished. showNext only asks the controller to hide the current message, and reset
 * and onDetachedFromWindow clear the display state and animations.
 */
package com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankMarqueeTextView;
import com.tencent.now.app.room.bizplugin.giftscrollmsgplugin.data.GiftScrollMsgItem;
import com.tencent.now.app.videoroom.logic.BaseNotifyMsgViewModel;
import com.tencent.now.app.videoroom.logic.NotifyUIController;
import com.tencent.room.R;

public class GiftScrollMsgView extends LinearLayout implements ThreadCenter.HandlerKeyable {
    /**
     * Given to the NotifyUIController in initViews, so the controller works with this model rather
     * than with the view itself.
     */
    protected GiftScrollMsgView.GiftScrollMsgViewModel viewModel =
            new GiftScrollMsgView.GiftScrollMsgViewModel();
    private ImageView icon;
    private HourRankMarqueeTextView marqueeTextView;
    private GetMessageListener getMessageListener;
    /**
     * Set from each pulled item in show and cleared by either reset. GiftScrollMsgLogic reads it
     * on click to decide whether to open the web page.
     */
    private GiftScrollMsgItem currentMsg;
    private NotifyUIController notifyUIController;
    private View msgContainer;
    private Animation outAnimation;
    private Animation inAnimation;
    private HourRankMarqueeTextView.OnMarqueeCompleteListener marqueeCompleteListener = new HourRankMarqueeTextView.OnMarqueeCompleteListener() {
        @Override
        public void onMarqueeComplete() {
            // Ignored when the view is hidden or already detached, since marqueeTextView is nulled
            // in onDetachedFromWindow.
            if(GiftScrollMsgView.this.getVisibility() == View.VISIBLE) {
                if(GiftScrollMsgView.this.marqueeTextView != null) {
                    // The out-animation and its listener are built once and reused for every
                    // message.
                    if(GiftScrollMsgView.this.outAnimation == null) {
                        GiftScrollMsgView.this.outAnimation = AnimationUtils
                                .loadAnimation(GiftScrollMsgView.this.getContext(), R.anim.grab_headline_out_left);
                        GiftScrollMsgView.this.outAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(GiftScrollMsgView.this.notifyUIController != null) {
                                    // The controller is told the message is done only after the
                                    // slide-out finishes.
                                    GiftScrollMsgView.this.notifyUIController.finishMsg();
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }

                    // Only the inner container slides out, while the slide-in in show animates the
                    // whole view.
                    GiftScrollMsgView.this.msgContainer.startAnimation(GiftScrollMsgView.this.outAnimation);
                }

            }
        }
    };

    public GiftScrollMsgView(Context context) {
        this(context, (AttributeSet) null);
    }

    public GiftScrollMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(11)
    public GiftScrollMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors end here, so the child views and controller exist before any
        // listener is set.
        this.initViews();
    }

    public void setGetMessageListener(GiftScrollMsgView.GetMessageListener getMessageListener) {
        this.getMessageListener = getMessageListener;
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.gift_scroll_msg_view_layout, this, true);
        this.icon = (ImageView) this.findViewById(R.id.chairImg);
        this.marqueeTextView = (HourRankMarqueeTextView) this.findViewById(R.id.msgTv);
        this.msgContainer = this.findViewById(R.id.msgContainer);
        this.notifyUIController = new NotifyUIController(this.viewModel);
        this.marqueeTextView.setOnMarqueeCompleteListener(this.marqueeCompleteListener);
    }

    public GiftScrollMsgItem getCurrentMsg() {
        return this.currentMsg;
    }

    public void showNext() {
        if(this.notifyUIController != null) {
            // Only asks the controller to hide the current message. This method never pulls from
            // the queue itself; that happens in the model's show.
            this.notifyUIController.hideMsg();
        }

    }

    public void reset() {
        // Clears state without going through the controller, unlike the model's reset, which also
        // stops the marquee.
        this.currentMsg = null;
        this.setVisibility(View.GONE);
        this.clearAnimation();
        if(this.msgContainer != null) {
            this.msgContainer.clearAnimation();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checking msgContainer also guards detach. Both fields are nulled below, so a second
        // detach skips the controller call.
        if(this.msgContainer != null) {
            this.notifyUIController.detach();
        }

        ThreadCenter.clear(this);
        if(this.msgContainer != null) {
            this.msgContainer.clearAnimation();
            this.msgContainer = null;
        }

        this.marqueeTextView = null;
        this.notifyUIController = null;
    }

    public class GiftScrollMsgViewModel extends BaseNotifyMsgViewModel {
        protected GiftScrollMsgViewModel() {
        }

        @Override
        public boolean show() {
            // Returns true only when a message with text was displayed. With no listener, or with
            // an item whose text is empty, it returns false; an empty item is still taken from the
            // queue and kept as currentMsg without being shown.
            boolean res = false;
            super.show();
            if(GiftScrollMsgView.this.getMessageListener != null) {
                GiftScrollMsgItem item = GiftScrollMsgView.this.getMessageListener.getMessage();
                GiftScrollMsgView.this.currentMsg = item;
                if(item != null && !TextUtils.isEmpty(item.msg)) {
                    // Types 1 and 2 pick different icons, and any other type keeps the icon from
                    // the previous message.
                    if(item.type == 1) {
                        GiftScrollMsgView.this.icon.setImageResource(R.drawable.gift_scroll_msg);
                    } else if(item.type == 2) {
                        GiftScrollMsgView.this.icon.setImageResource(R.drawable.gift_scroll_msg2);
                    }

                    // The marquee is reset before the new text is set, and scrolling restarts only
                    // when the slide-in animation ends.
                    GiftScrollMsgView.this.marqueeTextView.reset();
                    GiftScrollMsgView.this.setVisibility(View.VISIBLE);
                    GiftScrollMsgView.this.marqueeTextView.setText(item.msg);
                    if(GiftScrollMsgView.this.inAnimation == null) {
                        GiftScrollMsgView.this.inAnimation = AnimationUtils
                                .loadAnimation(GiftScrollMsgView.this.getContext(), R.anim.grab_headline_in_right);
                        GiftScrollMsgView.this.inAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(GiftScrollMsgView.this.marqueeTextView != null) {
                                    GiftScrollMsgView.this.marqueeTextView.restartScroll();
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }

                    GiftScrollMsgView.this.startAnimation(GiftScrollMsgView.this.inAnimation);
                    res = true;
                }
            }

            return res;
        }

        @Override
        public void hide() {
            super.hide();
            // Hiding always ends in the model's own reset, so the marquee stops and currentMsg is
            // cleared.
            this.reset();
        }

        @Override
        public void reset() {
            super.reset();
            GiftScrollMsgView.this.marqueeTextView.stopScroll();
            GiftScrollMsgView.this.setVisibility(View.GONE);
            GiftScrollMsgView.this.currentMsg = null;
        }

        @Override
        public int getPriority() {
            return 1;
        }

        @Override
        public String getName() {
            return "GiftScrollMsgView";
        }
    }

    public interface GetMessageListener {
        GiftScrollMsgItem getMessage();
    }
}
