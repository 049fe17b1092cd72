/*
 * Base activity for the story video screens: it logs lifecycle calls in debug mode and can play an
 * enter animation that grows the content from a source rectangle passed in the launching Intent.
 * onCreate reads the rectangle, the animation flag and an image key through initData. A subclass
 * later calls doEnterAnimation1 with an optional image view and overrides onAnimationFinished to
 * learn when the animation ended or was skipped. The bitmap for the image is taken from a shared
 * map in ShortVideoPlayerModule and removed from it on read, or decoded from a default drawable,
 * and onDestroy recycles it.
 */
package com.tencent.shortvideoplayer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.runtime.RuntimeCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ViewUtils;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.shortvideoplayer.utils.FitXImageView;
import com.tencent.videoplayer.R;

import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class QQStoryBaseActivity extends AppActivity {
    protected final String logTag = getClass().getSimpleName();
    /**
     * Read once when the activity object is created, so later changes to the module's debug flag
     * do not affect an existing activity.
     */
    protected final boolean debugEnabled = RuntimeCenter.getComponent(ShortVideoPlayerModule.class).isDebug();

    protected boolean needImageAnimation = true;

    /**
     * Holds x, y, width and height of the source rectangle; it stays null when the Intent carries
     * no usable width and height, and the animation is then skipped.
     */
    protected int[] viewRect = null;
    protected Bitmap animationBitmap = null;
    protected boolean isActive = false;
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Together these guard doEnterAnimation1: animationCallCount lets only the first call act, and
     * animationRunCount keeps the animation itself to one run.
     */
    protected int animationRunCount = 0;
    protected int animationCallCount = 0;
    protected FitXImageView imageView = null;
    /**
     * Key into the module's shared bitmap map; onDestroy uses it again to drop any entry stored
     * under the same key.
     */
    protected String viewImageKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifecycle("onCreate");
        isActive = true;
        // A subclass override of initData that skips super leaves viewRect null, so the enter
        // animation is skipped.
        initData(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    protected boolean initData(Bundle savedInstanceState) {

        readAnimationParams(getIntent());

        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifecycle("onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
        mainHandler.removeCallbacks(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logLifecycle("onActivityResult");
    }

    @Override
    public void onDestroy() {
        ViewUtils.fixInputMethodManagerLeak(this);
        ViewUtils.fixAudioManagerLeak(this);
        super.onDestroy();
        logLifecycle("onDestroy");
        isActive = false;
        // The bitmap, whether it came from the shared map or from the default drawable, is
        // recycled only if it has not been recycled already.
        if (animationBitmap != null && !animationBitmap.isRecycled())
        {
            // The key is removed before recycling, so the shared map never hands out this bitmap
            // after it has been recycled.
            RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getAnimationBitmapList().remove(viewImageKey);
            animationBitmap.recycle();
            animationBitmap = null;
        }
    }

    protected void logLifecycle(String method) {
        if (this.debugEnabled) {
            LogUtil.d(logTag, method);
        }
    }

    /**
     * 从Intent读取进入动画的位置、大小和图片
     */
    private void readAnimationParams(Intent intent) {
        if (intent != null) {
            int x = intent.getIntExtra("positionX", 0);
            int y = intent.getIntExtra("positionY", 0);
            // Width and height default to -1 so a missing extra can be told apart from a size of
            // zero; the position defaults to 0.
            int puid_width = intent.getIntExtra("viewWidth", -1);
            int puid_height = intent.getIntExtra("viewHeight", -1);

            needImageAnimation = intent.getBooleanExtra("need_image_animation", true);
            viewImageKey = intent.getStringExtra("viewImageKey");

            // Both sizes must be present for a rectangle to be stored; a size of zero is accepted.
            if (puid_width >= 0 && puid_height >= 0) {
                viewRect = new int[4];

                viewRect[0] = x;
                viewRect[1] = y;
                viewRect[2] = puid_width;
                viewRect[3] = puid_height;

                if (!TextUtils.isEmpty(viewImageKey)) {
                    // Only the "discovery" key has its four values passed through
                    // DeviceManager.dip2px; values for every other key are used unchanged.
                    if (viewImageKey.equals("discovery")) {
                        viewRect[0] = DeviceManager.dip2px(this, viewRect[0]);
                        viewRect[1] = DeviceManager.dip2px(this, viewRect[1]);
                        viewRect[2] = DeviceManager.dip2px(this, viewRect[2]);
                        viewRect[3] = DeviceManager.dip2px(this, viewRect[3]);
                    }
                }

                if (!TextUtils.isEmpty(viewImageKey)) {
                    ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapHashMap = RuntimeCenter.getComponent(ShortVideoPlayerModule.class).getAnimationBitmapList();
                    final SoftReference<Bitmap> bitmapSoftReference = bitmapHashMap.get(viewImageKey);
                    // A missing or cleared soft reference falls back to decoding the default
                    // background drawable.
                    if (bitmapSoftReference == null || bitmapSoftReference.get() == null) {
                        this.animationBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.room_default_bkg_2);
                    } else {
                        animationBitmap = bitmapSoftReference.get();
                        // The entry is removed on read, so a stored bitmap goes to only one
                        // activity, which then owns and recycles it.
                        bitmapHashMap.remove(viewImageKey);
                    }
                }
            }
        }
    }

    /**
     * 执行进入动画，没有动画参数时直接结束
     */
    public void doEnterAnimation1(View image) {
        // Post-increment means the first call sees 0 and goes on, while every later call returns
        // at once without calling onAnimationFinished again.
        if (animationCallCount++ > 0) {
            return;
        }

        // Without a rectangle the subclass is told right away that the animation finished, so its
        // follow-up work still runs.
        if (viewRect == null || viewRect.length < 4 || animationRunCount > 0) {
            onAnimationFinished();
        } else {
            animationRunCount++;

            int x = viewRect[0];
            int y = viewRect[1];
            int puid_width = viewRect[2];
            int puid_height = viewRect[3];

            ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
            // Animates the first child of the content frame; its measured size is needed, so this
            // must run after layout.
            View content = contentParent.getChildAt(0);
            int contentWidth = content.getMeasuredWidth();
            int contentHeigh = content.getMeasuredHeight();

            AnimationSet animation = new AnimationSet(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setRepeatMode(Animation.RESTART);
            animation.setRepeatCount(1);
            animation.setDuration(200);

            // Scales from source size over content size up to full size around the center; for
            // example, a 270x480 source over 1080x1920 content starts at 0.25 on both axes.
            ScaleAnimation scaleAnimation = new ScaleAnimation(puid_width * 1.0f / contentWidth, 1f, puid_height
                    * 1.0f / contentHeigh, 1f,
                    0.5f, 0.5f);
            scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            // Moves the content from the source's x and y offset back to its own position.
            TranslateAnimation translateAnimation = new TranslateAnimation(x, 0, y, 0);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

            animation.addAnimation(scaleAnimation);
            animation.addAnimation(translateAnimation);

            // The image view also fades out while moving with the content, but only when there is
            // a bitmap, a view, and needImageAnimation is set.
            if (this.animationBitmap != null && image != null && needImageAnimation) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation.setRepeatCount(1);
                alphaAnimation.setFillAfter(true);

                AnimationSet allAnimation = new AnimationSet(true);
                allAnimation.addAnimation(scaleAnimation);
                allAnimation.addAnimation(translateAnimation);
                allAnimation.addAnimation(alphaAnimation);
                allAnimation.setRepeatCount(1);
                allAnimation.setRepeatMode(Animation.RESTART);
                allAnimation.setDuration(200);

                image.startAnimation(allAnimation);
                content.startAnimation(animation);
                // Only the content animation carries the listener, so onAnimationFinished fires
                // once when it ends and not for the image's animation.
                animation.setAnimationListener(animationListener);
            } else {
                content.startAnimation(animation);
                animation.setAnimationListener(animationListener);
            }
        }
    }

    public void onAnimationFinished() {
    }

    /**
     * Passes the end of the content animation on to onAnimationFinished; the start is only logged,
     * and repeats are ignored.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            LogUtil.i(logTag, "onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            LogUtil.i(logTag, "onAnimationEnd");
            onAnimationFinished();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
}
