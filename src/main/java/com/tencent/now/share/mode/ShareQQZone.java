/*
 * Shares room data to QQ Zone by one of two paths, chosen by the config: a confirmation dialog
 * followed by a request over the app's own server channel, or a hand-off to the QQ SDK's
 * shareToQzone. share() runs the guards, fills shareData from the config when it is unset, and
 * settles the cover image asynchronously before either path runs. Server results are reported
 * through toasts, ShareResultUtil and a real-time failure report. SDK results come back through
 * onActivityResult to shareListener.
 */
package com.tencent.now.share.mode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.common.logic.LongWordBreaker;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.dialog.CustomizedDialog;
import com.tencent.now.framework.dialog.DialogUtil;
import com.tencent.now.framework.login.LoginUtil;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.share.IShareConfig;
import com.tencent.now.share.R;
import com.tencent.now.share.data.ShareData;
import com.tencent.now.share.utils.ShareResultUtil;
import com.tencent.now.share.utils.ShareUtils;
import com.tencent.share.ShareQzone;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * 分享到QQ空间
 */

public class ShareQQZone extends AbsShare {

  /**
   * SDK handle created once per instance with the QQ app id; it is used for the SDK share path and
   * for forwarding activity results.
   */
  private Tencent tencent;
  /**
   * One listener is passed both to shareToQzone and to onActivityResultData, so the SDK reports
   * its result on the same object that started the share.
   */
  private QQShareUIListener shareListener = new QQShareUIListener();

  public ShareQQZone(IShareConfig config) {
    super(config);
    tencent = Tencent.createInstance(ShareUtils.getQQAppId(), AppRuntime.getContext());
  }

  @Override
  public boolean isAvailable() {
    return ShareUtils.isQQInstalled();
  }

  @Override
  public boolean share(final Activity activity) {
    // Guards run in this order: installation, activity, network, config, data. Each failure shows
    // a toast and returns false before anything is started.
    if (!isAvailable()) {
      UIUtil.showToast("你未安装QQ或QQ版本过低", false, Toast.LENGTH_SHORT);
      return false;
    }
    if (null == activity) {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareQQZone", "activity == null");
      return false;
    }
    if (!AppUtils.network.isNetworkConnected()) {
      UIUtil.showToast("网络异常, 请重试", false, Toast.LENGTH_SHORT);
      return false;
    }
    if (null == shareConfig) {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareQQZone", "mShareConfig == null");
      return false;
    }
    // shareData is taken from the config only when it is still null, so data already set on the
    // instance wins over getQQZoneShareData.
    if (null == shareData) {
      shareData = shareConfig.getQQZoneShareData();
    }
    if (null == shareData) {
      UIUtil.showToast("分享失败", false);
      LogUtil.e("ShareQQZone", "mShareData == null");
      return false;
    }
    // On the server path, share() returns true as soon as the cover load starts. The dialog
    // appears only when loadCover's callback fires, and the url it delivers replaces imageUrl.
    if (shareConfig.isQQZoneShareUseOurServer()) {
      LogUtil.i("ShareQQZone", "share to Qzone Direct");
      loadCover(new DataCompleteListener() {
        @Override
        public void onDataComplete(String url, Bitmap bitmap) {
          shareData.imageUrl = url;
          showShareDialog(activity, shareData, bitmap);
        }
      }, shareData.imageUrl);
      return true;
    }
    // With an empty imageUrl, a default cover is fetched first, so the SDK always receives exactly
    // one image URL.
    if (isAvailable()) {
      if (!TextUtils.isEmpty(shareData.imageUrl)) {
        shareToQzone(activity, shareData);
      } else {
        setDefaultCover(new DataCompleteListener() {
          @Override
          public void onDataComplete(String url, Bitmap bitmap) {
            shareData.imageUrl = url;
            shareToQzone(activity, shareData);
          }
        });
      }
    }
    return true;
  }

  @Override
  public int getShareType() {
    return 13;
  }

  /**
   * The single-element imageUrl list is built from shareData.imageUrl. reportForQQZone runs right
   * after the SDK call returns, not when the user finishes sharing.
   */
  private void shareToQzone(Activity activity, ShareData shareData) {
    final Bundle params = new Bundle();
    params.putInt("req_type", 1);
    params.putString("title", shareData.title);
    params.putString("summary", shareData.summary);
    params.putString("targetUrl", shareData.targetUrl);
    params.putInt("cflag", 1);
    ArrayList<String> imageList = new ArrayList<>();
    imageList.add(shareData.imageUrl);
    params.putStringArrayList("imageUrl", imageList);
    tencent.shareToQzone(activity, params, shareListener);
    shareConfig.reportForQQZone();
  }

  // 通过自有服务器分享前弹窗确认
  private void showShareDialog(Activity activity, final ShareData shareData, Bitmap bmp) {
    // The view is inflated with no parent. A null bitmap from loadCover falls back to the bundled
    // default cover, and the summary passes through LongWordBreaker before it is shown.
    View contentView = LayoutInflater.from(activity)
        .inflate(R.layout.share_local_qq_zone_dialog_layout, null);
    ImageView shareImage = (ImageView) contentView.findViewById(R.id.share_image);
    TextView shareDesc = (TextView) contentView.findViewById(R.id.share_desc);
    if (null != bmp) {
      shareImage.setImageBitmap(bmp);
    } else {
      shareImage.setImageResource(R.drawable.default_cover);
    }
    shareDesc.setText(LongWordBreaker.breakLongWords(shareData.summary));
    // Cancel only dismisses. Send calls sendShareRequest and then dismisses at once, so the
    // outcome arrives later as a toast, not in the dialog.
    CustomizedDialog dialog = DialogUtil.createDialog(
        activity,
        contentView,
        "取消",
        "发送",
        new CustomizedDialog.OnDialogBtnClickListener() {
          @Override
          public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
            dialog.dismiss();
          }
        },
        new CustomizedDialog.OnDialogBtnClickListener() {
          @Override
          public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
            sendShareRequest();
            dialog.dismiss();
          }
        });
    dialog.show(activity.getFragmentManager(), "show_alert");
  }

  /**
   * Reads the share data from shareConfig.getQQZoneShareData rather than from the dialog's
   * parameter. It returns silently when the config or the data is null.
   */
  private void sendShareRequest() {
    if (null == shareConfig) {
      return;
    }
    final ShareData shareData = shareConfig.getQQZoneShareData();
    if (null == shareData) {
      return;
    }
    int source = getShareSource();
    // The request carries the account uin, the hex string of getSigB, the room id cast to int, the
    // device model with spaces turned into dashes, and the mapped source code.
    ShareQzone.ShareQzoneReq req = new ShareQzone.ShareQzoneReq();
    req.uint64_uiShareUin.set(AppRuntime.getAccountInfo().getUin());
    req.strA2key.set(LoginUtil.toHexString(AppRuntime.getAccountInfo().getSigB()));
    req.uiRoomid.set((int) shareData.roomId);
    req.strUserAgent.set(Build.MODEL.replace(" ", "-"));
    req.eSource.set(source);
    req.title.set(shareData.title);
    req.description.set(shareData.summary);
    req.picUrl.set(shareData.imageUrl);
    req.jumpUrl.set(shareData.targetUrl);
    // Sent on command 16420, sub-command 1, with a retry count of 2. Success requires ret_code to
    // be present and equal to 0; any other code, an error callback or a timeout goes to
    // reportShareFailure. An exception while parsing is only logged, with no toast and no result
    // notice.
    new CsTask().setCmd(16420)
        .setSubCmd(1)
        .setRecvCallback(new OnCsRecv() {
          @Override
          public void onRecv(byte[] data) {
            ShareQzone.ShareQzoneRsp rsp = new ShareQzone.ShareQzoneRsp();
            try {
              rsp.mergeFrom(data);
              if (rsp.ret_code.has() && rsp.ret_code.get() == 0) {
                UIUtil.showToast("分享成功", false);
                ShareResultUtil.notifyShareResult(AppRuntime.getContext(), true);
                shareConfig.reportForQQZone();
              } else {
                reportShareFailure(shareData.roomId);
              }
            } catch (Exception e) {
              LogUtil.logException("ShareQQZone", e);
            }
          }
        })
        .setErrorCallback(new OnCsError() {
          @Override
          public void onError(int errorCode, String errorHint) {
            reportShareFailure(shareData.roomId);
          }
        })
        .setTimeoutCallback(new OnCsTimeout() {
          @Override
          public void onTimeout() {
            reportShareFailure(shareData.roomId);
          }
        })
        .setRetryCount(2)
        .sendMessage(req);
  }

  /**
   * Maps the config source to the request source. Values 1 to 4 pass through unchanged, 5, 8 and 9
   * all become 5, and anything else (for example 6 or 7) becomes 0.
   */
  private int getShareSource() {
    int source = 0;
    switch (shareConfig.getSource()) {
      case 1:
        source = 1;
        break;
      case 2:
        source = 2;
        break;
      case 3:
        source = 3;
        break;
      case 4:
        source = 4;
        break;
      case 5:
      case 8:
      case 9:
        source = 5;
        break;
      default:
        break;
    }
    return source;
  }

  /**
   * Single failure sink for the server path. It notifies ShareResultUtil of failure, shows a
   * toast, and sends a real-time report tagged with the room id on the same command pair as the
   * request.
   */
  private void reportShareFailure(long roomId) {
    ShareResultUtil.notifyShareResult(AppRuntime.getContext(), false);
    UIUtil.showToast("分享失败", false);
    new RTReportTask().setCmd(16420).setSubCmd(1)
        .setAttrId(2231203)
        .addParam("room_id", roomId)
        .addParam("desc", "share to qzone failed").send();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only these two request codes are forwarded; every result code, cancelled included, is passed
    // on to the SDK, which reports it to shareListener.
    if (requestCode == 10103
        || requestCode == 10104) {
      Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }
  }
}
