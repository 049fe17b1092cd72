/*
 * Wraps one media room and at most one download user for playback, turning player requests into
 * room calls or keyed putValue commands on that user. createRoom must come first; openUser then
 * picks the user type from the room's class, creates the user and sets up two report tasks tied to
 * the viewer identifier. Most later methods, from render control to speaker and RTMP URL
 * switching, do nothing when no user exists. leaveRoom removes the user from the room and clears
 * the field, so later calls act on no user until openUser runs again.
 */
package com.tencent.pe.helper;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tencent.mediasdk.interfaces.IMultiSubViewRender;
import com.tencent.mediasdk.opensdk.VideoSource.BitmapUtils;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomBuilder;
import com.tencent.pe.core.MediaUser;
import com.tencent.pe.impl.MediaRoomEnterInfo;
import com.tencent.pe.impl.opensdk.MediaRoomOpenSDK;
import com.tencent.pe.impl.rtmp.MediaRoomRtmp;
import com.tencent.pe.impl.rtmp.RtmpReceiverElement;
import com.tencent.pe.utils.VideoAudioSyncdataReportTask;
import com.tencent.pe.utils.VideoFrameGapReportTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.LoggerFactory;

public class PhonePlayerHelper {

    protected org.slf4j.Logger logger = LoggerFactory.getLogger("MediaPESdk|" + PhonePlayerHelper.class.getName());

    /**
     * The current user; null until openUser creates one and again after leaveRoom.
     */
    protected MediaUser user = null;
    protected MediaRoom room = null;
    /**
     * Built in openUser: the sync task only when a user was created, the frame-gap task on every
     * call that reaches user creation.
     */
    VideoAudioSyncdataReportTask syncDataReportTask = null;
    VideoFrameGapReportTask frameGapReportTask = null;

    /**
     * Replaces any room held before with a new one from the builder; an unknown sdkType yields
     * null, and most later calls then do nothing or return a failure value.
     */
    public MediaRoom createRoom(int sdkType) {
        room = MediaRoomBuilder.getInstance().createRoom(sdkType);
        if (room == null) {
            logger.error("error : invalid sdk type = " + sdkType);
        }
        return room;
    }

    /**
     * Returns the existing user unchanged when there is no room, or when the room is neither
     * MediaRoomOpenSDK nor MediaRoomRtmp. An RTMP room first drops the current user through
     * leaveRoom; an OpenSDK room does not, so the old reference is simply overwritten.
     */
    public MediaUser openUser(String identifier) {
        String userType = null;
        if (room == null)
            return user;

        if (room instanceof MediaRoomOpenSDK) {
            userType = "downloadUser";
        } else if (room instanceof MediaRoomRtmp) {
            userType = "rtmpDownloadUser";
        } else {
            return user;
        }

        if (userType == null)
            return user;
        if (room instanceof MediaRoomRtmp) {
            leaveRoom();
        }
        user = room.createUser(userType);

        if (user != null) {
            user.putValue("identifier", identifier);
            syncDataReportTask = new VideoAudioSyncdataReportTask(identifier);
        }
        // The frame-gap task is created even when createUser returned null.
        frameGapReportTask = new VideoFrameGapReportTask();

        if (null != frameGapReportTask) {
            frameGapReportTask.setParam("identifier", identifier);
        }
        return user;
    }

    /**
     * Needs both room and user; either room kind subscribes the callback to the same seven
     * playback events, from first frame through buffering to stream end.
     */
    public void registerEvents(IMediaEventDelegate callback) {
        if (room == null || user == null)
            return;
        if (room instanceof MediaRoomOpenSDK) {
            List<Integer> events = new ArrayList<Integer>();
            events.add(Integer.valueOf(PEConst.EVENTS.VIDEO_FIRST_FRAME));
            events.add(Integer.valueOf(PEConst.EVENTS.VIDEO_SIZE_CHANGED));
            events.add(Integer.valueOf(PEConst.EVENTS.BUFFERING_BEGIN));
            events.add(Integer.valueOf(PEConst.EVENTS.BUFFERING_END));
            events.add(Integer.valueOf(PEConst.EVENTS.STREAM_ERROR));
            events.add(Integer.valueOf(PEConst.EVENTS.STREAM_RECONNECTED));
            events.add(Integer.valueOf(PEConst.EVENTS.STREAM_END));

            user.addEventObserver(callback, events);

        } else if (room instanceof MediaRoomRtmp) {
            List<Integer> events = new ArrayList<Integer>();
            events.add(Integer.valueOf(PEConst.EVENTS.VIDEO_FIRST_FRAME));
            events.add(Integer.valueOf(PEConst.EVENTS.VIDEO_SIZE_CHANGED));
            events.add(Integer.valueOf(PEConst.EVENTS.BUFFERING_BEGIN));
            events.add(Integer.valueOf(PEConst.EVENTS.BUFFERING_END));
            events.add(Integer.valueOf(PEConst.EVENTS.STREAM_ERROR));
            events.add(Integer.valueOf(PEConst.EVENTS.STREAM_RECONNECTED));
            events.add(Integer.valueOf(PEConst.EVENTS.STREAM_END));
            user.addEventObserver(callback, events);
        }
    }

    public void stop() {
        if (this.user != null) {
            this.user.start();
        }
        if (syncDataReportTask != null) {
            this.syncDataReportTask.start();
        }
        if (null != frameGapReportTask) {
            this.frameGapReportTask.start();
        }
    }

    public void start() {

        if (this.user != null) {
            this.user.stop();
        }
        if (this.syncDataReportTask != null) {
            this.syncDataReportTask.stop();
        }
        if (null != frameGapReportTask) {
            this.frameGapReportTask.stop();
        }
    }

    /**
     * Stops the user before removing it and reports false when there was no room or no user; the
     * user field is cleared even if removeUser returns false.
     */
    public boolean leaveRoom() {
        boolean success = false;
        if (this.room != null) {
            if (user != null) {
                user.stop();
                success = this.room.removeUser(user);
                user = null;
            }
        }
        return success;
    }

    /**
     * Drops the current user first when the request is a room switch or a resume; && binds tighter
     * than ||, so isResumed alone triggers it even without a request key. Returns false when there
     * is no room.
     */
    public boolean enterRoom(MediaRoomEnterInfo info) {
        // first leave
        if (info.getRequestKey() != null && info.getRequestKey().isSwitchRoom()|| info.isResumed()) {
            leaveRoom();
        }

        return this.room != null ? room.enterRoom(info) : false;
    }

    public void exitAVRoom(boolean bFastSwitch) {
        logger.info("Helper exitAVRoom bFastSwitch=" + bFastSwitch);
        if (this.room != null)
            room.exitRoom(bFastSwitch);
    }

    /**
     * Stored on the user under "speaker_enable"; enableSpeaker and disableSpeaker both route
     * through here.
     */
    public void setSpeakerEnabled(boolean use_speaker) {

        if (user != null) {
            user.putValue("speaker_enable", use_speaker);
        }

    }

    /**
     * Builds auto-fitting main-view parameters. The view is read from the weak reference now, so
     * it is null if the view was already collected. A dpi of zero or less keeps the parameter's
     * default dpi.
     */
    public void createRender(WeakReference<View> weakRef, int dpi) {

        if (user != null) {
            IMultiSubViewRender.SubViewParam sub_param = new IMultiSubViewRender.SubViewParam();
            sub_param.isMainView = true;

            sub_param.view = weakRef.get();
            sub_param.autoFit = true;

            if (dpi > 0) {
                sub_param.dpi = dpi;
            }
            user.putValue("render_create", sub_param);
        }
    }

    public void destroyRender() {
        if (user != null) {
            user.putValue("render_destroy", "");
        }
    }

    public void destroyBackgroundRender() {
        if (user != null) {
            Integer dummy = 0;
            user.putValue("render_background_destroy", dummy);
        }
    }

    public void pauseRender() {
        if (user != null) {
            user.putValue("render_pasue", "");
        }
    }

    public void resumeRender() {
        if (user != null) {
            user.putValue("render_resume", "");
        }
    }

    /**
     * Sends the destroy command with null rather than the empty string that destroyRender uses,
     * then creates a render with dpi -1, which keeps the default dpi.
     */
    public void recreateRender(WeakReference<View> weakRef) {
        if (user != null) {
            user.putValue("render_destroy", null);
        }

        createRender(weakRef, -1);

    }


    /**
     * Returns null and logs when no room exists.
     */
    public String getQualityTips() {
        String tips = null;

        if (room != null) {
            tips = room.getQualityTips();
        } else {
            logger.error("->getQualityTips().mMainRoom is null");
        }
        return tips;

    }

    public void enableSpeaker() {

        setSpeakerEnabled(true);

    }

    public void disableSpeaker() {
        setSpeakerEnabled(false);
    }

    /**
     * Resumes the existing user rather than recreating it; has no effect without a user.
     */
    public void reset() {
        if (user != null) {
            user.resume();
        }
    }

    public void pausePipeline() {
        if (user != null) {
            Integer dummy = 0;
            user.putValue("pipeline_pause", dummy);
        }
    }

    /**
     * Does nothing without a user or bitmap. A bitmap that is not recycled is copied through
     * BitmapUtils.createScaleNewBitmap before being sent; a recycled one sends null under
     * "render_setBG".
     */
    public void setCoverBitmap(final Bitmap aBmp) {

        if (user == null || aBmp == null) {
            return;
        }
        logger.info("setCoverBmp  aUser=" + user);

        Bitmap nBimtap = null;

        if (aBmp != null) {

            logger.info("setCoverBmp    aCoverBmp config=" + aBmp.getConfig() + " isRecycled=" + aBmp.isRecycled());
            if (!aBmp.isRecycled()) {
                try {
                    nBimtap = BitmapUtils.createScaleNewBitmap(aBmp);
                } catch (Exception e) {
                    logger.info("setCoverBmp  BitmapUtils.CreateSaleNewBitmap e=" + (e != null ? e.getMessage() : ""));
                    e.printStackTrace();
                }

                logger.info("setCoverBmp  nBimtap.szie=" + nBimtap.getWidth() + "X" + nBimtap.getHeight());
            }

        }
        user.putValue("render_setBG", nBimtap);

    }

    /**
     * Only an OpenSDK room is queried, through getAudioVolume; any other room, a missing room or
     * an exception yields -1.
     */
    public long queryOpenSdkValue(long aKey, boolean bOption) {


        try {
            if (room instanceof MediaRoomOpenSDK) {
                return ((MediaRoomOpenSDK) room).getAudioVolume(aKey, bOption);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reads the user's "audioreceiver_dynamic_volumne" description as a Long; yields -1 without a
     * user, or when the read throws, including a null result that longValue cannot unbox.
     */
    public long getDynamicVolume() {

        try {
            if (user != null) {
                return user.getDescription2("audioreceiver_dynamic_volumne", Long.class).longValue();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public void setProperty( String key , Object value){
        if( user != null ){
            user.putValue( key , value );
        }
    }

    /**
     * OpenSDK rooms reselect through the static PEOpensdkHelperForNow room control. Any other
     * room, or no room at all, sends a "reselect_server" command to the user instead.
     */
    public void reselectServer() {

        if (room != null && room instanceof MediaRoomOpenSDK) {
            PEOpensdkHelperForNow.RoomCtrl.reselectServer();
        } else {
            if (user != null) {
                user.putValue("reselect_server", null);
            }
        }
    }

    public void switchRtmpUrl(int aIndex) {

        if (user != null) {
            user.putValue("RtmpSwitchUrl", aIndex);
        }
    }

    /**
     * Passes a fresh RtmpInfo through putValue under "GetRtmpCurInfo" and returns its curLevel
     * afterwards; returns 0 without a user.
     */
    public int getRtmpCurrentState() {

        if (user != null) {
            RtmpReceiverElement.RtmpInfo nCurInfo = new RtmpReceiverElement.RtmpInfo();
            user.putValue("GetRtmpCurInfo", nCurInfo);
            if (nCurInfo != null) {
                return nCurInfo.curLevel;
            }
        }
        return 0;
    }

    /**
     * The caller's Bundle goes to the user under "render_get_video_size" and comes back as the
     * same object. A null Bundle, or no user, returns it without a request.
     */
    public  Bundle  getVideoSize( Bundle ret ){

        if( ret != null ) {

            if (user != null) {
                user.putValue("render_get_video_size", ret );
            }
        }
        return ret ;
    }

    public void setRotation(int rot) {
        if (user != null) user.putValue("render_setRotation", rot);
    }

    public void setRect(Rect rect) {
        if (user != null) user.putValue("render_setRect", rect);
    }

    public void setBackgroundSource(Bitmap bmp) {
        if (user != null) user.putValue("render_background_src", bmp);
    }

    /**
     * Unlike createRender, only the view is set, read from the weak reference at call time.
     */
    public void createBackgroundRender(WeakReference<View> view) {

        if (user != null) {
            IMultiSubViewRender.SubViewParam sub_param = new IMultiSubViewRender.SubViewParam();
            sub_param.view = view.get();
            user.putValue("render_background_create", sub_param);
        }
    }

    public void stopBackgroundRender() {
        if (user != null) {
            Integer dummy = 0;
            user.putValue("render_background_stop", dummy);
        }

    }
}
