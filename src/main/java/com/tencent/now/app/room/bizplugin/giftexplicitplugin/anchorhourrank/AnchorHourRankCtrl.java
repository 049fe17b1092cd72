/*
 * Shows an anchor's hour rank, charm score and charm gap as a ViewFlipper of marquee text views
 * that hand over to one another in a loop. startMarquee scrolls the rank view. When any view
 * finishes scrolling, the shared completion listener posts a flip through ThreadCenter 2 s later.
 * The flipper's in-animation end then restarts scrolling on the view now shown, and its
 * out-animation end resets the view that left. setRankInfo fills the texts and adds or removes the
 * gap view. release and onDetachedFromWindow cancel the flip and null every view, after which the
 * null checks on context and flipper make later calls do nothing.
 */
package com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.room.R;

import java.text.DecimalFormat;

/**
 * Description: 主播 - 小时榜 控制器
 */
public class AnchorHourRankCtrl extends FrameLayout implements ThreadCenter.HandlerKeyable {
    /**
     * Non-null from construction until release. The public methods check it so they do nothing
     * after release.
     */
    private Context context;
    private View rootView;
    private ViewFlipper flipper;
    private HourRankMarqueeTextView numberView;
    private HourRankMarqueeTextView scoreView;
    private HourRankMarqueeTextView diffView;

    /**
     * Stops startMarquee from restarting the rank view while the cycle is already running.
     * stopMarquee clears it.
     */
    private boolean marqueeStarted = false;

    public AnchorHourRankCtrl(Context context)
    {
        super(context);
        this.context = context;
        initViews();
    }

    public AnchorHourRankCtrl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AnchorHourRankCtrl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * init views
     */
    private void initViews()
    {
        if (context != null)
        {
            // With attachToRoot true, inflate returns this control, so rootView is this
            // FrameLayout holding the inflated children.
            rootView = LayoutInflater.from(context).inflate(R.layout.live_gift_hour_rank_ctrl, this, true);
            flipper = (ViewFlipper) rootView.findViewById(R.id.hour_rank_flipper);
            numberView = (HourRankMarqueeTextView) rootView.findViewById(R.id.hour_rank_number);
            scoreView = (HourRankMarqueeTextView) rootView.findViewById(R.id.hour_rank_score);
            diffView = (HourRankMarqueeTextView) rootView.findViewById(R.id.hour_rank_diff);

            // Assumes the layout gives the flipper both an in and an out animation. Their end
            // callbacks drive the scroll handover between children.
            flipper.getInAnimation().setAnimationListener(inAnimationListener);
            flipper.getOutAnimation().setAnimationListener(outAnimationListener);
        }
    }

    /**
     * set rank info
     *
     * @param rank rank
     * @param score current hour charm score
     * @param diff charm gap to the adjacent rank
     */
    public void setRankInfo(long rank, long score, long diff)
    {
        if (context != null)
        {
            String numberStr = "小时榜第";

            // Rank 0 and ranks above 9999 show the same capped text. For example, rank 12345 gives
            // 小时榜第9999+名.
            if (rank == 0 || rank > 9999)
            {
                numberStr += "9999+";
            }
            else
            {
                numberStr += rank;
            }

            numberStr += "名";
            numberView.setText(numberStr);
            // Only makes the view single-line and attaches the listener. Scrolling starts later,
            // from startMarquee or the flip animation.
            setTextMarquee(numberView);

            String scoreStr = "魅力值";

            scoreStr = formatCount(score) + scoreStr;
            scoreView.setText(scoreStr);
            setTextMarquee(scoreView);

            // A gap of zero or less removes the gap view, so the flipper cycles only the rank and
            // score.
            if (diff > 0)
            {
                String diffValue = formatCount(diff);

                String diffText;

                // Rank 1 shows a lead over the next rank. Every other rank shows a gap behind the
                // previous one.
                if (rank == 1)
                {
                    diffText = "领先下一名" + diffValue + "魅力值";
                }
                else
                {
                    diffText = "落后上一名" + diffValue + "魅力值";
                }

                diffView.setText(diffText);
                setTextMarquee(diffView);

                // With all three children present, the gap view is already in the flipper.
                // Otherwise an earlier call removed it, and it is appended again as the last
                // child.
                if (flipper.getChildCount() < 3)
                {
                    flipper.addView(diffView);
                }
            }
            else
            {
                flipper.removeView(diffView);
            }
        }
    }

    /**
     * 格式化显示
     *
     * @param count value
     *
     * @return formatted value
     */
    private String formatCount(long count)
    {
        // Below 10000 the number is shown as is, and exactly 10000 gives "1万". Larger values are
        // divided by 10000 and keep at most one decimal. For example, 12345 gives 1.2345, shown as
        // "1.2万", and 20000 gives "2万". Negative values take the first branch unchanged.
        String str = "";

        if (count < 10000)
        {
            str = String.valueOf(count);
        }
        else if (count == 10000)
        {
            str = "1万";
        }
        else
        {
            DecimalFormat df = new DecimalFormat("#.#万");
            str = df.format(count / 10000.0f);
        }

        return str;
    }

    public void setTextMarquee(HourRankMarqueeTextView marqueeTextView)
    {
        if (marqueeTextView != null)
        {
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setOnMarqueeCompleteListener(marqueeCompleteListener);
        }
    }

    private void scheduleNextFlip()
    {
        if (context != null)
        {
            // Cancelling before posting keeps at most one pending flip. Two completions within 2 s
            // produce one flip, 2 s after the later one.
            ThreadCenter.removeUITask(this, flipRunnable);
            ThreadCenter.postDelayedUITask(this, flipRunnable, 2000L);
        }
    }

    /**
     * start auto flip and marquee
     */
    public void startMarquee()
    {
        if (!marqueeStarted && context != null && numberView != null)
        {
            marqueeStarted = true;
            // Only the rank view is started here. The score and gap views start when they are
            // flipped in, through inAnimationListener.
            numberView.restartScroll();
        }
    }

    /**
     * stop auto flip and marquee
     */
    public void stopMarquee()
    {
        // Cancels the pending flip, stops every child's scroll, and stops any automatic flipping,
        // so nothing advances until startMarquee is called again.
        ThreadCenter.removeUITask(this, flipRunnable);

        if (numberView != null)
        {
            numberView.stopScroll();
        }
        if (scoreView != null)
        {
            scoreView.stopScroll();
        }
        if (diffView != null)
        {
            diffView.stopScroll();
        }
        if (flipper != null)
        {
            flipper.stopFlipping();
        }

        marqueeStarted = false;
    }

    /**
     * release
     */
    public void release()
    {
        // Stops everything while the views are still referenced, then drops them. After this the
        // control cannot be restarted.
        stopMarquee();

        context = null;
        rootView = null;
        flipper = null;
        numberView = null;
        scoreView = null;
        diffView = null;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l)
    {
        // Clicks go to the flipper rather than this frame. After release, a new listener is
        // dropped.
        if (flipper != null)
        {
            flipper.setOnClickListener(l);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        // release nulls the views, and ThreadCenter.clear then drops any task still keyed to this
        // control.
        release();
        ThreadCenter.clear(this);

        super.onDetachedFromWindow();
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    private Runnable flipRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (flipper != null)
            {
                // Advancing starts the in and out animations, whose end listeners continue the
                // cycle.
                flipper.showNext();
            }
        }
    };

    private Animation.AnimationListener inAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (flipper != null)
            {
                // The cast assumes every flipper child is a HourRankMarqueeTextView.
                HourRankMarqueeTextView inView = (HourRankMarqueeTextView) flipper.getCurrentView();

                if (inView != null)
                {
                    inView.restartScroll();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    private Animation.AnimationListener outAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {

        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (flipper != null)
            {
                // The outgoing view is the child before the one now shown. Before index 0 it wraps
                // to the last child.
                int index = flipper.getDisplayedChild() - 1;

                if (index < 0)
                {
                    index = flipper.getChildCount() - 1;
                }

                // For example, with three children and child 0 now shown, index wraps to 2. That
                // view is reset so it scrolls again from the left when it returns.
                HourRankMarqueeTextView outView = (HourRankMarqueeTextView) flipper.getChildAt(index);

                if (outView != null)
                {
                    outView.reset();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    /**
     * Shared by all three views. A finished scroll, or text that already fits (see
     * HourRankMarqueeTextView.run), schedules the next flip.
     */
    HourRankMarqueeTextView.OnMarqueeCompleteListener marqueeCompleteListener = new HourRankMarqueeTextView
            .OnMarqueeCompleteListener()
    {
        @Override
        public void onMarqueeComplete()
        {
            if (flipper != null)
            {
                scheduleNextFlip();
            }
        }
    };
}
