/*
 * Builds the developer settings screen from one data-binding layout and gives each section of it
 * its own view model. onCreate inflates the layout, shows its root, sets the title and then calls
 * initModels. Because of that order, every model is created after the binding exists and receives
 * the binding, the activity, or both. The binding and all models stay in fields for the life of
 * the screen. onDestroy releases otherModel, and onResume closes the screen once the storage
 * permission named in the class annotation has been requested but not granted.
 */
package com.tencent.now.app.developer;

import android.Manifest;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.now.app.activity.LiveCommonTitleActivity;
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
import com.tencent.now.util.permission.PermissionRequired;
import com.tencent.nowod.R;
import com.tencent.nowod.databinding.ActivityDeveloperBinding;

@PermissionRequired(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE)
public class DeveloperActivity extends LiveCommonTitleActivity {

  // view models
  ActivityDeveloperBinding binding;
  /**
   * Each field holds the same instance that initModels sets on the binding, so the activity can
   * still reach a model after setup, as onDestroy does with otherModel.
   */
  WnsEnvViewModel wnsEnvModel;
  DevEnvViewModel devEnvModel;
  AvsdkEnvViewModel avsdkEnvModel;
  PayEnvViewModel payEnvModel;
  HttpSwitchViewModel httpSwitchModel;
  ForbiddenWebViewModel forbiddenWebModel;
  WebViewProxyViewModel webViewProxyModel;
  PerformanceViewModel performanceModel;
  WebDebugInfoViewModel webDebugInfoModel;
  FPSViewModel fpsModel;
  YaoyiyaoModel yaoyiyaoModel;
  LocalMainPageModel localMainPageModel;
  DataReportCheckModel dataReportCheckModel;
  OtherViewModel otherModel;
  CommonTestViewModel commonTestModel;
  MediaPerformanceModel mediaPerformanceModel;
  PushAllModel pushAllModel;
  ReactModeModel reactModeModel;
  ReactNativeDevMode reactNativeDevMode;

  MainPageShortVideoModel mainPageShortVideoModel;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Inflated with no parent and not attached, so the root has to be set as the content view on
    // the next line; initModels relies on binding being assigned here first.
    binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_developer,
                                                      null, false);
    setContentView(binding.getRoot());
    setTitle(getString(R.string.developer_app));
    initModels();
  }

  /**
   * Creates each model and sets it on its matching binding variable in turn. Most constructors
   * take the binding. OtherViewModel and MediaPerformanceModel take the activity instead, and
   * PushAllModel takes both. Any model that needs the binding therefore finds it already inflated.
   */
  private void initModels() {
    wnsEnvModel = new WnsEnvViewModel(binding);
    binding.setWnsEnvViewModel(wnsEnvModel);

    devEnvModel = new DevEnvViewModel(binding);
    binding.setDevEnvViewModel(devEnvModel);

    avsdkEnvModel = new AvsdkEnvViewModel(binding);
    binding.setAvsdkEnvViewModel(avsdkEnvModel);

    payEnvModel = new PayEnvViewModel(binding);
    binding.setPayEnvViewModel(payEnvModel);

    reactModeModel = new ReactModeModel(binding);
    binding.setReactModeModel(reactModeModel);

    reactNativeDevMode = new ReactNativeDevMode(binding);
    binding.setReactNativeDevMode(reactNativeDevMode);

    httpSwitchModel = new HttpSwitchViewModel(binding);
    binding.setHttpSwitchViewModel(httpSwitchModel);

    forbiddenWebModel = new ForbiddenWebViewModel(binding);
    binding.setForbiddenWebViewModel(forbiddenWebModel);

    webViewProxyModel = new WebViewProxyViewModel(binding);
    binding.setWebViewProxyViewModel(webViewProxyModel);

    performanceModel = new PerformanceViewModel(binding);
    binding.setPerformanceViewModel(performanceModel);

    webDebugInfoModel = new WebDebugInfoViewModel(binding);
    binding.setWebDebugInfoViewModel(webDebugInfoModel);

    fpsModel = new FPSViewModel(binding);
    binding.setFPSViewModel(fpsModel);

    yaoyiyaoModel = new YaoyiyaoModel(binding);
    binding.setYaoyiyaoModel(yaoyiyaoModel);

    localMainPageModel = new LocalMainPageModel(binding);
    binding.setLocalMainPageModel(localMainPageModel);

    dataReportCheckModel = new DataReportCheckModel(binding);
    binding.setDataReportCheckModel(dataReportCheckModel);

    // Built from the activity, not the binding, and the only model given a release call in
    // onDestroy.
    otherModel = new OtherViewModel(this);
    binding.setOtherViewModel(otherModel);

    commonTestModel = new CommonTestViewModel(binding);
    binding.setCommonTestViewModel(commonTestModel);

    mediaPerformanceModel = new MediaPerformanceModel(this);
    binding.setMediaPerformanceModel(mediaPerformanceModel);

    pushAllModel = new PushAllModel(binding, this);
    binding.setPushAllModel(pushAllModel);

    mainPageShortVideoModel = new MainPageShortVideoModel(binding);
    binding.setMainPageShortVideoModel(mainPageShortVideoModel);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    otherModel.release();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only after a request has been answered: a refusal then ends the screen instead of
    // leaving it open without storage access.
    if (mPermissionHelper != null && mPermissionHelper.hasRequested()) {
      // isPermissionGranted and mPermissionHelper are inherited rather than declared in this
      // class; the permission checked is the same one the class annotation names.
      boolean permissionNeeded = !isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      if (permissionNeeded) {
        finish();
      }
    }
  }
}
