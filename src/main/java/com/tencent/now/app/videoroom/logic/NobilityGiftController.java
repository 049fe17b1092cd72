/*
 * Plays a video-filter effect for a gift broadcast and can also fly the gift icon across the
 * screen. playGift records the event, shows the icon when the current user sent a combo, and then
 * asks NobilityGiftMgr on the UI thread to load the effect resources. When the resources arrive
 * through giftResListener, the cached gift list is updated and showNobilityGift applies the
 * resource directory as a filter on the beauty renderer. It then reports timing and the outcome,
 * and ends the show after 5 seconds or at once. As the manager's registered listener, the
 * controller also merges gift metadata and preloaded resources into mGiftInfoList by giftId;
 * bindRoom sets this up and release undoes it, clearing the filter, the list, keyed pending tasks
 * and the container.
 */
package com.tencent.now.app.videoroom.logic;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.common.utils.UrlConfig;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.hy.module.room.GiftBroadcastEvent;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.GiftInfo;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftInfoListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.IGetGiftResListener;
import com.tencent.hy.module.room.bizplugin.giftplugin.h264gift.data.NobilityGiftMgr;
import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.IBeautyRender;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.misc.utils.ImageUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.videoroom.widget.IGiftAnimation;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.room.R;

import java.util.ArrayList;
import java.util.List;

public class NobilityGiftController implements ThreadCenter.HandlerKeyable, IGetGiftInfoListener, IGetGiftResListener {
  /**
   * Static, so one flag is shared by every instance. playGift and showNobilityGift set it;
   * cancelAnimation and release clear it. cancelAnimation resets the filter only while it is true.
   */
  private static boolean mIsShowAnimation = false;
  /**
   * Static, so the pt_loading report in showNobilityGift goes out once for all instances in the
   * process.
   */
  private static boolean hasReportedLoading = false;
  private IBeautyRender mBeautyRender = null;
  /**
   * Gift infos kept with at most one entry per giftId by the merge loops. release sets it to null,
   * and findGiftById and giftResListener then skip it.
   */
  private List<GiftInfo> mGiftInfoList = new ArrayList<>();
  private IGiftAnimation mGiftAnimation = null;
  /**
   * Event currently being played. It is used for timing stamps and the player-uin check, and
   * endGiftShow clears it.
   */
  private GiftBroadcastEvent broadcastEvent = null;
  private RoomContext roomContext;
  private ViewGroup container = null;
  private ImageView giftImageView;

  public void bindRoom(RoomContext roomContext) {
    NobilityGiftMgr.getInstance().setGiftInfoListener((IGetGiftInfoListener) this);

    NobilityGiftMgr.getInstance().setGiftResListener((IGetGiftResListener) this);

    this.roomContext = roomContext;
  }

  /**
   * The filter is reset with null so that no effect stays on the video after teardown.
   */
  public void release() {

    NobilityGiftMgr.getInstance().unregisterGiftInfoListener();
    NobilityGiftMgr.getInstance().unregisterGiftResListener();
    if (mBeautyRender != null) {
      mBeautyRender.changeVideoFilter(null);
      mBeautyRender = null;
    }

    if (mGiftInfoList != null) {
      mGiftInfoList.clear();
      mGiftInfoList = null;
    }

    mIsShowAnimation = false;

    if (mGiftAnimation != null) {
      mGiftAnimation = null;
    }
    broadcastEvent = null;
    roomContext = null;
    // Cancels the delayed endGiftShow that showNobilityGift posts with this object as its key.
    ThreadCenter.clear(this);
    // Removes every child of the container, including giftImageView, and drops the reference.
    clearContainer();
  }

  /**
   * Must run before playGift for the icon to appear, because showGiftIcon returns early while
   * giftImageView is null. The view starts INVISIBLE.
   */
  public void attachView(ViewGroup view) {
    this.container = view;
    giftImageView = new ImageView(AppRuntime.getContext());
    giftImageView.setVisibility(View.INVISIBLE);
    view.addView(giftImageView);
  }

  public void clearContainer() {
    if (container != null) {
      container.removeAllViews();
      container = null;
    }
  }

  public boolean isShowingAnimation() {
    return mIsShowAnimation;
  }

  public void setGiftAnimation(IGiftAnimation iGiftAnimation) {
    this.mGiftAnimation = iGiftAnimation;
  }

  public void playGift(final GiftBroadcastEvent event) {

    // The flag is set before the effectId check. When there is no effect id, endGiftShow clears
    // the flag again and still notifies mGiftAnimation, so callers always get an end callback.
    mIsShowAnimation = true;
    this.broadcastEvent = event;
    showGiftIcon(event);
    if (TextUtils.isEmpty(event.effectId)) {
      endGiftShow();
      return;
    }
    // prepareTime marks the start of resource loading. reportGiftTime later computes t2 =
    // prepareTime - receiveTime and t3 = resReadyTime - prepareTime from it.
    event.playTimeMonitor.prepareTime = System.currentTimeMillis();
    LogUtil.i("NobilityGiftController", "mark prepare t=" + event.playTimeMonitor.prepareTime);
    // The lookup and load run as a UI task. If the id is not cached yet, a GiftInfo holding only
    // giftId is passed to loadGiftRes instead.
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        GiftInfo info = findGiftById(event.effectId);
        if (info == null) {
          info = new GiftInfo();
          info.giftId = event.effectId;
        }
        LogUtil.i("NobilityGiftController", "showAnimation eid=" + event.effectId + ",mIsShowAnimation=" + mIsShowAnimation);
        // The result comes back to giftResListener, not to this object's onGetGiftRes, so only
        // this path goes on to play the effect.
        NobilityGiftMgr.getInstance().loadGiftRes(info, giftResListener);
      }
    });
  }

  private void showGiftIcon(GiftBroadcastEvent event) {
    if (event == null || giftImageView == null) {
      return;
    }
    // The icon is shown only when the event's uin is the current user and comboPoint is set and is
    // not (0,0). Every other case hides the view with GONE.
    if (event.uin == UserManager.getInstance().getCurrentUser().uin
        && event.comboPoint != null && !event.comboPoint.equals(0, 0)) {
      String url = UrlConfig.getGiftLogoUrl(event.giftIcon, event.giftTimestamp);
      giftImageView.setImageResource(R.drawable.gift_default);
      ImageLoader.getInstance().displayImage(url, giftImageView, ImageUtil.getDisplayImageOptions(R.drawable.gift_default));
      giftImageView.setVisibility(View.VISIBLE);
      Context activity = AppRuntime.getActivityMgr().getTopVisibleActivity();
      if (activity == null) {
        activity = AppRuntime.getContext();
      }
      int screenWidth = DeviceManager.getScreenWidth(activity);
      int screenHeight = DeviceManager.getScreenHeight(activity);
      // Integer math divides before multiplying: a 1920-pixel height gives 640 * 2 = 1280, and
      // 1000 gives 333 * 2 = 666. The target is horizontally centered.
      int x = screenWidth / 2;
      int y = screenHeight / 3 * 2;
      giftImageView.setVisibility(View.VISIBLE);
      // Animates the icon from the combo point toward the computed target point.
      new HonorableGiftController.GiftAnimator().startAnimation(giftImageView, event.comboPoint, new PointF(x, y));
    } else {
      giftImageView.setVisibility(View.GONE);
    }
  }

  public void queryNobilityGifts(List<String> list) {
    // A null or empty list sends no query. Otherwise the ids are copied in order into an array for
    // queryGiftInfo.
    if (list != null && list.size() > 0) {
      String[] effectidstrings = new String[list.size()];
      for (int i = 0; i < effectidstrings.length; i++) {
        effectidstrings[i] = list.get(i);
        LogUtil.i("NobilityGiftController", "queryNobilityGiftInfo: effectid:" + effectidstrings[i]);
      }
      NobilityGiftMgr.getInstance().queryGiftInfo(effectidstrings);
    }
  }

  @Override
  public void onGetGiftInfo(List<GiftInfo> list) {
    // Appends each non-null incoming info whose giftId is not yet cached, so existing entries are
    // kept. For example, cached [A] plus incoming [A', B] becomes [A, B]. The whole list, old
    // entries included, is then passed to preloadGiftRes.
    if (list != null && list.size() != 0) {
      for (int i = 0; i < list.size(); i++) {
        GiftInfo orginInfo = list.get(i);
        if (orginInfo != null) {
          int j = 0;
          for (; j < mGiftInfoList
              .size(); j++) {
            GiftInfo desInfo = mGiftInfoList.get(j);
            if (desInfo.giftId != null && desInfo.giftId.equals(orginInfo.giftId)) {
              break;
            }
          }
          if (j == mGiftInfoList.size()) {
            mGiftInfoList.add(orginInfo);
          }
        }
      }
      NobilityGiftMgr.getInstance().preloadGiftRes(mGiftInfoList);
    } else {
      LogUtil.i("NobilityGiftController", "nobility gift has nothing!!");
    }
  }

  @Override
  public void onGetGiftRes(GiftInfo giftInfo) {
    // Unlike onGetGiftInfo, a matching giftId replaces the cached entry, so resource results
    // overwrite metadata-only entries. An unknown id is appended.
    if (mGiftInfoList != null) {
      int i = 0;
      for (; i < mGiftInfoList.size(); i++) {
        if (mGiftInfoList.get(i).giftId.equals(giftInfo.giftId)) {
          mGiftInfoList.set(i, giftInfo);
          break;
        }
      }
      if (i == mGiftInfoList.size()) {
        mGiftInfoList.add(giftInfo);
      }
    }
  }

  /**
   * 贵族礼物动画播放逻辑
   */
  private void showNobilityGift(GiftInfo giftInfo) {
    // An empty resDir means there is nothing to apply, and the show ends at once.
    mIsShowAnimation = true;
    LogUtil.i("NobilityGiftController", "showNobilityGift: giftINfo-id:" + giftInfo.giftId + ",giftrootpath:" + giftInfo.resDir + ",url:" + giftInfo.url);
    if (TextUtils.isEmpty(giftInfo.resDir)) {
      endGiftShow();
      return;
    }
    // When the event's playUin is not the current user, the filter is not applied and the show
    // ends at once.
    if (broadcastEvent != null && broadcastEvent.playUin != UserManager.getInstance().getCurrentUser().uin) {
      LogUtil.i("NobilityGiftController", "showNobilityGift: send by fans wait and return,"
          + "auin:" + broadcastEvent.playUin + ",uin:" + UserManager.getInstance().getCurrentUser().uin);
      endGiftShow();
      return;
    }
    // Stamps playTime just before the filter is applied, so t4 covers the time from resources
    // ready to play.
    reportGiftTime();
    // The renderer is fetched on first use and kept until release resets its filter and drops it.
    if (mBeautyRender == null) {
      mBeautyRender = AVMediaFoundation.getInstance(1).getDeviceManager().getBeautyRender();
    }
    // This result decides both the reported obj3 (1 on success, 2 on failure) and whether the
    // effect stays on for the timer or ends immediately.
    boolean nobilityEffectResult = mBeautyRender.changeVideoFilter(giftInfo.resDir);
    new ReportTask().setModule("gift_effects").setAction("play").put("obj2", 1).put("obj3", nobilityEffectResult ? 1 : 2).put("res1", giftInfo.giftId).put("anchor", String.valueOf(UserManager.getInstance().getCurrentUser().uin)).put("roomid", roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0").send();
    if (nobilityEffectResult) {
      LogUtil.i("NobilityGiftController", "showNobilityGift: success. effid:" + giftInfo.giftId + ",rootpath:" + giftInfo.resDir);
      // Keyed by this so that release can cancel it through ThreadCenter.clear. The delay is 5 *
      // 1000 ms, which is 5 seconds.
      ThreadCenter.postDelayedUITask(this, new Runnable() {
        @Override
        public void run() {
          endGiftShow();
        }
      }, 5 * 1000);
    } else {
      LogUtil.i("NobilityGiftController", "showNobilityGift: failed. effid:" + giftInfo.giftId + ",rootpath:" + giftInfo.resDir);
      endGiftShow();
    }
    if (!hasReportedLoading) {
      hasReportedLoading = true;
      new ReportTask().setModule("pt_loading").setAction("play").put("obj3", BeautyRenderWrapper.getInstance().isPtuBeautyRenderSupported() ? 1 : 2).put("anchor", String.valueOf(UserManager.getInstance().getCurrentUser().uin)).put("roomid", roomContext != null ? String.valueOf(roomContext.getMainRoomId()) : "0").send();
    }
  }

  /**
   * Reports only when playUin matches the current user, splitting latency into three phases whose
   * sum equals playTime - receiveTime. For example, receive 1000, prepare 1050, resReady 1400 and
   * play 1410 give t2 50, t3 350, t4 10 and a total of 410.
   */
  private void reportGiftTime() {
    if (broadcastEvent != null) {
      broadcastEvent.playTimeMonitor.playTime = System.currentTimeMillis();
      if (broadcastEvent.playUin == UserManager.getInstance().getCurrentUser().getUin()) {
        long t2 = broadcastEvent.playTimeMonitor.prepareTime - broadcastEvent.playTimeMonitor.receiveTime;
        long t3 = broadcastEvent.playTimeMonitor.resReadyTime - broadcastEvent.playTimeMonitor.prepareTime;
        long t4 = broadcastEvent.playTimeMonitor.playTime - broadcastEvent.playTimeMonitor.resReadyTime;
        new ReportTask().setModule("GiftTime").setAction("time").put("obj1", broadcastEvent.giftid).put("obj2", broadcastEvent.giftType).put("obj3", broadcastEvent.playTimeMonitor.reportType).put("res1", t2).put("res2", t3).put("res3", t4).put("totalTime", t2 + t3 + t4).send();
      }
    }
  }

  /**
   * cancelAnimation runs first and removes the filter, then the event is dropped. Only after that
   * is mGiftAnimation told the animation ended.
   */
  private void endGiftShow() {
    LogUtil.i("NobilityGiftController", "showNobilityGiftEnd. isshow:" + mIsShowAnimation);
    cancelAnimation();
    broadcastEvent = null;
    if (mGiftAnimation != null) {
      mGiftAnimation.onAnimationEnd();
    }
  }

  /**
   * The filter is reset only while the shared flag is set, but the flag is cleared in every case.
   */
  public void cancelAnimation() {
    LogUtil.i("NobilityGiftController", "cancelAnimation: ");
    if (mBeautyRender != null && mIsShowAnimation) {
      mBeautyRender.changeVideoFilter(null);
    }
    mIsShowAnimation = false;
  }

  /**
   * An empty id or a released list returns null. Otherwise it returns the first non-null entry
   * with an equal giftId.
   */
  private GiftInfo findGiftById(String id) {
    if (TextUtils.isEmpty(id)) {
      return null;
    }
    if (mGiftInfoList != null) {
      for (GiftInfo gift : mGiftInfoList) {
        if (gift != null && id.equals(gift.giftId)) {
          return gift;
        }
      }
    }
    return null;
  }

  /**
   * Receives the results of playGift's loads. A null result or one without a giftId ends the show.
   * Otherwise it merges like onGetGiftRes, stamps resReadyTime and plays the effect, but only
   * while the list still exists.
   */
  private IGetGiftResListener giftResListener = new IGetGiftResListener() {
    @Override
    public void onGetGiftRes(GiftInfo giftInfo) {
      if (giftInfo == null || TextUtils.isEmpty(giftInfo.giftId)) {
        endGiftShow();
        return;
      }
      if (mGiftInfoList != null) {

        int i = 0;

        for (; i < mGiftInfoList.size(); i++) {
          if (mGiftInfoList.get(i).giftId.equals(giftInfo.giftId)) {
            mGiftInfoList.set(i, giftInfo);
            break;
          }
        }

        if (i == mGiftInfoList.size()) {
          mGiftInfoList.add(giftInfo);
        }

        if (broadcastEvent != null) {
          broadcastEvent.playTimeMonitor.resReadyTime = System.currentTimeMillis();
        }

        showNobilityGift(giftInfo);
      }
    }
  };
}
