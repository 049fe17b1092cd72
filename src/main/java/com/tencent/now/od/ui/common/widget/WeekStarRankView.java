/*
 * Shows a week-star gift ranking banner: a ViewFlipper cycles a title line and up to four rank
 * lines, and an ImageView set from outside shows the icon of whichever line is coming in.
 * setRankInfo fills each line's text, stores its gift icon id as the view tag, adds or removes
 * flipper children and pre-loads the icons. startMarquee starts scrolling child 0. When a line
 * finishes scrolling, flipRunnable is posted 2 seconds later and calls showNext. The in-animation
 * then sets the icon and restarts the new line's scroll, and the out-animation resets the line
 * that left. stopMarquee and detaching cancel the pending flip.
 */
package com.tencent.now.od.ui.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.now.app.room.bizplugin.giftexplicitplugin.anchorhourrank.HourRankMarqueeTextView;
import com.tencent.now.od.ui.R;
import com.tencent.now_love_gift_week_star.nowLoveGiftWeekStar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 周星礼物排行横幅
 */
public class WeekStarRankView extends FrameLayout implements ThreadCenter.HandlerKeyable
{
    /**
     * Inflating with attachToRoot true returns the parent passed in, so this refers to this view
     * itself.
     */
    private View rootView;

    private ViewFlipper flipper;
    private HourRankMarqueeTextView titleView;
    /**
     * Index i matches entry i of the response list; a view is a flipper child only while the list
     * has an entry for it.
     */
    private List<HourRankMarqueeTextView> itemViews = new ArrayList<HourRankMarqueeTextView>();
    private Context context;

    private ImageView iconView;

    /**
     * Set only when startMarquee finds a child to scroll; cleared by stopMarquee.
     */
    private boolean marqueeStarted = false;

    private DisplayImageOptions imageOptions;

    /**
     * Posted under this view's handler key by restartAutoFlip; removed by stopMarquee and by
     * ThreadCenter.clear on detach.
     */
    private Runnable flipRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (flipper != null)
            {
                flipper.showNext();
            }
        }
    };

    private Animation.AnimationListener inAnimationListener = new Animation.AnimationListener()
    {
        @Override
        public void onAnimationStart(Animation animation)
        {
            // By the time the in-animation starts, the flipper's current view is the incoming
            // child, so the icon follows the line being shown.
            HourRankMarqueeTextView currentView = (HourRankMarqueeTextView) flipper.getCurrentView();
            if (currentView == null || iconView == null)
            {
                return;
            }
            // For rank lines this tag is the gift icon id stored by setRankInfo.
            String extInfo = (String) currentView.getTag();
            if (titleView == currentView)
            {
                // 标题titleView
                iconView.setImageResource(R.drawable.week_star_title);
            }
            else
            {
                if (!TextUtils.isEmpty(extInfo))
                {
                    String url = UrlConfig.getGiftLogoUrl(extInfo, 0L);
                    ImageLoader.getInstance().displayImage(url, iconView, getImageOptions());
                    LogUtil.i("week_start_test", url);
                }
                else
                {
                    // Resource 0 clears the image so the previous gift's icon does not stay under
                    // a line that has none.
                    iconView.setImageResource(0);
                }
            }
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (flipper != null)
            {
                HourRankMarqueeTextView currentView = (HourRankMarqueeTextView) flipper.getCurrentView();
                if (currentView == null || iconView == null)
                {
                    return;
                }

                // Scrolling the new line again leads, on completion, to marqueeCompleteListener
                // scheduling the next flip, which keeps the cycle going.
                currentView.restartScroll();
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
                // The child leaving is the one before the displayed index, wrapping around: with
                // displayed child 0 and 5 children, prevIndex becomes 4.
                int prevIndex = flipper.getDisplayedChild() - 1;
                prevIndex = prevIndex < 0 ? flipper.getChildCount() - 1 : prevIndex;

                HourRankMarqueeTextView prevItem = (HourRankMarqueeTextView) flipper.getChildAt(prevIndex);
                if (prevItem != null)
                {
                    // Resetting the line that left means it starts from its initial scroll
                    // position the next time it is shown.
                    prevItem.reset();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {

        }
    };

    /**
     * One listener serves the title and every rank line, so the next flip is always 2 seconds
     * after the current line finishes scrolling.
     */
    HourRankMarqueeTextView.OnMarqueeCompleteListener marqueeCompleteListener = new HourRankMarqueeTextView.OnMarqueeCompleteListener()
    {
        @Override
        public void onMarqueeComplete()
        {
            if (flipper != null)
            {
                restartAutoFlip();
            }
        }
    };

    public WeekStarRankView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public WeekStarRankView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WeekStarRankView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The layout must give the flipper in and out animations, because their listeners are set here
     * without a null check.
     */
    private void initView()
    {
        rootView = LayoutInflater.from(context).inflate(R.layout.biz_od_ui_week_star_rank_view, this, true);
        flipper = rootView.findViewById(R.id.hour_rank_flipper);
        titleView = rootView.findViewById(R.id.rank_title);
        // This order fixes which list entry each view shows.
        itemViews.add((HourRankMarqueeTextView) rootView.findViewById(R.id.rank_item1));
        itemViews.add((HourRankMarqueeTextView) rootView.findViewById(R.id.rank_item2));
        itemViews.add((HourRankMarqueeTextView) rootView.findViewById(R.id.rank_item3));
        itemViews.add((HourRankMarqueeTextView) rootView.findViewById(R.id.rank_item4));
        flipper.getInAnimation().setAnimationListener(inAnimationListener);
        flipper.getOutAnimation().setAnimationListener(outAnimationListener);
    }

    public void setIconView(ImageView imageView)
    {
        iconView = imageView;
    }

    /**
     * 填充数据
     */
    public void setRankInfo(nowLoveGiftWeekStar.GetGiftWeekStarRsp randData)
    {
        if (randData == null || flipper == null)
        {
            return;
        }
        setTextMarquee(titleView);
        titleView.setText(randData.content.get());
        int i = 0;
        // The loop stops at whichever is shorter, the list or the four views, and i is kept so the
        // next loop can remove the views that were not used.
        for (i = 0; i < randData.list.get().size() && i < itemViews.size(); i++)
        {
            int rank = randData.list.get().get(i).rank.get();
            String text = "";
            // Rank 1 shows how far ahead of the next place it is, a rank above 1 shows how far
            // behind the previous place it is, and a rank of 0 or below replaces the whole text
            // with the unranked message.
            text += "第" + rank + "名 ";
            if (1 == rank)
            {
                text += "比下名多" + formatScore(
                        randData.list.get().get(i).score_to_next.get()) + "个";
            }
            else if (rank > 1)
            {
                text += "比上名差" + formatScore(
                        randData.list.get().get(i).score_to_last.get()) + "个";
            }
            else
            {
                text = "未上榜";
            }

            // The view is only added if it is not already a child, so calling this again does not
            // add the same view twice.
            if (flipper.indexOfChild(itemViews.get(i)) == -1)
            {
                flipper.addView(itemViews.get(i));
            }

            itemViews.get(i).setText(text);
            itemViews.get(i).setTag(randData.list.get().get(i).gift_icon.get());
            itemViews.get(i).setOnMarqueeCompleteListener(marqueeCompleteListener);

            String url = UrlConfig.getGiftLogoUrl(randData.list.get().get(i).gift_icon.get(), 0L);
            // The image is loaded with a null listener only to fill the memory and disk caches, so
            // displayImage in the in-animation can find it there.
            ImageLoader.getInstance().loadImage(url, getImageOptions(), null);
        }

        // The current view is read before any removal so that the check below can tell whether the
        // line on screen is one being removed.
        HourRankMarqueeTextView currentView = (HourRankMarqueeTextView) flipper.getCurrentView();
        boolean isCurrentNeedRemove = false;
        // Views beyond the list size are removed: with two list entries, the third and fourth
        // views leave the flipper.
        for (; i < itemViews.size(); i++)
        {
            if (flipper.indexOfChild(itemViews.get(i)) != -1)
            {
                flipper.removeView(itemViews.get(i));
            }
            if (itemViews.get(i) == currentView)
            {
                isCurrentNeedRemove = true;
            }
        }
        if (isCurrentNeedRemove)
        {
            // If the line on screen was removed, the flipper advances so that a remaining child is
            // shown.
            flipper.showNext();
        }

    }

    /**
     * Below 10000 the plain number is returned and exactly 10000 gives a fixed string. Above that
     * the value is divided by 10000 and shown with at most one decimal before the unit suffix:
     * 15300 gives "1.5" and 20000 gives "2".
     */
    private String formatScore(long score)
    {
        if (score < 10000L)
        {
            return String.valueOf(score);
        }
        else if (score == 10000L)
        {
            return "1万";
        }
        else
        {
            return new DecimalFormat("#.#万").format(score / 10000f);
        }
    }

    private void setTextMarquee(HourRankMarqueeTextView textView)
    {
        if (textView != null)
        {
            // Single-line text is needed for the line to scroll sideways as a marquee.
            textView.setSingleLine(true);
            textView.setOnMarqueeCompleteListener(marqueeCompleteListener);
        }
    }

    private void restartAutoFlip()
    {
        // The pending flip is removed before posting, so no more than one flip is waiting: a new
        // completion pushes the flip to 2000 ms from now.
        ThreadCenter.removeUITask(this, flipRunnable);
        ThreadCenter.postDelayedUITask(this, flipRunnable, 2000L);
    }

    /**
     * Runs once until stopMarquee and starts with child 0. If the flipper has no children yet, the
     * flag stays false so a later call can try again.
     */
    public void startMarquee()
    {
        if (marqueeStarted)
        {
            return;
        }

        HourRankMarqueeTextView tempTextView = null;
        // Child 0 is the title if the layout puts it first, and the first rank line otherwise.
        if (flipper.getChildCount() > 0)
        {
            tempTextView = (HourRankMarqueeTextView) flipper.getChildAt(0);
        }

        if (tempTextView != null)
        {
            marqueeStarted = true;
            tempTextView.restartScroll();
        }
    }

    public void stopMarquee()
    {
        ThreadCenter.removeUITask(this, flipRunnable);
        // All four rank views are stopped, including any that are not flipper children at the
        // moment.
        for (HourRankMarqueeTextView itemView : itemViews)
        {
            itemView.stopScroll();
        }
        marqueeStarted = false;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener)
    {
        if (flipper != null)
        {
            // Clicks go to the flipper, which fills this frame; if the flipper is null, the
            // listener is dropped.
            flipper.setOnClickListener(listener);
        }
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Clearing every task keyed to this view stops a pending flipRunnable after the view has
        // left the window.
        ThreadCenter.clear(this);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    private DisplayImageOptions getImageOptions()
    {
        // Built once on first use; the same options serve both pre-loading and display, with
        // memory and disk caching and RGB_565 bitmaps.
        if (imageOptions == null)
        {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            imageOptions = builder.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        return imageOptions;
    }
}
