/*
 * Talks to the server for the follow guide. checkPopup sends a FollowGuideReq for the anchor and,
 * when the response parses, renders a GuideModel only if both the switch and the show flag equal
 * 1. recordPopup sends a RecordFollowGuideReq, and its result is only logged. Errors and timeouts
 * are only logged too, so the view simply never renders. release drops the view and clears the
 * callbacks on both tasks.
 */
package com.tencent.now.app.videoroom.guide.follow;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.recommend.RecommendFollowProto;

public class GuideFollowPresenter implements IGuideFollowPresenter {
  private static final String TAG = "GuideFollowPresenter";

  private IView view;
  private long anchorUid;
  /**
   * When true, checkPopup skips the server and renders a fixed model with a 10-second delay, and
   * recordPopup sends nothing.
   */
  private boolean localMode = false;

  private CsTask checkTask;
  private CsTask recordTask;

  public GuideFollowPresenter(long anchorUid, IView view) {
    this.anchorUid = anchorUid;
    this.view = view;
  }

  public void checkPopup() {
    if (localMode) {
      GuideModel model = new GuideModel();
      model.delayShowTime = 10;
      model.showGuide = true;
      model.guideEnabled = true;
      if (view != null) {
        view.render(model);
      }
    } else {
      RecommendFollowProto.FollowGuideReq req = new RecommendFollowProto.FollowGuideReq();
      req.anchor_uid.set(anchorUid);
      // The task is kept in checkTask so release can clear its callbacks; a second call would
      // replace the reference.
      checkTask = new CsTask().setCmd(792).setSubCmd(2).setErrorCallback(new OnCsError() {
        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.e(TAG, "check popup, error --- code: " + errorCode + ", msg: " + errorMsg);
        }
      }).setTimeoutCallback(new OnCsTimeout() {
        @Override
        public void onTimeout() {
          LogUtil.e(TAG, "check popup, time out");
        }
      }).setRecvCallback(new OnCsRecv() {
        @Override
        public void onRecv(byte[] body) {
          onCheckResponse(body);
        }
      }).sendMessage(req);
    }
  }

  public void recordPopup(long time) {
    if (localMode) {
      // do nothing
    } else {
      RecommendFollowProto.RecordFollowGuideReq req = new RecommendFollowProto.RecordFollowGuideReq();
      req.anchor_uid.set(anchorUid);
      // The task is kept in recordTask for release. The reply is parsed in onRecordResponse, where
      // a result of 0 means success.
      recordTask = new CsTask().setCmd(792).setSubCmd(3).setErrorCallback(new OnCsError() {
        @Override
        public void onError(int errorCode, String errorMsg) {
          LogUtil.e(TAG, "record popup, error --- code: " + errorCode + ", msg: " + errorMsg);
        }
      }).setTimeoutCallback(new OnCsTimeout() {
        @Override
        public void onTimeout() {
          LogUtil.e(TAG, "record popup, time out");
        }
      }).setRecvCallback(new OnCsRecv() {
        @Override
        public void onRecv(byte[] body) {
          onRecordResponse(body);
        }
      }).sendMessage(req);
    }
  }

  public void release() {
    // With view null, a check response that still arrives after release is parsed but renders
    // nothing.
    view = null;
    if (checkTask != null) {
      checkTask.clearCallbacks();
    }

    if (recordTask != null) {
      recordTask.clearCallbacks();
    }
  }

  private void onCheckResponse(byte[] body) {
    RecommendFollowProto.FollowGuideRsp rsp = new RecommendFollowProto.FollowGuideRsp();

    try {
      // A body that fails to parse ends the check without a render.
      rsp.mergeFrom(body);
    } catch (Exception e) {
      LogUtil.e(TAG, "check popup, error found in merge data");
      return;
    }

    GuideModel model = new GuideModel();
    model.delayShowTime = rsp.delay_show_time.get();
    // A flag counts as true only when it equals 1; any other value, such as 0 or 2, is false.
    model.showGuide = rsp.is_show_guide.get() == 1;
    model.guideEnabled = rsp.guide_switch.get() == 1;

    // The model is rendered only when both flags are true, and the controller repeats this check
    // before posting the show.
    if (!model.guideEnabled) {
      LogUtil.e(TAG, "check popup, guide func can not use");
    } else if (!model.showGuide) {
      LogUtil.e(TAG, "check popup, guide window has popup");
    } else {
      LogUtil.e(TAG, "check popup, delay: " + model.delayShowTime);
      if (view != null) {
        view.render(model);
      }
    }
  }

  private void onRecordResponse(byte[] body) {
    RecommendFollowProto.RecordFollowGuideRsp rsp = new RecommendFollowProto.RecordFollowGuideRsp();
    try {
      rsp.mergeFrom(body);
    } catch (Exception e) {
      LogUtil.e(TAG, "record popup, error found in merge data");
      return;
    }

    boolean success = rsp.result.get() == 0;

    if (success) {
      LogUtil.e(TAG, "record popup, success");
    } else {
      LogUtil.e(TAG, "record popup, fail");
    }
  }
}
