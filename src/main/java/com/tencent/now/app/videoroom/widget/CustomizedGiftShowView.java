/*
 * Plays a custom gift effect: a sender banner above a layer of gift icons placed at server-given
 * points, each icon rotating in place, and hides itself after the event's duration. showAnimation
 * checks the event and sets the playing flag. drawGift then calls startDrawing and schedules
 * finishRunnable. startDrawing builds the animation engine, scales the points and loads the icon
 * asynchronously, and the load callback adds the sprites and positions the banner. Playback ends
 * through finishAnimation (timeout) or stopAnimation (caller or detach), which share the playing
 * flag so the listener hears at most one outcome. pause and resume tear down and rebuild the
 * engine while keeping the event.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.roomlist.GiftInfo;
import com.tencent.lightsurface.AniEngineFactory;
import com.tencent.lightsurface.IAniEngine;
import com.tencent.lightsurface.ani.Animator;
import com.tencent.lightsurface.ani.Rotate;
import com.tencent.lightsurface.sprite.Sprite;
import com.tencent.lightsurface.sprite.UnifiedMovementSprite;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.logic.GiftPerformDetector;
import com.tencent.now.app.videoroom.logic.RoomContext;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class CustomizedGiftShowView extends FrameLayout implements ThreadCenter.HandlerKeyable
{
    private Bitmap iconBitmap;
    private int iconWidth;
    private TextView senderNameView;
    private TextView sendCountView;
    private View senderLayout;
    private View giftLogoView;
    private GiftBroadcastEvent giftEvent;
    private int iconHeight;
    private int viewWidth;
    private int viewHeight;
    private final float heightRatio = 1.333f;
    private Paint paint;
    private Interpolator interpolator;
    /**
     * View-space positions for the current playback, rebuilt by every startDrawing call and
     * cleared when playback ends.
     */
    private List<PointF> points;
    /**
     * True from a successful showAnimation until stopAnimation or finishAnimation; startDrawing
     * draws only while both this and active are true.
     */
    private boolean playing;
    private GiftInfo giftInfo;
    private IGiftAnimation animationListener;
    /**
     * Cleared by pause and set by resume, so a showAnimation during a pause sets playing but draws
     * nothing until resume, while the finish timeout still runs.
     */
    private boolean active;
    /**
     * Non-null only between startDrawing and releaseEngine or detach; addSprite and the sprite
     * listener do nothing while it is null, which covers an image load that completes after
     * release.
     */
    private IAniEngine aniEngine;
    private RoomContext roomContext;
    private Runnable finishRunnable;
    private DisplayImageOptions displayImageOptions;
    private Animator.AnimatorListener spriteAnimatorListener;

    /**
     * All three constructors set the same state: a 20-cycle interpolator, idle and active flags, a
     * runnable that routes the delayed timeout into finishAnimation, and a sprite listener that
     * removes each sprite from the engine once its rotation ends. They then build the banner in
     * init.
     */
    public CustomizedGiftShowView(Context context) {
        super(context);
        this.interpolator = new CycleInterpolator(20f);
        this.playing = false;
        this.active = true;
        this.finishRunnable = new Runnable() {
            @Override
            public void run() {
                CustomizedGiftShowView.this.finishAnimation();
            }
        };
        this.displayImageOptions = null;
        this.spriteAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Sprite sprite, Animator animator) {
            }

            @Override
            public void onAnimationEnd(Sprite sprite, Animator animator) {
                if (CustomizedGiftShowView.this.aniEngine != null) {
                    CustomizedGiftShowView.this.aniEngine.removeSprite(sprite);
                }
            }
        };
        init();
    }

    public CustomizedGiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.interpolator = new CycleInterpolator(20f);
        this.playing = false;
        this.active = true;
        this.finishRunnable = new Runnable() {
            @Override
            public void run() {
                CustomizedGiftShowView.this.finishAnimation();
            }
        };
        this.displayImageOptions = null;
        this.spriteAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Sprite sprite, Animator animator) {
            }

            @Override
            public void onAnimationEnd(Sprite sprite, Animator animator) {
                if (CustomizedGiftShowView.this.aniEngine != null) {
                    CustomizedGiftShowView.this.aniEngine.removeSprite(sprite);
                }
            }
        };
        init();
    }

    public CustomizedGiftShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.interpolator = new CycleInterpolator(20f);
        this.playing = false;
        this.active = true;
        this.finishRunnable = new Runnable() {
            @Override
            public void run() {
                CustomizedGiftShowView.this.finishAnimation();
            }
        };
        this.displayImageOptions = null;
        this.spriteAnimatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Sprite sprite, Animator animator) {
            }

            @Override
            public void onAnimationEnd(Sprite sprite, Animator animator) {
                if (CustomizedGiftShowView.this.aniEngine != null) {
                    CustomizedGiftShowView.this.aniEngine.removeSprite(sprite);
                }
            }
        };
        init();
    }

    /**
     * Inflates the sender banner without a parent and adds it top-centered with a fixed height;
     * showSender later moves it only by changing its topMargin.
     */
    private void init() {
        this.senderLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_gift_sender, null, false);
        // The banner height of 49dp matches the top margin given to the engine in startDrawing.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DeviceManager.dip2px(getContext(), 49.0f), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(this.senderLayout, layoutParams);
        this.senderNameView = ((TextView) this.senderLayout.findViewById(R.id.sender_name));
        this.sendCountView = ((TextView) this.senderLayout.findViewById(R.id.send_count));
        this.giftLogoView = this.senderLayout.findViewById(R.id.gift_logo);
    }

    public void setAnimationListener(IGiftAnimation listener) {
        this.animationListener = listener;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    /**
     * Derives height as width times 1.333 plus 69dp, e.g. width 720 gives (int)959.76 = 959 px
     * plus 69dp, and sets FrameLayout params with a 10dp top margin. convertPoints reads these
     * sizes, so this must run before a playback or every point scales to 0,0.
     */
    public void setViewWidth(int width) {
        this.viewWidth = width;
        this.viewHeight = ((int) (this.viewWidth * 1.333F) + DeviceManager.dip2px(getContext(), 69.0F));
        int topMargin = DeviceManager.dip2px(getContext(), 10.0F);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight, Gravity.TOP);
        layoutParams.topMargin = topMargin;
        setLayoutParams(layoutParams);
    }

    /**
     * Returns without changing state or calling the listener when info or event.customizedPoints
     * is null. It also returns when the stored KEY_GIFT_EFFECTS_SHOW switch (default true) is off
     * and the sender uin is not the current account, so the switch never hides the user's own
     * gifts. Otherwise it marks playback, stores the inputs and hands off to drawGift.
     */
    public void showAnimation(GiftBroadcastEvent event, GiftInfo info, RoomContext context) {
        if (info == null) {
            LogUtil.e("CustomizedGiftShowView|" + "GiftAnimation", " showAnim giftInfo is null");
            return;
        }

        if (event.customizedPoints == null) {
            LogUtil.e("CustomizedGiftShowView|" + "GiftAnimation", " customPoint is null!!!");
            return;
        }

        if ((!StoreMgr.getBoolean("KEY_GIFT_EFFECTS_SHOW", Boolean.valueOf(true))) && (event.uin != AppRuntime.getAccountInfo().getUin())) {
            LogUtil.e("CustomizedGiftShowView|" + "GiftAnimation", "user disabled custom gift");
            return;
        }
        GiftPerformDetector.startShowGift();
        LogUtil.e("CustomizedGiftShowView|" + "GiftAnimation", " custom anim draw gift");
        this.playing = true;
        this.giftEvent = event;
        this.giftInfo = info;
        this.roomContext = context;
        drawGift();
    }

    /**
     * Cancels the pending finish task and reports onAnimationCancel. The playing flag ensures only
     * one of stop or end is reported per playback.
     */
    public void stopAnimation() {
        // Removing the timeout first keeps finishAnimation from firing after this cancel.
        ThreadCenter.removeUITask(this, this.finishRunnable);
        if (this.playing) {
            this.playing = false;
            if (this.points != null) {
                this.points.clear();
            }
            releaseEngine();
            if (this.animationListener != null) {
                this.animationListener.onAnimationCancel();
            }
        }
    }

    /**
     * Timeout path run by finishRunnable: the same teardown as stopAnimation, but it reports
     * onAnimationEnd, and it does nothing if stopAnimation already cleared playing.
     */
    private void finishAnimation() {
        if (this.playing) {
            this.playing = false;
            if (this.points != null) {
                this.points.clear();
            }
            releaseEngine();
            if (this.animationListener != null) {
                this.animationListener.onAnimationEnd();
            }
        }
    }

    /**
     * top is a y in the engine layer, which starts 49dp down, the banner's own height. With
     * topMargin top minus 10dp, the banner's bottom lands at engine y top minus 10dp, just above
     * the highest sprite position. E.g. top 300 px with 10dp = 30 px gives topMargin 270.
     */
    private void showSender(GiftBroadcastEvent event, int top) {
        int offset = DeviceManager.dip2px(getContext(), 10.0F);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.senderLayout.getLayoutParams();
        layoutParams.topMargin = (top - offset);
        LogUtil.i("CustomizedGiftShowView|" + "GiftAnimation", "showSender  top:" + layoutParams.topMargin);
        this.senderLayout.setLayoutParams(layoutParams);
        this.senderNameView.setText(event.uName);
        this.senderNameView.append("送给" + event.playName);
        // Text longer than 14 characters, the joining word included, is cut to its first 12 plus
        // two dots, so it stays at 14; e.g. 20 characters become 12 plus "..".
        if (this.senderNameView.getText().length() > 14) {
            this.senderNameView.setText(String.format("%s..", new Object[]{this.senderNameView.getText().subSequence(0, 12)}));
        }
        // E.g. giftnum 5 shows as "x5个".
        this.sendCountView.setText(String.format("x%d个", new Object[]{Integer.valueOf(event.giftnum)}));
        // Reuses the bitmap that the image-load callback set just before this call as the banner
        // logo.
        this.giftLogoView.setBackground(new BitmapDrawable(getResources(), this.iconBitmap));
        this.senderLayout.setVisibility(VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(500L).playOn(this.senderLayout);
    }

    /**
     * The timeout is posted even when startDrawing returns false (e.g. while paused), so the
     * playback still ends. A duration of 0 or less falls back to 6000.
     */
    private void drawGift() {
        boolean result = startDrawing();
        LogUtil.e("CustomizedGiftShowView|" + "GiftAnimation", " draGift time=" + this.giftEvent.duration + " result=" + result);
        ThreadCenter.postDelayedUITask(this, this.finishRunnable, this.giftEvent.duration > 0 ? this.giftEvent.duration : 6000L);
    }

    // Scales points from a 2048x2729 design space to the view size.
    public List<PointF> convertPoints(List<Point> pointList) {
        int width = this.viewWidth;
        int height = this.viewHeight;

        List<PointF> result = new ArrayList<>(pointList.size());
        for (int index = 0; index < pointList.size(); index++) {
            PointF pointF = new PointF();
            Point point = pointList.get(index);
            // All operands are int, so the scaling truncates: width 720 and x 1024 give
            // 720*1024/2048 = 360, and y 2729 maps to the full height.
            pointF.set(width * point.x / 2048, height * point.y / 2729);
            result.add(pointF);
        }
        return result;
    }

    // Adds one sprite per point and returns the smallest y.
    private int addSprites() {
        // One processor wraps the icon bitmap and is shared by every sprite of this playback.
        UnifiedMovementSprite.UnifiedMovementProcessor processor = new UnifiedMovementSprite.UnifiedMovementProcessor(this.iconBitmap);
        // Because of this start value, an empty point list returns 65535 and the banner gets a top
        // margin near that many pixels.
        float minY = 65535.0F;
        for (PointF pointF : this.points) {
            addSprite(processor, pointF.x, pointF.y);
            minY = Math.min(minY, pointF.y);
        }
        return (int) minY;
    }

    /**
     * Sprite and logo size is a fixed 36dp square whatever the bitmap's own size.
     */
    public void setIconBitmap(Bitmap bitmap) {
        this.iconBitmap = bitmap;
        this.iconHeight = DeviceManager.dip2px(getContext(), 36.0F);
        this.iconWidth = this.iconHeight;
    }

    public DisplayImageOptions getGiftDisplayImageOptions() {
        if (this.displayImageOptions == null)
            this.displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).build();
        return this.displayImageOptions;
    }

    /**
     * Places one icon-sized sprite at (x, y) and gives it a Rotate from -5 to 25 about that same
     * point over 30000, driven by the cycle interpolator, whose sine output rises and falls 20
     * times over the run. When the rotation ends, spriteAnimatorListener removes the sprite. It
     * does nothing without an engine.
     */
    public void addSprite(UnifiedMovementSprite.UnifiedMovementProcessor processor, float x, float y) {
        if (this.aniEngine == null) {
            return;
        }

        Sprite sprite = new UnifiedMovementSprite(processor, (int) x, (int) y, this.iconWidth, this.iconHeight);

        List<Animator> animators = new ArrayList<>();
        sprite.setAnimators(animators);

        Animator rotate = new Rotate(-5.0F, 25.0F, (int) x, (int) y, 30000L, 0L, this.interpolator);
        animators.add(rotate);
        rotate.listener = this.spriteAnimatorListener;
        this.aniEngine.addSprite(sprite);
    }

    /**
     * Cancels any playback, which reports onAnimationCancel, releases the engine if one is still
     * held, and clears every UI task keyed to this view so no timeout runs after detach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        if (this.aniEngine != null) {
            this.aniEngine.detachView();
            this.aniEngine = null;
        }
        ThreadCenter.clear(this);
    }

    /**
     * Drops the engine and hides the view but keeps playing and the event, so resume can redraw
     * the same gift.
     */
    public void pause() {
        this.active = false;
        releaseEngine();
    }

    /**
     * Rebuilds the engine, rescales the points and reloads the icon. The finish timeout is not
     * rescheduled, so the original one still decides the end. It does nothing unless a playback is
     * in progress.
     */
    public void resume() {
        this.active = true;
        startDrawing();
    }

    /**
     * Hides through super.setVisibility and acts only while an engine exists, so repeated calls
     * have no further effect.
     */
    private void releaseEngine() {
        if (this.aniEngine != null) {
            this.aniEngine.stopEngine();
            this.aniEngine.detachView();
            this.aniEngine = null;
            super.setVisibility(GONE);
        }
    }

    /**
     * Returns false when not playing or while paused. The engine is created once and reused by
     * later calls. Its layer is inset 49dp to leave room for the banner and clears to transparent.
     * Points are recomputed on each call. Sprites and the banner appear only in the load callback,
     * so a failed load shows nothing until the timeout.
     */
    private boolean startDrawing() {
        int started = 0;
        if ((this.playing) && (this.active)) {
            setVisibility(VISIBLE);
            if (this.aniEngine == null) {
                this.aniEngine = AniEngineFactory.create(this);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = DeviceManager.dip2px(getContext(), 49.0F);
                this.aniEngine.attachView(layoutParams);
                this.paint = new Paint();
                this.paint.setAntiAlias(true);
                this.paint.setFilterBitmap(true);
                // 0 is 0x00000000, fully transparent.
                this.aniEngine.setClearColor(0);
                this.aniEngine.setPaint(this.paint);
                this.aniEngine.startRendering();
            }
            this.points = convertPoints(this.giftEvent.customizedPoints);
            ImageLoader.getInstance().loadImage(UrlConfig.getGiftLogoUrl(this.giftInfo.smallIcon, 0L), getGiftDisplayImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Order matters: the bitmap must be set before addSprites sizes the sprites,
                    // and addSprites supplies the top that showSender uses.
                    CustomizedGiftShowView.this.setIconBitmap(loadedImage);
                    int top = CustomizedGiftShowView.this.addSprites();
                    CustomizedGiftShowView.this.showSender(CustomizedGiftShowView.this.giftEvent, top);
                }
            });
            started = 1;
        }
        return started != 0;
    }

    /**
     * Returns sin(2π·cycles·input), so over inputs 0 to 1 the output completes cycles full waves;
     * with 20 cycles, input 0.0125 gives sin(π/2) = 1. The last input and output are cached, so a
     * repeated input skips the sine call. As an inner class, each instance holds a reference to
     * the view.
     */
    public class CycleInterpolator implements Interpolator {
        private float lastInput;
        private float lastOutput;
        private float cycles;

        public CycleInterpolator(float cycles) {
            this.cycles = cycles;
        }

        @Override
        public float getInterpolation(float input) {
            float f;
            if (this.lastInput == input) {
                f = this.lastOutput;
            } else {
                this.lastInput = input;
                this.lastOutput = ((float) Math.sin(2.0D * this.cycles * 3.141592653589793D * input));
                f = this.lastOutput;
            }
            return f;
        }
    }
}
