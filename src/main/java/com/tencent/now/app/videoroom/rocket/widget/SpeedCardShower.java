/*
 * Drives a speed-card overlay that is inflated lazily from a ViewStub. When shown, it scales in
 * and runs a countdown ring (SpeedCardCircleView). When the ring finishes, it swaps the animated
 * background for a rocket image and reports the card id through LoadEffectCallback. playEffect
 * then slides the rocket up while fading it, runs a loaded animator on the root and fades in a
 * result text. A five-second close task hides the overlay if nothing else happens. All delayed
 * tasks are posted to ThreadCenter keyed to this object, so close clears them together. A network
 * event listener sets whether the result shows an error text instead.
 */
package com.tencent.now.app.videoroom.rocket.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.event.Eventor;
import com.tencent.component.core.event.impl.OnEvent;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.apng.APngImageView;
import com.tencent.now.framework.network.NetworkChangeEvent;
import com.tencent.nowod.R;

public class SpeedCardShower implements ThreadCenter.HandlerKeyable, SpeedCardCircleView.OnFinish
{

    private Context context;

    private ViewStub viewStub;
    /**
     * 跟布局的最外层布局
     */
    private View rootView; // 根布局
    private LinearLayout clickContent = null;
    private TextView effectNameText;
    private TextView valueText;
    private ImageView rocketImage = null;

    // 加速卡背景动画
    private APngImageView rocketApng;

    // 加速卡倒计时环形进度条
    private SpeedCardCircleView circleView;

    //屏幕高度
    private int screenHeight = 0;
    /**
     * Height and top of the inflated root. Both are captured once by the first global layout and
     * stay 0 until then; togglePosition uses them.
     */
    private int shownHeight = 0;
    private int topOffset = 0;

    // 进入动画
    private Animation scaleInAnim;

    // 播放动画结束后隐藏
    private AnimationSet slideOutAnim;

    // 播放结束后倒计时显示
    private Animator circleAnim;

    /**
     * togglePosition uses this as a gate: while it is false, a call only sets it to true without
     * moving the overlay. hide and setCountdownPaused also set it.
     */
    private boolean countdownPaused = true;

    private boolean showing = false;

    /**
     * 0 加速卡在屏幕中央或者屏幕外
     * 1 加速卡在屏幕上方
     */
    private int phase = 0;

    private int cardId;

    /**
     * Set by playEffect and cleared by show.
     */
    private boolean effectRunning = false;

    private boolean networkOk = true;

    /**
     * Posted with a 5000 ms delay by onFinish and playEffect; show removes it so an earlier card's
     * timer cannot hide a new one.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run()
        {
            LogUtil.e("SpeedCardShower", "mCloseRunnable");
            hide();
        }
    };

    public interface LoadEffectCallback
    {
        void onEffectEnd(int cardId);
    }

    private LoadEffectCallback loadEffectCallback;

    /**
     * Copies the event's closed flag into networkOk. While that flag is false, updateEffectText
     * shows the network error text instead of a result.
     */
    private Eventor networkEventor = new Eventor().addOnEvent(new OnEvent()
    {
        @Override
        public void onRecv(Object param)
        {
            onNetworkChanged((NetworkChangeEvent) param);
        }

        public void onNetworkChanged(NetworkChangeEvent event)
        {
            if (event != null)
            {
                networkOk = event.closed;
            }
        }
    });

    /**
     * Reads the screen height and builds the animations up front. The stub itself is inflated only
     * on the first show.
     */
    public SpeedCardShower(Context context, ViewStub viewStub)
    {
        this.context = context;
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(
                outMetrics
        );
        screenHeight = outMetrics.heightPixels;
        scaleInAnim = createScaleAnimation();
        slideOutAnim = createSlideOutAnimation();
        circleAnim = AnimatorInflater.loadAnimator(this.context, R.animator.speed_circle_anim);
        this.viewStub = viewStub;
    }

    private void inflateView(final ViewStub stub)
    {
        if (stub != null)
        {
            rootView = stub.inflate();
            // The overlay starts hidden; show makes it visible.
            rootView.setVisibility(View.GONE);
            if (rootView != null)
            {
                circleView = (SpeedCardCircleView) rootView
                        .findViewById(com.tencent.room.R.id.speed_card_shower_circle);
                circleView.setListener(this);

                // One-shot listener that records the root's top and measured height after the
                // first layout, then removes itself so later layouts do not overwrite them.
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                topOffset = rootView.getTop();
                                shownHeight = rootView.getMeasuredHeight();
                                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                        this
                                );
                            }
                        }
                );
                rocketApng = (APngImageView) rootView.findViewById(com.tencent.room.R.id.speed_card_apngview);
                rocketApng.setImageUrl("assets://rocket_run_animation.png", true);

                rocketImage = (ImageView) rootView
                        .findViewById(com.tencent.room.R.id.speed_card_shower_rocket);
                clickContent = (LinearLayout) rootView
                        .findViewById(com.tencent.room.R.id.speed_card_shower_click_content);
                effectNameText = (TextView) clickContent
                        .findViewById(com.tencent.room.R.id.speed_card_shower_effect_name);
                valueText = (TextView) clickContent
                        .findViewById(com.tencent.room.R.id.speed_card_shower_value);
            }
        }
    }

    /**
     * Restarts the countdown with countdownTime and clears leftovers from the previous card,
     * including the phase, effect flag and text. The scale-in plays only if the overlay was
     * hidden, so a repeated show restarts the ring without replaying the entry.
     */
    public void show(long countdownTime)
    {
        ThreadCenter.removeUITask(this, closeRunnable);
        if (rootView == null)
        {
            inflateView(viewStub);
        }

        if (rootView == null)
        {
            LogUtil.e(
                    "SpeedCardShower", "show error, parent view is null"
            );
            return;
        }

        // 重置上次动画效果
        rootView.setTranslationY(0);
        circleView.setCountdownTime(countdownTime);
        rocketApng.setVisibility(View.VISIBLE);
        rocketImage.clearAnimation();
        rocketImage.setVisibility(View.GONE);
        phase = 0;
        effectRunning = false;
        rootView.setScaleY(1);
        rootView.setScaleX(1);
        updateEffectText(false, null, 0);
        if (!showing)
        {
            rootView.setVisibility(View.VISIBLE);
            showing = true;
            if (rootView != null)
            {
                rootView.clearAnimation();
                rootView.startAnimation(scaleInAnim);
            }
        }
    }

    /**
     * Hides only if showing, and then clears every pending task. The network listener is removed
     * in every case, so networkOk no longer updates afterwards.
     */
    public void close()
    {
        if (showing)
        {
            hide();
            ThreadCenter.clear(this);
        }
        networkEventor.removeAll();
    }

    /**
     * Uses circleView and rootView directly, so it needs the view to have been inflated by show.
     */
    public void hide()
    {
        LogUtil.e("SpeedCardShower", "onFinish");
        showing = false;
        countdownPaused = false;
        circleView.reset();
        updateEffectText(false, null, 0);
        setClickListener(null);
        rootView.clearAnimation();
        rootView.setVisibility(View.GONE);
    }

    public void setClickListener(View.OnClickListener listener)
    {
        if (clickContent != null)
        {
            clickContent.setOnClickListener(listener);
        }
    }

    /**
     * While the overlay is showing, the ring is reset before the paused flag is stored.
     */
    public void setCountdownPaused(boolean pause)
    {
        if (showing)
        {
            circleView.reset();
        }
        this.countdownPaused = pause;
    }

    public void setLoadEffectCallback(LoadEffectCallback callback)
    {
        this.loadEffectCallback = callback;
    }

    public void setCardId(int cardId)
    {
        this.cardId = cardId;
    }

    public boolean isShowing()
    {
        return showing;
    }

    public void setCircleProgress(boolean absolute, long progress)
    {
        circleView.start(absolute, progress);
    }

    /**
     * Grows from 0 to full size around the view's centre over 300 ms. Fill-after keeps the final
     * full size.
     */
    private Animation createScaleAnimation()
    {
        Animation scaleAnim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        AccelerateInterpolator interpolator = new AccelerateInterpolator();
        scaleAnim.setInterpolator(interpolator);
        scaleAnim.setFillEnabled(true);
        scaleAnim.setFillAfter(true);
        scaleAnim.setDuration(300);
        return scaleAnim;
    }

    /**
     * Moves up by 180 dp while fading to transparent, both over 300 ms. AnimationSet(false) lets
     * each child keep its own interpolator.
     */
    private AnimationSet createSlideOutAnimation()
    {
        Animation slideAnim = new TranslateAnimation(0, 0, 0, -(DeviceManager.dip2px(context,
                180.0F)
        )
        );
        Animation transparentAnim = new AlphaAnimation(1.f, 0.f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(slideAnim);
        animationSet.addAnimation(transparentAnim);
        animationSet.setFillEnabled(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(300);
        return animationSet;
    }

    /**
     * Animates translationY between 0 and -targetPivot. For example, with screenHeight 1920,
     * shownHeight 200 and topOffset 100: 960 - 400 + 50 = 610, targetPivot = 100 - 610 = -510, so
     * the overlay moves to translationY 510. phase records which end it is at. Nothing happens
     * unless the overlay is showing.
     */
    public void togglePosition(long duration)
    {
        if (rootView != null)
        {
            int targetPivot = topOffset - (screenHeight / 2 - shownHeight * 2 + 50);
            float pivotY = rootView.getTranslationY();
            if (showing)
            {
                // If the countdown is not paused, this call only pauses it; the move happens on
                // the next call.
                if (!countdownPaused)
                {
                    countdownPaused = true;
                }
                else
                {
                    if (phase == 0)
                    {
                        ObjectAnimator anim = ObjectAnimator
                                .ofFloat(rootView, "translationY", pivotY, -targetPivot);
                        anim.setDuration(duration);
                        anim.start();
                        phase = 1;
                    }
                    else
                    {
                        ObjectAnimator anim = ObjectAnimator
                                .ofFloat(rootView, "translationY", pivotY, 0);
                        anim.setDuration(duration);
                        anim.start();
                        phase = 0;
                    }
                }
            }
        }
    }

    /**
     * Resets the value size to 9 on each call. A false flag clears both texts. A value of 0 or
     * below, or 1000 or above, hides the name and shows a fixed two-line message at size 13. Any
     * other value shows the name and a percentage, for example 35 gives "35%". A network error
     * overrides all of these.
     */
    private void updateEffectText(boolean flag, String effectName, int value)
    {
        if (effectNameText.getVisibility() != View.VISIBLE)
        {
            effectNameText.setVisibility(View.VISIBLE);
        }
        valueText.setTextSize(9);
        if (!networkOk)
        {
            effectNameText.setText(null);
            effectNameText.setVisibility(View.GONE);
            valueText.setText("网络出错");
            return;
        }
        if (flag)
        {
            if (value <= 0)
            {
                effectNameText.setVisibility(View.GONE);
                valueText.setTextSize(13);
                valueText.setText("效果\n不错");
            }
            else if (value >= 1000)
            {
                effectNameText.setVisibility(View.GONE);
                valueText.setTextSize(13);
                valueText.setText("表现\n超群!");
            }
            else
            {

                effectNameText.setText(effectName);
                valueText.setText(value + "%");
            }
        }
        else
        {
            valueText.setText(null);
            effectNameText.setText(null);
        }
    }

    /**
     * Timeline from this call: the rocket slides out at once, circleAnim starts on the root at 350
     * ms, the result text fades in over 1000 ms from 750 ms, and the overlay closes at 5000 ms.
     * The close task is removed first, so this timer replaces the one from onFinish.
     */
    public void playEffect(final boolean flag, final String effectName, final int value)
    {
        effectRunning = true;
        ThreadCenter.removeUITask(
                this, closeRunnable
        );
        ThreadCenter.postDelayedUITask(
                this, closeRunnable, 5000
        );
        rocketImage.startAnimation(slideOutAnim);

        ThreadCenter.postDelayedUITask(
                this, new Runnable() {
                    @Override
                    public void run()
                    {
                        rocketImage.setVisibility(View.GONE);
                        // Puts the pivot at the right edge and mid-height before circleAnim runs
                        // on the root.
                        rootView.setPivotX(rootView.getWidth());
                        rootView.setPivotY(rootView.getMeasuredHeight() / 2);
                        rootView.invalidate();
                        circleAnim.setTarget(rootView);
                        circleAnim.start();
                    }
                }, 350
        );

        ThreadCenter.postDelayedUITask(
                this, new Runnable() {
                    @Override
                    public void run()
                    {
                        updateEffectText(flag, effectName, value);

                        AlphaAnimation showAnim = new AlphaAnimation(0, 1);
                        showAnim.setDuration(1000);
                        showAnim.setFillEnabled(true);
                        showAnim.setFillAfter(true);
                        clickContent.startAnimation(showAnim);
                    }
                }, 750
        );
    }

    /**
     * Called by the circle view when the countdown ends. It shows the still rocket in place of the
     * animated one and passes the stored card id to the callback.
     */
    @Override
    public void onFinish()
    {
        LogUtil.e("SpeedCardShower", "onFinish");
        rocketApng.setVisibility(View.GONE);
        rocketImage.setVisibility(View.VISIBLE);
        if (loadEffectCallback != null)
        {
            loadEffectCallback.onEffectEnd(cardId);
        }

        /**
         * 5s没有响应的话，加速卡就消失掉
         */
        ThreadCenter.postDelayedUITask(this, closeRunnable, 5 * 1000);
    }

    public boolean isEffectRunning()
    {
        return effectRunning;
    }

}
