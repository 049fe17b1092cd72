// Stand-in for the QQ short-video SDK's camera device (com.tencent.mobileqq.shortvideo.mediadevice.CameraProxy, not
// served): the platform camera (android.hardware.Camera) opened by facing, previewing into a SurfaceTexture with
// preview buffers; the preview size nearest the wanted one is reported to the observers as event 2. Failures go to
// the exception handler.
package com.tencent.mobileqq.shortvideo.mediadevice;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.mobileqq.shortvideo.common.Observer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CameraProxy {
    private final List<Observer> observers = new ArrayList<>();
    private CameraExceptionHandler exceptionHandler;
    private Camera camera;
    private HandlerThread cameraThread;
    private Handler cameraHandler;
    private CameraControl.CustomSize previewSize;

    public CameraProxy(Object context, Object handler) {
    }

    public synchronized Handler getCameraHandler() {
        if (cameraHandler == null) {
            cameraThread = new HandlerThread("SvCamera");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
        return cameraHandler;
    }

    /**
     * facing: 1 front, 2 back.
     */
    public void cameraCreate(int facing) {
        int wanted = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    camera = Camera.open(i);
                }
            }
            if (camera == null && Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
            CameraControl.getInstance().setCamera(camera);
            CameraControl.getInstance().mCurrentCameraId = facing;
        } catch (RuntimeException e) {
            report(e);
        }
    }

    public void registerNotify(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterNotify(Observer observer) {
        observers.remove(observer);
    }

    public void setCameraExceptionHandler(CameraExceptionHandler handler) {
        exceptionHandler = handler;
    }

    public void setFaceDetectListener(Object listener) {
    }

    /**
     * Picks the supported preview size nearest wanted (by area) and the fps range holding fps.
     */
    public void setParams(CameraControl.CustomSize wanted, CameraControl.CustomSize surface, int rotation, int fps) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            long wantedArea = (long) wanted.width * wanted.height;
            for (Camera.Size s : params.getSupportedPreviewSizes()) {
                if (best == null || Math.abs((long) s.width * s.height - wantedArea)
                        < Math.abs((long) best.width * best.height - wantedArea)) {
                    best = s;
                }
            }
            if (best != null) {
                params.setPreviewSize(best.width, best.height);
                previewSize = new CameraControl.CustomSize(best.width, best.height);
            }
            for (int[] range : params.getSupportedPreviewFpsRange()) {
                if (range[0] <= fps * 1000 && fps * 1000 <= range[1]) {
                    params.setPreviewFpsRange(range[0], range[1]);
                    break;
                }
            }
            params.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(params);
            if (previewSize != null) {
                for (Observer o : new ArrayList<>(observers)) {
                    o.notify(this, 2, previewSize);
                }
            }
        } catch (RuntimeException e) {
            report(e);
        }
    }

    public void startPreview(SurfaceTexture surfaceTexture, Camera.PreviewCallback callback, boolean useBuffer) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            if (useBuffer && previewSize != null) {
                camera.addCallbackBuffer(new byte[previewSize.width * previewSize.height * 3 / 2]);
                camera.setPreviewCallbackWithBuffer(callback);
            } else {
                camera.setPreviewCallback(callback);
            }
            camera.startPreview();
        } catch (Exception e) {
            report(e);
        }
    }

    public void cameraStopPreview(boolean sync) {
        if (camera != null) {
            try {
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                report(e);
            }
        }
    }

    public void cameraDestroyed(boolean sync) {
        if (camera != null) {
            camera.release();
            camera = null;
            CameraControl.getInstance().setCamera(null);
        }
    }

    public void requestFocus(Rect focusArea, Rect meteringArea, Camera.AutoFocusCallback callback) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(focusArea, 1000)));
            }
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(Collections.singletonList(new Camera.Area(meteringArea, 1000)));
            }
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(params);
            camera.autoFocus(callback);
        } catch (RuntimeException e) {
            report(e);
        }
    }

    public void setFocusModeAuto() {
        setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public void setFocusModeDefault() {
        setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }

    private void setFocusMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFocusModes() != null && params.getSupportedFocusModes().contains(mode)) {
                params.setFocusMode(mode);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            report(e);
        }
    }

    public void setZoom(int level) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                params.setZoom(Math.max(0, Math.min(level, params.getMaxZoom())));
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            report(e);
        }
    }

    /**
     * The torch on or off.
     */
    public void turnFlashLightOnOff(boolean on) {
        setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * The flash for the next shot on or off.
     */
    public void turnFlashLight(boolean on) {
        setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getSupportedFlashModes() != null && params.getSupportedFlashModes().contains(mode)) {
                params.setFlashMode(mode);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            report(e);
        }
    }

    private void report(Exception e) {
        if (exceptionHandler != null) {
            exceptionHandler.onCameraException(e);
        }
    }
}
