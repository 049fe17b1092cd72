/*
 * Data-binding view model for one discovery banner page. setBannerInfo pushes the banner's
 * nickname, title and start date into bindable properties, picks the action button's look and a
 * numeric buttonState, then loads the cover, avatar and type logo. Click handlers do one of three
 * things: open the user page, open the banner's moreJumpUrl, or call MainPageHelper and act on the
 * status it returns. Acting on a status updates buttonState and the button and sends reports. A
 * linked nextItemModel receives the same BannerInfo after subscription callbacks, so a duplicated
 * page stays in step.
 */
package com.tencent.now.app.mainpage.widget.homepage.viewmodel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.mainpage.data.DiscoveryBannerData;
import com.tencent.now.app.mainpage.widget.homepage.BaseHomepageListItem;
import com.tencent.now.app.userinfomation.userpage.BaseUserCenterActivity;
import com.tencent.now.framework.report.ReportTask;
import com.tencent.now.mainpage.bizplugin.redpointmanagerplugin.redpoint.MainPageHelper;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.LayoutDiscoverBannerItemBinding;

public class DiscoveryBannerViewItemModel extends BaseObservable {
  private LayoutDiscoverBannerItemBinding binding;
  private DiscoveryBannerData.BannerInfo bannerInfo;
  /**
   * States 0 and 4 show the book text, 1 shows the gray subscribed look, and 2 and 3 show the
   * watch-live text. The value is set from the banner in updateButtonState and changed by the
   * click callbacks.
   */
  private int buttonState;
  private String title;
  private String subtitle;
  private String description;
  private Context context;

  /**
   * Time of the last accepted action-button click, used for a 500 ms debounce.
   */
  private long lastClickTime = 0;

  public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .bitmapConfig(Bitmap.Config.ARGB_8888)   // 设置图片的解码类型
      .build();

  /**
   * Another model showing the same banner, synced after subscription callbacks. It is null when no
   * copy is linked.
   */
  private DiscoveryBannerViewItemModel nextItemModel;

  public DiscoveryBannerViewItemModel(Context context, LayoutDiscoverBannerItemBinding binding) {
    this.context = context;
    this.binding = binding;
  }


  public void setNextItemModel(DiscoveryBannerViewItemModel nextItemModel) {
    this.nextItemModel = nextItemModel;
  }

  private void syncNextItem() {
    if (nextItemModel != null) {
      // Passes the same BannerInfo object whose fields the callback just changed, so the other
      // model rebinds its text, button and images.
      nextItemModel.setBannerInfo(this.getBannerInfo());
    }
  }


  @Bindable
  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
    notifyPropertyChanged(108);
  }

  @Bindable
  public String getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
    notifyPropertyChanged(4);
  }

  @Bindable
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
    notifyPropertyChanged(9);
  }

  /**
   * bindData runs before bindView. bindView reads bannerInfo fields without a null check, so
   * callers pass a non-null banner.
   */
  public void setBannerInfo(DiscoveryBannerData.BannerInfo bannerInfo) {
    this.bannerInfo = bannerInfo;
    bindData();
    bindView();
  }

  public DiscoveryBannerData.BannerInfo getBannerInfo() {
    return bannerInfo;
  }

  public void onAuthorClick(View v) {
    // Only banners without a moreJumpUrl open the author's page; for the others the tap does
    // nothing.
    if (TextUtils.isEmpty(bannerInfo.moreJumpUrl)) {
      BaseUserCenterActivity.show(context, bannerInfo.uid);
      new ReportTask().setModule("discover").setAction("program_authorclick")
          .put("obj1", bannerInfo.showId).send();
    }
  }

  public void onSubscribeClick(View v) {
    // Clicks within 500 ms of the last accepted click are dropped, and lastClickTime moves only on
    // accepted clicks. For example, after a click accepted at 1000 ms, a click at 1300 is ignored
    // and one at 1600 is accepted.
    if (System.currentTimeMillis() - lastClickTime < 500) {
      return;
    }

    lastClickTime = System.currentTimeMillis();
    // Order of precedence: the user's own show opens the user page; otherwise moreJumpUrl is
    // opened if openUri succeeds; only when it does not does the buttonState switch run.
    if (bannerInfo.uid == AppRuntime.getAccountInfo().getUid()) {
      BaseUserCenterActivity.show(context, bannerInfo.uid);
    } else if (!MainPageHelper.openUri(bannerInfo.moreJumpUrl)) {
      LogUtil.i("discovery", "onSubscribeClick mShowState= " + buttonState);
      switch (buttonState) {
        case 3:
        case 2: {
          // The callback stores the returned jumpUrl and maps the status to a new state: 5 gives
          // 3, and 2 gives 2 after opening the url. It then syncs the linked copy and reports with
          // obj3 "1", where case 0 sends "0".
          MainPageHelper.subscribeShow(bannerInfo.showId, true, new MainPageHelper.ShowSubscribeListener() {
            @Override
            public void onSubscribe(int status, String message, String jumpUrl) {
              bannerInfo.jumpUrl = jumpUrl;
              if (status == 5) {
                MainPageHelper.showAlertDialog(context, context.getString(R.string.subscribe_title),
                    context.getString(R.string.subscribe_content));
                buttonState = 3;
                updateButton();
              } else if (status == 2) {
                MainPageHelper.openUri(bannerInfo.jumpUrl);
                buttonState = 2;
                updateButton();
              } else if (status == 4) {
                MainPageHelper.showAlertDialog(context, null, context.getString(R.string.show_cancel_tips));
              }
              syncNextItem();
              new ReportTask().setModule("discover").setAction("program_book")
                  .put("obj1", bannerInfo.showId).put("obj2", "0").put("obj3", "1").send();
            }
          });
          break;
        }
        case 0: {
          MainPageHelper.subscribeShow(bannerInfo.showId, true, new MainPageHelper.ShowSubscribeListener() {
            @Override
            public void onSubscribe(int status, String message, String jumpUrl) {
              bannerInfo.jumpUrl = jumpUrl;
              // Status 1 also records hasSubscribe, so rebinding from bannerInfo keeps the
              // subscribed look.
              if (status == 1) {
                bannerInfo.hasSubscribe = 1;
                buttonState = 1;
                updateButton();
                MainPageHelper.showAlertDialog(context,
                    context.getString(R.string.subscribe_success_title),
                    context.getString(R.string.subscribe_success_content));
              } else if (status == 2) {
                MainPageHelper.openUri(bannerInfo.jumpUrl);
                buttonState = 2;
                updateButton();
              } else if (status == 5) {
                MainPageHelper.showAlertDialog(context,
                    context.getString(R.string.subscribe_title),
                    context.getString(R.string.subscribe_content));
                buttonState = 3;
                updateButton();
              } else if (status == 4) {
                MainPageHelper.showAlertDialog(context, null, context.getString(R.string.show_cancel_tips));
              }
              syncNextItem();
              new ReportTask().setModule("discover").setAction("program_book")
                  .put("obj1", bannerInfo.showId).put("obj2", "0").put("obj3", "0").send();
            }
          });
          break;
        }
        case 1: {
          // Passes false to subscribeShow. On status 1 it clears hasSubscribe and returns to state
          // 0. This path sends no report.
          MainPageHelper.subscribeShow(bannerInfo.showId, false, new MainPageHelper.ShowSubscribeListener() {
            @Override
            public void onSubscribe(int status, String message, String jumpUrl) {
              bannerInfo.jumpUrl = jumpUrl;
              if (status == 1) {
                bannerInfo.hasSubscribe = 0;
                buttonState = 0;
                updateButton();
              } else if (status == 2) {
                MainPageHelper.openUri(bannerInfo.jumpUrl);
                buttonState = 2;
                updateButton();
              } else if (status == 5) {
                MainPageHelper.showAlertDialog(context, context.getString(R.string.subscribe_title),
                    context.getString(R.string.subscribe_content));
                buttonState = 3;
                updateButton();
              } else if (status == 4) {
                MainPageHelper.showAlertDialog(context, null, context.getString(R.string.show_cancel_tips));
              }
              syncNextItem();
            }
          });
          break;
        }
        // State 4 only shows the cancel tip and makes no request.
        case 4: {
          MainPageHelper.showAlertDialog(context, null, context.getString(R.string.show_cancel_tips));
          break;
        }
      }
    }
  }

  private void updateButton() {
    // State 4 looks the same as state 0. Any other value leaves the button unchanged.
    switch (buttonState) {
      case 2:
      case 3: {
        binding.actionButton.setBackgroundResource(R.drawable.show_button_bkg);
        binding.actionButton.setTextColor(0xff05d380);
        binding.actionButton.setText(context.getString(R.string.watch_live));
        break;
      }
      case 0:
      case 4: {
        binding.actionButton.setBackgroundResource(R.drawable.show_button_bkg);
        binding.actionButton.setTextColor(0xff05d380);
        binding.actionButton.setText(context.getString(R.string.book_watch));
        break;
      }
      case 1: {
        binding.actionButton.setBackgroundResource(R.drawable.show_button_gray_bkg);
        binding.actionButton.setTextColor(0xff777777);
        binding.actionButton.setText(context.getString(R.string.show_subscribed));
        break;
      }
    }
  }


  public void onWatchClick(View v) {
    if (bannerInfo.uid == AppRuntime.getAccountInfo().getUid()) {
      BaseUserCenterActivity.show(context, bannerInfo.uid);
      reportClick(0);
    } else if (MainPageHelper.openUri(bannerInfo.moreJumpUrl)) {
      reportClick(1);
    } else {
      // The callback stores jumpUrl before reporting, so reportClick sends the new url. If the url
      // is empty, status 4 shows the cancel tip and any other status opens the user page. Only
      // statuses 2 and 3 change the button.
      MainPageHelper.getShowLiveStatus(bannerInfo.showId, new MainPageHelper.ShowStatusListener() {
        @Override
        public void onStatus(int status, String jumpUrl) {
          bannerInfo.jumpUrl = jumpUrl;
          if (TextUtils.isEmpty(jumpUrl)) {
            LogUtil.w("Discovery", "banner jumpUrl= null");
            if (status == 4) {
              MainPageHelper.showAlertDialog(context, null, context.getString(R.string.show_cancel_tips));
            } else {
              BaseUserCenterActivity.show(context, bannerInfo.uid);
              reportClick(0);
            }
          } else {
            MainPageHelper.openUri(jumpUrl);
            reportClick(1);
          }

          if (status == 2) {
            buttonState = 2;
            updateButton();
          } else if (status == 3) {
            buttonState = 3;
            updateButton();
          }
        }
      });
    }
  }

  /**
   * clickType is 0 when the user page was opened and 1 when a url was opened.
   */
  private void reportClick(int clickType) {
    new ReportTask().setModule("discover").setAction("program_click")
        .put("obj1", bannerInfo.showId).put("obj2", bannerInfo.jumpUrl).put("obj3", clickType).send();
  }

  private void bindData() {
    // Each setter notifies data binding, so the bound text views update.
    if (bannerInfo != null) {
      setTitle(bannerInfo.nickname);
      setSubtitle(bannerInfo.title);
      setDescription(readDescription());
      updateButtonState();
    }
  }

  public void bindView() {
    // Without a cover image, the default color is shown along with the text views; with one, the
    // text views are hidden. This runs after updateButtonState, so its visibility choice overrides
    // the GONE set there for moreJumpUrl banners.
    if (TextUtils.isEmpty(bannerInfo.activityImgUrl)) {
      binding.coverImage.setBackgroundColor(bannerInfo.defaultColor);
      setContentVisibility(View.VISIBLE);
    } else {
      setContentVisibility(View.GONE);
      ImageLoader.getInstance().displayImage(bannerInfo.activityImgUrl,
          binding.coverImage, BaseHomepageListItem.discoveryOptions);
    }

    binding.avatarView.setData(bannerInfo.headImgUrl, bannerInfo.avatarInfo);
    ImageLoader.getInstance().displayImage(bannerInfo.typeLogoUrl, binding.logoIcon, imageOptions);
  }

  private String readDescription() {
    return bannerInfo.startDate;
  }

  private void updateButtonState() {
    // Own shows and moreJumpUrl banners set the button directly and leave buttonState unchanged.
    // Other banners map hasSubscribe and status to a state: hasSubscribe 1 with status 1 gives 1,
    // status 2 gives 2 either way, and hasSubscribe 0 with status 5 gives 4.
    if (bannerInfo.uid == AppRuntime.getAccountInfo().getUid()) {
      binding.actionButton.setBackgroundResource(R.drawable.show_button_bkg);
      binding.actionButton.setTextColor(0xff05d380);
      binding.actionButton.setText(R.string.discovery_detail);
    } else if (!TextUtils.isEmpty(bannerInfo.moreJumpUrl)) {
      binding.actionButton.setBackgroundResource(R.drawable.show_button_bkg);
      binding.actionButton.setTextColor(0xff05d380);
      binding.actionButton.setText(R.string.enter_text);
      setContentVisibility(View.GONE);
    } else {
      LogUtil.i("discovery", "setBtnText subscribe= " +
          bannerInfo.hasSubscribe + " status= " + bannerInfo.status);
      if (bannerInfo.hasSubscribe == 0 && bannerInfo.status == 1) {
        buttonState = 0;
      } else if (bannerInfo.hasSubscribe == 1 && bannerInfo.status == 1) {
        buttonState = 1;
      } else if (bannerInfo.status == 2) {
        buttonState = 2;
      } else if (bannerInfo.status == 3) {
        buttonState = 3;
      } else {
        buttonState = 4;
      }
      updateButton();
    }
  }

  /**
   * The count text, divider and subtitle are always shown or hidden together.
   */
  private void setContentVisibility(int visibility) {
    binding.countText.setVisibility(visibility);
    binding.dividerLine.setVisibility(visibility);
    binding.subtitleText.setVisibility(visibility);
  }
}
