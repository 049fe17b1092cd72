/*
 * Plays a Lottie end-page animation in which the image slot img_0.png is replaced by the user's
 * avatar cut into a circle. setHeadBitmap stores the avatar and, if no animation is playing, posts
 * a UI task that parses endpagelottie.json from assets and plays it. Lottie then asks the image
 * delegate for each image, and the delegate either draws the avatar or loads a drawable named
 * after the image file. Every bitmap is stretched to the size the asset declares, a missing avatar
 * falls back to the default head image, and the view shows itself while the animation plays.
 */
package com.tencent.extroom.ksong.room.bizplugin.ksonguserfinishplugin.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.extroom.R;

import java.io.IOException;
import java.io.InputStream;

public class EndAvatarLottieView extends LottieAnimationView {
    /**
     * Starts out as the default head image. setHeadBitmap may set it to null, and scaleBitmap then
     * puts the default back.
     */
    private Bitmap headBitmap;
    /**
     * Handle to the pending composition parse, kept so that c() can cancel it.
     */
    private Cancellable compositionLoader;
    private String tag = "EndAvatarLottieView";

    public EndAvatarLottieView(Context context) {
        this(context, null);
    }

    public EndAvatarLottieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndAvatarLottieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Serves as the avatar until setHeadBitmap supplies one.
        headBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head_img);
        setupListeners();
    }

    private void setupListeners() {
        setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                return createImageAsset(getContext(), asset);
            }
        });
        addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the view's layout space, unlike GONE.
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    public void setHeadBitmap(Bitmap headBitmap) {
        this.headBitmap = headBitmap;
        LogUtil.e(tag, "head bitmap is null ?  " + (headBitmap == null));
        // While an animation is running, only the field changes and no new load starts.
        if (!isAnimating()) {
            ThreadCenter.postUITask(new Runnable() {
                @Override
                public void run() {
                    // The asset is opened inside a task that is posted to the UI thread.
                    InputStream stream = openAsset("endpagelottie.json");
                    // A missing asset yields null, and in that case no animation is played.
                    if (stream != null) {
                        // Parsing runs asynchronously; the listener sets the composition and plays
                        // it once it is ready, and the returned handle lets c() cancel the parse.
                        compositionLoader = LottieComposition.Factory.fromInputStream(stream, new OnCompositionLoadedListener() {
                            @Override
                            public void onCompositionLoaded(LottieComposition composition) {
                                setComposition(composition);
                                playAnimation();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Returns null for an empty name, or logs the error and returns null when the asset cannot be
     * opened.
     */
    private InputStream openAsset(String assetName) {
        InputStream imageStream = null;
        if (!TextUtils.isEmpty(assetName)) {
            try {
                imageStream = getResources().getAssets().open(assetName);
            } catch (IOException e) {
                LogUtil.e(tag, " error+" + e.toString());
                ThrowableExtension.printStackTrace(e);
            }

        }
        return imageStream;
    }

    private Bitmap createImageAsset(Context context, LottieImageAsset asset) {

        // Only this image name is replaced with the avatar; all other images come from drawables.
        if ("img_0.png".equals(asset.getFileName())) {
            return drawCircleAvatar(context, headBitmap, asset);
        } else {
            return loadDrawableAsset(context, asset);
        }
    }


    private Bitmap loadDrawableAsset(Context context, LottieImageAsset asset) {
        int expectWidth = asset.getWidth();
        int expectHeight = asset.getHeight();
        // Turns the asset file name into a drawable name by removing ".png", e.g. img_3.png
        // becomes img_3; replace removes every occurrence, not just the suffix.
        String imageName = asset.getFileName().replace(".png", "");
        int id = getResources().getIdentifier(imageName, "drawable", getContext().getPackageName());
        Bitmap mWantAddBitmap = null;
        // getIdentifier returns 0 when no such drawable exists, and img_7 is used instead.
        if (id == 0) {
            mWantAddBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_7);
        } else {
            mWantAddBitmap = BitmapFactory.decodeResource(getResources(), id);
        }
        return scaleBitmap(mWantAddBitmap, expectWidth, expectHeight);
    }

    private Bitmap drawCircleAvatar(Context context, Bitmap bitmap, LottieImageAsset asset) {
        LogUtil.e(tag, " aw=" + asset.getWidth() + " ah=" + asset.getHeight());

        int expectWidth = asset.getWidth();
        int expectHeight = asset.getHeight();
        Bitmap scaledBm = scaleBitmap(bitmap, expectWidth, expectHeight);
        Paint paint = new Paint();
        Bitmap newBm = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBm);
        // Integer division gives the centre and the radius, e.g. a 200 x 200 slot gives centre
        // (100, 100) and radius 100; the radius depends on the width only.
        canvas.drawCircle(expectWidth / 2, expectHeight / 2, expectWidth / 2, paint);//画圆
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置相交模式---取圆形和矩形相交的部分
        // With SRC_IN the avatar is drawn only where the circle already has alpha, so the corners
        // stay transparent.
        canvas.drawBitmap(scaledBm, 0, 0, paint);
        return newBm;
    }

    /**
     * Stretches each axis on its own to the requested size, so the aspect ratio is not kept; e.g.
     * a 400 x 300 bitmap scaled into 200 x 200 gives zoomX 0.5 and zoomY about 0.667.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, double expectWidth, double expectHeight) {
        Matrix matrix = new Matrix();
        // A null input falls back to the default head image, which covers a failed avatar load.
        if (null == bitmap) {
            bitmap = getDefaultIcon();
        }
        float orgWidth = bitmap.getWidth();
        float orgHeight = bitmap.getHeight();

        float zoomX = (float) expectWidth / orgWidth;
        float zoomY = (float) expectHeight / orgHeight;
        LogUtil.e(tag, " sw=" + zoomX + " sh=" + zoomY);
        matrix.postScale(zoomX, zoomY);

        // The last argument turns on filtering for smoother scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, (int) orgWidth, (int) orgHeight, matrix, true);


    }

    private Bitmap getDefaultIcon() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.default_head_img);
    }

    /**
     * Does nothing when no parse is pending; otherwise it cancels the parse and clears the handle.
     */
    public void c() {
        if (compositionLoader != null) {
            compositionLoader.cancel();
            compositionLoader = null;
        }
    }
}
