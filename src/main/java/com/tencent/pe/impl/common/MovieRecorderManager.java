/*
 * Wraps a single MovieRecorder behind one lazily created shared instance and gates every call on
 * two flags. inited becomes true once init runs while not recording, and nothing here resets it;
 * start sets started, and stop or cancel clear it. Init and the configuration setters reach the
 * recorder only while not started, start needs inited and not started, stop and cancel need
 * started, and frames pass only while started and inited. A call made in the wrong state is logged
 * as an error and has no other effect.
 */
package com.tencent.pe.impl.common;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.mediasdk.common.recorder.MovieRecorder;
import com.tencent.mediasdk.interfaces.IAVFrame;
import com.tencent.mediasdk.interfaces.IRecorder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MovieRecorderManager {

    private static final Logger logger =  LoggerFactory.getLogger("MediaPESdk|"+ MovieRecorderManager.class.getName()); //日志类对象

    /**
     * Stays null until the first getInstance() call.
     */
    public static MovieRecorderManager instance = null;

    private MovieRecorder recorder = null;

    private boolean inited = false;
    private boolean started = false;

    /**
     * Creates the manager on the first call and returns that same object on every later call, so
     * all callers share one recorder and one set of flags.
     */
    public static MovieRecorderManager getInstance()
    {
        if(instance == null)
        {
            instance = new MovieRecorderManager();
        }
        return instance;
    }

    private MovieRecorderManager()
    {
        recorder = new MovieRecorder();
    }

    /**
     * Can be called more than once before start, and each call re-runs recorder.init with the new
     * values; once recording has started it is refused.
     */
    public void init(Object source, Activity activity, IRecorder.RecorderType recorderType, Rect rect, String outputPath, int bitrate, boolean isScreenRecord){
        if(!started) {
            recorder.init(source,activity, recorderType,rect, outputPath, bitrate, isScreenRecord);
            inited = true;
        }else{
            logger.error(" state error, init failed");
        }
    }

    /**
     * Like the other setters here, this only takes effect between recordings; while started the
     * value is dropped and an error is logged.
     */
    public void setVideoBitRate(int bitrate){
        if(!started) {
            recorder.setVideoBitRate(bitrate);
        }else{
            logger.error(" state error, setVideoBitRate failed");
        }

    }

    public void setVideoFrameRate(int value){
        if(!started) {
            recorder.setVideoFrameRate(value);
        }else{
            logger.error(" state error, setVideoFrameRate failed");
        }

    }

    public void setVideoIFrameInterval(int value) {
        if (!started) {
            recorder.setVideoIFrameInterval(value);
        } else {
            logger.error(" state error, setVideoIFrameInterval failed");
        }
    }

    public void setRecordScreen(boolean record) {
        if (!started) {
            recorder.setRecordScreen(record);
        } else {
            logger.error(" state error, setRecordScreen failed");
        }

    }

    /**
     * Both conditions are required: for example, start before any init, or a second start while
     * recording, only logs an error.
     */
    public void start(){
        if(!started && inited) {
            recorder.start();
            started = true;
        }else{
            logger.error(" state error, start failed");
        }

    }

    /**
     * Returns the recorder's stop result; if nothing is recording it returns null, so callers must
     * handle null.
     */
    public String stop(){
        String result = null;
        if(started) {
            result = recorder.stop();
            started = false;
        }else{
            logger.error(" state error, stop failed");
        }
        return result;
    }

    /**
     * Uses the same gating as stop and also clears started, but returns nothing.
     */
    public void cancel()
    {
        if(started) {
            recorder.cancel();
            started = false;
        }else{
            logger.error(" state error, cancel failed");
        }

    }

    public void setVideoRecordWidth(int value){
        if(!started) {
            recorder.setVideoRecordWidth(value);
        }else{
            logger.error(" state error, setVideoRecordWidth failed");
        }

    }

    public void setVideoRecordHeight(int value){
        if(!started) {
            recorder.setVideoRecordHeight(value);
        }else{
            logger.error(" state error, setVideoRecordHeight failed");
        }

    }

    public void setEventCallback(IRecorder.IRecordEventCallback listener)
    {
        if(!started) {
            recorder.setEventCallback(listener);
        }else{
            logger.error(" state error, setEventCallback failed");
        }
    }
    /**
     * The getters are not gated and read the recorder in any state.
     */
    public int getVideoRecordWidth(){
        return recorder.getVideoRecordWidth();
    }

    public int getVideoRecordHeight(){
        return recorder.getVideoRecordHeight();
    }


    /**
     * Frames offered outside a recording are dropped silently, with no error log, unlike the
     * control calls.
     */
    public void offerVideoFrame(IAVFrame data)
    {
        if(started && inited){
            recorder.offerVideoFrameData(data);
        }
    }

    public void offerAudioFrame(IAVFrame data) {
        if(started && inited) {
            recorder.offerAudioFrameData(data);
        }
    }
}
