/*
 * A frame layout that shows what one noble level requires and offers buy, renew or upgrade
 * actions, sending the actions to NobleExchangePresenter. The host passes data in with
 * setSelfNoble, setNobleInfo and setViewModel. It then calls showNobleExchange or showRenewalState
 * to choose a state, and setGoldInfo or setPointInfo to fill in the requirement text. These
 * methods read presenter.getNobleInfo(), so setNobleInfo has to run first. Clicks are Rx streams
 * throttled to one per second and kept in a CompositeDisposable that each show call clears and
 * release disposes.
 */
package com.tencent.now.noble.noblecenter.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.component.appx.utils.AppUtils;
import com.tencent.component.core.log.LogUtil;
import com.tencent.misc.rxviews.RxView;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.misc.ui.UIUtil;
import com.tencent.now.app.web.StartWebViewHelper;
import com.tencent.now.app.web.WebActivity;
import com.tencent.now.noble.R;
import com.tencent.now.noble.datacenter.data.NobleInfo;
import com.tencent.now.noble.datacenter.data.PointInfo;
import com.tencent.now.noble.datacenter.data.SelfNoble;
import com.tencent.now.noble.noblecenter.logic.NobleExchangePresenter;
import com.tencent.now.noble.noblecenter.viewmodel.NobleCenterViewModel;
import com.tencent.qui.NowDialogUtil;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class NobleExchangeView extends FrameLayout {

  TextView ownerForeverText;
  TextView requireTypeText;
  TextView timeText;
  TextView requireContentText;
  TextView rechargeMarkText;
  TextView cancelRenewalText;
  TextView discountText;
  Button rechargeButton;
  /**
   * Holds the click subscriptions of the current state. It is cleared on every state change so
   * that older handlers stop firing.
   */
  CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Source of the cached PointInfo. While this field or its point info is null, clicks on exchange
   * and upgrade are filtered out and do nothing.
   */
  private NobleCenterViewModel viewModel;

  public NobleExchangeView(Context context) {
    super(context);
    initView(context);
  }

  public NobleExchangeView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    initView(context);
  }

  public NobleExchangeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  NobleExchangePresenter presenter;

  @SuppressLint("ClickableViewAccessibility")
  private void initView(Context context) {
    // Attaches the layout to this view and creates the presenter before any lookup, so every
    // public method can rely on presenter being set.
    LayoutInflater.from(context).inflate(R.layout.layout_noble_exchange_view, this, true);
    presenter = new NobleExchangePresenter(this);

    requireTypeText = findViewById(R.id.noble_exchange_require_type);
    ownerForeverText = findViewById(R.id.noble_exchange_owner_forever);
    timeText = findViewById(R.id.tv_time);
    requireContentText = findViewById(R.id.noble_exchange_require_content);
    rechargeMarkText = findViewById(R.id.recharge_mark);
    rechargeButton = findViewById(R.id.recharge_btn);

    // Dims the button to half alpha on down and move and restores it on any other action.
    // Returning false leaves the event to normal click handling, so the RxView click streams still
    // fire.
    rechargeButton.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_DOWN
          || event.getAction() == MotionEvent.ACTION_MOVE) {
        v.setAlpha(0.5f);
      } else {
        v.setAlpha(1.0f);
      }
      return false;
    });
    cancelRenewalText = findViewById(R.id.tv_cancel_renewal);
    discountText = findViewById(R.id.tv_noble_discount);
  }

  /**
   * Null input is logged and ignored, leaving whatever the presenter already holds.
   */
  public void setSelfNoble(SelfNoble selfNoble) {
    if (selfNoble == null) {
      LogUtil.e("MedalExchangeView", "setSelfNoble: null");
      return;
    }
    LogUtil.i("MedalExchangeView", "setSelfNoble:%s", selfNoble.toString());
    presenter.setSelfNoble(selfNoble);
  }

  public void setNobleInfo(NobleInfo info) {
    if (info == null) {
      LogUtil.e("MedalExchangeView", "setNobleInfo: null");
      return;
    }
    LogUtil.i("MedalExchangeView", "setNobleInfo: %s", info.nobleName);
    presenter.setNobleInfo(info);
  }

  /**
   * Sets up the plain exchange state: the button shows the exchange label, and the discount mark
   * is hidden only when the current noble info's type is 3. Old subscriptions are cleared before
   * the new click stream is added. Each click needs non-null point info and goes to
   * onExchangeClick with the values captured here.
   */
  public void showNobleExchange(int payType, int autoPayDiscount, NobleInfo nextNobleInfo) {
    resetButtons();
    rechargeButton.setVisibility(VISIBLE);
    rechargeButton.setText(R.string.noble_exchange);
    rechargeMarkText.setText(
        getFormattedString(R.string.noble_recharge_discount_placeholder, autoPayDiscount));
    if (presenter.getNobleInfo() != null && presenter.getNobleInfo().type == 3) {
      rechargeMarkText.setVisibility(GONE);
    } else {
      rechargeMarkText.setVisibility(VISIBLE);
    }

    disposables.clear();
    disposables.add(RxView.clicks(rechargeButton)
        .throttleFirst(1, TimeUnit.SECONDS)
        .filter(o -> viewModel != null && viewModel.getPointInfo() != null)
        .map(o -> viewModel.getPointInfo())
        .subscribe(info -> onExchangeClick(payType, autoPayDiscount, nextNobleInfo, info),
            this::onError));
  }

  /**
   * Guests are sent to the login page through the app's URI dispatcher. For other users nothing
   * runs when the network check fails, and an unknown payType is only logged.
   */
  void onExchangeClick(int payType, int autoPayDiscount, NobleInfo nextNobleInfo, PointInfo info) {
    if (AppRuntime.getLoginManager().isGuest()) {
      AppRuntime.getNowHandler().dispatch(Uri.parse("tnow://openpage/login"), null);
    } else if (!isNetworkUnavailable()) {
      // payType 0: pay with wealth points, 1: pay with gold
      if (payType == 0) {
        // For a type-3 noble, the wealth check and buyNoble run only from the confirm button of
        // this dialog; the cancel listener is empty.
        if (presenter.getNobleInfo().type == 3) {
          NowDialogUtil.createDialog(getContext(), null,
              getFormattedString(R.string.iron_pay_des), getFormattedString(R.string.cancel),
              getFormattedString(R.string.confirm_exchange), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
              }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (!checkWealthInsufficient(info.totalPoints, nextNobleInfo.expireTime)) {
                presenter.buyNoble();
              }
            }
          }).show();
        } else {
          checkPointAndExchange(nextNobleInfo, info, autoPayDiscount);
        }
      } else if (payType == 1) {
        checkGoldAndExchange(nextNobleInfo, info, autoPayDiscount);
      } else {
        LogUtil.e("MedalExchangeView", "setNobleInfo: wrong type:%d", payType);
      }
    }
  }

  /**
   * Picks one of three layouts from the presenter. canUpgrade shows an error mark and hides the
   * button. isCurrentLevel shows renewal, with or without auto-renewal. Anything else shows an
   * upgrade button. Every branch starts from resetButtons and from a cleared set of subscriptions.
   */
  public void showRenewalState(String nobleName, boolean autoRenewalMark, int autoPayDiscount,
      String timeString, String nextNobleName, long nextNobleExpireTime, int payType) {
    resetButtons();
    disposables.clear();

    if (presenter.canUpgrade()) {
      rechargeMarkText.setText(getFormattedString(R.string.noble_exchange_lower_noble_error,
          nobleName));
      rechargeButton.setVisibility(GONE);
    } else if (presenter.isCurrentLevel()) {
      // With auto-renewal on, a cancel-renewal link replaces the button. Its dialog calls
      // cancelAutoContinueNoble, and a discount label appears next to it.
      if (autoRenewalMark) {
        rechargeMarkText.setText(
            getFormattedString(R.string.noble_expire_with_auto_continue, timeString));
        rechargeButton.setVisibility(GONE);
        cancelRenewalText.setVisibility(VISIBLE);
        disposables.add(
            RxView.clicks(cancelRenewalText).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
              if (!isNetworkUnavailable()) {
                NobleDialogUtil.createSimpleDialog(getContext(),
                    getFormattedString(R.string.noble_close_renewal_tips_placeholder,
                        autoPayDiscount),
                    "确定关闭",
                    t -> presenter.cancelAutoContinueNoble(),
                    "#000000", null
                ).show();
              }
            }, this::onError));
        discountText.setVisibility(VISIBLE);
        discountText.setText(
            getFormattedString(R.string.noble_discount_placeholder, String.valueOf(autoPayDiscount)));

        // For type 3, the renewal controls and requirement texts are hidden or blanked and the
        // fixed ownership label is shown; other types show the controls and clear that label. The
        // same type-3 switch appears in the other two states and acts on the same text views.
        if (presenter.getNobleInfo().type == 3) {
          cancelRenewalText.setVisibility(GONE);
          discountText.setVisibility(GONE);
          rechargeMarkText.setVisibility(GONE);
          requireTypeText.setText("");
          requireContentText.setText("");
          ownerForeverText.setText("永久拥有");
          timeText.setText("");
        } else {
          ownerForeverText.setText("");
          cancelRenewalText.setVisibility(VISIBLE);
          discountText.setVisibility(VISIBLE);
          rechargeMarkText.setVisibility(VISIBLE);
        }
      } else {
        // Without auto-renewal the button becomes a renewal button. After a network check, its
        // click opens a confirm dialog that calls presenter.continueNoble.
        rechargeMarkText.setText(
            getFormattedString(R.string.noble_expire_without_auto_continue, timeString));
        rechargeButton.setText(R.string.noble_renewal);
        rechargeButton.setVisibility(VISIBLE);

        if (presenter.getNobleInfo().type == 3) {
          rechargeMarkText.setVisibility(GONE);
          rechargeButton.setVisibility(GONE);
          requireTypeText.setText("");
          requireContentText.setText("");
          ownerForeverText.setText("永久拥有");
          timeText.setText("");
        } else {
          ownerForeverText.setText("");
          rechargeMarkText.setVisibility(VISIBLE);
          rechargeButton.setVisibility(VISIBLE);
        }
        disposables.add(RxView.clicks(rechargeButton)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
              if (!isNetworkUnavailable()) {
                NobleDialogUtil.createConfirmDialog(getContext(),
                    getFormattedString(R.string.noble_renewal_title, nobleName),
                    getFormattedString(R.string.noble_renewal_content, autoPayDiscount),
                    getFormattedString(R.string.confirm),
                    view -> presenter.continueNoble()).show();
              }
            }, this::onError));
      }
    } else {
      // Upgrade state: as in showNobleExchange, a click only goes through when the view model has
      // non-null point info.
      rechargeButton.setText(R.string.noble_upgrade);
      rechargeMarkText.setText(
          getFormattedString(R.string.noble_recharge_discount_placeholder, autoPayDiscount));
      if (presenter.getNobleInfo().type == 3) {
        rechargeMarkText.setVisibility(GONE);
        rechargeButton.setVisibility(GONE);
        requireTypeText.setText("");
        requireContentText.setText("");
        ownerForeverText.setText("永久拥有");
        timeText.setText("");
      } else {
        ownerForeverText.setText("");
        rechargeMarkText.setVisibility(VISIBLE);
        rechargeButton.setVisibility(VISIBLE);
      }
      disposables.add(RxView.clicks(rechargeButton)
          .throttleFirst(1, TimeUnit.SECONDS)
          .filter(o -> viewModel != null && viewModel.getPointInfo() != null)
          .map(o -> viewModel.getPointInfo())
          .subscribe((PointInfo info) -> {
            if (!isNetworkUnavailable()) {
              // Paying with points: the upgrade dialog opens only when totalPoints covers
              // nextNobleExpireTime; otherwise checkWealthInsufficient shows its own dialog. The
              // check box sets auto-renewal in the presenter, and confirm calls upgradeNobleLevel.
              if (payType == 0) {
                if (!checkWealthInsufficient(info.totalPoints, nextNobleExpireTime)) {
                  String topTitle = NobleDialogUtil.getNobleTipText(getContext(),
                      3, nextNobleName);
                  NobleDialogUtil.createDefaultCheckDialog(getContext(), topTitle,
                      getFormattedString(R.string.confirm_exchange),
                      getFormattedString(R.string.auto_pay_des, autoPayDiscount),
                      (button, isChecked) -> presenter.setAutoRenewal(isChecked),
                      view -> presenter.upgradeNobleLevel()
                  ).show();
                }
              } else if (payType == 1) {
                // Paying with gold: if usedPoints is below nextNobleExpireTime, a not-enough-gold
                // dialog offers a web page for paying. Otherwise tip type 2 is formatted with that
                // value and the next noble's name, for example "300" and the name, before the
                // upgrade dialog opens.
                if (info.usedPoints < nextNobleExpireTime) {
                  NowDialogUtil.createDialog(getContext(), 230, null,
                      getFormattedString(R.string.no_enough_gold),
                      "取消",
                      getFormattedString(R.string.pay),
                      (dialog, which) -> dialog.dismiss(),
                      (DialogInterface dialog, int which) -> {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url",
                            "https://live.example/mobile/hybrid/coins.html?_bid=2455&_webviewpreload=1");
                        StartWebViewHelper.startWebView(getContext(), intent);
                      }
                  ).show();
                } else {
                  String topTitle =
                      NobleDialogUtil.getNobleTipText(getContext(), 2,
                          String.valueOf(nextNobleExpireTime), nextNobleName);
                  NobleDialogUtil.createDefaultCheckDialog(getContext(), topTitle,
                      getFormattedString(R.string.confirm_exchange),
                      getFormattedString(R.string.auto_pay_des, autoPayDiscount),
                      (buttonView, isChecked) -> presenter.setAutoRenewal(isChecked),
                      view -> presenter.upgradeNobleLevel()
                  ).show();
                }
              } else {
                LogUtil.e("MedalExchangeView", "setNobleInfo: wrong type:%d", payType);
              }
            }
          }, this::onError));
    }
  }

  /**
   * Returns true and shows a toast when there is no connection. Callers treat true as a reason to
   * drop the action, so the user sees only the toast.
   */
  private boolean isNetworkUnavailable() {
    boolean netWorkUnavailable;
    if (AppUtils.network.isNetworkConnected()) {
      LogUtil.i("MedalExchangeView", "netWorkUnavailable: false");
      netWorkUnavailable = false;
    } else {
      UIUtil.showToast("网络异常，请重试", true, 0);
      netWorkUnavailable = true;
    }
    return netWorkUnavailable;
  }

  /**
   * Error handler for the click streams: it logs the throwable and shows a toast. A stream that
   * reaches its error handler has ended, so that control stops reacting until a later show call
   * subscribes again.
   */
  public void onError(Throwable throwable) {
    LogUtil.logException(throwable);
    UIUtil.showToast("网络异常，请重试", false, 0);
  }

  /**
   * Returns true after showing a dialog whose positive button opens a web page, when totalPoints
   * is below the required value. For example, 800 against 1000 shows the dialog and returns true,
   * while 1000 against 1000 returns false. Callers go on only when the result is false.
   */
  boolean checkWealthInsufficient(long totalPoints, long nextNobleExpireTime){
    boolean wealthInsufficient;

    if (totalPoints < nextNobleExpireTime) {
      NowDialogUtil.createDialog(getContext(), 230, null,
          getFormattedString(R.string.no_enough_wealth),
          "取消",
          getFormattedString(R.string.find_more),
          (dialog, which) -> dialog.dismiss(),
          (DialogInterface dialog, int which) -> {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url",
                "https://live.example/mobile/nobility/history.html?_bid=2657");
            StartWebViewHelper.startWebView(getContext(), intent);
          }
      ).show();
      wealthInsufficient = true;
    } else {
      wealthInsufficient = false;
    }

    return wealthInsufficient;
  }

  /**
   * Starting visibility for every state: the button is visible, and the cancel link and discount
   * are INVISIBLE, so they still take up layout space.
   */
  private void resetButtons() {
    rechargeButton.setVisibility(VISIBLE);
    cancelRenewalText.setVisibility(INVISIBLE);
    discountText.setVisibility(INVISIBLE);
  }

  /**
   * The requirement label follows the same presenter checks as showRenewalState, and only the
   * current level gets the renewal prefix. The cycle text is replaced by the fixed ownership label
   * for type 3.
   */
  public void setGoldInfo(String coinText) {
    if (presenter.canUpgrade()) {
      requireTypeText.setText(R.string.noble_exchange_need_gold_placeholder);
    } else if (presenter.isCurrentLevel()) {
      requireTypeText.setText(String.format("%s%s", getFormattedString(R.string.noble_renewal),
          getFormattedString(R.string.noble_exchange_need_gold_placeholder)));
    } else {
      requireTypeText.setText(R.string.noble_exchange_need_gold_placeholder);
    }
    requireContentText.setText(getFormattedString(R.string.noble_exchange_gold_placeholder,
        coinText));
    if (presenter.getNobleInfo().type == 3) {
      timeText.setText("永久拥有");
    } else {
      timeText.setText(getContext().getResources().getString(R.string.noble_exchange_cycle));
    }
  }

  /**
   * Point counterpart of setGoldInfo. It also reads the presenter's noble info, so setNobleInfo
   * must have run before it.
   */
  public void setPointInfo(String pointText) {
    if (presenter.canUpgrade()) {
      requireTypeText.setText(R.string.noble_exchange_need_point_placeholder);
    } else if (presenter.isCurrentLevel()) {
      requireTypeText.setText(String.format("%s%s", getFormattedString(R.string.noble_renewal),
          getFormattedString(R.string.noble_exchange_need_point_placeholder)));
    } else {
      requireTypeText.setText(R.string.noble_exchange_need_point_placeholder);
    }
    if (presenter.getNobleInfo().type == 3) {
      timeText.setText("永久拥有");
    } else {
      timeText.setText(getContext().getResources().getString(R.string.noble_exchange_cycle));
    }
    requireContentText.setText(getFormattedString(R.string.noble_exchange_point_placeholder,
        pointText));
  }

  /**
   * Gold path from onExchangeClick: when usedPoints is below the next noble's expireTime, the pay
   * dialog opens. Otherwise the confirmation uses tip type 2, formatted with that value and the
   * next noble's name.
   */
  void checkGoldAndExchange(NobleInfo nextNobleInfo, PointInfo info, int autoPayDiscount) {
    if (info.usedPoints < nextNobleInfo.expireTime) {
      NowDialogUtil.createDialog(getContext(), 230, null,
          getFormattedString(R.string.no_enough_gold),
          "取消",
          getFormattedString(R.string.pay),
          (dialog, which) -> dialog.dismiss(),
          (DialogInterface dialog, int which) -> {
            Intent intent = new Intent(getContext(), WebActivity.class);
            intent.putExtra("url",
                "https://live.example/mobile/hybrid/coins.html?_bid=2455&_webviewpreload=1");
            StartWebViewHelper.startWebView(getContext(), intent);
          }
      ).show();
    } else {
      showConfirmDialog(NobleDialogUtil.getNobleTipText(getContext(), 2,
          String.valueOf(nextNobleInfo.expireTime), nextNobleInfo.nobleName), autoPayDiscount);
    }
  }

  /**
   * Point path: checkWealthInsufficient shows its own dialog when points fall short, and only when
   * it returns false does the confirmation open with tip type 3 and the next noble's name.
   */
  void checkPointAndExchange(NobleInfo nextNobleInfo, PointInfo info, int autoPayDiscount) {
    if (!checkWealthInsufficient(info.totalPoints, nextNobleInfo.expireTime)){
      showConfirmDialog(
          NobleDialogUtil.getNobleTipText(getContext(), 3, nextNobleInfo.nobleName),
          autoPayDiscount);
    }
  }

  /**
   * The confirmation's check box is wired to presenter.setAutoRenewal, and its confirm button
   * calls presenter.buyNoble before the dialog closes itself.
   */
  private void showConfirmDialog(String topTitle, int autoPayDiscount) {
    NobleCustomDialog dialog =
        NobleDialogUtil.createDefaultCheckDialog(getContext(), topTitle,
            getFormattedString(R.string.confirm_exchange),
            getFormattedString(R.string.auto_pay_des, autoPayDiscount),
            (buttonView, isChecked) -> presenter.setAutoRenewal(isChecked),
            view -> presenter.buyNoble());

    dialog.show();
  }

  String getFormattedString(int stringRes, Object... placeHolder) {
    return getContext().getString(stringRes, placeHolder);
  }

  /**
   * Disposes every click subscription and then releases the presenter. A disposed
   * CompositeDisposable disposes anything added to it later, so a show call made after this leaves
   * the buttons inert.
   */
  public void release() {
    LogUtil.d("MedalExchangeView", "unInit: ");
    disposables.dispose();
    presenter.release();
  }

  /**
   * May be set after a show call, because the click filters read this field at click time.
   */
  public void setViewModel(NobleCenterViewModel viewModel) {
    this.viewModel = viewModel;
  }
}
