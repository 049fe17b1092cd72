/*
 * Lays out three equal panes (a blurred, masked image of the previous room, an empty frame for the
 * video, and a masked image of the next room) and moves between them with a Scroller. setupViews
 * must run first, because it creates the scroller and image views that the other methods use.
 * Callers set the two URLs with setTwoImage, which also cancels pending displays, then call
 * loadImages to fetch, blur and show them. computeScroll steps the scroller each frame and calls
 * onScrollEnded once per finished animation, and subclasses override that hook to report the end
 * of a move.
 */
package com.tencent.now.app.roommgr.switchroom.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.common.utils.BlurUtil;
import com.tencent.room.R;

/**
 * Stacks three equally sized children along the orientation:
 * the previous room's image, a container for the video, and the next room's image.
 */
public abstract class AbstractVideoGallery extends LinearLayout {
  private static int timeoutMillis = 5000;
  /**
   * Created in setupViews; computeScroll and isScrolling read it without a null check, so they
   * need setupViews to have run.
   */
  protected Scroller scroller;
  /**
   * Holds the value of scroller.isFinished() from the previous computeScroll; because it starts
   * false, the first frame that finds the scroller idle also counts as an end.
   */
  protected boolean lastScrollFinished = false;
  /**
   * True only during the computeScroll call in which the scroller went from running to finished.
   */
  protected boolean scrollJustEnded = false;
  protected ImageView previousImage;
  protected ImageView nextImage;
  protected FrameLayout middleLayout;
  protected int viewWidth;
  protected int viewHeight;
  /**
   * Set in setupViews and setTwoImage(int): 1 when both resource ids are positive, 2 when only the
   * previous one is, 3 when only the next one is, 4 when neither is.
   */
  private int imageMode;
  private String previousUrl;
  private String nextUrl;
  /**
   * Shared by both image loads: a default room background shows while loading, on failure and for
   * an empty URL, and images are cached on disk.
   */
  private DisplayImageOptions displayOptions = new DisplayImageOptions
      .Builder().showImageOnFail(R.drawable.room_default_bkg_2)
      .showImageOnLoading(R.drawable.room_default_bkg_2)
      .showImageForEmptyUri(R.drawable.room_default_bkg_2).cacheOnDisk(true).build();

  public AbstractVideoGallery(Context context) {
    super(context);
  }

  public AbstractVideoGallery(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AbstractVideoGallery(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ImageLoader.getInstance().stop();
  }

  /**
   * setup view
   */
  public void setupViews(int viewWidth, int viewHeight) {
    // Children are created here rather than in the constructors, so nothing can be shown or
    // scrolled before this call; a second call would append three more panes.
    imageMode = 1;
    AccelerateInterpolator interpolator = new AccelerateInterpolator();
    scroller = new Scroller(getContext());
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    // first set the layout params
    LayoutParams layoutParams = new LayoutParams(this.viewWidth, this.viewHeight);
    FrameLayout topLayout = new FrameLayout(getContext());
    previousImage = new ImageView(getContext());
    previousImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    topLayout.addView(previousImage, layoutParams);
    // The mask fills the same frame on top of the image and tints it with the gallery mask color.
    ImageView maskView = new ImageView(getContext());
    maskView.setBackgroundColor(getResources().getColor(R.color.video_gallery_mask));
    topLayout.addView(maskView, layoutParams);

    FrameLayout bottomLayout = new FrameLayout(getContext());
    nextImage = new ImageView(getContext());
    nextImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    bottomLayout.addView(nextImage, layoutParams);
    ImageView mask = new ImageView(getContext());
    mask.setBackgroundColor(getResources().getColor(R.color.video_gallery_mask));
    bottomLayout.addView(mask, layoutParams);

    middleLayout = new FrameLayout(getContext());
    // first add view to current view container
    addView(topLayout, layoutParams);
    addView(middleLayout, layoutParams);
    addView(bottomLayout, layoutParams);
  }

  public void setTwoImage(int previousImageId, int nextImageId) {
    // Needs setupViews first, since previousImage and nextImage are dereferenced without checks.
    if (previousImageId <= 0 && nextImageId <= 0) {
      imageMode = 4;
    } else if (previousImageId <= 0 && nextImageId > 0) {
      imageMode = 3;
    } else if (previousImageId > 0 && nextImageId <= 0) {
      imageMode = 2;
    } else {
      imageMode = 1;
    }
    previousImage.setImageResource(previousImageId);
    nextImage.setImageResource(nextImageId);
  }

  public void setTwoImage(String previousImageUrl, String nextImageUrl) {
    // Only stores the URLs; nothing is fetched until loadImages runs.
    this.previousUrl = previousImageUrl;
    this.nextUrl = nextImageUrl;
    if (TextUtils.isEmpty(previousImageUrl)) {
      LogUtil.i("AbstractVideoGallery", "load room image failed,previous room image url is empty");
    }
    if (TextUtils.isEmpty(nextImageUrl)) {
      LogUtil.i("AbstractVideoGallery", "load room image failed,next room image url is empty");
    }

    // Cancels display tasks still bound to either image view, so that an older displayImage call
    // cannot later overwrite the new images; errors here are only logged.
    try {
      if (previousImage != null) {
        ImageLoader.getInstance().cancelDisplayTask(previousImage);
      }
      if (nextImage != null) {
        ImageLoader.getInstance().cancelDisplayTask(nextImage);
      }
    } catch (Exception e) {
      LogUtil.e("AbstractVideoGallery", "cancelDisplayTask error", e);
    }
  }

  public void loadImages() {
    // A null or empty URL is skipped, leaving that pane as it was.
    if (!TextUtils.isEmpty(previousUrl)) {
      ImageLoader.getInstance().loadImage(previousUrl, displayOptions, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          // Without a bitmap, falls back to displayImage, which shows the unblurred image or the
          // default background from displayOptions.
          if (bitmap == null) {
            ImageLoader.getInstance().displayImage(previousUrl, previousImage, displayOptions);
          } else if (bitmap.isRecycled()) {
            // A recycled bitmap cannot be drawn or blurred, so its memory-cache entry is dropped
            // before reloading, forcing a fresh decode instead of returning the same recycled
            // bitmap.
            ImageLoader.getInstance().getMemoryCache().remove(previousUrl);
            ImageLoader.getInstance().displayImage(previousUrl, previousImage, displayOptions);
          } else {
            try {
              long cur = System.currentTimeMillis();
              // Blurs with radius argument 20 and logs the elapsed milliseconds.
              Bitmap blur = BlurUtil.blurBitmap(bitmap, 20.0F);
              LogUtil.d("AbstractVideoGallery", "[blur][pre] "
                  + "time blur " + (System.currentTimeMillis() - cur));
              // Applied only if the URL that finished is still the current previousUrl, so a slow
              // load started before a later setTwoImage cannot show the wrong image.
              if (TextUtils.equals(s, previousUrl)) {
                previousImage.setImageBitmap(blur);
              }
            } catch (Throwable t) {
              // Any Throwable while blurring, including errors such as running out of memory,
              // falls back to showing the unblurred image.
              ThrowableExtension.a(t);
              ImageLoader.getInstance().displayImage(previousUrl, previousImage, displayOptions);
            }
          }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
      });
    }
    // The same steps as for the previous image, applied to nextUrl and nextImage.
    if (!TextUtils.isEmpty(nextUrl)) {
      ImageLoader.getInstance().loadImage(nextUrl, displayOptions, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          if (bitmap == null) {
            ImageLoader.getInstance().displayImage(nextUrl, nextImage, displayOptions);
          } else if (bitmap.isRecycled()) {
            ImageLoader.getInstance().getMemoryCache().remove(nextUrl);
            ImageLoader.getInstance().displayImage(nextUrl, nextImage, displayOptions);
          } else {
            try {
              long cur = System.currentTimeMillis();
              Bitmap blur = BlurUtil.blurBitmap(bitmap, 20.0F);
              LogUtil.d("AbstractVideoGallery", "[blur][next] "
                  + "time blur " + (System.currentTimeMillis() - cur));
              if (TextUtils.equals(s, nextUrl)) {
                nextImage.setImageBitmap(blur);
              }
            } catch (Throwable t) {
              ThrowableExtension.a(t);
              ImageLoader.getInstance().displayImage(nextUrl, nextImage, displayOptions);
            }
          }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
      });
    }
  }

  public String getPreviousUrl() {
    return previousUrl;
  }

  public String getNextUrl() {
    return nextUrl;
  }

  @Override
  public void computeScroll() {
    // computeScrollOffset returns true while the animation still has a step to apply, so despite
    // its name this flag means the view must move this frame.
    boolean scrollFinished = scroller.computeScrollOffset();
    boolean currentFinished = scroller.isFinished();
    // Example: if isFinished is false on one frame and true on the next, scrollJustEnded is true
    // once; later frames see lastScrollFinished true and clear it.
    if (currentFinished && !lastScrollFinished) {
      scrollJustEnded = true;
    } else {
      scrollJustEnded = false;
    }
    lastScrollFinished = currentFinished;
    // Moves to the interpolated position and invalidates, which makes the framework call
    // computeScroll again on the next frame.
    if (scrollFinished) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      invalidate();
    }
    // Runs after the scrollTo above in the same call, so on the final frame the hook sees the
    // settled position.
    if (scrollJustEnded) {
      LogUtil.i("SwitchRoomTime", "computeScroll--mScroller--startScroll-END!!!");
      onScrollEnded();
    }
  }

  /**
   * Hook for subclasses; it does nothing here.
   */
  protected void onScrollEnded() {

  }

  /**
   * True from startScroll until the scroller reaches its final position.
   */
  public boolean isScrolling() {
    return !scroller.isFinished();
  }
}
