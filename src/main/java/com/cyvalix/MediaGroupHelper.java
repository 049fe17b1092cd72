/*
 * Wraps the media-group framework and the OpenSdkMedia backend behind one singleton for the app.
 * initSDK must run first: it installs the backend, gives events a main-thread Handler, initializes
 * the group and loads the PE configuration from an asset. The room, user, mic and speaker methods
 * then work on the users that MediaGroup keeps by uid. Those users are created here with pipelines
 * and named elements and are driven afterwards through string commands to those elements. Endpoint
 * events from the AV room refresh the shared audio and screen-video request managers, and exitRoom
 * clears those managers and the group before leaving the backend room.
 */
package com.cyvalix;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.avunisol.mediaevent.IMediaEventListener;
import com.avunisol.mediaevent.MediaEventManager;
import com.avunisol.mediaevent.MediaEventRecalcRole;
import com.avunisol.mediagroup.MediaGroup;
import com.avunisol.mediagroup.MediaRoomEnterInfo;
import com.avunisol.mediatools.Json2PE;
import com.avunisol.mediauser.MediaUser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyvalix.collector.AudioCollector;
import com.cyvalix.collector.AudioReceiver;
import com.cyvalix.collector.AudioReceiverWrapper;
import com.cyvalix.collector.ODScreenRequestVideoListManager;
import com.cyvalix.collector.ReceiverWrapper;
import com.cyvalix.collector.RequestAudioListManager;
import com.cyvalix.collector.ScreenCaptureCollector;
import com.cyvalix.common.BooleanBox;
import com.cyvalix.terminator.ScreenRender;
import com.cyvalix.terminator.ScreenSender;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.component.appx.utils.AppUtils;
import com.tencent.mediasdk.common.StringUtils;
import com.tencent.mediasdk.interfaces.CommonParam;
import com.tencent.mediasdk.opensdk.AVRoomManagerConfig;
import com.tencent.now.app.misc.AVConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MediaGroupHelper {
    final static Logger logger = LoggerFactory.getLogger("MediaSdk|"+MediaGroupHelper.class.getName());
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a half-constructed instance.
     */
    private volatile static MediaGroupHelper instance = null;
    public static MediaGroupHelper getInstance(){
        if(instance == null){
            synchronized (MediaGroupHelper.class) {
                if(instance == null){
                    instance =  new MediaGroupHelper();
                }
            }
        }
        return instance;
    }



    /**
     * Order matters here: setMedia comes before MediaGroup.init so the group already has its
     * backend while it initializes. loadPEConfig runs last and reads its asset through the
     * backend's Context.
     */
    public void initSDK(Context context, int appId, String accountType, String appIdAt3rd, String uid){
        logger.info("initSDK");
        MediaGroup.getInstance().setMedia(OpenSdkMedia.getInstance());
        MediaEventManager.getInstance().setHandler(new Handler(Looper.getMainLooper()));

        ContentValues values = null;
        // An appId of 0 leaves values null, so the group is initialized without any app
        // credentials. Any other appId sends all four fields, even when the strings are null.
        if(appId != 0){
            values = new ContentValues();
            values.put("appID",appId);
            values.put("accountType",accountType);
            values.put("appIDAt3rd",appIdAt3rd);
            values.put("uid",uid);
        }
        MediaGroup.getInstance().init(context,values);

        //PE
        loadPEConfig();
    }

    public void loadAVConfig(){

        if(AVConfig.getOpenSdkConfig() != null){
            logger.info("AVConfig.getOpenSdkConfig() != null");
        }

        // Only outside the release environment is the room-manager config replaced by the open-SDK
        // config; in release this method only logs.
        if(!AppUtils.config.isReleaseEnv()) {
            AVRoomManagerConfig.setConfig(AVConfig.getOpenSdkConfig());
            logger.info(" <SDK_APP_ID_1> loadAVConfig getMediaAVConfig");
        }else{
            logger.info("<SDK_APP_ID_2> loadAVConfig mContext="+getContext());
        }

    }

    /**
     * Expects the gear config to read like {"data":{"conf":[{"a":1}],"scheme":"s1"}}, which
     * becomes FlowControl.loadConfig("[{\"a\":1}]", "s1"). A missing or non-object "data" loads
     * nothing. The top level must be a JSON object and "conf" must be an array, or the Gson getAs
     * calls throw.
     */
    public void loadFlowControlConfig(){
        loadAVConfig();
        String json = AVConfig.getVideoGearConfig().toString();
        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
        if(obj!=null)
        {
            JsonElement data = obj.get("data");
            if(data!=null && data.isJsonObject()){
                JsonArray conf = data.getAsJsonObject().get("conf").getAsJsonArray();
                JsonElement scheme = data.getAsJsonObject().get("scheme");
                // The scheme stays the empty string when "scheme" is absent or is not a primitive.
                String sceheme = "";
                if(scheme!=null&&scheme.isJsonPrimitive()){
                    sceheme = scheme.getAsJsonPrimitive().getAsString();
                    logger.info("PE scheme:"+sceheme);
                }
                FlowControl.loadConfig(conf.toString(),sceheme);
            }
        }
    }

    public void applyFlowControl(String json){
        FlowControl.applyConfig(json);
    }

    /**
     * Protected so a subclass can point loadPEConfig at a different asset.
     */
    protected String getDefaultPEConfigPath(){
        return DefaultPEConfig.getPath();
    }

    /**
     * Parse errors are logged and swallowed, so initSDK continues. If the asset could not be read,
     * Json2PE receives an empty string.
     */
    public void loadPEConfig(){
        logger.info("loadPEConfig");
        StringBuffer buf = readAssetFile(getDefaultPEConfigPath());
        try{
            Json2PE.load(buf.toString());
        }catch(Exception e){
            logger.error("load PE json error:",e);
        }
    }

    @NonNull
    public StringBuffer readAssetFile(String path) {
        Context c = getContext();
        StringBuffer buf = new StringBuffer();
        String line;
        BufferedReader bufReader = null;
        try{
            bufReader = new BufferedReader(new InputStreamReader(c.getAssets().open(path)));
            while((line=bufReader.readLine()) != null)
                buf.append(line);
        }catch(Exception e){
            logger.error("loadPEConfig exception:",e);
        }finally{
            if(bufReader != null){
                try{
                    bufReader.close();
                }catch(Exception e){
                    logger.error("readAssetFile close exception:",e);
                }
            }
        }
        return buf;
    }

    private Context getContext() {
        return OpenSdkMedia.getInstance().getContext();
    }

    public AVContext getAVContext(){
        return OpenSdkMedia.getInstance().getAVContext();
    }


    public void clearMediaGroup(){
        logger.info("clear");
        MediaGroup.getInstance().clear();
    }

    /**
     * Each listener is registered separately with the shared MediaEventManager; the list variant
     * below does the same for a List.
     */
    public void addEventListeners(IMediaEventListener... listeners){
        for (IMediaEventListener listener:listeners
             ) {
            MediaEventManager.getInstance().addListener(listener);
        }
    }

    public void addEventListenerList(List<IMediaEventListener> listeners){
        for (IMediaEventListener listener:listeners
                ) {
            MediaEventManager.getInstance().addListener(listener);
        }
    }


    public void removeEventListeners(IMediaEventListener... listeners){
        for (IMediaEventListener listener:listeners
                ) {
            MediaEventManager.getInstance().removeListener(listener);
        }
    }

    public void removeEventListenerList(List<IMediaEventListener> listeners){
        for (IMediaEventListener listener:listeners
                ) {
            MediaEventManager.getInstance().removeListener(listener);
        }
    }


    //进入房间
    public boolean enterRoom(MediaRoomEnterInfo enterInfo){
        // Entering delegates to the group alone. Users are built afterwards through
        // createUploadUser and createDownloadUser.
        logger.info("enterRoom");
        return MediaGroup.getInstance().enterRoom(enterInfo);
    }

    /**
     * Teardown order is: the screen-video and audio request lists, then the group's users, then
     * the backend room. The group's own exitRoom result is what gets returned.
     */
    public boolean exitRoom(){
        logger.info("exitRoom");
        ODScreenRequestVideoListManager.getInstance().clear();
        RequestAudioListManager.getInstance().clear();
        clearMediaGroup();
        OpenSdkMedia.getInstance().exitRoom();
        return MediaGroup.getInstance().exitRoom();
    }

    //创建自己的推流组件
    public MediaUser createUploadUser(){
        // Idempotent per self uid: an existing user is returned untouched. When a user is built,
        // failed actions are only logged and building goes on. Null is returned only if no user
        // exists after the create action.
        logger.info("createUploadUser");

        MediaUser upLoadUser = null;

        String uid = getSelfUid();
        MediaUser u = MediaGroup.getInstance().getUser(uid);
        if(u!=null){
            logger.info("createUploadUser already exist ");
            upLoadUser = u;
        }else{
            // action 0 creates a user
            boolean ret = MediaGroup.getInstance().executeAction(0, new String[]{uid,"anchorUser"});
            if(!ret){
                logger.error("createUploadUser CREATE_USER failed");
            }

            // The user is fetched again because executeAction reports only success or failure, not
            // the created user.
            u = MediaGroup.getInstance().getUser(uid);
            if(u == null){
                logger.error("createUploadUser create failed !!!!!!");
            }else{
                // Both pipelines, then action 2, must run before elements are added. start() comes
                // only after all three elements are in place.
                ret = u.doAction(1,"videoUpdatePipeline");
                if(!ret){
                    logger.error("createUploadUser CREATE_PIPELINE failed !!");
                }

                ret = u.doAction(1,"audioUploadPipeline");
                if(!ret){
                    logger.error("createUploadUser CREATE_PIPELINE AUDIO_UPLOAD_PIPELINE failed !!");
                }

                ret  = u.doAction(2,null);
                if(!ret){
                    logger.error("createUploadUser CREATE_ELEMENTS failed");
                }

                // The two capture elements are added with 101 and the sender with 301. The element
                // names are the keys that enableMic, isMicRunning and refreshMic later send
                // commands to.
                u.addElement("audioCaptureElement",101,new AudioCollector());
                u.addElement("screenCaptureElement",101,new ScreenCaptureCollector());
                u.addElement("screenSendElement",301,new ScreenSender());

                u.start();

                upLoadUser = u;

            }


        }

        return upLoadUser;
    }


    /**
     * uid "0" is refused with false and nothing is executed; a null uid throws at equals. Only a
     * successful delete posts a MediaEventRecalcRole to the listeners.
     */
    public boolean deleteUser(String uid){
        logger.info("deleteUser uid={}",uid);
        boolean ret;
        if(uid.equals("0")){
            ret = false;
        }else {
            // action 5 deletes a user
            ret = MediaGroup.getInstance().executeAction(5, uid);
            if (!ret) {
                logger.error("createUploadUser CREATE_USER failed");
            } else {
                MediaEventRecalcRole event = new MediaEventRecalcRole();
                MediaEventManager.getInstance().postEvent(event);
            }
        }
        return ret;
    }

    protected String getSelfUid(){
        return OpenSdkMedia.getInstance().getSelfUid();
    }


    //创建其他人的拉流组件
    public MediaUser createDownloadUser(String uid){
        // uid "0" yields null with no action. Unlike the upload path, action results are not
        // checked; only a missing user after creation is logged, and the method then returns null.
        MediaUser downLoadUser = null;
        if(uid.equals("0")){
            return downLoadUser;
        }

        logger.info("createDownloadUser uid={}",uid);

        MediaUser u = MediaGroup.getInstance().getUser(uid);
        if(u!=null){
            logger.info("createDownloadUser already exist uid={}", uid);
            downLoadUser = u;
        }else{
            logger.info("createDownloadUser uid={}", uid);

            MediaGroup.getInstance().executeAction(0,new String[]{uid,"audienceUser"});

            u = MediaGroup.getInstance().getUser(uid);

            if(u == null){
                logger.error("createDownloadUser create failed !!!!!!");
            }else{
                u.doAction(1,"videoDownloadPipeline");
                u.doAction(1,"audioDownloadPipeline");
                u.doAction(2,null);


                // The receiver and renderer are keyed by the remote uid. "audioReceiverElement" is
                // the name that enableSpeaker commands.
                u.addElement("audioReceiverElement",101,new AudioReceiver(new AudioReceiverWrapper(uid)));
                u.addElement("ScreenReceiverElement",101,new ReceiverWrapper(uid, "MEDIA_DATA_TYPE_SCREEN"));
                u.addElement("ScreenRenderElement",301,new ScreenRender(uid));
                u.start();

                downLoadUser = u;

            }
        }
        return downLoadUser;
    }


    /*
        COMMON
    */

    //创建摄像头预览
    public void createCameraPreview(FrameLayout videoFrame){
        logger.info("createCameraPreview");
    }

    //打开摄像头
    public void openCamera(CommonParam.CameraIdStatus cameraIdStatus){
        logger.info("openCamera");

    }

    //关闭摄像头
    public void closeCamera(){
        logger.info("closeCamera");
    }

    public void notifyVideoEvent(String uid,int videoSrcType,boolean bHasVideo){
        logger.info("notifyVideoVideoEvent id={}, srcType={}, bHasVideo={}",uid,videoSrcType,bHasVideo);
    }

    public void openUserVideo(String uin,FrameLayout videoLayout,int videoSrcType,boolean zOrderOnTop,boolean zOrderMediaOverlay){
        if(!uin.equals("0")){
            logger.info("openUserVideo uin={}, view={}, viewIndex={}",uin,videoLayout==null?null:videoLayout.hashCode(),videoSrcType);

        }
    }


    public boolean isVideoSupported(){
        return false;
    }

    public void openVideoSender(){
        logger.info("OpenVideoSender");

    }

    public void closeVideoSender(){
        logger.info("CloseVideoSender");
    }

    /**
     * The self user is created on demand only when enabling. For example, enableMic(false) with no
     * self user creates nothing and ends in the error log.
     */
    public void enableMic(boolean bEnable){
        logger.info("enableMic bEnable={}",bEnable);

        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if(mediaUser == null && bEnable){
            mediaUser = createUploadUser();
        }
        if(mediaUser == null){
            logger.error("enableMic createUploadUser failed!!!");
        }else{
            mediaUser.sendCommand("audioCaptureElement",bEnable?"start":"stop",null);
        }
    }


    public boolean isMicRunning(){
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if(mediaUser==null) {
            return false;
        }else {
            // The capture element answers "isRunning" by filling the BooleanBox, whose value is
            // returned. With no self user the result is false.
            BooleanBox b = new BooleanBox();
            mediaUser.sendCommand("audioCaptureElement", "isRunning", b);
            return b.value;
        }
    }

    public void enableSpeaker(String aUin,boolean bEnable){
        logger.info("enableSpeaker aUin={}, bEnable={}",aUin,bEnable);


        // If aUin has no user, nothing happens; otherwise the receiver element is told to start or
        // stop.
        MediaUser player = MediaGroup.getInstance().getUser(aUin);
        if(player!=null){
            player.sendCommand("audioReceiverElement",bEnable?"start_receiver":"stop_receiver",new Object());
        }


    }

    public boolean hasAVRoom(){
        return OpenSdkMedia.getInstance().getRoom()!=null;
    }



    /**
     * Java matches case labels regardless of their position, so the leading default handles only
     * ids other than 1, 2, 5, 6, 7 and 8. For example, eventId 3 is just logged as ignored. Ids 1
     * and 2 are also only logged.
     */
    public void onEndpointEvent(int eventId, String[] identifiers)
    {
        switch (eventId)
        {
            default:
                logger.debug("ILVB-Endpoint| ignore eventId = " + eventId + "/" + StringUtils.join(identifiers));
                break;
            case 1:
                logger.debug("ILVB-Endpoint| eventId = " + eventId + "|member in/" + StringUtils.join(identifiers));
                break;
            case 2:
                logger.debug("ILVB-Endpoint| eventId = " + eventId + "|member out/" + StringUtils.join(identifiers));
                break;
            case 5:
                logger.debug("ILVB-Endpoint| eventId = " + eventId + "|has audio/" + StringUtils.join(identifiers));
                logger.info("AVSDK通知,开始音频的UID:" + StringUtils.join(identifiers));
                // A null identifier array skips the refresh, here and in cases 6 to 8.
                if(identifiers!=null) {
                    RequestAudioListManager.getInstance().refresh();
                }
                break;

            case 6:
                logger.debug("ILVB-Endpoint| eventId = " + eventId + "|no audio/" + StringUtils.join(identifiers));
                logger.info("AVSDK通知,关闭音频的UID:" + StringUtils.join(identifiers));
                if(identifiers!=null) {
                    RequestAudioListManager.getInstance().refresh();
                }
                break;

            case 7:
                logger.info("AVSDK通知,开始屏幕分享视频的UID:" + StringUtils.join(identifiers));
                if(identifiers!=null) {
                    ODScreenRequestVideoListManager.getInstance().refresh();
                }
                break;

            case 8:
                logger.info("AVSDK通知,关闭屏幕分享视频的UID:" + StringUtils.join(identifiers));

                if(identifiers!=null) {
                    for (String uin:identifiers
                         ) {
                        // 2 is the screen video source type
                        notifyVideoEvent(uin,2,false);
                    }
                    // After notifying each uid that its screen video stopped, the screen request
                    // list is refreshed once.
                    ODScreenRequestVideoListManager.getInstance().refresh();
                }
                break;
        }
    }

    public long queryGroupValue(long value){
        return MediaGroup.getInstance().query(value);
    }

    /**
     * Does nothing when no self user exists yet; otherwise it asks the capture element to refresh.
     */
    protected void refreshMic(){
        MediaUser mediaUser = MediaGroup.getInstance().getUser(getSelfUid());
        if(mediaUser!=null){
            mediaUser.sendCommand("audioCaptureElement","refresh",null);
        }
    }


    /**
     * Returns false when there is no room or when the self uid has no endpoint in it; hasAudio
     * follows the same rule.
     */
    public boolean hasScreenVideo() {
        AVRoomMulti multi = OpenSdkMedia.getInstance().getRoom();
        if(multi != null){
            AVEndpoint endpoint = multi.getEndpointById(getSelfUid());
            if(endpoint != null){
                return endpoint.hasScreenVideo();
            }
        }

        return false;
    }

    public boolean hasAudio() {
        AVRoomMulti multi = OpenSdkMedia.getInstance().getRoom();
        if(multi != null){
            AVEndpoint endpoint = multi.getEndpointById(getSelfUid());
            if(endpoint != null){
                return endpoint.hasAudio();
            }
        }

        return false;
    }

    /**
     * Null until a self user has been created, for example by createUploadUser or enableMic(true).
     */
    public MediaUser getSelfUser() {
        return MediaGroup.getInstance().getUser(getSelfUid());
    }
}
