/*
 * Camera preview surface that hands every renderer and lifecycle callback to a
 * CameraTexturePresenter. The presenter drives the view back through the CameraPresenterView
 * methods: it queues work on the GL thread, requests renders (frames are drawn only on request)
 * and reports camera start, first frame and sticker changes to the listeners set here. The view
 * also listens on RxBus for loading and video-captured events, and the owner must release it with
 * onDestroy. Photos are read from the preview on the GL thread, saved as JPEG and passed to the
 * capture listener. For camera 1, flash is a white overlay plus full screen brightness, restored
 * afterwards; other cameras use the presenter's torch.
 */
package com.tencent.mobileqq.richmedia.capture.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.common.loggerutils.SvLogger;
import com.tencent.mobileqq.richmedia.capture.util.CaptureReportUtil;
import com.tencent.mobileqq.richmedia.capture.util.DarkModeChecker;
import com.tencent.mobileqq.shortvideo.filter.QQLowLightFilter;
import com.tencent.mobileqq.shortvideo.mediadevice.CameraControl;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.SvFileUtils;
import com.tencent.shortvideo.R;
import com.tencent.shortvideo.common.RxBus;
import com.tencent.shortvideo.contract.CameraTextureContract;
import com.tencent.shortvideo.event.OverCutsEvent;
import com.tencent.shortvideo.event.VideoCapturedEvent;
import com.tencent.shortvideo.model.camera.CaptureParam;
import com.tencent.shortvideo.model.camera.PhotoCaptureResult;
import com.tencent.shortvideo.presenter.CameraTexturePresenter;
import com.tencent.shortvideo.ttpic.VideoMaterialWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraTextureView extends GLSurfaceView implements GLSurfaceView.Renderer,
        CameraTextureContract.CameraPresenterView {

    private static final String TAG = CameraTextureView.class.getSimpleName();
    private CompositeDisposable disposables;
    private CameraTexturePresenter presenter;
    private Dialog loading;
    private OnCaptureViewCaptureListener captureListener;
    private View viewFlashMask;
    private int lastBrightMode;
    private int lastBrightness;
    /**
     * True only between a completed brightness override in turnFrontFlash and its restore, so each
     * override is written back at most once.
     */
    private boolean restoreBright = false;
    /**
     * Holds the user's flash choice, not the hardware state. isFlashOn returns it and
     * startCaptureVideo acts on it.
     */
    private boolean flashSwitcher;
    private OnCaptureViewEffectListener effectListener;
    /**
     * Bound to the looper of the thread that builds the view; finishCapturePhoto uses it to leave
     * the GL thread before touching views and settings.
     */
    private Handler mHandler = new Handler();

    public CameraTextureView(Context context) {
        super(context);
        init();
    }

    public CameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        SvLogger.info(TAG, "onSurfaceCreated");
        presenter.onSurfaceCreated(gl10, eglConfig);
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        SvLogger.info(TAG, "onSurfaceChanged width: " + width + " height: " + height);
        presenter.onSurfaceChanged(gl10, width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SvLogger.info(TAG, "surfaceDestroyed");
        // The superclass handles the surface teardown for its GL thread before the presenter is
        // told.
        super.surfaceDestroyed(holder);
        presenter.surfaceDestroyed(holder);
    }

    @Override
    public void onDrawFrame(GL10 gl10) {
        if (SvLogger.isEnabled()) {
            SvLogger.info(TAG, "onDrawFrame");
        }
        presenter.onDrawFrame(gl10);
    }

    @Override
    public void onDetachedFromWindow() {
        SvLogger.info(TAG, "onDetachedFromWindow");
        // The presenter is notified before super, which shuts down the rendering thread.
        presenter.onDetachedFromWindow();
        super.onDetachedFromWindow();
    }

    @Override
    public void glQueueEvent(Runnable runnable) {
        // Lets the presenter run work on the GL thread, where the EGL context is current.
        queueEvent(runnable);
    }

    @Override
    public void glRequestRender() {
        // Needed because init uses RENDERMODE_WHEN_DIRTY; without a request no new frame is drawn.
        requestRender();
    }

    @Override
    public void onResume() {
        SvLogger.info(TAG, "onResume");
        // The presenter resumes before GLSurfaceView resumes its rendering thread.
        presenter.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        SvLogger.info(TAG, "onPause");
        // The presenter pauses before GLSurfaceView pauses its thread and may release the EGL
        // context.
        presenter.onPause();
        super.onPause();
    }

    /**
     * Must be called by the owner. Disposing the bus subscriptions first stops dialog and flash
     * handling before the presenter is torn down.
     */
    public void onDestroy() {
        SvLogger.info(TAG, "onDestroy");
        disposables.dispose();
        presenter.onDestroy();
    }

    private void onFilterDestroy() {

    }

    private void init() {
        // GLSurfaceView needs the client version and config chooser before setRenderer, and the
        // render mode after it. The config is 8-bit RGBA with no depth or stencil buffer.
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // The presenter gets this view as its CameraPresenterView, so its callbacks and GL-thread
        // requests come back through the methods below.
        presenter = new CameraTexturePresenter(this, getContext());
        disposables = new CompositeDisposable();
        addEvents();
    }

    protected void addEvents() {
        // Both subscriptions deliver on the main thread because their handlers build dialogs and
        // change views. Each is added to disposables so that onDestroy ends it.
        Disposable disposable = RxBus.get().toObservable(OverCutsEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OverCutsEvent>() {
                    @Override
                    public void accept(OverCutsEvent overCutsEvent) throws Exception {
                        onAcceptOverCutsEvent(overCutsEvent);
                    }
                });
        disposables.add(disposable);
        Disposable disposable1 = RxBus.get().toObservable(VideoCapturedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoCapturedEvent>() {
                    @Override
                    public void accept(VideoCapturedEvent videoCapturedEvent) throws Exception {
                        onAcceptVideoCapturedEvent(videoCapturedEvent);
                    }
                });
        disposables.add(disposable1);
    }

    protected void onAcceptOverCutsEvent(OverCutsEvent event) {
        SvLogger.debug(TAG, "onAcceptOverCutsEvent");
        if (null != event) {
            // Each showLoading event builds a new transparent, cancelable dialog from the root
            // view's context. A hide event dismisses the current dialog and drops the reference.
            if (event.showLoading) {
                loading = new Dialog(getRootView().getContext(), R.style.SvTheme_Transparent);
                loading.setContentView(R.layout.sv_loading_juhua_view);
                loading.setCancelable(true);
                loading.show();
            } else {
                if (null != loading) {
                    loading.dismiss();
                }
                loading = null;
            }
        }
    }

    protected void onAcceptVideoCapturedEvent(VideoCapturedEvent event) {
        SvLogger.debug(TAG, "onAcceptVideoCapturedEvent");
        // Recording is over, so any flash lit by startCaptureVideo is switched off.
        turnFlash(false);
    }

    public void setCaptureParam(CaptureParam captureParam) {
        presenter.setCaptureParam(captureParam);
    }

    public void setDarkModeEnable(boolean enable) {
        presenter.setDarkModeEnable(enable);
    }

    public void setCaptureListener(OnCaptureViewCaptureListener onCaptureViewCaptureListener) {
        this.captureListener = onCaptureViewCaptureListener;
        // Also kept here because onCameraNotify, onFirstFrameShown and finishCapturePhoto call it
        // directly.
        presenter.setCaptureListener(onCaptureViewCaptureListener);
    }

    public void setDarkModeListener(DarkModeChecker.DarkModeListener darkModeListener) {
        presenter.setDarkModeListener(darkModeListener);
    }


    @Override
    public void onCameraNotify(Object o, int type, Object... args) {
        switch (type) {
            case 1:
                if (args[0] instanceof String) {
                    if (captureListener != null) {
                        captureListener.onCameraStarted(false, (String) args[0]);
                    }
                }
                break;
            case 2:
                if (args[0] instanceof CameraControl.CustomSize) {
                    CameraControl.CustomSize size = (CameraControl.CustomSize) args[0];
                    if (captureListener != null) {
                        captureListener.onCameraStarted(true, "");
                    }
                } else if (args[0] instanceof String) {
                    if (captureListener != null) {
                        captureListener.onCameraStarted(false, (String) args[0]);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFirstFrameShown() {
        if (captureListener != null) {
            captureListener.onFirstFrameShown();
        }
    }

    /**
     * During recording the change applies at once. While idle, turning flash on only records the
     * choice for startCaptureVideo. Turning it off while idle still calls turnFrontFlash(false),
     * which restores brightness or turns the torch off, depending on the selected camera.
     */
    public void switchFlash(boolean flashOn) {
        this.flashSwitcher = flashOn;
        presenter.switchFlash(flashOn);
        if (isRecording()) {
            turnFlash(flashOn);
        } else {
            if (!flashOn) {
                turnFrontFlash(flashOn);
            }
        }
    }

    public void switchDarkMode(boolean enable) {
        SvLogger.info(TAG, "switchDarkMode enable: " + enable);
        QQLowLightFilter.enableNightMode(enable);
    }

    public boolean isFrontCamera() {
        return presenter.isFrontCamera();
    }

    public boolean isFlashOn() {
        return flashSwitcher;
    }

    public void changeCamera() {
        presenter.changeCamera();
    }

    public void cancelCuts() {
        presenter.cancelCuts();
    }

    public boolean isRecording() {
        return presenter.isRecording();
    }

    public int getSelectedCamera() {
        return presenter.getSelectedCamera();
    }

    public void capturePhoto() {
        SvLogger.debug(TAG, "capturePhoto");
        // Queued on the GL thread so the preview bitmap is read where the rendering context lives;
        // finishCapturePhoto therefore runs there too.
        glQueueEvent(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = presenter.getPreviewBitmap();
                // A null bitmap ends the capture with no file and no listener call.
                if (bitmap != null) {
                    // The file is named by the current millisecond timestamp, under the
                    // presenter's capture directory.
                    String saveFile = getCaptureDir() + "/" + System.currentTimeMillis() + ".jpg";
                    File file = null;
                    SvFileUtils.createFileIfNotExits(saveFile);
                    file = new File(saveFile);
                    try {
                        // The JPEG is also added to the system album. An IOException from either
                        // step reports result code -1 with the same path; success reports 0.
                        ImageUtil.saveBitmapFileAsJPEG(bitmap, file);
                        ImageUtil.savePhotoToSysAlbum(BaseApplicationImpl.getContext(),
                                file.getAbsolutePath());

                        finishCapturePhoto(new PhotoCaptureResult(0, 0,
                                saveFile, null, presenter.getOrientation()));
                    } catch (IOException e) {
                        ThrowableExtension.a(e);
                        finishCapturePhoto(new PhotoCaptureResult(0, -1,
                                saveFile, null, presenter.getOrientation()));
                    }

                    // Recycled on both paths once saving ends, so the bitmap must not be used
                    // after this.
                    bitmap.recycle();
                }
            }
        });
    }

    /**
     * Calls the listener on the calling thread, which is the GL thread when called from
     * capturePhoto. The flash shutdown is posted to mHandler so that view removal and settings
     * writes run on its looper. The report sends 1 when CameraControl's current camera id is 1 and
     * 2 for any other id.
     */
    protected void finishCapturePhoto(PhotoCaptureResult result) {
        if (captureListener != null) {
            captureListener.onPhotoCaptured(result);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //拍照完成后需要关闭闪光灯的作用
                turnFlash(false);
            }
        });

        CaptureReportUtil.reportPhotoTaken(CameraControl.getInstance().mCurrentCameraId != 1 ? 2 : 1);
    }

    public void startCaptureVideo() {
        // The flash is lit before recording starts so the first frames are lit; VideoCapturedEvent
        // turns it off again.
        if (flashSwitcher) {
            turnFlash(true);
        }
        presenter.startCaptureVideo();
    }

    public void stopCaptureVideo(boolean cutNow) {
        presenter.stopCaptureVideo(cutNow);
    }

    public void deleteLastCut() {
        presenter.deleteLastCut();
    }

    public void overCuts() {
        presenter.overCuts();
    }

    public void setSpeedCapture(int rate) {
        SvLogger.debug(TAG, "setSpeedCapture speed: " + rate);
        presenter.setCaptureSpeed(rate);
    }

    public String getCaptureDir() {
        return presenter.getCaptureDir();
    }

    public void setZoom(int scaleSize) {
        presenter.setZoom(scaleSize);
    }

    public void setPreviewEnable(boolean enable) {
        SvLogger.debug(TAG, "setPreviewEnable enable: " + enable);
    }

    public void requestCameraFocus(float x, float y) {
        presenter.requestCameraFocus(x, y);
    }

    public void setFaceEffect(String faceEffectPath, int index) {
        presenter.setFaceEffect(faceEffectPath, index);
    }

    public void setMovieEffect(String filterPath) {
        SvLogger.debug(TAG, "setMovieEffect path: " + filterPath);
    }

    public void setFaceEffectListener(OnCaptureViewEffectListener listener) {
        this.effectListener = listener;
    }

    public void setBeautyEnable(boolean enable) {
        SvLogger.debug(TAG, "setBeautyEnable enable: " + enable);
        presenter.setBeautyEnable(enable);
    }

    public void setBeauty(float beautyValue) {
        SvLogger.debug(TAG, "setBeauty value: " + beautyValue);
        presenter.setBeautyValue(beautyValue);
    }
    
    public void setBeautyFace(int mode) {

    }
    
    public void onDrawBeautyMakeup(int beautyLevel) {

    }

    public void setBeautyTypeAndLevel(String type, int level) {
        presenter.setupCosmeticsLevel(type, level);
    }

    public void setSharpFaceEnable(boolean enable) {
        SvLogger.debug(TAG, "setSharpFaceEnable enable: " + enable);
        presenter.setSharpFaceEnable(enable);
    }

    public void updateSharpFace(int value, boolean isFromDrag) {
        SvLogger.debug(TAG, "updateSharpFace level: " + value + " isFromDrag: " + isFromDrag);
        // isFromDrag only reaches the log; the presenter gets just the level.
        presenter.setSharpFaceLevel(value);
    }

    public void setFilterEnable(boolean enable) {
        SvLogger.debug(TAG, "setFilterEnable enable: " + enable);
    }

    public void setFaceEffectEnable(boolean enable) {
        SvLogger.debug(TAG, "setFaceEffectEnable enable: " + enable);
    }

    public boolean isMovieSelected() {
        SvLogger.debug(TAG, "isMovieSelected");
        return false;
    }

    public void setCouldEncode() {
        SvLogger.debug(TAG, "setCouldEncode");
    }

    public void showChooseMusicTips(boolean value) {
        SvLogger.debug(TAG, "showChooseMusicTips enable: " + value);
        if (null != effectListener) {
            effectListener.filterNeedMusic(value);
        }
    }

    public void playMovieFilter() {
        SvLogger.debug(TAG, "playMovieFilter");

    }

    public String getFaceEffectPath() {
        return presenter.getCurrentFilterPath();
    }

    public void closeMovieTips() {
        SvLogger.debug(TAG, "closeMovieTips");

    }

    public void pauseMovieFilter() {
        SvLogger.debug(TAG, "pauseMovieFilter");
    }

    private void turnFlash(boolean open) {
        // Camera 1 uses the screen flash in turnFrontFlash; any other selection drives the
        // presenter's torch.
        if (presenter.getSelectedCamera() == 1) {
            turnFrontFlash(open);
        } else {
            presenter.turnFlashLight(open);
        }
    }

    @Override
    public void onStickerChanged(VideoMaterialWrapper sticker) {
        if (null != effectListener) {
            effectListener.onSelectFaceEffect(sticker);
        }
    }

    private void turnFrontFlash(boolean open) {
        // Needs an Activity context, because the mask is added to the activity's content views.
        Activity activity = (Activity) getContext();
        if (open) {
            // 前置摄像头
            if (viewFlashMask == null) {
                viewFlashMask = new View(activity);
            }
            viewFlashMask.setBackgroundColor(0xFFFFFFFF);
            viewFlashMask.setAlpha(0.7f);
            // A View can have only one parent, so the mask is detached before it is added again;
            // repeated opens reuse the same mask.
            if (viewFlashMask.getParent() != null) {
                ((ViewGroup) viewFlashMask.getParent()).removeView(viewFlashMask);
            }
            activity.addContentView(viewFlashMask, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The previous mode and brightness are saved before forcing manual mode at 255, the
            // top of the brightness range. restoreBright is set only after all four calls succeed.
            try {
                lastBrightMode = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE);
                Settings.System.putInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                lastBrightness = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.putInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS, 255);
                restoreBright = true;
            } catch (Settings.SettingNotFoundException e1) {
                // When a setting is missing, fallback values go into the fields and the error is
                // logged, but restoreBright is not set here.
                lastBrightMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
                lastBrightness = 100;
                SvLogger.logThrowableWithTag(TAG, e1);
            }
        } else {

            // Closing checks the selected camera again: 2 turns the torch off, 1 restores
            // brightness and removes the mask, and any other id does nothing.
            int cameraId = presenter.getSelectedCamera();
            if (cameraId == 2) {
                presenter.turnFlashLight(false);
            } else if (cameraId == 1) {
                // 前置摄像头
                if (restoreBright) {
                    // Brightness is written before the mode, the reverse of the save order.
                    // Clearing restoreBright means a second close does not write the saved values
                    // again.
                    Settings.System.putInt(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, lastBrightness);
                    Settings.System.putInt(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS_MODE, lastBrightMode);
                    restoreBright = false;
                }
                if (viewFlashMask != null && viewFlashMask.getParent() != null) {
                    ((ViewGroup) viewFlashMask.getParent()).removeView(viewFlashMask);
                }
            }
        }
    }

    public void setLongLegLevel(int value) {
        presenter.setLongLegLevel(value);
    }

    public void setFilter(String filterPath, int filterIndex, int filterFrom) {
        presenter.setFilter(filterPath, filterIndex, filterFrom);
    }

    public void onPendantTestNext() {
        // The path comes from PendantTest and is applied as the face effect at index 0.
        String pendantPath = PendantTest.getPendantPath();
        presenter.setFaceEffect(pendantPath, 0);
    }
}
