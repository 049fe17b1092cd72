/*
 * Shows a one-line entry banner built from a list of text and icon entries, animates it, and
 * reports completion through a listener. playEffects measures the entries, shortens text that
 * overflows, and sets a spannable in which image spans cover "icon" placeholders. It then starts a
 * chain: a slide-in, a flash sweep, a 200ms task posted through ThreadCenter keyed on this view, a
 * second sweep, and a fade-out. Each step's handle is stored so cancelEffect can stop it and
 * remove the pending task. The listener fires at once when the list is empty or the view is
 * disabled.
 */
package com.tencent.now.app.videoroom.enterroomeffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.liveroom.ui.CenterIconImageSpan;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.room.R;

import java.util.List;

public class EnterRoomEffectView extends FrameLayout implements
        ThreadCenter.HandlerKeyable
{
    private TextView contentView;
    private View flashView;
    /**
     * Appended after every entry, whatever its type; its pixel width is counted once per entry
     * when sizing the row.
     */
    private String separator = "  ";
    private int separatorWidth;
    private int iconSize;

    private int iconMargin;

    /**
     * When true, playEffects completes at once and the fade-out end skips the listener.
     */
    private boolean disabled = false;

    private OnEffectAnimationCompleteListener effectListener;

    /**
     * Each handle is overwritten when its step starts and is only read by cancelEffect.
     */
    private YoYo.YoYoString slideInAnim;
    private YoYo.YoYoString firstSlideOutAnim;
    private YoYo.YoYoString secondSlideOutAnim;
    private YoYo.YoYoString fadeOutAnim;

    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();

    public interface OnEffectAnimationCompleteListener
    {
        void onAnimationComplete();
    }

    public void setOnEffectAnimationCompleteListener(OnEffectAnimationCompleteListener l)
    {
        effectListener = l;
    }

    public EnterRoomEffectView(Context context)
    {
        super(context);
        initView();
    }

    public EnterRoomEffectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public EnterRoomEffectView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_enter_room_effect, this, true);
        contentView = (TextView) findViewById(R.id.content);
        flashView = findViewById(R.id.flash_flag);
        iconSize = DeviceManager.dip2px(getContext(), 22);
        iconMargin = DeviceManager.dip2px(getContext(), 35);
        // Measured once with the text view's paint, so all later width sums use the paint as it
        // was at inflate time.
        separatorWidth = (int) contentView.getPaint().measureText(separator);
        // Stays hidden until playSlideIn makes it visible.
        setVisibility(GONE);
    }

    public void playEffects(List<EffectData> dataList)
    {
        // Completion is reported synchronously, so callers don't wait on an animation that never
        // starts.
        if (dataList == null || dataList.size() <= 0 || disabled)
        {
            if (effectListener != null)
            {
                effectListener.onAnimationComplete();
            }
            return;
        }
        buildEffectText(dataList);
        playSlideIn();
    }

    /**
     * Disabling hides the view and fires completion without stopping running animations; their
     * fade-out end then skips the listener. Enabling only clears the flag.
     */
    public void setDisabled(boolean disabled)
    {
        this.disabled = disabled;
        if (this.disabled)
        {
            setVisibility(GONE);
            if (effectListener != null)
            {
                effectListener.onAnimationComplete();
            }
        }
    }

    // data type 1 is text, 2 is icon
    private void buildEffectText(List<EffectData> dataList)
    {
        // First pass sums the row width: text width or scaled icon width, plus one separator for
        // every entry (other types add only the separator), plus the 35dp icon margin.
        int contentWidth = 0;
        for (EffectData data : dataList)
        {
            if (data.type == 1)
            {
                contentWidth += measureTextWidth(data.text);
            }
            else if (data.type == 2)
            {
                contentWidth += getIconWidth(data);
            }
            contentWidth += separatorWidth;
        }
        contentWidth += iconMargin;
        for (EffectData data : dataList)
        {
            if (data.type == 1 && data.trunc)
            {
                // Negative means the row is wider than the root minus 50dp by that many pixels.
                // Example: text 400, available -70 gives a target width of 400-70 = 330.
                int availableWidth = getRootView().getWidth() - DeviceManager.dip2px(getContext(), 50) - contentWidth;
                // Adding the overflow brings contentWidth to the root width minus 50dp, so the
                // next truncatable entry computes exactly 0 and is left alone. Only the first one
                // is cut.
                if (availableWidth < 0)
                {
                    data.text = ellipsizeText(data.text, measureTextWidth(data.text) + availableWidth);
                    contentWidth += availableWidth;
                }
            }
        }
        // The plain string gives every icon a four-character "icon" placeholder, so each image
        // span has characters to cover.
        StringBuilder builder = new StringBuilder();
        for (EffectData data : dataList)
        {
            if (data.type == 1)
            {
                builder.append(data.text);
            }
            else if (data.type == 2)
            {
                builder.append("icon");
            }
            builder.append(separator);
        }
        SpannableString content = new SpannableString(builder);
        // startIndex follows the same order as the builder. Each text gets its colour span, and
        // only the first text entry is bold.
        int startIndex = 0;
        boolean isFirst = true;
        for (EffectData data : dataList)
        {
            if (data.type == 1)
            {
                content.setSpan(new ForegroundColorSpan(data.color), startIndex, startIndex + data.text.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (isFirst)
                {
                    content.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + data.text.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    isFirst = false;
                }
                startIndex += data.text.length();
            }
            else if (data.type == 2)
            {
                Bitmap image = data.image;
                if (image == null)
                {
                    // keep the span offsets in step with the placeholder text
                    startIndex += "icon".length() + separator.length();
                    continue;
                }
                Drawable d = new BitmapDrawable(AppRuntime.getContext().getResources(), image);
                // Bounds keep the aspect ratio at iconSize height. For example, a 60x30 bitmap
                // with an iconSize of 66px becomes 132x66, the same width getIconWidth counted.
                d.setBounds(0, 0, image.getWidth() * iconSize / image.getHeight(), iconSize);
                content.setSpan(new com.tencent.hy.module.liveroom.ui.CenterIconImageSpan(d), startIndex, startIndex + "icon".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex += "icon".length();
            }
            startIndex += separator.length();
        }
        contentView.setText(content);
    }

    /**
     * Binary search for the longest prefix whose width fits maxWidth. Example: for "abcdef" where
     * three characters fit, index goes 3 (fits, min=3), 4 (too wide, max=4), then 3 equals min and
     * the loop breaks, giving "abc...". The result keeps at least one character.
     */
    private String ellipsizeText(String text, int maxWidth)
    {
        int index = 0;
        int min = 0;
        int max = text.length();
        while (min < max)
        {
            index = (min + max) / 2;
            if (index == min || index == max)
            {
                break;
            }
            int tmpWidth = (int) contentView.getPaint().measureText(text, 0, index);
            if (tmpWidth > maxWidth)
            {
                max = index;
            }
            else
            {
                min = index;
            }
        }
        if (index <= 0)
            index = 1;
        return text.substring(0, index) + "...";
    }

    private int measureTextWidth(String text)
    {
        return (int) contentView.getPaint().measureText(text);
    }

    /**
     * Uses the same scaling as the drawable bounds. A missing image or a zero height counts as 0
     * wide.
     */
    private int getIconWidth(EffectData data)
    {
        int iconWidth = 0;
        if (data.image != null && data.image.getHeight() != 0)
        {
            iconWidth = data.image.getWidth() * iconSize / data.image.getHeight();
        }
        return iconWidth;
    }

    /**
     * Slides the view in over 500ms, then sweeps the flash across for 1400ms. When the sweep ends,
     * nextRunnable is posted 200ms later, keyed on this view so cancelEffect or a detach can drop
     * it.
     */
    private void playSlideIn()
    {
        setVisibility(VISIBLE);
        flashView.setVisibility(GONE);
        slideInAnim = YoYo.with(Techniques.SlideInLeft).duration(500L).onEnd(new YoYo.AnimatorCallback()
        {
            @Override
            public void call(Animator animator)
            {
                flashView.setVisibility(VISIBLE);
                firstSlideOutAnim = YoYo.with(new SlideOutRightAnimator()).duration(1400L).onEnd(new YoYo.AnimatorCallback()
                {
                    @Override
                    public void call(Animator animator)
                    {
                        flashView.setVisibility(GONE);
                        ThreadCenter.postDelayedUITask(EnterRoomEffectView.this, nextRunnable, 200L);
                    }
                }).playOn(flashView);
            }
        }).playOn(EnterRoomEffectView.this);
    }

    /**
     * Second 1400ms sweep, then a 500ms fade after a 1000ms delay. The whole run from slide-in is
     * 500+1400+200+1400+1000+500 = 5000ms.
     */
    Runnable nextRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            flashView.setVisibility(VISIBLE);
            secondSlideOutAnim = YoYo.with(new SlideOutRightAnimator()).duration(1400L).onEnd(new YoYo.AnimatorCallback()
            {
                @Override
                public void call(Animator animator)
                {
                    flashView.setVisibility(GONE);
                    fadeOutAnim = YoYo.with(Techniques.FadeOut).duration(500L).delay(1000L).onEnd(new YoYo.AnimatorCallback()
                    {
                        @Override
                        public void call(Animator animator)
                        {
                            setVisibility(GONE);
                            if (effectListener != null && !disabled)
                            {
                                effectListener.onAnimationComplete();
                            }
                        }
                    }).playOn(EnterRoomEffectView.this);
                }
            }).playOn(flashView);
        }
    };


    /**
     * Calls stop(true) on every step that has started so far. Removing nextRunnable covers a
     * cancel that lands in the 200ms gap before the second sweep.
     */
    public void cancelEffect()
    {
        if(slideInAnim != null)
        {
            LogUtil.e("cancelEffect", " cancelEffect1");
            slideInAnim.stop(true);
        }
        if(firstSlideOutAnim != null)
        {
            LogUtil.e("cancelEffect", " cancelEffect2");
            firstSlideOutAnim.stop(true);
        }
        if(secondSlideOutAnim != null)
        {
            LogUtil.e("cancelEffect", " cancelEffect3");
            secondSlideOutAnim.stop(true);
        }
        if(fadeOutAnim != null)
        {
            LogUtil.e("cancelEffect", " cancelEffect4");
            fadeOutAnim.stop(true);
        }
        ThreadCenter.removeUITask(this, nextRunnable);

    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops every UI task keyed on this view, including a pending nextRunnable.
        ThreadCenter.clear(this);
    }

    /**
     * Moves the target from 62dp left of its layout spot until its left edge sits 62dp short of
     * the parent's right edge. Example: parent 1080px, left 100px, offset 186px gives translationX
     * from -186 to 794. Alpha runs through 0, 1, 1, 0.5, 0 over the same time. The parent must be
     * a ViewGroup.
     */
    public class SlideOutRightAnimator extends BaseViewAnimator
    {
        @Override
        public void prepare(View target)
        {
            ViewGroup decorView = (ViewGroup) target.getParent();
            int offset = DeviceManager.dip2px(getContext(), 62);

            ObjectAnimator ojA = ObjectAnimator.ofFloat(target,
                    "translationX", -offset, decorView.getWidth() - target.getLeft() - offset);
            ojA.setInterpolator(new EffectInterpolator());

            ObjectAnimator alphaA = ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 0.5f, 0);

            AnimatorSet tranAndAlpha = getAnimatorAgent();

            tranAndAlpha.playTogether(ojA, alphaA);
        }
    }

    /**
     * Replaces the linear curve with three cubic pieces. Below 0.3 the first formula reduces to
     * input³ (0.2 gives 0.008). From 0.3 to 0.7 it is an ease-out restarted at 0 (0.5 gives 0.488,
     * nearly 0.784 at 0.7). From 0.7 it runs from 0.973 to 1 (0.9 gives 0.999).
     */
    class EffectInterpolator extends LinearInterpolator
    {

        @Override
        public float getInterpolation(float input)
        {
            float out = 0;
            if (input < 0.3)
                out = 1 - (float) (Math.pow((1 - input - 1), 3) + 1);
            else if (input >= 0.3f && input < 0.7f)
                out = (float) (Math.pow((input - 0.3f - 1), 3) + 1);
            else
                out = (float) (Math.pow((input - 1), 3) + 1);
            return out;
        }
    }
}
