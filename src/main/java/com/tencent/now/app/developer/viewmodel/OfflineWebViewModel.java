/*
 * Runs the developer screen for offline web packages by attaching click and check handlers to the
 * data-binding views in setupListeners, so setBinding must be called first. Buttons clear one
 * business package's cache or request package downloads through the OfflineWebGlobal builder. Two
 * forms fetch a zip with FileDownloader, one from a typed host and one from a full URL, and unzip
 * it on success; both forms are prefilled from StorageCenter keys and saved back to them. The
 * forbid-update checkbox lives in MultiProcessStorageCenter, and further buttons open a list
 * screen or test pages or delete the html5 and temp directories.
 */
package com.tencent.now.app.developer.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.core.multiprocessstorage.MultiProcessStorageCenter;
import com.tencent.component.core.storage.StorageCenter;
import com.tencent.component.core.thread.ThreadCenter;
import com.tencent.hy.module.pseudoproto.PseudoProtoProxy;
import com.tencent.litelive.module.ApkDownload.FileDownloader;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.developer.OfflineListDebugActivity;
import com.tencent.nowod.databinding.ActivityOfflineWebDeveloperBinding;
import com.tencent.offline.OfflineWebGlobal;
import com.tencent.offline.component.dowload.BidDownLoadInfo;
import com.tencent.offline.component.dowload.IBidDownLoadListener;
import com.tencent.offline.utils.OfflineUtils;
import com.tencent.offline.utils.Util;
import com.tencent.util.ToastUtil;

import java.util.List;

public class OfflineWebViewModel {
  /**
   * Set by setBinding. Every listener reads its input views through this field, so it must be
   * non-null before setupListeners runs.
   */
  private ActivityOfflineWebDeveloperBinding binding;

  public OfflineWebViewModel(Context context) {
  }

  public void setBinding(ActivityOfflineWebDeveloperBinding binding) {
    this.binding = binding;
  }

  public void setupListeners() {
    binding.cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Empty input does nothing. Otherwise the package cache for that id is cleared, a toast
        // confirms it, and the field is emptied for the next entry.
        String businessId = binding.businessId.getText().toString();
        if (!TextUtils.isEmpty(businessId)) {
          OfflineWebGlobal.Builder builder = new OfflineWebGlobal.Builder(AppRuntime.getContext());
          builder.setBusinessId(businessId);
          builder.clearCache();
          ToastUtil.showToast(AppRuntime.getContext(), "已经删除离线包:" + businessId, false, 0);
          binding.businessId.setText(null);
        }
      }
    });

    binding.downloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String businessIdsStr = binding.businessIds.getText().toString();
        if (!TextUtils.isEmpty(businessIdsStr)) {
          // 多个用逗号分隔
          OfflineWebGlobal.Builder builder = new OfflineWebGlobal.Builder(AppRuntime.getContext());
          // Input such as "a,b," splits into two ids, "a" and "b", because split drops trailing
          // empty strings. Spaces around commas are not trimmed, so they stay part of each id.
          // With no comma, the whole string is one id.
          if (businessIdsStr.contains(",")) {
            builder.setBusinessIds(businessIdsStr.split(","));
          } else {
            builder.setBusinessId(businessIdsStr);
          }
          // The current account uid, converted to text, is what is passed as the version.
          builder.setVersion(String.valueOf(
              AppRuntime.getAccountInfo().getUid()));
          // The download is requested with a 5-second delay, and each package is unzipped once it
          // has been fetched.
          builder.setDelaySeconds(5);
          builder.setUnzipAfterDownload(true);
          builder.setListener(new IBidDownLoadListener() {
            @Override
            public void onResult(List<BidDownLoadInfo> result) {
              // A null list is reported as a failure. Otherwise each non-null entry is appended as
              // id(vN), followed by a comma, where N comes from getLocalVersion, so the text ends
              // with a trailing comma.
              if (result == null) {
                ToastUtil.showToast(AppRuntime.getContext(), "下载回调为空,下载失败:", true, 0);
              } else {
                StringBuffer sb = new StringBuffer();
                sb.append("bids: ");
                for (BidDownLoadInfo info : result) {
                  if (info != null) {
                    sb.append(info.businessId);
                    sb.append("(v" + OfflineUtils.getLocalVersion(info.businessId) + ")");
                    sb.append(",");
                  }
                }
                ToastUtil.showToast(AppRuntime.getContext(), "下载成功bids:" + sb.toString(), true, 0);
              }
            }
          });
          builder.start();
          // The field is cleared as soon as the request starts, before the listener has reported
          // anything.
          binding.businessIds.setText(null);
        }
      }
    });

    // Both fields are prefilled with the values saved by the last complete submit of this form, or
    // left empty if there are none.
    binding.localBusinessIds.setText(StorageCenter.getString("dev-local-bid-key", ""));
    binding.localAddress.setText(StorageCenter.getString("dev-local-url-key", ""));
    binding.localDownloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String businessId = binding.localBusinessIds.getText().toString();
        String address = binding.localAddress.getText().toString();

        // Both fields are required; if either is empty, nothing is saved and nothing is
        // downloaded.
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(address)) {
          showToast("请填写完整信息");
          return;
        }

        // The values are saved before the download starts, so they are kept even when the download
        // fails.
        StorageCenter.putString("dev-local-bid-key", businessId);
        StorageCenter.putString("dev-local-url-key", address);

        String url = "http://" + address + "/" + businessId;
        // The zip is written as <bid>.zip under that package's zip directory, and the same bid is
        // later passed to unzipOfflineZip.
        String targetFilePath = OfflineUtils.getZipDir(businessId) + businessId + ".zip";

        FileDownloader downloader = new FileDownloader(AppRuntime.getContext(), url, targetFilePath,
            new FileDownloader.DownloaderListener() {
              @Override
              public void result(boolean isSuccess, int code, String msg) {
                LogUtil.i("OfflineWebViewModel", "local bid download completed");
                // showToast posts to the UI thread, so this callback can use it whatever thread
                // delivers the result.
                if (!isSuccess) {
                  showToast("下载失败" + code + ", " + msg);
                  LogUtil.i("OfflineWebViewModel", "local bid download error," + code + "," + msg);
                } else {
                  // Unzipping is attempted only after a successful download, and it runs
                  // synchronously inside this callback.
                  boolean isUnzipSuccess = OfflineUtils.unzipOfflineZip(businessId);
                  if (isUnzipSuccess) {
                    showToast("解压成功");
                    LogUtil.i("OfflineWebViewModel", "local bid download unzip success");
                  } else {
                    showToast("解压失败");
                    LogUtil.i("OfflineWebViewModel", "local bid download unzip error");
                  }
                }
              }

              @Override
              public void progress(long progress, long totel) {

              }
            });
        downloader.start();
      }
    });

    binding.onlineBusinessIds.setText(StorageCenter.getString("dev-online-bid-key", ""));
    binding.onlineDownloadUrl.setText(StorageCenter.getString("dev-online-url-key", ""));
    binding.onlineDownloadBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        String businessId = binding.onlineBusinessIds.getText().toString();
        String downloadUrl = binding.onlineDownloadUrl.getText().toString();

        // This form follows the same flow as the local form, except that the URL is taken exactly
        // as typed and it uses its own storage keys.
        if (TextUtils.isEmpty(businessId) || TextUtils.isEmpty(downloadUrl)) {
          showToast("请填写完整信息");
          return;
        }

        StorageCenter.putString("dev-online-bid-key", businessId);
        StorageCenter.putString("dev-online-url-key", downloadUrl);

        String targetFilePath = OfflineUtils.getZipDir(businessId) + businessId + ".zip";

        FileDownloader downloader = new FileDownloader(AppRuntime.getContext(), downloadUrl,
            targetFilePath, new FileDownloader.DownloaderListener() {
          @Override
          public void result(boolean isSuccess, int code, String msg) {
            LogUtil.i("OfflineWebViewModel", "local bid download completed");
            if (!isSuccess) {
              showToast("下载失败" + code + ", " + msg);
              LogUtil.i("OfflineWebViewModel", "local bid download error," + code + "," + msg);
            } else {
              boolean isUnzipSuccess = OfflineUtils.unzipOfflineZip(businessId);
              if (isUnzipSuccess) {
                showToast("解压成功");
                LogUtil.i("OfflineWebViewModel", "local bid download unzip success");
              } else {
                showToast("解压失败");
                LogUtil.i("OfflineWebViewModel", "local bid download unzip error");
              }
            }
          }

          @Override
          public void progress(long progress, long totel) {

          }
        });
        downloader.start();
      }
    });

    //禁止H5离线包更新
    binding.forbidOfflineUpdateCb.setChecked(
        MultiProcessStorageCenter.getBoolean("dev_forbid_offline_update", false));
    // Each change is written at once to multi-process storage, so the flag is shared through that
    // store rather than through this view.
    binding.forbidOfflineUpdateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MultiProcessStorageCenter.putBoolean("dev_forbid_offline_update", isChecked);
      }
    });

    binding.openOfflineList.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Activity activity = AppRuntime.getActivityMgr().getTopAliveActivity();
        Intent intent = new Intent(activity, OfflineListDebugActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing is started when there is no live activity on top.
        if (activity != null) {
          activity.startActivity(intent);
        }
      }
    });

    binding.openUrl.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens a fixed test page through the pseudo-protocol handler, passing null as the second
        // argument.
        AppRuntime.getComponent(PseudoProtoProxy.class).handlePsuedoNow(Uri.parse(
            "tnow://openpage/web?url=https://open.portal.example/apptest/testNativeApi.html"),
            null);
      }
    });

    binding.cancelHtml5.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Deletes both the html5 directory and its cache directory.
        Util.deleteDir(OfflineUtils.getHtml5Dir());
        Util.deleteDir(OfflineUtils.getHtml5CacheDir());
      }
    });

    binding.cancelTemp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Deletes both the temp directory and its cache directory.
        Util.deleteDir(OfflineUtils.getTempDir());
        Util.deleteDir(OfflineUtils.getTempCacheDir());
      }
    });

    binding.openOffline.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The page URL passed here carries a _bid query parameter along with its other query
        // values.
        AppRuntime.getComponent(PseudoProtoProxy.class).handlePsuedoNow(Uri.parse(
            "tnow://openpage/web?url=https://portal.example/mobile/nearby/index.html?_wv=3&_bid=3005&latitude=22.3&longitude=112.3"),
            null);
      }
    });
  }

  /**
   * Posts the toast to the UI thread, so the download callbacks above can call this method
   * directly.
   */
  private void showToast(final String message) {
    ThreadCenter.postUITask(new Runnable() {
      @Override
      public void run() {
        ToastUtil.showToast(AppRuntime.getContext(), message, false, 0);
      }
    });
  }
}
