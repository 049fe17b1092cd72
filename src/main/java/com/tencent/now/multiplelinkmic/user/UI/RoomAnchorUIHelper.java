/*
 * Lays out the room anchor's own screen for link mic. updateAnchorLayout computes the anchor video
 * rect from the participant count and posts it through EventCenter, together with a full-screen
 * background bitmap. It then adds or removes an inflated overlay that matches that rect. The
 * overlay is built once and stays in linkMicLayout until size drops to zero or below;
 * onVideoStateEvent and setPromptTips act on its prompt view and do nothing before it exists.
 */
package com.tencent.now.multiplelinkmic.user.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.av.ChangeAnchorVideoViewRectEvent;
import com.tencent.component.av.util.setBackgroundEvent;
import com.tencent.component.core.event.EventCenter;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.multiplelinkmic.R;
import com.tencent.now.multiplelinkmic.util.LinkMicUIUtil;
import com.tencent.misc.utils.DeviceManager;

/**
 * Room anchor LiveRoom UI
 */
public class RoomAnchorUIHelper {

  //View layout
  FrameLayout mainLayout;
  /**
   * Set while the overlay is attached. updateLinkMicView uses it to avoid inflating twice, and
   * onVideoStateEvent uses it to ignore states when there is no overlay.
   */
  RelativeLayout linkMicLayout;
  TextView promptTipsView;

  /**
   * Returns false only for a null parent; otherwise it posts the video rect, sets the background,
   * updates the overlay and returns true.
   */
  public boolean updateAnchorLayout(final ViewGroup parentView, int size) {
    if (parentView == null) {
      return false;
    }

    ChangeAnchorVideoViewRectEvent changeAnchorVideoSizeEvent =
        new ChangeAnchorVideoViewRectEvent();
    if (changeAnchorVideoSizeEvent != null) {
      changeAnchorVideoSizeEvent.rect = computeVideoRect(parentView.getContext(), size);
      EventCenter.post(changeAnchorVideoSizeEvent);
    }

    setBackground(parentView);

    updateLinkMicView(parentView, size, changeAnchorVideoSizeEvent.rect);
    return true;
  }

  private void setBackground(ViewGroup parentView) {
    Rect screenRect = new Rect();
    screenRect.set(0, 0, AppUtils.ui.getDisplayMetrics().widthPixels,
        AppUtils.ui.getDisplayMetrics().heightPixels);
    try {
      Bitmap bitmap = BitmapFactory.decodeResource(parentView.getContext().getResources(),
          R.drawable.link_mic_bg);
      setBackgroundEvent setBackgroundEvent = new setBackgroundEvent();
      if (setBackgroundEvent != null) {
        setBackgroundEvent.bitmap = bitmap;
        setBackgroundEvent.rect = screenRect;
        EventCenter.post(setBackgroundEvent);
      }
    } catch (OutOfMemoryError error) {
      LogUtil.e("MultiLinkMic", "oops, oom is occurred, set background bitmap failed", error);
    }
  }

  protected Rect computeVideoRect(Context context, int size) {

    Rect rect = new Rect();
    double screenWidth = DeviceManager.getScreenWidth(context);
    double screenHeight = DeviceManager.getScreenHeight(context);
    // With participants, the anchor video takes the left half at the size of the link-mic box: on
    // 1080x2340 the rect is (0, m, 540, 961+m), where m is the notch-aware top margin. With none,
    // it fills the screen.
    if (size > 0) {
      double mainLayoutHeight = 0;
      if (screenHeight > 2000) {
        mainLayoutHeight = screenWidth / 2 * 1.78;
      } else {
        mainLayoutHeight = screenWidth / 2 * 1.44;
      }
      int topMargin = LinkMicUIUtil.getTopMarginWithNotch(context);
      rect.set(0, topMargin, (int) screenWidth / 2, (int)mainLayoutHeight + topMargin);
    } else {
      rect.set(0, 0, (int) screenWidth, (int) screenHeight);
    }
    return rect;
  }

  protected void updateLinkMicView(ViewGroup parentView, int size, Rect videoRect) {

    if (size > 0) {
      // Built only once; later calls with a positive size keep the existing overlay and its first
      // layout params.
      if (linkMicLayout == null) {
        linkMicLayout = (RelativeLayout) LayoutInflater.from(parentView.getContext())
            .inflate(R.layout.link_mic_roomanchor_layout, null);
        FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(videoRect.width(), videoRect.height());
        layoutParams.topMargin = LinkMicUIUtil.getTopMarginWithNotch(parentView.getContext());
        layoutParams.leftMargin = videoRect.left;
        promptTipsView = linkMicLayout.findViewById(R.id.link_mic_prompt_tips);

        mainLayout = new FrameLayout(parentView.getContext());
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.addView(linkMicLayout);
        parentView.addView(mainLayout);
      }
    } else {
      LogUtil.i("MultiLinkMic", " bizRootView.removeView(mainLayout)");
      parentView.removeView(mainLayout);
      // Clearing the field lets the next positive size inflate a fresh overlay.
      linkMicLayout = null;
    }
  }

  public void onVideoStateEvent(int state) {
    if (linkMicLayout == null) {
      return;
    }
    // State 2 shows the anchor_leave tip, states 3 and 8 hide it, and any other state leaves it
    // unchanged.
    switch (state) {
      case 2: {
        setPromptTips(true, linkMicLayout.getContext().getString(R.string.anchor_leave));
        break;
      }
      case 3: {
        setPromptTips(false, "");
        break;
      }
      case 8: {
        setPromptTips(false, "");
        break;
      }
      default:
        break;
    }
  }

  public void setPromptTips(boolean isVisible, String text) {
    if (promptTipsView != null) {
      promptTipsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      if (!TextUtils.isEmpty(text)) {
        promptTipsView.setText(text);
      }
    }
  }
}
