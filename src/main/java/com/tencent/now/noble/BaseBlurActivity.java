/*
 * Base activity that lays every subclass's content over a blurred backdrop. Each setContentView
 * overload first inflates the common blur layout through the parent, blurs the view returned by
 * getBlurOriginView into the blur ImageView, and then puts the subclass content into the root
 * FrameLayout. Subclasses must be able to return their origin view at the moment setContentView is
 * called.
 */
package com.tencent.now.noble;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.now.app.common.widget.blur.BlurProxy;
import com.tencent.now.framework.baseactivity.AppActivity;

public abstract class BaseBlurActivity extends AppActivity {

    private ImageView blurView;
    private View blurOriginView;

    @Override
    public void setContentView(int layoutResId) {
        ViewGroup rootView = setupBlurLayout();
        LayoutInflater.from(this).inflate(layoutResId, rootView, true);
    }

    @Override
    public void setContentView(View view) {
        ViewGroup rootView = setupBlurLayout();
        rootView.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup rootView = setupBlurLayout();
        rootView.addView(view, params);
    }

    private FrameLayout setupBlurLayout() {
        super.setContentView(R.layout.layout_common_blur_activity);

        blurView = (ImageView) findViewById(R.id.blurView);
        blurOriginView = getBlurOriginView();
        applyBlur(blurOriginView);

        return (FrameLayout) findViewById(R.id.root);
    }

    /**
     * Returning null skips the blur, and the backdrop stays empty.
     */
    public abstract View getBlurOriginView();

    private void applyBlur(View view) {
        if (view != null) {
            BlurProxy proxy = new BlurProxy(this);
            // Blurs the region from the view's origin to its current width and height. The bitmap
            // is set only when it is non-null, so a failed blur leaves the backdrop untouched.
            proxy.blur(view, 0, 0, view.getWidth(), view.getHeight(), new BlurProxy.IBlurCallBack() {
                @Override
                public void onBlurFinished(Bitmap bitmap) {
                    if (bitmap != null) {
                        blurView.setImageBitmap(bitmap);
                    }
                }
            });
        }
    }
}
