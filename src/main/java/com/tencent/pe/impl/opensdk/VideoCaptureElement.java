/*
 * Makes the process-wide CameraCaptureImpl a pipeline source element. start, or the start-capture
 * command, registers a frame callback and starts the camera. The callback refills one shared
 * MediaBuffer with each frame's size, bytes and media type and passes it on with sendData. execute
 * maps string commands to camera settings, and the fields keep the last values set so getValues
 * can report them. cameraId doubles as the orientation value and decides whether setRotate changes
 * the front or the back rotation.
 */
package com.tencent.pe.impl.opensdk;

import android.graphics.Rect;

import com.tencent.mediasdk.opensdk.videoCapture.CameraCaptureImpl;
import com.tencent.mediasdk.opensdk.videoCapture.ICameraCaptureImpl;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.core.MediaSize;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * VideoCapture
 *
 */
public class VideoCaptureElement extends MediaElement {

    protected  static final Logger    logger = LoggerFactory.getLogger("MediaPESdk|" + VideoCaptureElement.class.getName());

    /**
     * Only stored by setMirror and reported by getValues; nothing here passes it to the camera.
     */
    private boolean mirror = false;
    /**
     * Starts at 0 and changes only when switchCamera reports success; setRotate treats 0 as front
     * and 1 as back.
     */
    private Integer cameraId = 0;
    private Integer photoWidth = 0;
    private Integer photoHeight = 0;
    private Integer fps = 0;
    private Integer frontRotate = 0;
    private Integer backRotate = 0;
    private Integer spare = 0;

    /**
     * One buffer is reused for every frame, so a receiver that keeps the reference sees its fields
     * replaced by the next frame.
     */
    private MediaBuffer frameBuffer = new MediaBuffer();


    public VideoCaptureElement()
    {
        spare = cameraId = 0;
    }

    @Override
    public boolean start()
    {
        startCamera();
        return true;
    }
    @Override
    public MediaDictionary getValues(MediaArray params) {

        // Only requested keys are written into the base class's values dictionary; keys not asked
        // for keep whatever it already held.
        if( params.contains("videocapture_values_camera_photo_width"))
            values.put("videocapture_values_camera_photo_width", photoWidth);

        if( params.contains("videocapture_values_camera_photo_height"))
            values.put("videocapture_values_camera_photo_height", photoHeight);

        if( params.contains("videocapture_values_camera_mirror"))
            values.put("videocapture_values_camera_mirror", mirror);

        if( params.contains("videocapture_values_fps"))
            values.put("videocapture_values_fps", fps);

        // The orientation key reports cameraId, the id returned by the last successful switch.
        if( params.contains("videocapture_values_orientation"))
            values.put("videocapture_values_orientation", cameraId);

        if( params.contains("videocapture_values_camera_front_rotat"))
            values.put("videocapture_values_camera_front_rotat", frontRotate);

        if( params.contains("videocapture_values_camera_back_rotat"))
            values.put("videocapture_values_camera_back_rotat", backRotate);

        return values;
    }
    @Override
    public  boolean execute(String command , Object object)
    {
        // Each object is cast to the type its command expects, so a wrong type throws
        // ClassCastException. Unknown commands and facing detection are ignored, and true is
        // returned whenever nothing throws.
        switch (command)
        {
            case "videocapture_start_capture":
                handleStartCapture((Boolean)object);
                break;
            case "videocapture_fps":
                setCameraFps((Integer)object);
                break;
            case "videocapture_set_mirror":
                setMirror((Boolean)object);
                break;
            case "videocapture_set_foucs":
                setFocus((Rect)object);
                break;
            case "videocapture_set_rotate":
                setRotate((Integer)object);
                break;
            case "videocapture_set_resoultion":
                setResolution((MediaSize)object);
                break;
            case "videocapture_set_cut_picture":
                setCutPicture((Boolean)object);
                break;
            case "videocapture_set_orientation":
                setOrientation((Integer)object);
                break;
            case "videocapture_facing_detected":
                break;
            default:
                break;
        }

        return  true;
    }
    @Override
    public boolean stop()
    {
        logger.info("->stop().");
        stopCamera();
        return true;
    }

    private void handleStartCapture(Boolean enable){
        // A null enable throws when it is unboxed.
        if(enable){
            startCamera();
        } else{
            stopCamera();
        }
    }

    private void startCamera(){

        logger.info("->processCameraStart().");

        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();

        if(cameraCapture != null)
        {
            logger.info("->processCameraStart().->cameraCapture.setCaptureFrameCallback()");
            // The frame callback is set before the camera is started below.
            cameraCapture.setCaptureFrameCallback(
                    new ICameraCaptureImpl.CaptureFrameCallback(){
                        @Override
                        public void onFrameReceive(int cameraId,byte[] data,int width,int height,int mediaType)
                        {
                            // isFrameValid accepts every media type, so only a non-positive width
                            // or height rejects a frame, which is then dropped with an error log.
                            if(width <= 0 || height <= 0 || !isFrameValid(mediaType) || frameBuffer == null)
                            {
                                logger.error("processCameraStart()->cameraCapture.setCaptureFrameCallback()->onFrameReceive.param error.");
                                return;
                            }

                            if(frameBuffer != null)
                            {
                                frameBuffer.put("videoHeight", height );
                                frameBuffer.put("videoWidth", width);
                                frameBuffer.put("mediaData", data);
                                frameBuffer.put("media_type",mediaType);
                                sendData(frameBuffer);
                            }
                        }

                    }
            );
        }
        logger.info("->processCameraStart()->cameraCapture.start(mCameraId, new ICameraCaptureImpl.CaptureCommonCallback()");
        // The start result is only logged; a failed start raises no event, unlike a failed camera
        // switch.
        cameraCapture.start(cameraId, new ICameraCaptureImpl.CaptureCommonCallback()
        {
            @Override
            public void onComplete(int cameraId,int result){
                logger.info("->processCameraStart()->onComplete(int cameraId, int result)");
            }

        });
    }

    private boolean isFrameValid(int mediaType){
        return true;
    }

    private void stopCamera(){

        logger.info("->processCameraStop().");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if(cameraCapture != null) {
            cameraCapture.stop(new ICameraCaptureImpl.CaptureCommonCallback() {
                @Override
                public void onComplete(int cameraId, int result){
                    logger.info("->processCameraStop()->cameraCapture.stop()->onComplete");
                }
            });
        }
    }

    private void setCameraFps(Integer fps){
        logger.info("HandleCameraSetFPS(Integer fps=:%d).", fps);
        // fps is stored before the camera is touched, so getValues reports it even when no camera
        // instance exists.
        this.fps = fps;
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if(cameraCapture != null){
            cameraCapture.setFps(fps);
        }else{
            logger.error("->HandleCameraSetFPS(fps: " + fps + " )->CameraCaptureImpl.getInstance()().return null");
        }
    }

    private void setMirror(Boolean enable){

        logger.info("HandleCameraSetMirror(Boolean enable=%d).", enable);
        mirror = enable;

    }
    private void setFocus(Rect range){

        logger.info("->HandleCameraSetFocus(Rect range)");

        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null){
            cameraCapture.setFocus(range);
            logger.info("->HandleCameraSetFocus(Rect range)->cameraCapture.setFocus(range)");
        }else{
            logger.error("->HandleCameraSetFocus(Rect range)->CameraCaptureImpl.getInstance()().return null");
        }
    }

    private void setRotate(Integer rotate){

        logger.info("->HandleCameraSetRotate(Integer rotate)");

        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture != null) {
            // Ids other than 0 and 1 change neither the camera nor the stored rotations.
            if (getCameraOrientation2() == 0) {
                cameraCapture.setFrontRotate(rotate);
                logger.info("->processCameraStart()->cameraCapture.setFrontRotate(rotate)");
                frontRotate = rotate;
            }
            if (getCameraOrientation2() == 1) {
                cameraCapture.setBackRotate(rotate);
                logger.info("->processCameraStart()->cameraCapture.setBackRotate(rotate)");
                backRotate = rotate;
            }
        }

    }
    private void setResolution(MediaSize resolution){
        logger.info("->HandleCameraSetResoution(Object resolution)");
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        if (cameraCapture!=null)
        {
            // Width and height are stored only when a camera instance exists; otherwise getValues
            // keeps reporting the old size.
            cameraCapture.setCaptureSize(resolution.getWidth(), resolution.getHeight());
            logger.info("->HandleCameraSetResoution(Object resolution)->cameraCapture.setCaptrueSize(width,height)");
            photoHeight = resolution.getHeight();
            photoWidth = resolution.getWidth();
        }
        else
        {
            logger.error("->HandleCameraSetResoution(Object resolution).cameraCapture is null");
        }
    }
    private void setCutPicture(Object cutPicture){

        logger.info("->HandleCameraSetCutPicture(Boolean enable)");
        // The cutPicture argument is ignored, and saveCameraPicture only logs, so this command
        // leaves the camera unchanged.
        String picturePath="";
        saveCameraPicture(picturePath);

    }

    private void setOrientation(Integer values){
        logger.info("->HandleCameraSetOrientation(Integer values=%d)",values);
        CameraCaptureImpl cameraCapture = CameraCaptureImpl.getInstance();
        // The values argument is not used; switchCamera gets -1 and the new id comes back in the
        // callback. Without a camera instance nothing happens and no event is sent.
        if (cameraCapture != null)
            cameraCapture.switchCamera(-1, new ICameraCaptureImpl.CaptureCommonCallback() {
                @Override
                public void onComplete(int cameraId,int result) {
                    // Result 0 is success: cameraId is updated, which decides which rotation later
                    // setRotate calls change. Any other result leaves cameraId as is and
                    // dispatches SWITCH_CAMERA_FAILED.
                    if (result == 0) {
                        VideoCaptureElement.this.cameraId =  cameraId;
                        logger.info("->HandleCameraSetOrientation(Integer values=%d)->cameraCapture.switchCamera->onComplete().result=AV_OK",cameraId);
                    } else {
                        dispatchEvent(PEConst.EVENTS.SWITCH_CAMERA_FAILED, null);
                        logger.info("->HandleCameraSetOrientation(Integer values=%d)->cameraCapture.switchCamera->onComplete().result!=AV_OK",cameraId);
                    }
                }
            });
    }

    private Integer getCameraOrientation2() {

        logger.info("->getCameraOrientation()");
        return cameraId;

    }

    private void saveCameraPicture(String path){
        logger.info("->SaveCameraPicture()");

    }

}
