/*
 * Hosts the share dialog for web pages in an empty activity with a transparent background.
 * onCreate reads the callback name, title and activity name from the intent extras and reads the
 * stored weibo token. It then builds a ShareManager from a WebShareConfig over the same extras and
 * shows the dialog. onResume then decides when to close: when no manager was built, or when the
 * user comes back after picking a platform. The activity also closes when the dialog reports
 * failure.
 */
package com.tencent.now.share.shareweb;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.component.core.log.LogUtil;
import com.tencent.hy.common.store.StoreMgr;
import com.tencent.now.framework.baseactivity.AppActivity;
import com.tencent.now.share.ShareBuilder;
import com.tencent.now.share.ShareManager;
import com.tencent.now.share.ui.FinishProxyActivityCallback;
import com.tencent.now.share.ui.normal.DefaultShareContent;
import com.tencent.now.share.ui.normal.DefaultShareTitle;

public class ShareProxyActivity extends AppActivity {

  private String callbackName;
  private int shownCount = 0;
  private String sinaAccessToken;
  private String shareTitle;
  private String activityName;
  private ShareManager shareManager;
  /**
   * Only a failed finish closes the activity here; on success it stays open so onResume can close
   * it once the user returns.
   */
  private FinishProxyActivityCallback mFinishProxyActivityCallback =
      new FinishProxyActivityCallback() {

        @Override
        public void onFinish(boolean success) {
          if (!success) {
            ShareProxyActivity.this.finish();
          }
        }
      };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    LogUtil.i("RecordShareActivity", "[test][share] ShareProxyActivity onCreate "+System.currentTimeMillis());

    LinearLayout contentView = new LinearLayout(this);
    contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    contentView.setBackgroundColor(Color.TRANSPARENT);
    setContentView(contentView);

    if (getIntent() == null) {
      LogUtil.e("RecordShareActivity", "intent is null.");
    } else {
      final Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        callbackName = bundle.getString("callback");
        shareTitle = bundle.getString("shareTitle");
        activityName = bundle.getString("activity_name");
      }

      // Read once here; onResume treats an empty value as weibo not yet authorized.
      sinaAccessToken = StoreMgr.getString("sina_access_token", "");

      shareManager = buildShareManager();
      shareManager.showShareDialog(this, "");
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // shareManager stays null when the intent was null, so the activity closes on its first
    // resume.
    if (shareManager == null) {
      finish();
    } else {
      LogUtil.i("RecordShareActivity", "[test][share] ShareProxyActivity onResume "+System.currentTimeMillis());

      int currentShareFrom = shareManager.getCurrentShareFrom();
      // For share-from values 10 to 13, coming back here closes the activity at once.
      if (currentShareFrom == 10
          || currentShareFrom == 11
          || currentShareFrom == 12
          || currentShareFrom == 13) {
        finish();
      } else if (currentShareFrom == 14) {
        // 微博未授权时，第二次回到页面才关闭
        if (sinaAccessToken != null && !sinaAccessToken.equals("") ||
            !shareManager.isPlatformAvailable("sina_weibo")) {
          finish();
        } else {
          shownCount++;
          if (shownCount >= 2) {
            finish();
          }
        }
      }
    }
  }

  private ShareManager buildShareManager() {
    // A null title is passed when no shareTitle extra was given.
    DefaultShareTitle shareTitleUtil = shareTitle != null ? new DefaultShareTitle(shareTitle) : null;
    // The config reads the same extras as onCreate; its menu list, parsed from the data JSON, sets
    // which platforms are offered.
    WebShareConfig webShareConfig = new WebShareConfig(getIntent().getExtras());

    ShareBuilder shareBuilder = new ShareBuilder(webShareConfig);
    return shareBuilder
        .setCanShare(true)
        .setShowTitle(true)
        .setFinishProxyCallback(mFinishProxyActivityCallback)
        .setTransparent(false)
        .setAnim(true)
        .setCallback(callbackName)
        .setTitle(shareTitleUtil)
        .setActivityName(activityName)
        .setPlatforms(webShareConfig.getMenuList())
        .setContent(new DefaultShareContent())
        .build();
  }
}
