/*
 * Shows the head row of a comments list: a swipeable pager of a post's images under an operation
 * overlay, with a page counter that appears only when there is more than one image. The first list
 * item supplies the post data and the optional third item supplies a comment total. The first bind
 * after a holder is created wires the pager, listeners and view model; each later bind only
 * reapplies the cached size of the current page. Each page's display size is computed once and
 * cached by index. While the user swipes, the pager, overlay and root heights and margins are
 * interpolated between the leaving page's size and the target page's size.
 */
package com.tencent.shortvideoplayer.comments.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.shortvideoplayer.comments.PicCommentsView;
import com.tencent.shortvideoplayer.comments.entity.PicCommentCount;
import com.tencent.shortvideoplayer.data.ImageData;
import com.tencent.shortvideoplayer.data.VideoData;
import com.tencent.shortvideoplayer.utils.PictureSize;
import com.tencent.shortvideoplayer.viewmodel.PlayOperationViewModel;
import com.tencent.shortvideoplayer.widget.OperationView;
import com.tencent.shortvideoplayer.widget.StuffContainerView;
import com.tencent.videoplayer.R;

import java.util.List;

/**
 * Claims list position 0 and keeps one live holder at a time; the post data, cached page sizes and
 * selected page live on the delegate, so they survive holder re-creation.
 */
public class HeadDelegate extends AdapterDelegate<List> {
  /**
   * Display size per page, keyed by the page index as a string such as "0". Entries are only ever
   * added, by instantiateItem and by the setup bind for page 0, and they are read on every scroll
   * frame and rebind.
   */
  private SimpleArrayMap<String, PictureSize> pictureSizes = new SimpleArrayMap<>();

  /**
   * Page shown when the pager was last set up or selected; -1 means none yet. Because it outlives
   * the holder, a re-created holder reopens on this page rather than on initialPosition.
   */
  int currentPosition = -1;
  /**
   * Set when a holder is created and cleared by the next bind, so the heavy setup path runs once
   * per holder.
   */
  boolean needsSetup = false;
  int initialPosition;
  /**
   * Pager item captured when a drag starts; onPageScrolled compares it with the scroll position to
   * tell forward swipes from backward ones.
   */
  int viewPagerIndex;
  float screenWidth;
  DisplayImageOptions imageOptions;

  PicCommentsView commentsView;
  HeadViewHolder holder;
  private VideoData videoData;

  /**
   * Images are cached in memory and decoded as RGB_565, and a fixed placeholder drawable is shown
   * when a load fails; initialPosition is the page to open on when no page has been selected yet.
   */
  public HeadDelegate(PicCommentsView commentsView, int initialPosition) {
    imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
        .showImageOnFail(R.drawable.live_room_home_def).build();
    this.commentsView = commentsView;
    this.initialPosition = initialPosition;
  }

  /**
   * Acts only on the holder created most recently; does nothing before any holder exists.
   */
  public void resetOperationView() {
    if (holder != null && holder.operationView != null) {
      holder.operationView.reset();
    }
  }

  /**
   * Reads items.get(0) even when position is not 0, so the list must not be empty. As a side
   * effect it caches the first item as the post data when it is a VideoData; otherwise the
   * previous value stays.
   */
  @Override protected boolean isForViewType(@NonNull List items, int position) {
    Object obj = items.get(0);
    if (obj instanceof VideoData) {
      videoData = (VideoData) obj;
    }
    return position == 0;
  }

  /**
   * Resets the old holder's overlay before replacing it, since only one head holder is tracked.
   * Row width matches the parent and its height wraps the content, which the bind later sizes
   * explicitly.
   */
  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    if (holder != null && holder.operationView != null) {
      holder.operationView.reset();
    }
    // Forces the next onBindViewHolder to take the full setup path for this new holder.
    needsSetup = true;
    final HeadViewHolder vh =
        new HeadViewHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_pic_head, parent, false));
    RecyclerView.LayoutParams layoutParams =
        new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT);
    vh.itemView.setLayoutParams(layoutParams);
    screenWidth = DeviceManager.getScreenWidth(parent.getContext());
    holder = vh;
    return vh;
  }

  /**
   * The two paths share one layout rule. In full-screen style the pager, overlay and root all take
   * the picture size with no margins. In normal style the pager gets the top bar height as its top
   * margin and the bottom mask height as its bottom margin, and the overlay and root grow by both
   * margins.
   */
  @Override protected void onBindViewHolder(@NonNull List items, int position,
      @NonNull final RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    final HeadViewHolder headHolder = (HeadViewHolder) holder;
    // Rebind path: nothing is recreated; only the current page's size, style and comment total are
    // reapplied.
    if (!needsSetup) {
      //滑动列表换样式
      PictureSize pictureSize =
          pictureSizes.get(String.valueOf(headHolder.pager.getCurrentItem()));
      // A page whose size was never cached, for example one with unknown dimensions, leaves the
      // current layout untouched.
      if (pictureSize != null) {
        if (pictureSize.isFullScreen()) {
          FrameLayout.LayoutParams infoParamsByAnim =
              (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
          infoParamsByAnim.width = pictureSize.width();
          infoParamsByAnim.height = pictureSize.height();
          infoParamsByAnim.topMargin = 0;
          infoParamsByAnim.bottomMargin = 0;

          headHolder.pager.setLayoutParams(infoParamsByAnim);

          FrameLayout.LayoutParams operationParams =
              (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
          operationParams.width = pictureSize.width();
          operationParams.height = pictureSize.height();

          headHolder.operationView.setLayoutParams(operationParams);

          ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
          rootParams.width = pictureSize.width();
          rootParams.height = pictureSize.height();
          headHolder.rootView.setLayoutParams(rootParams);
          headHolder.rootView.requestLayout();
          headHolder.operationView.getPlayOperationViewModel().showFullScreenStyle();
        } else {
          // Margins come from measured heights, so they are 0 until the top bar and mask have been
          // measured. Example: picture height 600, top bar 120 and mask 180 give a pager with
          // those margins and an overlay and root 900 tall.
          FrameLayout.LayoutParams infoParamsByAnim =
              (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
          infoParamsByAnim.width = pictureSize.width();
          infoParamsByAnim.height = pictureSize.height();
          infoParamsByAnim.topMargin = commentsView.headBlockBinding.topBar.getMeasuredHeight();
          infoParamsByAnim.bottomMargin = headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();

          headHolder.pager.setLayoutParams(infoParamsByAnim);

          FrameLayout.LayoutParams operationParams =
              (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
          operationParams.width = pictureSize.width();
          operationParams.height =
              pictureSize.height() + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;

          headHolder.operationView.setLayoutParams(operationParams);
          ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
          rootParams.width = pictureSize.width();
          rootParams.height =
              pictureSize.height() + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;
          headHolder.rootView.setLayoutParams(rootParams);
          ((HeadViewHolder) holder).operationView.getPlayOperationViewModel().showNormalStyle();
        }
      }

      // The comment total is optional and only applied when the third item is a PicCommentCount.
      if(items.size() > 2  && items.get(2) instanceof PicCommentCount){
        PicCommentCount commentCount = (PicCommentCount)items.get(2);
        headHolder.operationView.getPlayOperationViewModel().applyCommentTotal(commentCount.count);
      }
    } else {
      // Cleared before the guard below, so when there is no post data or no image the setup is
      // skipped and later binds take the rebind path.
      needsSetup = false;

      if (videoData != null && videoData.images.size() > 0) {
        // An offscreen limit equal to the image count keeps every page alive once created, so each
        // image loads once and its size is cached when its page is first instantiated.
        headHolder.pager.setOffscreenPageLimit(videoData.images.size());
        headHolder.pager.setAdapter(new PagerAdapter() {
          @Override public int getCount() {
            return videoData.images.size();
          }

          @Override public boolean isViewFromObject(View view, Object o) {
            return view == o;
          }

          // Builds one center-cropped ImageView per page. It computes and caches the page size on
          // first use and applies it to the layout only when this page is the current item. Then
          // it starts the image load. A null ImageData still yields an empty view.
          @Override public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(headHolder.pager.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(imageView);

            ImageData imageData = videoData.images.get(position);
            if (imageData != null) {
              // Sizes are only derived when both dimensions are positive; otherwise the page gets
              // no cache entry and never resizes the layout.
              if(imageData.imageWidth > 0 && imageData.imageheight > 0) {
                PictureSize pictureSize =
                    pictureSizes.get(String.valueOf(position));
                if (pictureSize == null) {
                  pictureSize = PictureSize.calculate(commentsView, imageView,
                      headHolder.operationView, imageData.imageWidth, imageData.imageheight, videoData);

                  pictureSizes.put(String.valueOf(position), pictureSize);
                }

                // Pages built offscreen only fill the cache; resizing is left to the scroll
                // listener when they are reached.
                if (position == headHolder.pager.getCurrentItem() && pictureSize != null) {

                  if (pictureSize.isFullScreen()) {
                    FrameLayout.LayoutParams infoParamsByAnim =
                        (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
                    infoParamsByAnim.width = pictureSize.width();
                    infoParamsByAnim.height = pictureSize.height();
                    infoParamsByAnim.topMargin = 0;
                    infoParamsByAnim.bottomMargin = 0;

                    headHolder.pager.setLayoutParams(infoParamsByAnim);

                    FrameLayout.LayoutParams operationParams =
                        (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
                    operationParams.width = pictureSize.width();
                    operationParams.height = pictureSize.height();

                    headHolder.operationView.setLayoutParams(operationParams);

                    ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
                    rootParams.width = pictureSize.width();
                    rootParams.height = pictureSize.height();
                    headHolder.rootView.setLayoutParams(rootParams);
                    headHolder.rootView.requestLayout();
                    headHolder.operationView.getPlayOperationViewModel().showFullScreenStyle();
                  } else {
                    FrameLayout.LayoutParams infoParamsByAnim =
                        (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
                    infoParamsByAnim.width = pictureSize.width();
                    infoParamsByAnim.height = pictureSize.height();
                    infoParamsByAnim.topMargin = commentsView.headBlockBinding.topBar.getMeasuredHeight();
                    infoParamsByAnim.bottomMargin = headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();

                    headHolder.pager.setLayoutParams(infoParamsByAnim);

                    FrameLayout.LayoutParams operationParams =
                        (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
                    operationParams.width = pictureSize.width();
                    operationParams.height =
                        pictureSize.height() + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;

                    headHolder.operationView.setLayoutParams(operationParams);
                    ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
                    rootParams.width = pictureSize.width();
                    rootParams.height =
                        pictureSize.height() + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;
                    headHolder.rootView.setLayoutParams(rootParams);
                    ((HeadViewHolder) holder).operationView.getPlayOperationViewModel().showNormalStyle();
                  }

                  imageView.requestLayout();
                }
              }

              //显示图片
              String imgurl = videoData.images.get(position).imageUrl;
              // Any non-null URL not starting with "http" is treated as a local path and given the
              // file scheme so the loader reads it from disk; a null URL is passed through
              // unchanged.
              if (imgurl != null && !imgurl.startsWith("http")) {
                imgurl = "file://" + imgurl;
              }
              // Only completion is handled. Failures fall back to the fail drawable set in the
              // constructor.
              ImageLoader.getInstance().displayImage(imgurl, imageView, imageOptions, new ImageLoadingListener() {
                @Override public void onLoadingStarted(String imageUri, View view) {

                }

                @Override public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                  if (commentsView != null) {
                    // Completion of any page's load turns the main block background white.
                    commentsView.findViewById(R.id.main_block)
                        .setBackgroundColor(Color.parseColor("#ffffffff"));
                    // The full-screen style's head words, light for the dark page, turn dark on it.
                    PictureSize shown = pictureSizes.get(String.valueOf(headHolder.pager.getCurrentItem()));
                    if (shown != null && shown.isFullScreen()) {
                      headHolder.operationView.getPlayOperationViewModel().showFullScreenStyle();
                    }
                  }
                }

                @Override public void onLoadingCancelled(String imageUri, View view) {

                }
              });
            }
            return imageView;
          }

          // Removes every child of the container, not only the given page.
          @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeAllViews();
          }
        });
        // Added on each setup pass, that is once per new holder, whose pager is fresh.
        headHolder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          @Override public void onPageScrolled(int position, float positionOffset,
              int positionOffsetPixels) {
            // Logs the values that decide direction and interpolation on every scroll frame.
            LogUtil.i("HeadDelegate", "viewPagerIndex = "+viewPagerIndex+", position = "+position+", positionOffset = "+positionOffset+", positionOffsetPixels ="+positionOffsetPixels);
            int fromIndex;
            int toIndex;

            // Forward swipe or settle. A zero pixel offset means the pager already rests on the
            // target, so the page before it is taken as the one being left. At rest on the
            // drag-start page this gives index -1, which has no cache entry, so nothing changes.
            if(viewPagerIndex <= position){
              if(positionOffsetPixels  == 0){
                fromIndex = position -1;
                toIndex = position ;
              } else {
                fromIndex = position;
                toIndex = position + 1;
              }
            } else {
              // Backward swipe: position is the page to the left, the target, and the page right
              // of it is the one being left.
              fromIndex = position +1;
              toIndex = position ;
            }

            // If either page has no cached size, nothing is resized for this frame.
            PictureSize targetSize = pictureSizes.get(String.valueOf(toIndex));
            if(targetSize != null){
              PictureSize leavingSize = pictureSizes.get(String.valueOf(fromIndex));

              if (leavingSize != null) {
                float disHeight;
                float topMargin;
                float bottomMargin;

                if(viewPagerIndex <= position) {
                  float right;
                  if (positionOffsetPixels != 0) {
                    // Forward progress toward the target: the offset while moving, or 1 once
                    // settled.
                    right = positionOffset;
                  } else {
                    right = 1;
                  }

                  // The height is leavingSize.height() + disHeight, which slides from the starting
                  // page's height to the target's. For example, leaving an 800 px page for a 600
                  // px page at offset 0.25 gives (600 - 800) * 0.25 = -50, so the height is 750.
                  disHeight = (targetSize.height() - leavingSize.height()) * right;

                  // These margins grow with progress. They are only used as is when a full-screen
                  // page is left for a normal one.
                  topMargin = right * commentsView.headBlockBinding.topBar.getMeasuredHeight();

                  bottomMargin = right * headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();

                } else {
                  // Backward progress is 1 - positionOffset because the offset runs from 1 down to
                  // 0. Example: at offset 0.75 a move from 800 px to 600 px gives (600 - 800) *
                  // 0.25 = -50.
                  disHeight = (targetSize.height() - leavingSize.height()) * (1 - positionOffset);

                  topMargin = (1 - positionOffset) * commentsView.headBlockBinding.topBar.getMeasuredHeight();

                  bottomMargin = (1-positionOffset) * headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();
                }

                LogUtil.i("HeadDelegate", "disHeight = "+disHeight+", topMargin = "+topMargin+", bottomMargin= "+bottomMargin);

                // Both pages full screen: only the height slides and margins stay 0. The width is
                // always taken from the leaving page.
                if(leavingSize.isFullScreen() && targetSize.isFullScreen()){
                  FrameLayout.LayoutParams infoParamsByAnim =
                      (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
                  infoParamsByAnim.width = leavingSize.width();
                  infoParamsByAnim.height = (int) (leavingSize.height() +disHeight);
                  infoParamsByAnim.topMargin = 0;
                  infoParamsByAnim.bottomMargin = 0;

                  headHolder.pager.setLayoutParams(infoParamsByAnim);

                  FrameLayout.LayoutParams operationParams =
                      (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
                  operationParams.width = leavingSize.width();
                  operationParams.height = (int) (leavingSize.height() + disHeight);

                  headHolder.operationView.setLayoutParams(operationParams);

                  ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
                  rootParams.width = leavingSize.width();
                  rootParams.height = (int) (leavingSize.height() + disHeight);;
                  headHolder.rootView.setLayoutParams(rootParams);
                  headHolder.rootView.requestLayout();
                  headHolder.operationView.getPlayOperationViewModel().showFullScreenStyle();
                } else if(!leavingSize.isFullScreen() && !targetSize.isFullScreen()){
                  FrameLayout.LayoutParams infoParamsByAnim =
                      (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
                  infoParamsByAnim.width = leavingSize.width();
                  infoParamsByAnim.height = (int) (leavingSize.height() +disHeight);
                  infoParamsByAnim.topMargin = commentsView.headBlockBinding.topBar.getMeasuredHeight();
                  infoParamsByAnim.bottomMargin = headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();

                  headHolder.pager.setLayoutParams(infoParamsByAnim);

                  FrameLayout.LayoutParams operationParams =
                      (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
                  operationParams.width = leavingSize.width();
                  operationParams.height =
                      (int) (leavingSize.height() +disHeight) + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;

                  headHolder.operationView.setLayoutParams(operationParams);
                  ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
                  rootParams.width = leavingSize.width();
                  rootParams.height =
                      (int) (leavingSize.height() +disHeight) + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;
                  headHolder.rootView.setLayoutParams(rootParams);
                  headHolder.rootView.requestLayout();
                  headHolder.operationView.getPlayOperationViewModel().showNormalStyle();
                } else if((leavingSize.isFullScreen() && !targetSize.isFullScreen()) || (!leavingSize.isFullScreen() && targetSize.isFullScreen())) {
                  float right;

                  if(viewPagerIndex <= position) {
                    if (positionOffsetPixels != 0) {
                      right = positionOffset;
                    } else {
                      right = 1;
                    }

                    // Example: top bar 100 px, forward progress 0.25 toward a full-screen page
                    // gives a top margin of (1 - 0.25) * 100 = 75.
                    if(targetSize.isFullScreen()) {
                      topMargin =
                          (1 - right) * commentsView.headBlockBinding.topBar.getMeasuredHeight();

                      bottomMargin =
                          (1 - right) * headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();
                    }
                  } else {
                    // Backward: positionOffset falls from 1 to 0, so margins toward a full-screen
                    // target shrink to 0 as the swipe completes.
                    right = positionOffset;

                    if(targetSize.isFullScreen()) {
                      topMargin =
                          right * commentsView.headBlockBinding.topBar.getMeasuredHeight();

                      bottomMargin =
                          right * headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();
                    }
                  }

                  FrameLayout.LayoutParams infoParamsByAnim =
                      (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
                  infoParamsByAnim.width = leavingSize.width();
                  infoParamsByAnim.height = (int) (leavingSize.height() +disHeight);
                  // Fractional margins are truncated to whole pixels, and the overlay and root
                  // heights below use these truncated values.
                  infoParamsByAnim.topMargin = (int) topMargin;
                  infoParamsByAnim.bottomMargin = (int) bottomMargin;

                  headHolder.pager.setLayoutParams(infoParamsByAnim);

                  FrameLayout.LayoutParams operationParams =
                      (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
                  operationParams.width = leavingSize.width();
                  operationParams.height =
                      (int) (leavingSize.height() +disHeight) + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;

                  headHolder.operationView.setLayoutParams(operationParams);
                  ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
                  rootParams.width = leavingSize.width();
                  rootParams.height =
                      (int) (leavingSize.height() +disHeight) + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;
                  headHolder.rootView.setLayoutParams(rootParams);
                  headHolder.rootView.requestLayout();

                  // Hands the interpolated bottom margin to the view model together with whether
                  // the target is full screen. This is the only branch that calls it, and it does
                  // so instead of setting a style.
                  if(targetSize.isFullScreen()){
                    headHolder.operationView.getPlayOperationViewModel().updateBottomOffset(bottomMargin, true);
                  } else {
                    headHolder.operationView.getPlayOperationViewModel().updateBottomOffset(bottomMargin, false);
                  }
                }
              }
            }
          }

          // Records the selection in currentPosition and in the view model, and refreshes the
          // counter as "position+1/total", for example "2/5" for index 1 of five images.
          @Override public void onPageSelected(int position) {
            LogUtil.i("HeadDelegate", "onPageSelected position = "+position);
            // Asks the comments view to refresh its bottom area with the fixed argument 2.
            commentsView.updateBottomArea(2);
            currentPosition = headHolder.pager.getCurrentItem();

            if (videoData.images.size() > 1) {
              String mStrPageNo = (position + 1) + "/" + videoData.images.size();
              headHolder.pageNumView.setText(mStrPageNo);
              headHolder.pageNumView.setVisibility(View.VISIBLE);
            } else {
              headHolder.pageNumView.setVisibility(View.GONE);
            }

            // pager滑动，评论拉回到第一行
            headHolder.pager.postDelayed(new Runnable() {
              // Runs one second after the selection: returns the comments list to its first row
              // and resets the view model's scroll offset to match.
              @Override public void run() {
                ((LinearLayoutManager) commentsView.commentsList.getLayoutManager())
                    .scrollToPositionWithOffset(0, 0);
                headHolder.operationView.getPlayOperationViewModel().scrollOffset = 0;
              }
            }, 1000);
            headHolder.operationView.getPlayOperationViewModel().currentIndex = position;
          }

          @Override public void onPageScrollStateChanged(int state) {
            // State 1 is the ViewPager dragging state, so the page is captured at the start of
            // each user drag, before onPageScrolled compares against it.
            if(state == 1){
              viewPagerIndex = headHolder.pager.getCurrentItem();
            }
          }
        });
        //恢复viewPager的选中状态
        if (currentPosition >= 0) {
          // A page selected earlier wins over the constructor's initialPosition. Either way
          // currentPosition and the view model's index are updated to match.
          headHolder.pager.setCurrentItem(currentPosition);
          headHolder.operationView.getPlayOperationViewModel().currentIndex = currentPosition;
        } else if (initialPosition >= 0) {
          headHolder.pager.setCurrentItem(initialPosition);
          currentPosition = initialPosition;
          headHolder.operationView.getPlayOperationViewModel().currentIndex = initialPosition;
        }

        // The counter is based on the pager's current item after the restore above; a single image
        // hides it.
        if (videoData.images.size() > 1) {
          String mStrPageNo =
              (headHolder.pager.getCurrentItem() + 1) + "/" + videoData.images.size();
          headHolder.pageNumView.setText(mStrPageNo);
          // For posts whose type is 4, the counter sits 8 dp above the bottom. When it has no
          // layout params yet, a wrap-width, 16 dp tall params object is created for it.
          if(videoData.type == 4) {
            FrameLayout.LayoutParams pageNumParams =
                (FrameLayout.LayoutParams) headHolder.pageNumView.getLayoutParams();
            if (pageNumParams == null) {
              pageNumParams =
                  new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                      DeviceManager.dip2px(16));
            }
            pageNumParams.bottomMargin =
                DeviceManager.dip2px(8);
            headHolder.pageNumView.setLayoutParams(pageNumParams);
          }
          headHolder.pageNumView.setVisibility(View.VISIBLE);
        } else {
          headHolder.pageNumView.setVisibility(View.GONE);
        }

        // The overlay's view model is shared with the comments view and its head block binding, so
        // the head block and the overlay observe the same state.
        PlayOperationViewModel viewModel = headHolder.operationView.getPlayOperationViewModel();
        commentsView.operationViewModel = viewModel;

        viewModel.setHeadBlockBinding(commentsView.headBlockBinding);
        commentsView.headBlockBinding.setViewModel(viewModel);
        headHolder.operationView.bindData(videoData);

        headHolder.operationView.setPictureMode(true);
        headHolder.operationView.setAutoPlay(false);

        // The third list item is optional. When it is a PicCommentCount, its count is handed to
        // the view model.
        if(items.size() > 2  && items.get(2) instanceof PicCommentCount){
          PicCommentCount commentCount = (PicCommentCount)items.get(2);
          headHolder.operationView.getPlayOperationViewModel().applyCommentTotal(commentCount.count);
        }

        //评论输入框弹出
        headHolder.operationView.setOnCommentClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            commentsView.showInput();
          }
        });

        // The overlay's close event is forwarded to the comments view's close listener with the
        // fixed code 4, and only when that listener is set.
        headHolder.operationView.setOnCloseListener(new StuffContainerView.OnCloseListener() {
          @Override public void onClose(int position) {
            if (commentsView.closeListener != null) {
              commentsView.closeListener.onClose(4);
            }
          }
        });

        // Flings and single taps are reported as unhandled, so the pager keeps its own swiping.
        // Among these callbacks only the double tap returns true.
        final GestureDetector mGestureDetector =
            new GestureDetector(holder.itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
              // 返回false，屏蔽滚动手势
              @Override
              public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v,
                  float v1) {
                return false;
              }

              // 单击事件
              @Override public boolean onSingleTapUp(MotionEvent motionEvent) {
                return false;
              }
            });

        mGestureDetector.setOnDoubleTapListener(
            new GestureDetector.OnDoubleTapListener() {
              @Override public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return false;
              }

              @Override public boolean onDoubleTap(MotionEvent motionEvent) {
                // 双击事件
                headHolder.operationView.getPlayOperationViewModel().onDoubleTap(motionEvent);
                // Claims the double tap so it reaches the view model and not the pager.
                return true;
              }

              @Override public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
              }
            });

        headHolder.operationView.setOnTouchListener(new View.OnTouchListener() {

          @Override public boolean onTouch(View v, MotionEvent event) {
            // Never consumes, so the overlay keeps its own touch handling.
            return false;
          }
        });

        headHolder.pager.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // Feeds every pager touch to the detector; the pager still receives an event unless
            // the detector reports it handled, which here is the double tap.
            return mGestureDetector.onTouchEvent(event);
          }
        });

        // The initial layout is sized from the first image, whatever page was restored above.
        // Because the page views may not exist yet, the size is computed without an ImageView and
        // cached under "0" for instantiateItem to reuse.
        ImageData imageData = videoData.images.get(0);
        if(imageData != null && imageData.imageWidth > 0 && imageData.imageheight > 0) {
          PictureSize pictureSize =
              pictureSizes.get(String.valueOf(0));
          if (pictureSize == null) {
            pictureSize = PictureSize.calculateWithoutView(commentsView,
                headHolder.operationView, imageData.imageWidth,
                imageData.imageheight, videoData);

            pictureSizes.put(String.valueOf(0), pictureSize);
          }

          // This block applies the same full-screen and normal layout rules as the rebind path
          // above.
          if (pictureSize != null) {
            if (pictureSize.isFullScreen()) {
              FrameLayout.LayoutParams infoParamsByAnim =
                  (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
              infoParamsByAnim.width = pictureSize.width();
              infoParamsByAnim.height = pictureSize.height();
              infoParamsByAnim.topMargin = 0;
              infoParamsByAnim.bottomMargin = 0;

              headHolder.pager.setLayoutParams(infoParamsByAnim);

              FrameLayout.LayoutParams operationParams =
                  (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
              operationParams.width = pictureSize.width();
              operationParams.height = pictureSize.height();

              headHolder.operationView.setLayoutParams(operationParams);

              ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
              rootParams.width = pictureSize.width();
              rootParams.height = pictureSize.height();
              headHolder.rootView.setLayoutParams(rootParams);
              headHolder.rootView.requestLayout();
              headHolder.operationView.getPlayOperationViewModel().showFullScreenStyle();
            } else {
              FrameLayout.LayoutParams infoParamsByAnim =
                  (FrameLayout.LayoutParams) headHolder.pager.getLayoutParams();
              infoParamsByAnim.width = pictureSize.width();
              infoParamsByAnim.height = pictureSize.height();
              infoParamsByAnim.topMargin = commentsView.headBlockBinding.topBar.getMeasuredHeight();
              infoParamsByAnim.bottomMargin = headHolder.operationView.getPlayOperationViewModel().operationBinding.bottomMaskLayout.getMeasuredHeight();

              headHolder.pager.setLayoutParams(infoParamsByAnim);

              FrameLayout.LayoutParams operationParams =
                  (FrameLayout.LayoutParams) headHolder.operationView.getLayoutParams();
              operationParams.width = pictureSize.width();
              operationParams.height =
                  pictureSize.height() + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;

              headHolder.operationView.setLayoutParams(operationParams);
              ViewGroup.LayoutParams rootParams = headHolder.rootView.getLayoutParams();
              rootParams.width = pictureSize.width();
              rootParams.height =
                  pictureSize.height() + infoParamsByAnim.topMargin + infoParamsByAnim.bottomMargin;
              headHolder.rootView.setLayoutParams(rootParams);
              ((HeadViewHolder) holder).operationView.getPlayOperationViewModel().showNormalStyle();
            }
          }
        } else {
          // A picture of unknown size takes the normal style.
          viewModel.showNormalStyle();
        }
      }
    }
  }

  class HeadViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ViewPager pager;
    OperationView operationView;
    TextView pageNumView;

    public HeadViewHolder(View itemView) {
      super(itemView);
      rootView = itemView.findViewById(R.id.ll_root);
      pager = itemView.findViewById(R.id.vpHeadDelegate);
      operationView = itemView.findViewById(R.id.operation_view);
      pageNumView = itemView.findViewById(R.id.pagenum_view);
    }
  }
}
