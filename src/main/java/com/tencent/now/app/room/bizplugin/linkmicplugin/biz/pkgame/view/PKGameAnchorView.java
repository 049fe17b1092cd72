/*
 * Shows the anchor side of a PK game link-mic. It inflates a video area with a loading background
 * and tips into the given layout. It forwards each ILinkMicViewPresent call to its component list
 * and drives a GuessOperaView for the guess web page. attachLayout must run first, because it
 * inflates the views and builds the components' rects that onStart, showLinkMicBg and
 * hideLinkMicBg rely on. onStart moves the host layout onto the first non-null video rect and
 * saves the old layout params; onHide puts them back and destroys the guess page.
 */
package com.tencent.now.app.room.bizplugin.linkmicplugin.biz.pkgame.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.linkmic.LinkMicProto;
import com.tencent.now.app.room.bizplugin.linkmicplugin.biz.ILinkMicBiz;
import com.tencent.now.app.room.bizplugin.linkmicplugin.data.LinkUserInfo;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.BaseLinkMicViewComponent;
import com.tencent.now.app.room.bizplugin.linkmicplugin.view.ILinkMicViewPresent;
import com.tencent.nowod.R;

import java.util.ArrayList;
import java.util.List;

public class PKGameAnchorView implements ILinkMicViewPresent, ThreadCenter.HandlerKeyable {

  /**
   * Calls are forwarded in list order and null entries are skipped; this class adds one
   * PKGameVideoRenderComponent, and subclasses may add more.
   */
  protected List<BaseLinkMicViewComponent> components = new ArrayList();

  protected View videoContainer;

  protected View loadingBg;  // 等待主播时的背景

  /**
   * Guards initLinkMicView, so the layout is inflated only on the first attachLayout.
   */
  protected boolean initialized = false;

  protected Context context;
  protected LinearLayout anchorLayout;  // 和外界对接的view
  protected View anchorView;  // 本类装载的view

  protected String gameTitle = "PK游戏";

  /**
   * The anchorLayout params saved by updateAnchorLayout and put back by restoreLayoutParams; null
   * until onStart.
   */
  protected FrameLayout.LayoutParams layoutParams;

  protected ILinkMicBiz linkMicBiz;

  private TextView tipsView;

  private View loadingAni;  //动画
  private GuessOperaView guessOperaView;

  /**
   * Every component added here gets position 0.
   */
  public PKGameAnchorView() {
    components.add(new PKGameVideoRenderComponent());
    for (BaseLinkMicViewComponent component : components) {
      if (component != null) {
        component.setPosition(0);
      }
    }
  }

  @Override
  public void attachLayout(LinearLayout layout) {
    if (layout != null) {
      this.anchorLayout = layout;
      // Kept for getContext(); the same context must be an Activity, because initLinkMicView casts
      // it.
      this.context = layout.getContext();

      initLinkMicView(layout);
      for (BaseLinkMicViewComponent component : components) {
        if (component != null) {
          component.attachLayout(layout);
        }
      }
    }
  }

  @Override
  public void setBiz(ILinkMicBiz biz) {
    this.linkMicBiz = biz;
    for (BaseLinkMicViewComponent component : components) {
      if (component != null) {
        component.setBiz(biz);
      }
    }
  }

  /**
   * 初始化连麦相关的view
   */
  private void initLinkMicView(LinearLayout llParent) {
    if (llParent == null || initialized) {
      return;
    }
    LogUtil.i("PKGameAnchorView", "PKGameAnchorView:initLinkMicView");
    initialized = true;
    // The parent checks only log; inflation goes ahead either way.
    ViewParent parent = llParent.getParent();

    if (parent == null) {
      Log.e("PKGameAnchorView", "viewStub parent is null");
    }

    if (!(parent instanceof ViewGroup)) {
      Log.e("PKGameAnchorView", "viewStub parent is not ViewGroup");
    }
    // Clears whatever the layout held, then inflates with attachToRoot true, so inflate returns
    // llParent itself and anchorView is the attached layout.
    llParent.removeAllViews();
    anchorView = LayoutInflater.from(llParent.getContext())
        .inflate(R.layout.layout_pkgame_anchor_view, llParent, true);
    llParent.setVisibility(View.VISIBLE);

    videoContainer = anchorView.findViewById(R.id.pkgame_video_container);
    loadingBg = anchorView.findViewById(R.id.pkgame_loading_bg);
    loadingAni = anchorView.findViewById(R.id.pkgame_loading_ani);
    tipsView = (TextView) anchorView.findViewById(R.id.pkgame_video_tips);

    // The video area starts hidden until onAttach or a tip shows it.
    videoContainer.setVisibility(View.GONE);

    // The layout's context must be an Activity that contains game_opera_view; the guess page lives
    // there, outside this layout.
    LinearLayout gameOpera = (LinearLayout) ((Activity) llParent.getContext()).findViewById(
        com.tencent.room.R.id.game_opera_view);
    guessOperaView = new GuessOperaView(gameOpera);


  }

  /**
   * 设置连麦用户的信息
   *
   * @param userInfo
   */
  @Override
  public void setProtoUserInfo(LinkMicProto.LinkUserInfo userInfo) {
    for (BaseLinkMicViewComponent component : components) {
      if (component != null) {
        component.setProtoUserInfo(userInfo);
      }
    }

  }

  @Override
  public void setUserInfo(LinkUserInfo userInfo) {

  }

  @Override
  public void setStatus(int status) {

  }

  @Override
  public Rect getVideoRect() {
    // Returns the first non-null rect among the components, or null if none has one yet;
    // getInfoRect and getClipRect use the same rule.
    Rect rect = null;
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      rect = component.getVideoRect();
      if (rect != null) {
        break;
      }
    }
    return rect;
  }

  @Override
  public Rect getInfoRect() {
    Rect rect = null;
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      rect = component.getInfoRect();
      if (rect != null) {
        break;
      }
    }
    return rect;
  }

  @Override
  public Rect getClipRect(float y) {
    Rect rect = null;
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      // y passes through unchanged; PKGameVideoRenderComponent reads it as an upward shift in dp.
      rect = component.getClipRect(y);
      if (rect != null) {
        break;
      }
    }
    return rect;
  }


  @Override
  public void updateState(boolean mute, int duration, boolean isHost) {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.updateState(mute, duration, isHost);
    }
  }

  @Override
  public void setCallBack(ILinkMicViewPresent.CallBack callBack) {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.setCallBack(callBack);
    }
  }

  @Override
  public Context getContext() {
    return context;
  }

  @Override
  public void showTip(int type, String errMsg) {
    LogUtil.e("PKGameAnchorView", "showErrorView:" + type + ",errMsg:" + errMsg);
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.showTip(type, errMsg);
    }
    LogUtil.i("PKGameAnchorView",
        "showErrorView:" + type + ";errMsg:" + errMsg + ";mAnchorView:" + anchorView);
    // anchorView is null until initLinkMicView runs, so a tip sent before attachLayout reaches
    // only the components.
    if (anchorView != null) {
      switch (type) {
        // Type 4 only hides the loading background; any other type shows the video area with the
        // message.
        case 4:
          hideLinkMicBg();
          break;
        default:
          videoContainer.setVisibility(View.VISIBLE);
          tipsView.setVisibility(View.VISIBLE);
          if (!TextUtils.isEmpty(errMsg)) {
            // Every "用户" in the message becomes "主播"; an empty message hides the tip instead.
            errMsg = errMsg.replace("用户", "主播");
            tipsView.setText(errMsg);
            tipsView.setVisibility(View.VISIBLE);
          } else {
            tipsView.setVisibility(View.GONE);
          }
          break;
      }
    }
  }

  @Override
  public void onStart() {
    LogUtil.i("PKGameAnchorView", "linkSwitchOn");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onStart();
    }
    // Runs after the components start; it needs attachLayout to have run, since it reads
    // anchorLayout and the components' video rect.
    updateAnchorLayout();
  }

  public void showGuessPage(String guessId, int gameId,int gamePhase) {
    // Phase 8 hides the guess page and clears its loading flag; any other phase loads a URL built
    // from guessId, from gameId as roomId and from gamePhase as vsType, and further loads are
    // ignored until a reset.
    if (8 == gamePhase)
    {
      if (guessOperaView!=null){
        guessOperaView.reset();
      }
    } else {
      guessOperaView.loadUrl(
          "https://guess.example/app/multiscreen-pk/betStateHang.html?_bid=3649&guessId=" + guessId
              + "&roomId=" + gameId + "&vsType=" + gamePhase);
    }
  }

  public void hideGuessPage(){
    guessOperaView.reset();
  }

  @Override
  public void onHide() {
    LogUtil.i("PKGameAnchorView", "linkSwitchOff");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onHide();
    }
    // Hides the background, puts back the params saved by onStart, then destroys the guess page;
    // after that, showGuessPage loads nothing.
    hideLinkMicBg();
    restoreLayoutParams();

    if (guessOperaView != null) {
      guessOperaView.destroy();
    }

  }

  @Override
  public void onPause() {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onPause();
    }
    LogUtil.i("PKGameAnchorView", "linkRequesting");
  }

  @Override
  public void onResume() {
    LogUtil.i("PKGameAnchorView", "linkCancelRequest");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onResume();
    }
  }

  @Override
  public void onAttach() {
    LogUtil.i("PKGameAnchorView", "linking");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onAttach();
    }
    showLinkMicBg();
  }

  @Override
  public void onDetach() {
    LogUtil.i("PKGameAnchorView", "showLinkVideo");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onDetach();
    }
    hideLinkMicBg();
  }

  @Override
  public void onRefresh() {
    LogUtil.i("PKGameAnchorView", "linkVideoPause");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onRefresh();
    }
  }

  @Override
  public void onClose() {

  }

  @Override
  public void updateUserInfo(LinkUserInfo userInfo, boolean mute) {
    LogUtil.i("PKGameAnchorView", "linkClose");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.updateUserInfo(userInfo, mute);
    }
    hideLinkMicBg();
  }

  @Override
  public void onStop() {
    LogUtil.i("PKGameAnchorView", "Anchor hideVideoViewArea!");
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onStop();
    }
  }

  @Override
  public void onDismiss() {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.onDismiss();
    }
    // Drops the ThreadCenter tasks keyed to this view, then closes the guess page, which destroys
    // it.
    ThreadCenter.clear(this);
    guessOperaView.closeCurrentPage();
  }

  @Override
  public void setUserId(long userId) {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.setUserId(userId);
    }
  }

  @Override
  public void setTitle(String title) {
    this.gameTitle = title;
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.setTitle(title);
    }
  }

  @Override
  public void reset() {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.reset();
    }
  }

  @Override
  public void release() {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.release();
    }
  }

  @Override
  public void setSelected(boolean selected) {
    for (BaseLinkMicViewComponent component : components) {
      if (component == null) {
        continue;
      }
      component.setSelected(selected);
    }
  }


  public void showLinkMicBg() {
    LogUtil.i("PKGameAnchorView", "PKGameAnchorView:showLinkMicBg");
    // The views used here are looked up in initLinkMicView, so attachLayout must have run first.
    videoContainer.setVisibility(View.VISIBLE);
    loadingBg.setVisibility(View.VISIBLE);
    loadingAni.setVisibility(View.VISIBLE);
    tipsView.setVisibility(View.VISIBLE);
    tipsView.setText("主播准备中");
  }


  public void hideLinkMicBg() {
    LogUtil.i("PKGameAnchorView", "PKGameAnchorView:hideLinkMicBg");
    videoContainer.setVisibility(View.GONE);
    loadingBg.setVisibility(View.GONE);
    loadingAni.setVisibility(View.GONE);
    tipsView.setVisibility(View.GONE);
  }


  private void updateAnchorLayout() {
    // With the single render component this is the right half of the screen, for example (540,
    // 300, 1080, 1077) on a 1080 x 1920 screen where 100 dp is 300 px.
    Rect rect = getVideoRect();

    // Saved before it is replaced, so restoreLayoutParams can undo the change; the cast requires
    // anchorLayout to use FrameLayout params.
    layoutParams = (FrameLayout.LayoutParams) anchorLayout.getLayoutParams();

    // Same size as the rect, placed by left and top margins; with the example above, 540 x 777 at
    // (540, 300).
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        rect.right - rect.left,
        rect.bottom - rect.top);
    params.setMargins(rect.left, rect.top, 0, 0);
    params.gravity = Gravity.TOP | Gravity.RIGHT;
    anchorLayout.setLayoutParams(params);
  }

  private void restoreLayoutParams() {
    // Does nothing if onStart never ran or no layout was attached.
    if (layoutParams == null || anchorLayout == null) {
      return;
    }
    anchorLayout.setLayoutParams(layoutParams);
  }
}
