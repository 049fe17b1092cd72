/*
 * Drives the device camera for short-video capture through a CameraProxy. init builds the proxy,
 * the exception handler, the focus operator and the dark-mode checker, so it must run before any
 * other call. setCaptureParam must also come before preview, because the preview methods read
 * captureParam. startCamera creates the camera and registers this object for proxy events.
 * startPreviewOnSurface binds a SurfaceTexture and starts preview. Proxy events return through
 * notify, where event 2 delivers the chosen preview size that sizes are derived from and posted on
 * RxBus. Preview frames feed dark-mode detection and then go back to CameraControl for reuse.
 */
package com.tencent.shortvideo.model.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.activity.richmedia.FlowCameraConstant;
import com.tencent.mobileqq.activity.richmedia.NewFlowCameraOperator;
import com.tencent.mobileqq.richmedia.capture.util.CameraHelper;
import com.tencent.mobileqq.richmedia.capture.util.CaptureUtil;
import com.tencent.mobileqq.richmedia.capture.util.DarkModeChecker;
import com.tencent.mobileqq.shortvideo.common.Observer;
import com.tencent.mobileqq.shortvideo.mediadevice.CameraAbility;
import com.tencent.mobileqq.shortvideo.mediadevice.CameraControl;
import com.tencent.mobileqq.shortvideo.mediadevice.CameraExceptionHandler;
import com.tencent.mobileqq.shortvideo.mediadevice.CameraProxy;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.event.CameraSizeSelectedEvent;
import com.tencent.shortvideo.model.repository.RepositoryBase;

import java.util.Arrays;

/**
 * 描述：  相机实现
 */
public class CameraImpl extends RepositoryBase
  implements Camera.PreviewCallback, Observer, CameraExceptionHandler.Callback {

  private static final String TAG = CameraImpl.class.getSimpleName();

  /**
   * camera previewFps.
   */
  private static final int FPS = 30;

  /**
   * Supplies the wanted preview size, the default camera and videoSizeRate; it is read without a
   * null check in startPreview, startPreviewOnSurface and onCameraSizeSelected.
   */
  private CaptureParam captureParam;
  /**
   * 是否手动对焦过。
   */
  private boolean manualFocused = false;
  /**
   * 默认开启黑暗模式检测
   */
  private boolean isDarkModeEnable = true;
  /**
   * 同步停止摄像头。
   */
  private boolean syncStopCamera = false;

  /**
   * Clip size for the preview, computed at rate 1.0 against the surface size; set only in
   * onCameraSizeSelected.
   */
  private int cameraClipWidth;
  private int cameraClipHeight;
  /**
   * Hold the selected preview size with width and height exchanged, and give the frame size to
   * dark-mode checking.
   */
  private int cameraPreviewWidth;
  private int cameraPreviewHeight;

  private int videoWidth;
  private int videoHeight;
  /**
   * Defaults to 1080x1920 until updateSurfaceSize; used for tap areas, preview params and every
   * clip computation.
   */
  private int surfaceWidth = 1080;
  private int surfaceHeight = 1920;

  // 1: 前置相机 2: 后置相机
  private int selected = Camera.CameraInfo.CAMERA_FACING_FRONT;
  /**
   * Makes startCamera a no-op while set; only stopCamera clears it.
   */
  private boolean isCameraStarted;
  /**
   * Set on the first size event; nothing here resets it.
   */
  private boolean cameraSizeSelected;
  private DarkModeChecker darkModeChecker;

  private CameraExceptionHandler exceptionHandler;
  private CameraProxy cameraProxy;
  private NewFlowCameraOperator focusOperator;

  private DarkModeChecker.DarkModeListener darkModeListener;

  private SurfaceTexture surfaceTexture;

  private OnCameraListener listener;

  public CameraImpl() {
  }

  @Override
  public void init() {
    cameraProxy = new CameraProxy(null, null);
    exceptionHandler = new CameraExceptionHandler(new Handler(Looper.getMainLooper()), this);

    focusOperator = new NewFlowCameraOperator();
    darkModeChecker = new DarkModeChecker();
  }

  @Override
  public void term() {

  }

  /**
   * The started flag is set before creation, so a repeated call returns early. The facing is saved
   * through CameraHelper and in the static FlowCameraConstant field, where other code can read it.
   */
  public void startCamera() {
    SvLogger.debug(TAG, "startCamera");
    if (isCameraStarted) {
      return;
    }
    isCameraStarted = true;
    cameraProxy.cameraCreate(selected);
    cameraProxy.registerNotify(this);
    cameraProxy.setCameraExceptionHandler(exceptionHandler);

    // Only the front camera is mirrored, so tap coordinates map correctly on a mirrored preview.
    focusOperator.setMirror(selected == Camera.CameraInfo.CAMERA_FACING_FRONT
      ? true : false);
    CameraHelper.saveLastCamera(selected);
    FlowCameraConstant.sCurrentCamera = selected;
  }

  /**
   * 点击屏幕时请求镜头聚焦。
   */
  public void requestCameraFocus(float x, float y) {
    //先计算出用于聚焦的区域
    Rect focusRect = focusOperator.calculateTapArea(x, y, surfaceWidth, surfaceHeight, 1f);
    //计算出用于测光的区域
    Rect meteringRect = focusOperator.calculateTapArea(x, y, surfaceWidth, surfaceHeight, 1.5f);
    //请求镜头聚焦
    cameraProxy.requestFocus(focusRect, meteringRect, new Camera.AutoFocusCallback() {
      @Override
      public void onAutoFocus(boolean success, Camera camera) {
        // A successful focus marks manualFocused, which changeCamera clears; a failed one sends
        // the proxy back to its default focus mode.
        SvLogger.debug(TAG, "onAutoFocus success: " + success);
        if (success) {
          manualFocused = true;
        } else {
          cameraProxy.setFocusModeDefault();
        }
      }
    });
  }

  /**
   * Runs unconditionally. Unregistering stops further notify calls, and syncStopCamera stays false
   * in this class.
   */
  public void stopCamera() {
    SvLogger.debug(TAG, "stopCamera");
    isCameraStarted = false;
    cameraProxy.cameraStopPreview(false);
    cameraProxy.cameraDestroyed(syncStopCamera);
    cameraProxy.unRegisterNotify(this);
    cameraProxy.setCameraExceptionHandler(null);
    cameraProxy.setFaceDetectListener(null);
  }

  /**
   * After this, startPreview returns without effect until startPreviewOnSurface supplies a texture
   * again.
   */
  public void clearSurfaceTexture() {
    this.surfaceTexture = null;
  }

  public CaptureParam getCaptureParam() {
    return captureParam;
  }

  /**
   * Restarts preview on the stored texture with the wanted preview size, the current surface size,
   * 0 and 30 fps.
   */
  public void startPreview() {
    if (surfaceTexture == null) {
      return;
    }
    cameraProxy.setParams(
      new CameraControl.CustomSize(captureParam.wantedPreviewWidth,
        captureParam.wantedPreviewHeight),
      new CameraControl.CustomSize(surfaceWidth, surfaceHeight),
      0, FPS);
    cameraProxy.startPreview(surfaceTexture, this, true);
  }

  public int getSelectedCamera() {
    return selected;
  }

  /**
   * A null texture is ignored. Frame-available callbacks are forwarded to the listener and dropped
   * while no listener is set. Params then match startPreview.
   */
  public void startPreviewOnSurface(SurfaceTexture surfaceTexture) {
    if (surfaceTexture == null) {
      return;
    }
    this.surfaceTexture = surfaceTexture;
    this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
      @Override
      public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (listener != null) {
          listener.onFrameAvailable(surfaceTexture);
        }
      }
    });
    cameraProxy.setParams(
      new CameraControl.CustomSize(captureParam.wantedPreviewWidth,
        captureParam.wantedPreviewHeight),
      new CameraControl.CustomSize(surfaceWidth, surfaceHeight),
      0, FPS);
    cameraProxy.startPreview(this.surfaceTexture, this, true);
  }


  /**
   * 切换摄像头。
   */
  public void changeCamera() {
    // Does nothing without a front camera. The order matters: stop, then start so the new facing
    // is opened, then restart preview on the stored texture.
    if (CameraAbility.hasFrontCamera()) {
      // Front (1) becomes 2, and any other value becomes front.
      selected = (selected == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2
        : Camera.CameraInfo.CAMERA_FACING_FRONT);
      focusOperator.setMirror(selected == Camera.CameraInfo.CAMERA_FACING_FRONT
        ? true : false);
      manualFocused = false;
      stopCamera();
      startCamera();
      startPreview();
    }
  }

  public void setDarkModeListener(DarkModeChecker.DarkModeListener listener) {
    this.darkModeListener = listener;
  }

  public void setDarkModeEnable(boolean enable) {
    this.isDarkModeEnable = enable;
  }

  public Handler getCameraHandler() {
    return cameraProxy.getCameraHandler();
  }

  public void setZoom(int level) {
    cameraProxy.setZoom(level);
  }

  public boolean isFrontCamera() {
    return selected == Camera.CameraInfo.CAMERA_FACING_FRONT;
  }

  public void setOnCameraListener(OnCameraListener listener) {
    this.listener = listener;
  }

  @Override
  public void onDispatchThreadException(RuntimeException e) {
    SvLogger.logThrowableWithTag(TAG, e);
  }

  @Override
  public void onCameraException(Exception e) {
    SvLogger.logThrowableWithTag(TAG, e);
  }

  /**
   * Every event is logged. Event 2 with a CustomSize first argument updates sizes before the
   * listener sees it, and then every event is forwarded.
   */
  @Override
  public void notify(Object sender, int eventId, Object... args) {
    SvLogger.info(TAG, "notify eventId: " + eventId +
      "; sender = " + sender + "; args= " + Arrays.toString(args));
    // 2: 预览尺寸已选定
    if (2 == eventId
      && args[0] instanceof CameraControl.CustomSize) {
      onCameraSizeSelected((CameraControl.CustomSize) args[0]);
    }
    if(listener != null){
      listener.onCameraNotify(sender, eventId, args);
    }
  }

  /**
   * The buffer is returned to CameraControl after the dark-mode check, so the check must not keep
   * a reference to data.
   */
  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    if (isDarkModeEnable) {
      darkModeChecker.checkDarkMode(data, cameraPreviewWidth, cameraPreviewHeight, darkModeListener);
    }
    CameraControl.getInstance().addUserBufferRecycle(true, data);
  }

  /**
   * Forces camera 2 when the device reports no front camera, whatever defaultCamera asks for.
   */
  public void setCaptureParam(CaptureParam captureParam) {
    this.captureParam = captureParam;
    selected = captureParam.defaultCamera;
    if (!CameraAbility.hasFrontCamera()) {
      selected = 2;
    }
  }

  /**
   * Example: a 1280x720 preview gives cameraPreviewWidth 720 and cameraPreviewHeight 1280. Clip
   * sizes use rate 1.0, and video sizes use captureParam.videoSizeRate; videoWidth and videoHeight
   * keep the last computed pair.
   */
  protected void onCameraSizeSelected(CameraControl.CustomSize previewSize) {
    cameraPreviewHeight = previewSize.width;
    cameraPreviewWidth = previewSize.height;

    int[] clipSize = CaptureUtil.clipVideoSize(cameraPreviewWidth, cameraPreviewHeight,
      surfaceWidth, surfaceHeight, 1.0f);
    cameraClipWidth = clipSize[0];
    cameraClipHeight = clipSize[1];

    int[] videoSize = CaptureUtil.clipVideoSize(cameraPreviewWidth, cameraPreviewHeight,
      surfaceWidth, surfaceHeight, captureParam.videoSizeRate);
    videoWidth = videoSize[0];
    videoHeight = videoSize[1];

    int[] photoSize = CaptureUtil.clipVideoSize(cameraPreviewWidth, cameraPreviewHeight,
      surfaceWidth, surfaceHeight, captureParam.videoSizeRate);
    videoWidth = photoSize[0];
    videoHeight = photoSize[1];

    // The focus matrix takes the unswapped preview size.
    focusOperator.prepareMatrix(previewSize.width, previewSize.height, surfaceWidth, surfaceHeight);
    cameraSizeSelected = true;
    SvLogger.info(TAG, "onCameraSizeSelected size: " + previewSize
      + " clipWidth: " + cameraClipWidth +
      " clipHeight: " + cameraClipHeight);
    // Posted after every field is set, so subscribers and the getters see the same values.
    CameraSizeSelectedEvent event = new CameraSizeSelectedEvent();
    event.cameraPreviewWidth = cameraPreviewWidth;
    event.cameraPreviewHeight = cameraPreviewHeight;
    event.cameraClipWidth = cameraClipWidth;
    event.cameraClipHeight = cameraClipHeight;
    event.videoWidth = videoWidth;
    event.videoHeight = videoHeight;
    RxBus.get().post(event);
  }

  public boolean isCameraSizeSelected() {
    return cameraSizeSelected;
  }

  public int getCameraClipWidth() {
    return cameraClipWidth;
  }

  public int getCameraClipHeight() {
    return cameraClipHeight;
  }

  public int getCameraPreviewWidth() {
    return cameraPreviewWidth;
  }

  public int getCameraPreviewHeight() {
    return cameraPreviewHeight;
  }

  public void switchFlash(boolean turnOn) {
    cameraProxy.turnFlashLightOnOff(turnOn);
  }

  public void turnFlashLight(boolean turnOn) {
    cameraProxy.turnFlashLight(turnOn);
  }

  public void setFocusModeAuto(){
    cameraProxy.setFocusModeAuto();
  }

  public void setFocusModeDefault(){
    cameraProxy.setFocusModeDefault();
  }

  /**
   * Only stores the values; they take effect on the next preview start, tap or size event.
   */
  public void updateSurfaceSize(int surfaceWidth, int surfaceHeight) {
    this.surfaceWidth = surfaceWidth;
    this.surfaceHeight = surfaceHeight;
  }

  /**
   * onCameraNotify receives each proxy event after the internal handling; onFrameAvailable comes
   * from the SurfaceTexture callback.
   */
  public interface OnCameraListener {
    void onCameraNotify(Object sender, int eventId, Object... args);

    void onFrameAvailable(SurfaceTexture surfaceTexture);
  }

}
