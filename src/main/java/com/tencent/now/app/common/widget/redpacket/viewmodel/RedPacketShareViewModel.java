/*
 * Data-binding view model behind the red-packet share layout. bindData fills the bindable title
 * and description fields and stores the share info, close listener and activity. It then posts a
 * rotate animation on the layout's main panel, which the constructor has made fully transparent.
 * share either opens a web share panel, when hosted by a TransparentTitleWebActivity, or shows the
 * app's share dialog built from a RedPacketShareConfig. Either way it notifies the share listener
 * and sends a click report. dismissWithAnimation slides the panel out and then calls the close
 * listener, which the dialog uses to dismiss itself.
 */
package com.tencent.now.app.common.widget.redpacket.viewmodel;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Bundle;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.now.app.common.widget.redpacket.data.ShareInfo;
import com.tencent.now.app.common.widget.redpacket.logic.OnCloseListener;
import com.tencent.now.app.common.widget.redpacket.logic.OnShareClickListener;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.TransparentTitleWebActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.shareweb.ShareInWebHelper;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.room.BR;
import com.tencent.room.R;
import com.tencent.room.databinding.OverRedPacketLayoutBinding;

import java.util.List;

/**
 * Description : viewModel
 */

public class RedPacketShareViewModel extends BaseObservable {
  private ShareInfo shareInfo;
  private Activity activity;

  private String title;
  private String firstDesc;
  private String secondDesc;
  private OnCloseListener closeListener;
  private OnShareClickListener shareClickListener;
  private long anchorUin;

  private OverRedPacketLayoutBinding binding;

  public RedPacketShareViewModel(Context context, OverRedPacketLayoutBinding binding) {
    this.binding = binding;
    // The main panel starts fully transparent; nothing here resets its alpha except the animator
    // started on it in startRotateAnimation.
    binding.layoutMain.setAlpha(0f);
  }

  @Bindable
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    // Notifying the BR id refreshes only the views bound to getTitle.
    notifyPropertyChanged(BR.title);
  }

  @Bindable
  public String getFirstDesc() {
    return firstDesc;
  }

  public void setFirstDesc(String firstDesc) {
    this.firstDesc = firstDesc;
    notifyPropertyChanged(BR.firstDesc);
  }

  @Bindable
  public String getSecondDesc() {
    return secondDesc;
  }

  public void setSecondDesc(String secondDesc) {
    this.secondDesc = secondDesc;
    notifyPropertyChanged(BR.secondDesc);
  }

  public void bindData(final Activity activity, String title, List<String> descList, ShareInfo shareInfo, OnCloseListener closeListener) {
    // Only the first two entries are used: ["a","b","c"] sets first "a" and second "b". A null or
    // empty list leaves both descriptions unchanged.
    if (descList != null && descList.size() > 0) {
      for (int i = 0; i < descList.size(); i++) {
        if (i == 0) {
          setFirstDesc(descList.get(0));
        } else if (i == 1) {
          setSecondDesc(descList.get(1));
        }
      }
    }

    setTitle(title);
    this.shareInfo = shareInfo;
    this.closeListener = closeListener;
    // The activity must be stored before the post, because startRotateAnimation loads resources
    // and reads density through it.
    this.activity = activity;
    // Posted rather than run inline, so the animation starts on the UI thread on a later pass,
    // after this call returns.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        startRotateAnimation();
      }
    });
  }

  public void share() {
    // Without share info or an activity the user only sees an error toast; no listener is called
    // and no report is sent.
    if (shareInfo != null && activity != null) {
      if (activity instanceof TransparentTitleWebActivity) {
        shareToWeb(shareInfo.coverUrl, shareInfo.roomName, shareInfo.shareUrl, shareInfo.title, shareInfo.roomId, anchorUin);
      } else {
        // anchorUin is whatever setAnchorUin last stored, 0 if it was never called.
        RedPacketShareConfig shareConfig = new RedPacketShareConfig(shareInfo, anchorUin);
        DefaultShareContent shareContent = new DefaultShareContent();
        new ShareBuilder(shareConfig)
                .setCanShare(true)
                .setShowTitle(true)
                .setTransparent(true)
                .setAnim(true)
                .setActivityName(activity.getClass().getName())
                .setContent(shareContent)
                .build()
                .showShareDialog(activity,"redpacket_share_fragment");
      }
      // Runs after either share path, so the listener fires whether the web or the native panel
      // was shown.
      if (shareClickListener != null) {
        shareClickListener.onShareClick();
      }
      new ReportTask().setModule("show_end").setAction("pop_click").put("obj1", 1).send();
    } else {
      UIUtil.showToast(R.string.over_share_info_error, false);
    }

  }

  private void shareToWeb(String coverUrl, String roomName, String url, String title, long roomId, long anchorUin) {
    // The web share panel reads these keys, and the room data is passed as separate fields instead
    // of as a RedPacketShareConfig.
    Bundle bundle = new Bundle();
    bundle.putInt("source", 5);
    bundle.putInt("page_source", 5);
    bundle.putBoolean("bNewQZone", false);
    bundle.putString("roomName", roomName);
    bundle.putLong("roomId", roomId);
    bundle.putString("coverUrl", coverUrl);
    bundle.putString("url", url);
    bundle.putString("title", title);
    bundle.putLong("anchorUin", anchorUin);
    bundle.putString("activity_name", activity.getClass().getName());
    ShareInWebHelper.showSharePanel(bundle);
  }

  public void setShareClickListener(OnShareClickListener shareClickListener) {
    this.shareClickListener = shareClickListener;
  }

  /**
   * Only logs.
   */
  public void onRootClick() {
    LogUtil.i("RedPacketShareViewModel", "onRootClick");
  }


  public void dismissWithAnimation() {
    // After the 200 ms slide-out, the first layout is hidden and the close listener runs, so the
    // dialog closes only once the animation ends.
    YoYo.with(Techniques.SlideOutDown).duration(200L).onEnd(new YoYo.AnimatorCallback() {
      @Override
      public void call(Animator animator) {
        binding.layoutFirst.setVisibility(View.GONE);
        if (closeListener != null) {
          closeListener.onClose();
        }
      }
    }).playOn(binding.layoutFirst);
  }

  private void startRotateAnimation() {
    // The animator resource must have a set as its root, or this cast fails.
    AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.rotate_anim);
    animatorSet.setTarget(binding.layoutMain);
    animatorSet.start();

    float scale = DeviceManager.getScreenDensity(activity);
    // Scaled by density so the 3D rotation keeps a similar perspective across screens, e.g.
    // density 3.0 gives 24000.
    binding.layoutMain.setCameraDistance(scale * 8000.0F);
  }

  public void setAnchorUin(long anchorUin) {
    this.anchorUin = anchorUin;
  }
}
