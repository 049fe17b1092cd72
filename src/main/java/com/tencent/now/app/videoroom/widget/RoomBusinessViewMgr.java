/*
 * Shows one business image in the room. The first showBusinessView inflates a ViewStub layout that
 * holds a base container and the image. The image URL is then loaded through Universal Image
 * Loader with one shared set of display options. When the bitmap arrives it is scaled to fit an
 * 80dp box with its aspect ratio kept, and in portrait the container is then made visible. A
 * failed load puts a default drawable in an 80dp square instead. The enabled flag gates showing,
 * and the loaded flag records whether a show or a hide was requested last.
 */
package com.tencent.now.app.videoroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.component.utils.AppConfig;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.AppRuntime;
import com.tencent.room.R;

public class RoomBusinessViewMgr implements ThreadCenter.HandlerKeyable
{
    private RelativeLayout baseView;
    private ImageView businessImage;
    private ImageView closeButton;
    private DisplayImageOptions displayOptions;
    private Context context;
    /**
     * When false, showBusinessView and applyVisibility keep the base view hidden. It starts true,
     * so showing works before setEnabledAndApply is ever called.
     */
    private boolean enabled = true;
    /**
     * Set true as soon as showBusinessView starts a load, before the image arrives, and cleared by
     * hideBusinessView.
     */
    private boolean loaded;

    public RoomBusinessViewMgr(Context paramContext)
    {
        this.context = paramContext;
    }

    /**
     * Built once on first use and reused for every load. Memory and disk caching avoid fetching
     * the same URL again, and RGB_565 uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions buildDisplayOptions()
    {
        if (this.displayOptions == null) {
            this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return this.displayOptions;
    }

    /**
     * Acts only when a close button already exists. Showing goes through ensureCloseButton; hiding
     * sets the button GONE.
     */
    void setCloseButtonVisible(boolean paramBoolean)
    {
        if (this.closeButton != null)
        {
            if (paramBoolean)
            {
                ensureCloseButton();
                this.closeButton.setVisibility(View.VISIBLE);
            }
            else if (this.closeButton != null)
            {
                this.closeButton.setVisibility(View.GONE);
            }
        }
    }

    public View getBaseView()
    {
        return this.baseView;
    }

    public View getBusinessImage()
    {
        return this.businessImage;
    }

    public View getCloseButton()
    {
        return this.closeButton;
    }

    /**
     * Hides the base view at once if it has been inflated; before the first showBusinessView
     * nothing happens.
     */
    public void hideBaseView(HideAnimEnd paramHideAnimEnd, long paramLong)
    {
        if (this.baseView != null) {
            this.baseView.setVisibility(View.GONE);
        }
    }

    public void hideBusinessView(HideAnimEnd paramHideAnimEnd)
    {
        // Cleared first, so isLoaded reports false as soon as a hide is requested.
        this.loaded = false;
        hideWithDelay(new HideAnimEnd()
        {
        });
    }

    public boolean isLoaded()
    {
        return this.loaded;
    }

    public void setEnabledAndApply(boolean paramBoolean)
    {
        // The config-level force flag wins over a false argument, so passing false still leaves
        // the view enabled when AppConfig.isForceEnabled() is true. Visibility changes only on the
        // next show or applyVisibility call.
        this.enabled = paramBoolean || AppConfig.isForceEnabled();
    }

    /**
     * paramView1 must be the ViewStub on the first call so that baseView and businessImage get
     * inflated. Once baseView is set, inflation is skipped.
     */
    public void showBusinessView(String paramString, boolean paramBoolean, View paramView1, View paramView2)
    {
        ViewStub localViewStub = (ViewStub)paramView1;
        if ((localViewStub != null) && (this.baseView == null))
        {
            paramView1 = localViewStub.inflate();
            this.baseView = ((RelativeLayout)paramView1.findViewById(R.id.business_base_view));
            this.businessImage = ((ImageView)paramView1.findViewById(R.id.business_image));
        }
        LinearLayout layout = (LinearLayout)paramView2;
        // When disabled, the container is kept hidden and the load is skipped, leaving loaded
        // unchanged.
        if (!this.enabled)
        {
            if (this.baseView != null) {
                this.baseView.setVisibility(View.GONE);
            }
            return;
        }
        setCloseButtonVisible(paramBoolean);
        // The container stays hidden while the image loads. The load callbacks reveal it later,
        // and only in portrait.
        this.baseView.setVisibility(View.GONE);
        this.businessImage.setVisibility(View.VISIBLE);
        if ((this.closeButton != null) && (paramBoolean)) {
            this.closeButton.setVisibility(View.VISIBLE);
        }
        // Marked loaded before the asynchronous load finishes, so a failed or cancelled load still
        // leaves isLoaded true.
        this.loaded = true;
        ImageLoader.getInstance().displayImage(paramString, this.businessImage, buildDisplayOptions(), new ImageLoadingListener()
        {
            @Override
            public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView)
            {
                LogUtil.e("RoomBusinessViewMgr", "loading room business image cancel, s=" + paramAnonymousString);
            }

            @Override
            public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
            {
                // Caps the longer side at 80dp in pixels. For example, with maxSize 160 a bitmap
                // 400 high and 200 wide becomes 160 high and 160*(200/400)=80 wide, while a 100 by
                // 60 bitmap keeps its own size.
                int maxSize = DeviceManager.dip2px(AppRuntime.getContext(), 80.0F);
                if (paramAnonymousBitmap != null)
                {
                    int height = paramAnonymousBitmap.getHeight();
                    int width = paramAnonymousBitmap.getWidth();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)RoomBusinessViewMgr.this.businessImage.getLayoutParams();
                    // Taller bitmaps are capped by height; all others, squares included, are
                    // capped by width.
                    if (height > width)
                    {
                        if (height > maxSize)
                        {
                            layoutParams.height = maxSize;
                            layoutParams.width = ((int)(maxSize * (width * 1.0F / (height * 1.0F))));
                        }
                        else
                        {
                            layoutParams.height = height;
                            layoutParams.width = width;
                        }
                    }
                    else if (width > maxSize)
                    {
                        layoutParams.width = maxSize;
                        layoutParams.height = ((int)(maxSize * (height * 1.0F / (width * 1.0F))));
                    }
                    else
                    {
                        layoutParams.width = width;
                        layoutParams.height = height;
                    }
                    RoomBusinessViewMgr.this.businessImage.requestLayout();
                    // In landscape the image is sized but the container is left hidden.
                    if (DeviceManager.isScreenPortrait(RoomBusinessViewMgr.this.businessImage.getContext())) {
                        RoomBusinessViewMgr.this.showBusinessViewDelayed();
                    }
                }
            }

            @Override
            public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailReason)
            {
                if (paramAnonymousFailReason != null) {
                    LogUtil.e("RoomBusinessViewMgr", "loading room business image failed, s=" + paramAnonymousString + ",failReason=" + paramAnonymousFailReason.getType());
                } else {
                    LogUtil.e("RoomBusinessViewMgr", "loading room business image failed, s=" + paramAnonymousString);
                }
                // Falls back to the bundled default drawable in a fixed 80dp square, then reveals
                // the container in portrait, just as a successful load does.
                ViewGroup.LayoutParams layoutParams = RoomBusinessViewMgr.this.businessImage.getLayoutParams();
                layoutParams.width = DeviceManager.dip2px(AppRuntime.getContext(), 80.0F);
                layoutParams.height = DeviceManager.dip2px(AppRuntime.getContext(), 80.0F);
                RoomBusinessViewMgr.this.businessImage.setImageResource(R.drawable.business_defalt);
                if (DeviceManager.isScreenPortrait(RoomBusinessViewMgr.this.businessImage.getContext())) {
                    RoomBusinessViewMgr.this.showBusinessViewDelayed();
                }
            }

            @Override
            public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {}
        });
    }

    /**
     * Passes a 600ms value to applyVisibility, which sets the visibility straight away.
     */
    public void showBusinessViewDelayed()
    {
        applyVisibility(600L);
    }

    /**
     * The view is visible only while enabled. Nothing happens before the base view is inflated.
     */
    public void applyVisibility(long paramLong)
    {
        if (this.baseView != null)
        {
            if (!this.enabled) {
                this.baseView.setVisibility(View.GONE);
            } else {
                this.baseView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the close button once, 22dp square, and adds it to baseView with rule 7 relative to
     * the business image, so baseView must already be inflated.
     */
    void ensureCloseButton()
    {
        if (this.closeButton == null)
        {
            this.closeButton = new ImageView(this.context);
            this.closeButton.setImageResource(R.drawable.room_business_act_close);
            RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(DeviceManager.dip2px(this.context, 22.0F), DeviceManager.dip2px(this.context, 22.0F));
            localLayoutParams.addRule(7, R.id.business_image);
            this.baseView.addView(this.closeButton, localLayoutParams);
        }
    }

    /**
     * Hides through hideBaseView, passing the callback along with a 600ms value.
     */
    public void hideWithDelay(HideAnimEnd paramHideAnimEnd)
    {
        hideBaseView(paramHideAnimEnd, 600L);
    }

    public static abstract interface HideAnimEnd
    {
    }
}
