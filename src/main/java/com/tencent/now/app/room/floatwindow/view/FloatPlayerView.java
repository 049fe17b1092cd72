/*
 * Content view of the floating player. It inflates the float window layout and hands its video
 * container to LivePlayerCenter as the render target. It also subscribes to player status:
 * progress clears the tips text, completion destroys the float window, and reports with show type
 * 1 become toasts. The close button destroys the float window through FloatWindowComponent and
 * shows a one-time dialog pointing to settings while an activity is visible. It then sends a click
 * report.
 */
package com.tencent.now.app.room.floatwindow.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.avmgr.DefaultPlayerListener;
import com.tencent.now.app.avmgr.LivePlayerCenter;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.room.floatwindow.FloatWindowComponent;
import com.tencent.now.app.room.floatwindow.utils.FloatWindowUtils;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.qui.NowDialogUtil;
import com.tencent.room.R;

public class FloatPlayerView extends FrameLayout {

  private FrameLayout renderContainer;
  private ImageView closeButton;
  private TextView tipsText;
  private LinearLayout tipsLayout;

  /**
   * Every constructor runs initView, so each instance switches the render view and calls
   * subscribePlayerStatus again.
   */
  public FloatPlayerView(Context context) {
    super(context);
    initView();
  }

  public FloatPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public FloatPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    // Inflated without attaching, then added explicitly below so it fills this frame with
    // MATCH_PARENT on both axes.
    View mView = LayoutInflater.from(getContext()).inflate(R.layout.floatwindow_main, this, false);
    renderContainer = (FrameLayout) mView.findViewById(R.id.video);
    // Rendering moves to this container as soon as the view is built, before this view is attached
    // to any window.
    AppRuntime.getComponent(LivePlayerCenter.class).switchRenderView(renderContainer);
    closeButton = mView.findViewById(R.id.close);
    tipsText = mView.findViewById(R.id.tips_txt);
    tipsLayout = mView.findViewById(R.id.tips_ll);

    addView(mView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
      .MATCH_PARENT));

    AppRuntime.getComponent(LivePlayerCenter.class).subscribePlayerStatus(new DefaultPlayerListener
      () {
      @Override
      public void onProgress(long allRecvSize, long allTime, long palayedTime) {
        // Each progress callback clears the tips text.
        tipsText.setText("");
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
        return false;
      }

      @Override public void onCompletion() {
        //播放完毕  停止浮窗
        LogUtil.i("FloatPlayerView","onPlayOver");
        AppRuntime.getComponent(FloatWindowComponent.class).destroy();
      }

      @Override
      public void onReport(int reportID, String reportName, String reportMsg,
                           String reportExtraMsg, boolean isSendNow, int nowShowType) {
        LogUtil.i("FloatPlayerView","onPlayFailed showType = "+nowShowType+"--errMsg = "+reportMsg);
        // Only show type 1 is shown to the user; other types are only logged.
        if(1==nowShowType){
          //toast提示
          UIUtil.showToast(reportMsg, false);
        }

      }

    });

    closeButton.setOnClickListener((view) -> {
      //do  close
      AppRuntime.getComponent(FloatWindowComponent.class).destroy();

      // The dialog appears at most once, because the flag is cleared only after it is shown. With
      // no visible activity the lambda returns early, which leaves the flag set and skips the
      // click report.
      if(FloatWindowUtils.getShowClosedTips()) {
        if (AppRuntime.getActivityMgr().getTopVisibleActivity() == null) {
          return;
        }
        LogUtil.i("FloatPlayerView", "closed tips dialog  show");
        Dialog dialog = NowDialogUtil.createDialog(AppRuntime.getActivityMgr().getTopVisibleActivity(), "", "如果不喜欢小窗播放，可以在[我的-设置]中关闭哦",
          "我知道了", "去设置", null, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
              // The supplied listener dispatches the common settings page URI with an empty
              // Bundle.
              AppRuntime.getNowHandler()
                .dispatch(Uri.parse("tnow://openpage/commonsetting"), new Bundle());
            }

          });
        dialog.show();
        FloatWindowUtils.setShowClosedTips();
      }
      // Sent after every close that reaches this point, whether or not the dialog was shown.
      new ReportTask().setModule("float_window").setAction("click").send();
    });

  }

}
