/*
 * Runs video capture as a pipeline element that pushes each captured frame synchronously to the
 * next element through postOutput. start and resume rebuild the VideoSourceWrapper. They create it
 * from bmpVideoSourceParameter, apply captureParameter, attach a fresh listener and start it. stop
 * and pause detach the listener, stop the wrapper and destroy it. Most putValue handlers only
 * record values in captureParameter, bmpVideoSourceParameter or the cached fields, so those
 * settings take effect at the next resumeCamera. Mirror, focus, cut and camera switch go straight
 * to the live wrapper, and queryDictionary reads back the cached fields.
 */
package com.tencent.pe.impl.opensdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.tencent.mediasdk.common.AVMediaFoundation;
import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.ICameraCapture;
import com.tencent.mediasdk.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VideoSource.VideoSourceWrapper;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyRenderWrapper;
import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.core.MediaSize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 视频采集处理。
 * 视频数据采用同步push 的方式传给下一个模块。
 */
public class VideoSourceElement extends MediaElement {

    protected static final Logger logger = LoggerFactory.getLogger("MediaPESdk|" + VideoSourceElement.class.getName());
    /**
     * Cached copies of settings received through putValue, reported by queryDictionary; the
     * wrapper itself is configured from captureParameter and bmpVideoSourceParameter.
     */
    private boolean mirror = false;
    private Integer orientation = 0;
    private Integer photoWidth = 0;
    private Integer photoHeight = 0;
    private Integer fps = 0;
    private Integer frontRotate = 0;
    private Integer backRotate = 0;
    /**
     * Rewritten by every getCameraOrientation3 call: 1 while the back camera is active, otherwise
     * 0.
     */
    private Integer cameraId = 0;
    /**
     * One buffer is reused for every frame, and each arrival overwrites its video_frame entry, so
     * downstream elements must finish with a frame within the synchronous push.
     */
    private MediaBuffer frameBuffer = new MediaBuffer();
    /**
     * Listener installed on the wrapper while capturing; set to null by pauseCamera and replaced
     * by a new instance on each resumeCamera.
     */
    protected IStreamPacket streamPacket;
    protected VideoSourceWrapper videoSourceWrapper = null;
    /**
     * Holds the width, height and fps handed to the wrapper on every resumeCamera.
     */
    private CommonParam.CaptureParameter captureParameter = new CommonParam.CaptureParameter();
    //default video source parameters
    private CommonParam.BmpVideoSourceParameter bmpVideoSourceParameter = new CommonParam.BmpVideoSourceParameter();
    /**
     * Passed to the wrapper's stop; it only logs completion.
     */
    protected ICameraCapture.CaptureCallback stopCompleteCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            logger.info("mStopCompleteCallback");
        }
    };
    //切换摄像头完成时执行这个回调
    protected ICameraCapture.CaptureCallback switchCompleteCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            logger.info("mSwitchCompleteCallback");
            // When a local view exists, logs the mirror value that fits the newly active camera:
            // mirrored for the front camera, not for the back one.
            if (VideoViewHelper.getLocalView() != null) {
                logger.info("setLocalView setMirror=" + !AVMediaFoundation.cameraStatus.isBackCamera);

            }

        }

    };
    /**
     * Passed to the wrapper's start; logs the camera id and result code it reports.
     */
    protected ICameraCapture.CaptureCallback startCompleteCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int result) {
            logger.info("mStartCompleteCallback,onComplete(int cameraId, int result):" + cameraId + "," + result);
        }

    };

    public VideoSourceElement() {
        logger.info("   VideoSourceElement create  ");
        // Attaches the beauty renderer singleton to the camera capture singleton before the
        // wrapper that start and resume configure is created.
        CameraCaptureImpl.getInstance().setBeautyRender(BeautyRenderWrapper.getInstance());
        videoSourceWrapper = new VideoSourceWrapper();
        logger.info("   VideoSourceElement create over ");
    }

    @Override
    public boolean destroy() {
        // Dropping the wrapper makes later start, resume and every handler that checks it do
        // nothing beyond logging; pauseCamera is not called here.
        videoSourceWrapper = null;
        logger.info("->destroy.{}", this);
        return super.destroy();
    }

    @Override
    public boolean start() {

        logger.info("   start  ");
        // Same path as putValue("videocapture_start_capture", true).
        processCameraStart2();
        return true;
    }

    @Override
    public boolean pause() {
        pauseCamera();
        return true;
    }

    @Override
    public boolean resume() {
        resumeCamera();
        return true;
    }

    /**
     * The listener is detached and streamPacket dropped before stop and destroy, so each pause
     * followed by a resume costs a full create in resumeCamera.
     */
    protected void pauseCamera() {
        logger.error("   pauseCamera  ");
        if (videoSourceWrapper != null) {
            streamPacket = null;
            videoSourceWrapper.setOnCaptureListener(null);
            videoSourceWrapper.stop(stopCompleteCallback);
            videoSourceWrapper.destroy();
        }
    }

    protected void resumeCamera() {
        logger.info(" resumeCamera  mCaptureParameter=" + captureParameter);
        if (videoSourceWrapper != null) {

            // The path is reset on every resume, so a path set before an earlier create does not
            // carry over to this one.
            bmpVideoSourceParameter.path = "";
            // captureParameter is set at construction and never reassigned, so create runs on
            // every resume.
            if (captureParameter != null) {
                if (bmpVideoSourceParameter.bitmap != null) {
                    logger.info(" resumeCamera  mVideoSourceParms.mBmp=" + bmpVideoSourceParameter.bitmap.getWidth() + "X"
                            + bmpVideoSourceParameter.bitmap.getHeight() + " mCaptureParameter "
                            + captureParameter.width + "X" + captureParameter.height);
                }
                videoSourceWrapper.create(bmpVideoSourceParameter, null);
            }
            // Applied after create and before start, so fps and resolution set while stopped take
            // effect here.
            videoSourceWrapper.setCaptureParameter(captureParameter);
            streamPacket = new IStreamPacket() {

                @Override
                public boolean onDataArrived(IAVFrame aVFrame) {
                    // Each frame replaces the previous entry under the same key before the
                    // synchronous postOutput.
                    frameBuffer.put("video_frame", aVFrame);
                    postOutput(frameBuffer);
                    return true;
                }
            };
            videoSourceWrapper.setOnCaptureListener(streamPacket);
            videoSourceWrapper.start(startCompleteCallback);
        } else {
            logger.error(" resumeCamera  error videoSourceWrapper =" + videoSourceWrapper);
        }

    }

    /**
     * 查询Element的属性，将请求的键对应的当前值放入 dictionary 并返回。
     *
     * @param medias 要查询的键
     * @return 属性字典
     */
    @Override
    public MediaDictionary queryDictionary(MediaArray medias) {
        // Answers only the requested keys; the inherited dictionary is not cleared here, so
        // entries written by earlier queries stay in the returned map.
        if (medias.contains("videocapture_values_camera_photo_width")) {
            dictionary.put("videocapture_values_camera_photo_width", photoWidth);
        }
        if (medias.contains("videocapture_values_camera_photo_height")) {
            dictionary.put("videocapture_values_camera_photo_height", photoHeight);
        }

        if (medias.contains("videocapture_values_camera_mirror")) {
            dictionary.put("videocapture_values_camera_mirror", mirror);
        }

        if (medias.contains("videocapture_values_fps")) {
            dictionary.put("videocapture_values_fps", fps);
        }

        if (medias.contains("videocapture_values_orientation")) {
            dictionary.put("videocapture_values_orientation", orientation);
        }

        // The rotate keys end in "rotat"; callers must use this spelling exactly.
        if (medias.contains("videocapture_values_camera_front_rotat")) {
            dictionary.put("videocapture_values_camera_front_rotat", frontRotate);
        }

        if (medias.contains("videocapture_values_camera_back_rotat")) {
            dictionary.put("videocapture_values_camera_back_rotat", backRotate);
        }

        return dictionary;
    }

    /**
     * 根据key修改属性，并执行相应的处理。
     * 例如 putValue("VideoSource_set_video_bmp",aBmp);
     *
     * @return 始终为true
     */
    @Override
    public boolean putValue(String key, Object value) {

        // A null key throws NullPointerException in the string switch, and a value of the wrong
        // type throws ClassCastException. Unknown keys and videocapture_facing_detected are
        // ignored, and true is returned otherwise.
        switch (key) {
        case "videocapture_start_capture":
            handleVideoSourceCapture((Boolean) value);
            break;

        case "videocapture_fps":
            handleVideoSourceSetFps((Integer) value);
            break;
        case "videocapture_set_mirror":
            handleVideoSourceSetMirror((Boolean) value);
            break;
        // The keys "foucs" and "resoultion" must be matched with these exact spellings.
        case "videocapture_set_foucs":
            handleVideoSourceSetFocus((Rect) value);
            break;
        case "videocapture_set_rotate":
            handleVideoSourceSetRotate((Integer) value);
            break;
        case "videocapture_set_resoultion":
            handleVideoSourceSetResolution((MediaSize) value);
            break;
        // The value is only cast to Boolean; any value, including false, asks the wrapper to cut.
        case "videocapture_set_cut_picture":
            handleVideoSourceSetCutPicture((Boolean) value);
            break;

        // The Integer is not read; every call asks the wrapper to switch cameras.
        case "videocapture_set_orientation":
            handleVideoSourceSetOrientation((Integer) value);
            break;

        case "VideoSource_set_video_bmp":
            handleVideoSourceSetBmp((Bitmap) value);
            break;

        case "VideoSource_set_bg_bmp":
            handleVideoSourceSetBgBmp((Bitmap) value);
            break;
        case "videocapture_facing_detected":
            break;

        default:
            break;
        }

        return true;
    }

    @Override
    public boolean stop() {
        logger.info("->stop().");
        processCameraStop2();
        return true;
    }

    private void handleVideoSourceCapture(Boolean enable) {
        logger.info("->HandleVideoSourceCapture enable=" + enable);

        // A null enable throws NullPointerException on unboxing; true resumes and false pauses,
        // exactly as start and stop do.
        if (enable) {
            processCameraStart2();
        } else {
            processCameraStop2();
        }
    }

    private void processCameraStart2() {
        logger.error("->processCameraStart().");
        resumeCamera();
    }

    private void processCameraStop2() {
        logger.info("->processCameraStop().");
        pauseCamera();
    }

    private void handleVideoSourceSetBmp(Bitmap aBmp) {
        logger.info("HandleVideoSourceSetBmp aBmp=" + aBmp);
        // The bitmap is stored only while a wrapper exists, and it is used at the next
        // resumeCamera create.
        if (videoSourceWrapper != null) {
            bmpVideoSourceParameter.bitmap = aBmp;
        }

    }

    private void handleVideoSourceSetBgBmp(Bitmap aBmp) {
        logger.info("HandleVideoSourceSetBgBmp aBmp=" + aBmp);
        // Stored even without a wrapper, unlike the foreground bitmap.
        bmpVideoSourceParameter.bgBitmap = aBmp;
    }

    private void handleVideoSourceSetFps(Integer fps) {

        logger.info("HandleVideoSourceSetFPS(Integer fps=:{}).", fps);
        // Takes effect at the next resumeCamera; the cached copy feeds queryDictionary.
        captureParameter.fps = fps;
        this.fps = fps;

    }

    private void handleVideoSourceSetMirror(Boolean isMirror) {
        logger.info("HandleVideoSourceSetMirror(Boolean enable={}).", isMirror);
        // Applied live when a wrapper exists; the cached value is updated either way.
        if (videoSourceWrapper != null) {
            videoSourceWrapper.setCameraMirror(isMirror);
        }
        mirror = isMirror;
    }

    private void handleVideoSourceSetFocus(Rect fillet) {
        logger.info("->HandleVideoSourceSetFocus(Rect range)");
        if (videoSourceWrapper != null) {
            videoSourceWrapper.setFocus(fillet);
        }
    }

    private void handleVideoSourceSetRotate(Integer rotate) {
        logger.info("->HandleVideoSourceSetRotate(Integer rotate)");
        // Picks the slot for the active camera, reading the camera status once per check. Example:
        // with the back camera active, isBackCamera is true, the call returns 1, and backRotate
        // receives rotate. The values are only reported by queryDictionary.
        if (getCameraOrientation3() == 0) {
            logger.info("->processCameraStart()->cameraCapture.setFrontRotate(rotate)");
            this.frontRotate = rotate;
        }
        if (getCameraOrientation3() == 1) {
            logger.info("->processCameraStart()->cameraCapture.setBackRotate(rotate)");
            this.backRotate = rotate;
        }
    }

    private void handleVideoSourceSetResolution(MediaSize cutPicture) {
        logger.info("->HandleVideoSourceSetResoution(Object resolution)");
        // Example: a 640x480 MediaSize sets captureParameter, the photo size and
        // bmpVideoSourceParameter all to 640x480; a null size throws NullPointerException.
        captureParameter.width = cutPicture.getWidth();
        captureParameter.height = cutPicture.getHeight();
        this.photoWidth = captureParameter.width;
        this.photoHeight = captureParameter.height;

        bmpVideoSourceParameter.height = captureParameter.height;
        bmpVideoSourceParameter.width = captureParameter.width;
    }

    private void handleVideoSourceSetCutPicture(Object value) {
        logger.info("->HandleVideoSourceSetCutPicture(Boolean enable)");
        if (videoSourceWrapper != null) {
            videoSourceWrapper.cut();
        }
    }


    private void handleVideoSourceSetOrientation(Integer values) {
        logger.info("->HandleVideoSourceSetOrientation(Integer values=%d)", values);
        if (videoSourceWrapper != null) {
            // Completion is logged by switchCompleteCallback.
            videoSourceWrapper.switchCamera(switchCompleteCallback);
        }
    }

    // 前置摄像头为0，后置摄像头为1
    private Integer getCameraOrientation3() {
        // Also overwrites the cameraId field as a side effect.
        cameraId = AVMediaFoundation.cameraStatus.isBackCamera ? 1 : 0;
        logger.info("->getCameraOrientation() mCameraId=" + cameraId);

        return cameraId;
    }

}
