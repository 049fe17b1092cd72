/*
 * Runs a camera preview through an OpenGL filter pipeline and hands each filtered frame to a video
 * capture encoder. Camera frames arrive in a SurfaceTexture built on the filter's external
 * texture. onFrameAvailable flags a frame and requests a render, and onDrawFrame then latches the
 * frame, applies the filter chain and passes the output texture to the capture helper. Filter id,
 * effect path, cosmetics levels and long-leg value come from a shared settings object, are
 * reapplied through updateSetting and are saved again on pause. GL work is posted to the GL thread
 * with glQueueEvent, while camera start is posted to the main thread. onSurfaceCreated builds the
 * texture, SurfaceTexture and render manager that later frames depend on.
 */
package com.tencent.shortvideo.presenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;

import com.qq.im.capture.music.CaptureConfigUpdateObserver;
import com.qq.im.capture.util.AdvancedSettingUtils;
import com.tencent.aekit.api.standard.ai.AIManager;
import com.tencent.aekit.openrender.internal.FrameBufferCache;
import com.tencent.common.app.AppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.common.reportutils.ReportDataCollection;
import com.tencent.common.reportutils.SvReporterAgent;
import com.tencent.mobileqq.richmedia.capture.classifier.SmileDataClassifier;
import com.tencent.mobileqq.richmedia.capture.util.DarkModeChecker;
import com.tencent.mobileqq.richmedia.capture.view.FilterProcessTex;
import com.tencent.mobileqq.richmedia.capture.view.OnCaptureViewCaptureListener;
import com.tencent.mobileqq.shortvideo.filter.QQFilterRenderManager;
import com.tencent.shortvideo.contract.CameraTextureContract;
import com.tencent.shortvideo.model.camera.CameraImpl;
import com.tencent.shortvideo.model.camera.CaptureImpl;
import com.tencent.shortvideo.model.camera.CaptureParam;
import com.tencent.shortvideo.ttpic.VideoMaterialWrapper;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;
import com.tencent.ttpic.openapi.manager.FeatureManager;
import com.tencent.ttpic.openapi.ttpicmodule.AETriggerAnalyzer;
import com.tencent.ttpic.openapi.ttpicmodule.PTBodyDetector;
import com.tencent.ttpic.openapi.ttpicmodule.PTEmotionDetector;
import com.tencent.ttpic.openapi.ttpicmodule.PTHandDetector;
import com.tencent.ttpic.openapi.ttpicmodule.PTSegmenter;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;
import com.tencent.ttpic.openapi.watermark.LogicDataManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(value=18)
public class CameraTexturePresenter
  extends BasePresenter
  implements CameraImpl.OnCameraListener
{
  private static final int FPS_FRAME_INTERVAL = 10;
  /**
   * Shared by all instances through the static getter. It is replaced in onSurfaceCreated and set
   * to null on the GL thread when the view detaches, so getCurrentRenderManager can return null.
   */
  private static QQFilterRenderManager renderManager;
  private static final String TAG = CameraTexturePresenter.class.getSimpleName();
  public static boolean mIsCleared;
  private AdvancedSettingUtils advancedSettingUtils;
  private boolean beautyEnable;
  private CameraImpl cameraImpl;
  private CaptureImpl captureImpl;
  /**
   * Registered with the app runtime in the constructor and removed in onDestroy. On an
   * advanced-settings update it reloads the same fields the constructor fills and reapplies them
   * through updateSetting.
   */
  private CaptureConfigUpdateObserver captureUpdateObserver = new CaptureConfigUpdateObserver()
  {
    public void onAdvancedUpdate()
    {
      if (CameraTexturePresenter.this.advancedSettingUtils != null)
      {
        CameraTexturePresenter.this.advancedSettingUtils.reloadSettings();
        CameraTexturePresenter.this.currentFilterId = CameraTexturePresenter.this.advancedSettingUtils.getFilterId();
        CameraTexturePresenter.this.cosmeticsLevel = CameraTexturePresenter.this.advancedSettingUtils.getCosmeticsLevel();
        CameraTexturePresenter.this.longLegValue = CameraTexturePresenter.this.advancedSettingUtils.getLongLegValue();
        // The saved effect path is restored only while restorePendantFlag is set.
        if (CameraTexturePresenter.this.restorePendantFlag) {
          CameraTexturePresenter.this.currentFilterPath = CameraTexturePresenter.this.advancedSettingUtils.getFilterPath();
        }
        CameraTexturePresenter.this.updateSetting();
      }
    }
  };
  /**
   * Maps cosmetics type keys ("100" to "109", see setupCosmeticsLevel) to levels. The settings map
   * replaces it wholesale, setupCosmeticsLevel writes into it, and onPause saves it.
   */
  private HashMap<String, Integer> cosmeticsLevel = new HashMap();
  /**
   * An empty string means the effect was cleared through setFaceEffect; updateSetting skips both
   * null and empty.
   */
  private String currentFilterPath;
  private OrientationEventListener mEventListener;
  private float mFps;
  private int mFrameCount = 0;
  private AppInterface mQQAppInterface;
  private SurfaceTexture mSurfaceTexture;
  /**
   * 4x4 matrix filled by SurfaceTexture.getTransformMatrix for each frame and given to the filter
   * so it samples the camera texture with the right orientation and crop.
   */
  private float[] mTransformMatrix = new float[16];
  private CameraTextureContract.CameraPresenterView presenterView;
  private boolean sharpFaceEnable;
  private Context context;
  private FilterProcessTex filterProcessTex;
  private int longLegValue;
  private Object mClearLock = new Object();
  /**
   * Guards the one-time setup in onFirstFrameShown; cleared in onSurfaceCreated and
   * surfaceDestroyed so each new surface repeats that setup.
   */
  private boolean firstFrameShown;
  /**
   * Set by the first camera frame. Until then onDrawFrame only clears the screen to black.
   */
  private boolean haveFrame;
  private boolean isPaused;
  /**
   * GL surface size from onSurfaceChanged, used as the draw size and as the render manager's
   * output size.
   */
  private int surfaceHeight;
  private int surfaceWidth;
  /**
   * Wall-clock time of the previous drawn frame; zero means no frame has been timed yet.
   */
  private long lastTime = 0;
  private boolean restorePendantFlag = false;
  private int currentFilterId;
  
  static
  {
    mIsCleared = false;
  }
  
  /**
   * Creates the camera and capture helpers, loads saved settings and registers for setting
   * updates. The GL work that updateSetting queues here is skipped by the isInitial checks while
   * the filter is not yet initialised, but the values stay recorded. onSurfaceCreated calls
   * updateSetting again after glInit.
   */
  public CameraTexturePresenter(CameraTextureContract.CameraPresenterView presenterView, Context context)
  {
    this.presenterView = presenterView;
    this.context = context;
    this.filterProcessTex = new FilterProcessTex();
    this.cameraImpl = new CameraImpl();
    this.cameraImpl.init();
    this.cameraImpl.setOnCameraListener(this);
    this.captureImpl = new CaptureImpl();
    this.advancedSettingUtils = AdvancedSettingUtils.getInstance();
    if (this.advancedSettingUtils != null)
    {
      this.currentFilterId = this.advancedSettingUtils.getFilterId();
      this.cosmeticsLevel = this.advancedSettingUtils.getCosmeticsLevel();
      this.longLegValue = this.advancedSettingUtils.getLongLegValue();
      if (this.restorePendantFlag) {
        this.currentFilterPath = this.advancedSettingUtils.getFilterPath();
      }
      updateSetting();
    }
    this.mQQAppInterface = BaseApplicationImpl.getApplication().getRuntime();
    // Without a runtime the observer is never registered, so advanced-setting updates are not
    // observed.
    if (this.mQQAppInterface != null) {
      this.mQQAppInterface.registObserver(this.captureUpdateObserver);
    }
  }
  
  /**
   * Runs on the GL thread from onSurfaceCreated. It enables the detection and effect features,
   * installs the segmentation, body, hand and emotion detectors and a smile classifier, then
   * builds the filter's GL objects. The SurfaceTexture is created last because it wraps the OES
   * texture id the filter gives out after glInit.
   */
  private void aeKitInit()
  {
    FeatureManager.initVideoFaceDetection();
    FeatureManager.init3DGameplay();
    FeatureManager.initVoiceChanger();
    FeatureManager.initParticleSystem();
    AIManager.installDetector(PTSegmenter.class);
    AIManager.installDetector(PTBodyDetector.class);
    AIManager.installDetector(PTHandDetector.class);
    AIManager.installDetector(PTEmotionDetector.class);
    AETriggerAnalyzer.getInstance().addClassifier(new SmileDataClassifier());
    this.filterProcessTex.glInit();
    initSurfaceTexture(this.filterProcessTex.getOESTextureId());
  }
  
  /**
   * Records the path at once, loads the material on the calling thread and applies it on the GL
   * thread. A watermark material also sets up the watermark data manager. The view then receives
   * the wrapper, or null when the wrapper holds no material.
   */
  private void changePtuFilter(String filterPath)
  {
    this.currentFilterPath = filterPath;
    final VideoMaterialWrapper materialWrapper = new VideoMaterialWrapper(filterPath);
    if (VideoMaterialUtil.isWatermarkMaterial(materialWrapper.getVideoMaterial())) {
      LogicDataManager.getInstance().init(materialWrapper.getVideoMaterial());
    }
    this.presenterView.glQueueEvent(new Runnable()
    {
      public void run()
      {
        // When the filter is not initialised the change is dropped. currentFilterPath already
        // holds the path, so a later updateSetting can reapply it.
        if (!CameraTexturePresenter.this.filterProcessTex.isInitial())
        {
          SvLogger.error(CameraTexturePresenter.TAG, "Filter process texture is not init");
          return;
        }
        CameraTexturePresenter.this.filterProcessTex.changeVideoFilter(materialWrapper.getVideoMaterial());
        VideoMaterialWrapper changedWrapper = materialWrapper.getVideoMaterial() != null ? materialWrapper : null;
        CameraTexturePresenter.this.presenterView.onStickerChanged(changedWrapper);
      }
    });
  }
  
  public static QQFilterRenderManager getCurrentRenderManager()
  {
    return renderManager;
  }
  
  protected void initOrientationEvent()
  {
    // Disables any earlier listener first, so two listeners never feed orientation to the capture
    // helper at once.
    if (this.mEventListener != null) {
      this.mEventListener.disable();
    }
    this.mEventListener = new OrientationEventListener(this.context)
    {
      public void onOrientationChanged(int orientation)
      {
        CameraTexturePresenter.this.captureImpl.onOrientationChanged(orientation);
      }
    };
    // On devices that cannot detect orientation the listener is created but never enabled.
    if (this.mEventListener.canDetectOrientation()) {
      this.mEventListener.enable();
    }
  }
  
  private void initQqRenderManager()
  {
    // A new render manager is built for each GL surface and wired into the filter before the first
    // frame is drawn.
    renderManager = new QQFilterRenderManager(new int[] { 10, 70, 80, 90 });
    this.filterProcessTex.setQqRenderManager(renderManager);
  }
  
  /**
   * onDrawFrame calls this only after a frame has arrived and a camera size is selected, so the
   * preview and clip sizes it reads are set. It runs once per surface, guarded by firstFrameShown,
   * and also starts orientation tracking.
   */
  private void onFirstFrameShown()
  {
    if (!this.firstFrameShown)
    {
      SvLogger.info(TAG, "onFirstFrameShown");
      this.presenterView.onFirstFrameShown();
      this.filterProcessTex.updateSize(this.cameraImpl.getCameraPreviewWidth(), this.cameraImpl.getCameraPreviewHeight(), this.cameraImpl.getCameraClipWidth(), this.cameraImpl.getCameraClipHeight());
      this.firstFrameShown = true;
      if (renderManager != null)
      {
        // The camera clip size is the input and the GL surface size is the output.
        renderManager.surfaceCreate(this.cameraImpl.getCameraClipWidth(), this.cameraImpl.getCameraClipHeight(), this.surfaceWidth, this.surfaceHeight);
        renderManager.surfaceChange(this.cameraImpl.getCameraClipWidth(), this.cameraImpl.getCameraClipHeight(), this.surfaceWidth, this.surfaceHeight);
      }
      initOrientationEvent();
    }
  }
  
  /**
   * Reapplies each recorded setting in order: the effect path if it is not empty, the filter id if
   * it is positive, then every cosmetics level. Calling setupCosmeticsLevel while iterating
   * cosmeticsLevel does not break the loop, because putting an existing key into a HashMap only
   * replaces the value and leaves the structure unchanged.
   */
  private void updateSetting()
  {
    if (!TextUtils.isEmpty(this.currentFilterPath)) {
      changePtuFilter(this.currentFilterPath);
    }
    if (this.currentFilterId > 0) {
      setFilter("", this.currentFilterId, 0);
    }
    if ((this.cosmeticsLevel != null) && (this.cosmeticsLevel.size() > 0)) {
      for (Map.Entry<String, Integer> entry : this.cosmeticsLevel.entrySet())
      {
        SvLogger.info(TAG, "updateSetting:" + entry.getKey() + " " + entry.getValue());
        setupCosmeticsLevel(entry.getKey(), entry.getValue());
      }
    }
  }
  
  public String getCurrentFilterPath()
  {
    return this.currentFilterPath;
  }
  
  public Bitmap getPreviewBitmap()
  {
    return null;
  }
  
  public int getSelectedCamera()
  {
    return this.cameraImpl.getSelectedCamera();
  }
  
  public String getCaptureDir()
  {
    CaptureParam captureParam = this.cameraImpl.getCaptureParam();
    // Empty string while no capture param has been set.
    return captureParam != null ? captureParam.captureDir : "";
  }
  
  public boolean initSurfaceTexture(int oesTextureId)
  {
    SvLogger.debug(TAG, "initSurfaceTexture oesTextureId: ".concat(String.valueOf(oesTextureId)));
    // The camera delivers frames into this object once startPreviewOnSurface receives it.
    this.mSurfaceTexture = new SurfaceTexture(oesTextureId);
    return true;
  }
  
  public boolean isFrontCamera()
  {
    return this.cameraImpl.isFrontCamera();
  }
  
  /**
   * Stops orientation tracking, releases the capture helper and unregisters the settings observer.
   * Camera and GL state are released in onPause and onDetachedFromWindow.
   */
  public void onDestroy()
  {
    SvLogger.debug(TAG, "onDestroy");
    if (this.mEventListener != null) {
      this.mEventListener.disable();
    }
    this.captureImpl.onDestroy();
    if (this.mQQAppInterface != null) {
      this.mQQAppInterface.unRegistObserver(this.captureUpdateObserver);
    }
  }
  
  public void onDetachedFromWindow()
  {
    SvLogger.debug(TAG, "onDetachedFromWindow");
    // Destroyed on the GL thread, where the render manager's GL objects live. The static is then
    // set to null.
    this.presenterView.glQueueEvent(new Runnable()
    {
      public void run()
      {
        if (CameraTexturePresenter.renderManager != null)
        {
          CameraTexturePresenter.renderManager.surfaceDestroyed();
          CameraTexturePresenter.renderManager = null;
        }
      }
    });
  }
  
  /**
   * Until a frame has arrived and a camera size is selected, it clears to opaque black and
   * returns. After that it latches the newest camera image, passes its transform to the filter,
   * draws at surface size, and sends the filter's 2D output texture to the capture helper.
   */
  public void onDrawFrame(GL10 gl)
  {
    // Read before drawing and used only to time frame intervals below.
    long currentTime = System.currentTimeMillis();
    if ((!this.haveFrame) || (this.filterProcessTex == null) || (!this.cameraImpl.isCameraSizeSelected()))
    {
      SvLogger.info(TAG, "onDrawFrame break");
      GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      // 16384 is GL_COLOR_BUFFER_BIT
      GLES20.glClear(16384);
      GLES20.glFinish();
      return;
    }
    onFirstFrameShown();
    // mSurfaceTexture is null from the release queued in onPause until the next onSurfaceCreated.
    // In that gap the filter reuses the last transform.
    if (this.mSurfaceTexture != null)
    {
      // updateTexImage must run on the thread that owns the GL context holding the OES texture,
      // which is this draw thread.
      this.mSurfaceTexture.updateTexImage();
      this.mSurfaceTexture.getTransformMatrix(this.mTransformMatrix);
    }
    this.filterProcessTex.setTransformMatrix(this.mTransformMatrix);
    this.filterProcessTex.onDraw(this.surfaceWidth, this.surfaceHeight);
    // 3553 is GL_TEXTURE_2D
    this.captureImpl.frameToMediaCodec(3553, this.filterProcessTex.getOutTex(), null, null, SystemClock.elapsedRealtimeNanos());
    // The first timed frame only sets lastTime; intervals are counted from the second frame on.
    if (0L == this.lastTime)
    {
      this.lastTime = currentTime;
      return;
    }
    this.mFrameCount += 1;
    // Each frame adds its instantaneous rate; a 33 ms interval adds about 30.3.
    this.mFps += 1000.0F / (currentTime - this.lastTime);
    if (this.mFrameCount == 10)
    {
      this.mFps /= 10.0F;
      this.mFps = 0.0F;
      this.mFrameCount = 0;
    }
    this.lastTime = currentTime;
  }
  
  public void onFrameAvailable(SurfaceTexture surfaceTexture)
  {
    // Only flags the frame and requests a render; the image is latched later in onDrawFrame on the
    // GL thread.
    showPreview();
  }
  
  /**
   * Stops the camera and mic on the calling thread, then tears down the filter, frame buffer cache
   * and SurfaceTexture on the GL thread, because those hold GL objects. Settings are saved right
   * after the teardown is posted, whether or not it has run yet. In this class only
   * onSurfaceCreated calls glInit and creates a new SurfaceTexture again.
   */
  public void onPause()
  {
    SvLogger.debug(TAG, "onPause");
    this.isPaused = true;
    if (this.mEventListener != null) {
      this.mEventListener.disable();
    }
    this.cameraImpl.stopCamera();
    this.cameraImpl.clearSurfaceTexture();
    this.captureImpl.closeMic();
    this.presenterView.glQueueEvent(new Runnable()
    {
      public void run()
      {
        CameraTexturePresenter.this.filterProcessTex.onPause();
        CameraTexturePresenter.this.filterProcessTex.glDestroy();
        FrameBufferCache.getInstance().destroy();
        CameraTexturePresenter.this.releaseSurfaceTexture();
      }
    });
    if (this.advancedSettingUtils != null) {
      this.advancedSettingUtils.saveSettings(this.currentFilterId, this.currentFilterPath, this.cosmeticsLevel, this.longLegValue);
    }
  }
  
  /**
   * Re-enables orientation and the mic, and on the GL thread sets the filter's camera type from
   * the current camera. It does not start the camera or rebuild GL objects.
   */
  public void onResume()
  {
    SvLogger.debug(TAG, "onResume");
    this.isPaused = false;
    if (this.mEventListener != null) {
      this.mEventListener.enable();
    }
    this.captureImpl.openMic();
    this.presenterView.glQueueEvent(new Runnable()
    {
      public void run()
      {
        CameraTexturePresenter.this.filterProcessTex.setCameraType(CameraTexturePresenter.this.cameraImpl.isFrontCamera());
        CameraTexturePresenter.this.filterProcessTex.onResume();
      }
    });
  }
  
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    SvLogger.debug(TAG, "onSurfaceChanged width: " + width + " height: " + height);
    // Stored for drawing and for the render manager sizing in onFirstFrameShown.
    this.surfaceWidth = width;
    this.surfaceHeight = height;
    this.filterProcessTex.updateSurfaceSize(width, height);
    this.cameraImpl.updateSurfaceSize(width, height);
  }
  
  /**
   * Builds GL state on the GL thread, reapplies settings now that the filter is initialised, and
   * posts camera start to the main thread. The posted task reads mSurfaceTexture when it runs, so
   * aeKitInit must create the SurfaceTexture first. Clearing firstFrameShown makes the next drawn
   * frame repeat the first-frame setup for this surface.
   */
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    SvLogger.debug(TAG, "onSurfaceCreated");
    aeKitInit();
    this.filterProcessTex.setCameraType(this.cameraImpl.isFrontCamera());
    updateSetting();
    AndroidSchedulers.mainThread().scheduleDirect(new Runnable()
    {
      public void run()
      {
        CameraTexturePresenter.this.cameraImpl.startCamera();
        CameraTexturePresenter.this.cameraImpl.startPreviewOnSurface(CameraTexturePresenter.this.mSurfaceTexture);
      }
    });
    initQqRenderManager();
    this.firstFrameShown = false;
  }
  
  public void releaseSurfaceTexture()
  {
    SvLogger.debug(TAG, "releaseSurfaceTexture");
    if (this.mSurfaceTexture != null)
    {
      // Setting the field to null makes repeat calls do nothing and makes onDrawFrame skip
      // updateTexImage.
      this.mSurfaceTexture.release();
      this.mSurfaceTexture = null;
    }
  }
  
  public void requestCameraFocus(float x, float y)
  {
    this.cameraImpl.requestCameraFocus(x, y);
  }
  
  public void setBeautyEnable(boolean beautyEnable)
  {
    this.beautyEnable = beautyEnable;
  }
  
  public void setBeautyValue(float value)
  {
    if (this.beautyEnable)
    {
      Math.round(value);
      this.presenterView.glQueueEvent(new Runnable()
      {
        public void run() {}
      });
    }
  }
  
  public void setCaptureListener(OnCaptureViewCaptureListener listener)
  {
    this.captureImpl.setCaptureListener(listener);
  }
  
  public void setCaptureParam(CaptureParam captureParam)
  {
    SvLogger.debug(TAG, "setCaptureParam param: " + captureParam);
    this.cameraImpl.setCaptureParam(captureParam);
    this.captureImpl.setCaptureParam(captureParam, this.cameraImpl.getCameraHandler());
  }
  
  public void setCaptureSpeed(int speed)
  {
    this.captureImpl.setCaptureSpeed(speed);
  }
  
  public void setDarkModeEnable(boolean enable)
  {
    this.cameraImpl.setDarkModeEnable(enable);
  }
  
  public void setDarkModeListener(DarkModeChecker.DarkModeListener listener)
  {
    this.cameraImpl.setDarkModeListener(listener);
  }
  
  /**
   * Null and empty paths both become "". Changing the effect happens only when the new path
   * differs from the current one. Example: if currentFilterPath is null and path is null, ""
   * differs from null, so changePtuFilter("") runs once and stores "". A second clear then matches
   * and does nothing.
   */
  public void setFaceEffect(String path, int type)
  {
    SvLogger.debug(TAG, "setFaceEffect path: " + path + " type:" + type);
    String effectPath = path;
    if (TextUtils.isEmpty(path)) {
      effectPath = "";
    }
    if (!effectPath.equals(this.currentFilterPath)) {
      changePtuFilter(effectPath);
    }
  }
  
  /**
   * The id is recorded at call time, even when the filter is not
   * initialised. This lets it be saved and reapplied. The name is not used.
   */
  public void setFilter(String name, final int filterId, final int effectIndex)
  {
    SvLogger.info(TAG, "setFilter filterId: %d, effectIndex: %d", filterId, effectIndex);
    this.currentFilterId = filterId;
    // filterId is captured for the GL-thread runnable; effectIndex is only logged.
    this.presenterView.glQueueEvent(new Runnable()
    {
      public void run()
      {
        if (CameraTexturePresenter.this.filterProcessTex.isInitial()) {
          CameraTexturePresenter.this.filterProcessTex.changeFilter(filterId);
        }
      }
    });
  }
  
  public void setLongLegLevel(int level)
  {
    // Kept for saving on pause even when the filter is not initialised.
    this.longLegValue = level;
    if (this.filterProcessTex.isInitial()) {
      this.filterProcessTex.setLongLegStrength(level);
    }
  }
  
  public void setSharpFaceEnable(boolean sharpFaceEnable)
  {
    this.sharpFaceEnable = sharpFaceEnable;
  }
  
  public void setSharpFaceLevel(int level) {}
  
  public void setZoom(int zoom)
  {
    this.cameraImpl.setZoom(zoom);
  }
  
  /**
   * Stores the level under the raw key first, so unknown keys are saved too. On the GL thread it
   * maps keys "100" to "109" to beauty types in the order shown. Any other key, including null,
   * returns without applying. Example: type "104" with level 30 applies FACE_THIN at 30.
   */
  public void setupCosmeticsLevel(final String type, final int level)
  {
    this.cosmeticsLevel.put(type, level);
    this.presenterView.glQueueEvent(new Runnable()
    {
      public void run()
      {
        BeautyRealConfig.TYPE beautyType = BeautyRealConfig.TYPE.NONE;
        if (TextUtils.equals(type, "100")) {
          beautyType = BeautyRealConfig.TYPE.BEAUTY;
        } else if (TextUtils.equals(type, "101")) {
          beautyType = BeautyRealConfig.TYPE.BASIC3;
        } else if (TextUtils.equals(type, "102")) {
          beautyType = BeautyRealConfig.TYPE.COLOR_TONE;
        } else if (TextUtils.equals(type, "103")) {
          beautyType = BeautyRealConfig.TYPE.FACE_V;
        } else if (TextUtils.equals(type, "104")) {
          beautyType = BeautyRealConfig.TYPE.FACE_THIN;
        } else if (TextUtils.equals(type, "105")) {
          beautyType = BeautyRealConfig.TYPE.FOREHEAD;
        } else if (TextUtils.equals(type, "106")) {
          beautyType = BeautyRealConfig.TYPE.FACE_SHORTEN;
        } else if (TextUtils.equals(type, "107")) {
          beautyType = BeautyRealConfig.TYPE.EYE;
        } else if (TextUtils.equals(type, "108")) {
          beautyType = BeautyRealConfig.TYPE.NOSE_WING;
        } else if (TextUtils.equals(type, "109")) {
          beautyType = BeautyRealConfig.TYPE.MOUTH_SHAPE;
        } else {
          return;
        }
        // Skipped while the filter is not initialised; updateSetting reapplies the stored map
        // later.
        if (CameraTexturePresenter.this.filterProcessTex.isInitial()) {
          CameraTexturePresenter.this.filterProcessTex.setupCosmeticsLevel(beautyType, level);
        }
      }
    });
  }
  
  public void showPreview()
  {
    // haveFrame stays true until surfaceDestroyed, so later renders draw even without a new camera
    // frame.
    this.haveFrame = true;
    this.presenterView.glRequestRender();
  }
  
  public void startCaptureVideo()
  {
    SvLogger.debug(TAG, "startCaptureVideo");
    // Camera 1 is reported as the front camera, and camera 2 switches to auto focus before capture
    // starts; stopCaptureVideo restores the default focus mode.
    ReportDataCollection.getInstance().setFrontCamera(getSelectedCamera() == 1);
    if (getSelectedCamera() == 2) {
      this.cameraImpl.setFocusModeAuto();
    }
    this.captureImpl.startCaptureVideo();
  }
  
  public void stopCaptureVideo(boolean full)
  {
    SvLogger.debug(TAG, "stopCaptureVideo full: ".concat(String.valueOf(full)));
    this.cameraImpl.setFocusModeDefault();
    this.captureImpl.stopCaptureVideo(full);
  }
  
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    SvLogger.debug(TAG, "surfaceDestroyed");
    // Clearing both flags makes the next surface draw black until a frame arrives and then rerun
    // the first-frame setup.
    this.firstFrameShown = false;
    this.haveFrame = false;
  }
  
  public void switchFlash(boolean on)
  {
    this.cameraImpl.switchFlash(on);
  }
  
  public void turnFlashLight(boolean on)
  {
    SvLogger.info(TAG, "turnFlashLight on: ".concat(String.valueOf(on)));
    this.cameraImpl.turnFlashLight(on);
  }
  
  public void changeCamera()
  {
    SvLogger.debug(TAG, "changeCamera");
    this.cameraImpl.changeCamera();
  }
  
  public void overCuts()
  {
    SvLogger.debug(TAG, "overCuts");
    this.captureImpl.overCuts();
  }
  
  public void cancelCuts()
  {
    this.captureImpl.cancelCuts();
  }
  
  public void deleteLastCut()
  {
    SvLogger.debug(TAG, "deleteLastCut");
    this.captureImpl.deleteLastCut();
  }
  
  public int getOrientation()
  {
    // Returns 0 when no capture helper exists.
    if (this.captureImpl != null) {
      return this.captureImpl.getOrientation();
    }
    return 0;
  }
  
  public boolean isRecording()
  {
    return this.captureImpl.isRecording();
  }
  
  public void onCameraNotify(Object source, int event, Object... args)
  {
    // Forwards camera events unchanged to the view.
    this.presenterView.onCameraNotify(source, event, args);
  }
  
  /**
   * Sends a report only when the reporter is initialised; a null exception gives a null message.
   * Any failure while building or sending the report is logged and not thrown to the caller.
   */
  public static void reportException(Exception exception, String info)
  {
    if (SvReporterAgent.isInitialized()) {
      try
      {
        String message = exception != null ? exception.getMessage() : null;
        SvReporterAgent.createReportInfo(0).putString("recInfoName", "capViewExcep").putInt("recInfoModule", 2231208).putInt("recInfoCMD", 32762).putInt("recInfoSubCMD", 18).putString("recInfoDes", TAG + "|Exception. ").putString("info", info).putString("excep", message).send();
      }
      catch (Exception e)
      {
        SvLogger.error(TAG, e.getMessage());
      }
    }
  }
}
