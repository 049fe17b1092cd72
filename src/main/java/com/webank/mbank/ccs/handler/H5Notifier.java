/*
 * Turns native results into outbound events: each method logs, picks an H5Event, serializes its
 * argument to JSON and calls H5Dispatcher.send on the host's web view. Media methods choose the
 * photo or video event from MediaResult.isPhoto, so one method serves both kinds. Every method
 * except onBack passes a null callback, so no reply is read. onBack sends only for BackType.by_h5
 * and forwards the boolean process field of the reply to the caller's Callback.
 */
package com.webank.mbank.ccs.handler;

import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.ccs.handler.entity.ErrorResult;
import com.webank.mbank.ccs.handler.entity.MediaResult;
import com.webank.mbank.ccs.handler.entity.SendResult;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Notifier {

    /**
     * getWebView is called at each send rather than the view being cached here.
     */
    private NativeHost host;

    public H5Notifier(NativeHost host) {
        this.host = host;
    }

    public  void onPhotoPickFinish(MediaResult data){
        CssLogger.debug("NativeJsHandler","NativeCallH5:photo_pick_finish(" + data.getDescription() + "选择完成):" + data.toLogString());
        // Example: a MediaResult whose isPhoto is false goes out as video_pick_finish, not
        // photo_pick_finish.
        H5Dispatcher.H5Event event = data.isPhoto() ? H5Dispatcher.H5Event.photo_pick_finish : H5Dispatcher.H5Event.video_pick_finish;
        // The cast only selects the JsonResponse overload of send for the null callback; no reply
        // is handled.
        H5Dispatcher.send(host.getWebView(), event, data.toJson(), (H5Dispatcher.JsonResponse) null);
    }

    public  void onPhotoUploadFinish(MediaResult data){
        CssLogger.debug("NativeJsHandler","NativeCallH5:photo_upload_finish(" + data.getDescription() + "):上传完成):" + data.toJson());
        H5Dispatcher.H5Event event = data.isPhoto() ? H5Dispatcher.H5Event.photo_upload_finish : H5Dispatcher.H5Event.video_upload_finish;
        H5Dispatcher.send(host.getWebView(), event, data.toJson(), (H5Dispatcher.JsonResponse) null);
    }

    public  void onPhotoDownloadFinish(MediaResult data){
        CssLogger.debug("NativeJsHandler","NativeCallH5:photo_download_finish(图片下载完成到H5):" + data.toJson());
        H5Dispatcher.H5Event event = data.isPhoto() ? H5Dispatcher.H5Event.photo_download_finish : H5Dispatcher.H5Event.video_download_finish;
        // This cast selects the ResponseCallback overload instead; the callback is still null.
        H5Dispatcher.send(host.getWebView(), event, data.toJson(), (H5Dispatcher.ResponseCallback) null);
    }

    public  void onVoicePlayingMsg(ErrorResult msg){
        // Code 0 only changes the log text between completed and error; the full ErrorResult JSON
        // is sent either way.
        boolean success = msg.getCode() == 0;
        CssLogger.debug("NativeJsHandler","NativeCallH5:voice_playing_msg(播放录音:" + (success ? "完成)" : "出错)") + ",msg=" + msg);
        H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.voice_playing_msg, msg.toJson(), (H5Dispatcher.ResponseCallback) null);
    }

    public  void onVoiceUploadFinish(SendResult data){
        CssLogger.debug("NativeJsHandler","NativeCallH5:voice_upload_finish(语音上传完成):" + data.toJson());
        H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.voice_upload_finish, data.toJson(), (H5Dispatcher.JsonResponse) null);
    }

    public  void onVoiceDownloadFinish(SendResult data){
        CssLogger.debug("NativeJsHandler","NativeCallH5:voice_download_finish(语音下载完成):" + data.toJson());
        H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.voice_download_finish, data.toJson(), (H5Dispatcher.JsonResponse) null);
    }

    public  void onVoiceRecordingMsg(ErrorResult msg){
        boolean success = msg.getCode() == 0;
        CssLogger.debug("NativeJsHandler","NativeCallH5:voice_recording_msg(录音:" + (success ? "完成)" : "出错)") + ",msg=" + msg.getMsg());
        H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.voice_recording_msg, msg.toJson(), (H5Dispatcher.ResponseCallback) null);
    }

    public  void setVolume(int value){
        CssLogger.debug("NativeJsHandler","NativeCallH5:set_volume(设置音量到H5):" + value);
        // Payload is built by concatenation; for example, value 35 gives {"volume":35}.
        String json = "{\"volume\":" + value + "}";
        H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.set_volume, json, (H5Dispatcher.JsonResponse) null);
    }

    public  void onBack(final BackType type, final Callback<Boolean> callback){
        CssLogger.debug("NativeJsHandler","NativeCallH5:on_back(将返回操作交给H5):" + type.name());
        // For back, close and hidden the method only logs: nothing is sent and the callback is
        // never invoked.
        switch (type) {
            case back:
            case close:
                break;
            case by_h5:
                // The on_back payload is an empty JSON object; the BackType itself is not sent.
                String data = "{}";
                H5Dispatcher.JsonResponse jsonResponse = new H5Dispatcher.JsonResponse() {
                    @Override
                    public void a(JSONObject data) {
                        // super.a only logs. The reply must carry a boolean process; for example,
                        // {"process":true} leads to callback.onResult(true), and a null callback
                        // is skipped.
                        super.a(data);
                        try {
                            boolean process = data.getBoolean("process");
                            if (callback != null) {
                                callback.onResult(process);
                            }
                        } catch (JSONException e) {
                            // A reply with a missing or non-boolean process field ends here, and
                            // the callback is not called.
                            e.printStackTrace();
                        }
                    }
                };
                H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.on_back, data, jsonResponse);
                break;
            case hidden:
                break;
        }
    }


    public  void onVoiceRecordFinish(SendResult data){
        CssLogger.debug("NativeJsHandler","NativeCallH5:voice_record_finish(完成录音到H5):" + data.toJson());
        H5Dispatcher.send(host.getWebView(), H5Dispatcher.H5Event.voice_record_finish, data.toJson(), (H5Dispatcher.ResponseCallback) null);
    }


}
