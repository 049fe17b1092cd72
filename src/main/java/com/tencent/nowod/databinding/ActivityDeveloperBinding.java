/*
 * Holds the handles for the developer settings screen: many setting rows, most typed
 * ToggleSettingItemView and the rest SettingItemView, plus one LinearLayout and one version
 * TextView. Alongside the views it keeps one @Bindable slot per developer view model, each set
 * only through its own abstract setter, so the concrete subclass decides how each model reaches
 * the rows. Callers read the final view fields directly and hand models in through the setters.
 * The views are fixed at construction, while the models can be replaced, or given null, at any
 * time.
 */
package com.tencent.nowod.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.now.app.developer.viewmodel.AvsdkEnvViewModel;
import com.tencent.now.app.developer.viewmodel.CommonTestViewModel;
import com.tencent.now.app.developer.viewmodel.DataReportCheckModel;
import com.tencent.now.app.developer.viewmodel.DevEnvViewModel;
import com.tencent.now.app.developer.viewmodel.FPSViewModel;
import com.tencent.now.app.developer.viewmodel.ForbiddenWebViewModel;
import com.tencent.now.app.developer.viewmodel.HttpSwitchViewModel;
import com.tencent.now.app.developer.viewmodel.LocalMainPageModel;
import com.tencent.now.app.developer.viewmodel.MainPageShortVideoModel;
import com.tencent.now.app.developer.viewmodel.MediaPerformanceModel;
import com.tencent.now.app.developer.viewmodel.OtherViewModel;
import com.tencent.now.app.developer.viewmodel.PayEnvViewModel;
import com.tencent.now.app.developer.viewmodel.PerformanceViewModel;
import com.tencent.now.app.developer.viewmodel.PushAllModel;
import com.tencent.now.app.developer.viewmodel.ReactModeModel;
import com.tencent.now.app.developer.viewmodel.ReactNativeDevMode;
import com.tencent.now.app.developer.viewmodel.WebDebugInfoViewModel;
import com.tencent.now.app.developer.viewmodel.WebViewProxyViewModel;
import com.tencent.now.app.developer.viewmodel.WnsEnvViewModel;
import com.tencent.now.app.developer.viewmodel.YaoyiyaoModel;
import com.tencent.now.app.settings.SettingItemView;
import com.tencent.now.app.settings.ToggleSettingItemView;

public abstract class ActivityDeveloperBinding extends ViewDataBinding {
  /**
   * This is a plain SettingItemView row. Only fields declared ToggleSettingItemView expose the
   * toggle type, so code that needs it must use those fields.
   */
  @NonNull
  public final SettingItemView avsdkEnvItem;

  @NonNull
  public final ToggleSettingItemView cacheItem;

  @NonNull
  public final ToggleSettingItemView channelToggle;

  /**
   * commonTestToggle is a separate, toggle-typed handle; the two are distinct fields even though
   * their names overlap.
   */
  @NonNull
  public final SettingItemView commonTestItem;

  /**
   * Three handles share the data-report naming: this plain row plus reportCheckToggle and
   * dataReportCheckToggle, which are both toggles.
   */
  @NonNull
  public final SettingItemView dataReportItem;

  @NonNull
  public final SettingItemView devEnvItem;

  /**
   * The name suffix does not follow the type: several "Item" rows are toggles too, so check the
   * declared type before calling toggle-specific methods.
   */
  @NonNull
  public final ToggleSettingItemView fpsItem;

  /**
   * This is the only LinearLayout handle: a container, not a setting row.
   */
  @NonNull
  public final LinearLayout deviceLayout;

  /**
   * This is one of three FPS-named toggle handles, alongside fpsItem and fpsToggle. Choose by
   * field, since the names alone do not say which row each one is.
   */
  @NonNull
  public final ToggleSettingItemView fpsSettingItem;

  @NonNull
  public final ToggleSettingItemView httpSwitchItem;

  @NonNull
  public final ToggleSettingItemView localPageToggle;

  @NonNull
  public final ToggleSettingItemView mainPageVideoItem;

  /**
   * It pairs by name with mediaPerformanceToggle, and both are toggle-typed.
   */
  @NonNull
  public final ToggleSettingItemView mediaPerformanceItem;

  @NonNull
  public final SettingItemView otherSettingsItem;

  @NonNull
  public final SettingItemView payEnvItem;

  @NonNull
  public final ToggleSettingItemView performanceItem;

  @NonNull
  public final ToggleSettingItemView performanceToggle;

  @NonNull
  public final SettingItemView reactModeItem;

  @NonNull
  public final ToggleSettingItemView reactNativeToggle;

  @NonNull
  public final ToggleSettingItemView reportCheckToggle;

  @NonNull
  public final SettingItemView settingsItem;

  @NonNull
  public final SettingItemView trxSwitchItem;

  @NonNull
  public final SettingItemView webDebugItem;

  @NonNull
  public final ToggleSettingItemView webProxyToggle;

  /**
   * This is a plain row, while webProxyToggle is the toggle-typed handle with a similar name.
   */
  @NonNull
  public final SettingItemView webViewProxyItem;

  @NonNull
  public final SettingItemView wnsEnvItem;

  @NonNull
  public final ToggleSettingItemView logToggle;

  @NonNull
  public final ToggleSettingItemView yaoyiyaoItem;

  @NonNull
  public final ToggleSettingItemView debugToggle;

  @NonNull
  public final ToggleSettingItemView fpsToggle;

  @NonNull
  public final ToggleSettingItemView mainPageShortVideoToggle;

  @NonNull
  public final ToggleSettingItemView mediaPerformanceToggle;

  /**
   * This is the only TextView handle, and it is not a setting row.
   */
  @NonNull
  public final TextView versionText;

  @NonNull
  public final ToggleSettingItemView networkToggle;

  @NonNull
  public final ToggleSettingItemView pushAllSwitchToggle;

  /**
   * A toggle whose name carries neither an Item nor a Toggle suffix.
   */
  @NonNull
  public final ToggleSettingItemView freeFlow;

  @NonNull
  public final ToggleSettingItemView forbiddenWebToggle;

  @NonNull
  public final ToggleSettingItemView commonTestToggle;

  @NonNull
  public final ToggleSettingItemView dataReportCheckToggle;

  @Bindable
  protected WnsEnvViewModel mWnsEnvViewModel;

  @Bindable
  protected DevEnvViewModel mDevEnvViewModel;

  @Bindable
  protected AvsdkEnvViewModel mAvsdkEnvViewModel;

  @Bindable
  protected PayEnvViewModel mPayEnvViewModel;

  @Bindable
  protected ReactModeModel mReactModeModel;

  @Bindable
  protected ReactNativeDevMode mReactNativeDevMode;

  @Bindable
  protected HttpSwitchViewModel mHttpSwitchViewModel;

  @Bindable
  protected ForbiddenWebViewModel mForbiddenWebViewModel;

  @Bindable
  protected WebViewProxyViewModel mWebViewProxyViewModel;

  @Bindable
  protected PerformanceViewModel mPerformanceViewModel;

  @Bindable
  protected WebDebugInfoViewModel mWebDebugInfoViewModel;

  @Bindable
  protected FPSViewModel mFPSViewModel;

  @Bindable
  protected YaoyiyaoModel mYaoyiyaoModel;

  @Bindable
  protected LocalMainPageModel mLocalMainPageModel;

  @Bindable
  protected DataReportCheckModel mDataReportCheckModel;

  @Bindable
  protected OtherViewModel mOtherViewModel;

  @Bindable
  protected CommonTestViewModel mCommonTestViewModel;

  @Bindable
  protected MediaPerformanceModel mMediaPerformanceModel;

  @Bindable
  protected PushAllModel mPushAllModel;

  @Bindable
  protected MainPageShortVideoModel mMainPageShortVideoModel;

  /**
   * All views arrive by position in one long list. Most share the ToggleSettingItemView or
   * SettingItemView type, so a swapped pair still compiles and binds the wrong row; the order must
   * match the subclass's super call exactly.
   */
  protected ActivityDeveloperBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, SettingItemView avsdkEnvItem, ToggleSettingItemView cacheItem,
      ToggleSettingItemView channelToggle, SettingItemView commonTestItem,
      SettingItemView dataReportItem, SettingItemView devEnvItem,
      ToggleSettingItemView fpsItem, LinearLayout deviceLayout, ToggleSettingItemView fpsSettingItem,
      ToggleSettingItemView httpSwitchItem, ToggleSettingItemView localPageToggle,
      ToggleSettingItemView mainPageVideoItem, ToggleSettingItemView mediaPerformanceItem,
      SettingItemView otherSettingsItem, SettingItemView payEnvItem,
      ToggleSettingItemView performanceItem, ToggleSettingItemView performanceToggle,
      SettingItemView reactModeItem, ToggleSettingItemView reactNativeToggle,
      ToggleSettingItemView reportCheckToggle, SettingItemView settingsItem,
      SettingItemView trxSwitchItem, SettingItemView webDebugItem,
      ToggleSettingItemView webProxyToggle, SettingItemView webViewProxyItem,
      SettingItemView wnsEnvItem, ToggleSettingItemView logToggle,
      ToggleSettingItemView yaoyiyaoItem, ToggleSettingItemView debugToggle,
      ToggleSettingItemView fpsToggle, ToggleSettingItemView mainPageShortVideoToggle,
      ToggleSettingItemView mediaPerformanceToggle, TextView versionText,
      ToggleSettingItemView networkToggle, ToggleSettingItemView pushAllSwitchToggle,
      ToggleSettingItemView freeFlow, ToggleSettingItemView forbiddenWebToggle,
      ToggleSettingItemView commonTestToggle, ToggleSettingItemView dataReportCheckToggle) {
    // localFieldCount is passed to the base class unchanged; its value is chosen by the subclass.
    super(bindingComponent, root, localFieldCount);
    this.avsdkEnvItem = avsdkEnvItem;
    this.cacheItem = cacheItem;
    this.channelToggle = channelToggle;
    this.commonTestItem = commonTestItem;
    this.dataReportItem = dataReportItem;
    this.devEnvItem = devEnvItem;
    this.fpsItem = fpsItem;
    this.deviceLayout = deviceLayout;
    this.fpsSettingItem = fpsSettingItem;
    this.httpSwitchItem = httpSwitchItem;
    this.localPageToggle = localPageToggle;
    this.mainPageVideoItem = mainPageVideoItem;
    this.mediaPerformanceItem = mediaPerformanceItem;
    this.otherSettingsItem = otherSettingsItem;
    this.payEnvItem = payEnvItem;
    this.performanceItem = performanceItem;
    this.performanceToggle = performanceToggle;
    this.reactModeItem = reactModeItem;
    this.reactNativeToggle = reactNativeToggle;
    this.reportCheckToggle = reportCheckToggle;
    this.settingsItem = settingsItem;
    this.trxSwitchItem = trxSwitchItem;
    this.webDebugItem = webDebugItem;
    this.webProxyToggle = webProxyToggle;
    this.webViewProxyItem = webViewProxyItem;
    this.wnsEnvItem = wnsEnvItem;
    this.logToggle = logToggle;
    this.yaoyiyaoItem = yaoyiyaoItem;
    this.debugToggle = debugToggle;
    this.fpsToggle = fpsToggle;
    this.mainPageShortVideoToggle = mainPageShortVideoToggle;
    this.mediaPerformanceToggle = mediaPerformanceToggle;
    this.versionText = versionText;
    this.networkToggle = networkToggle;
    this.pushAllSwitchToggle = pushAllSwitchToggle;
    this.freeFlow = freeFlow;
    this.forbiddenWebToggle = forbiddenWebToggle;
    this.commonTestToggle = commonTestToggle;
    this.dataReportCheckToggle = dataReportCheckToggle;
  }

  public abstract void setWnsEnvViewModel(@Nullable WnsEnvViewModel viewModel);

  public abstract void setDevEnvViewModel(@Nullable DevEnvViewModel viewModel);

  public abstract void setAvsdkEnvViewModel(@Nullable AvsdkEnvViewModel viewModel);

  public abstract void setPayEnvViewModel(@Nullable PayEnvViewModel viewModel);

  public abstract void setReactModeModel(@Nullable ReactModeModel viewModel);

  public abstract void setReactNativeDevMode(@Nullable ReactNativeDevMode viewModel);

  /**
   * Parameter names vary between setters (viewModel or a full name), so only the parameter type
   * tells which model a setter takes.
   */
  public abstract void setHttpSwitchViewModel(@Nullable HttpSwitchViewModel httpSwitchViewModel);

  public abstract void setForbiddenWebViewModel(
      @Nullable ForbiddenWebViewModel forbiddenWebViewModel);

  public abstract void setWebViewProxyViewModel(
      @Nullable WebViewProxyViewModel webViewProxyViewModel);

  public abstract void setPerformanceViewModel(@Nullable PerformanceViewModel performanceViewModel);

  public abstract void setWebDebugInfoViewModel(
      @Nullable WebDebugInfoViewModel webDebugInfoViewModel);

  public abstract void setFPSViewModel(@Nullable FPSViewModel viewModel);

  public abstract void setYaoyiyaoModel(@Nullable YaoyiyaoModel viewModel);

  public abstract void setLocalMainPageModel(@Nullable LocalMainPageModel viewModel);

  public abstract void setDataReportCheckModel(@Nullable DataReportCheckModel viewModel);

  public abstract void setOtherViewModel(@Nullable OtherViewModel viewModel);

  public abstract void setCommonTestViewModel(@Nullable CommonTestViewModel viewModel);

  public abstract void setMediaPerformanceModel(@Nullable MediaPerformanceModel viewModel);

  public abstract void setMainPageShortVideoModel(@Nullable MainPageShortVideoModel viewModel);

  public abstract void setPushAllModel(@Nullable PushAllModel viewModel);
}
