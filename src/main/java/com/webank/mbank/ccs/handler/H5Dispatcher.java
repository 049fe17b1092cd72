/*
 * Holds the outbound event names and two static send overloads. Each overload passes an event's
 * name string, a data string and an optional response callback to the given BridgeWebView's a
 * method. The overloads differ only in callback type, so a caller passing null must cast it to
 * pick one, as H5Notifier does. JsonResponse supplies a default a(JSONObject) that only logs;
 * H5Notifier's on_back response overrides it, calls super, then reads the reply.
 */
package com.webank.mbank.ccs.handler;

import com.webank.mbank.ccs.CssLogger;
import com.webank.mbank.web.webview2.BridgeWebView;
import com.webank.mbank.web.webview2.CallBackFunction;
import com.webank.mbank.web.webview2.JsonCallBackFunction;

import org.json.JSONObject;

public class H5Dispatcher {

    public static void send(BridgeWebView webView, H5Event event, String data,final ResponseCallback callBackFunction){
        webView.a(event.name, data, callBackFunction);
    }
    public static void send(BridgeWebView webView, H5Event event, String data,final JsonResponse callBackFunction){
        webView.a(event.name, data, callBackFunction);
    }

    /**
     * The name field, not the constant, is the string send passes on, and the two can differ:
     * voice_record_finish sends recording_finish and voice_playing_msg sends playing_message.
     */
    public enum H5Event{
        on_back("on_back"),//通知 H5 将点击 Back 交给 H5 处理
        set_volume("set_volume"),//通知 H5 语音音量大小。
        voice_record_finish("recording_finish"),//语音录音完成事件
        voice_download_finish("voice_download_finish"),//通知 H5 语音下载完成
        voice_playing_msg("playing_message"),//返回每次播放语音的结果给H5
        voice_recording_msg("recording_message"),//返回录音消息给H5
        voice_upload_finish("voice_upload_finish"),//上传完成事件
        photo_pick_finish("photo_pick_finish"),//图片选择完成事件
        photo_upload_finish("photo_upload_finish"),//上传完成事件
        photo_download_finish("photo_download_finish"),//图片下载完成事件
        video_pick_finish("video_pick_finish"),//视频选择完成事件
        video_upload_finish("video_upload_finish"),//上传完成事件
        video_download_finish("video_download_finish"),//视频下载完成事件
        ;
        public String name;
        H5Event(String name) {
            this.name = name;
        }
    }

    public abstract static class JsonResponse extends JsonCallBackFunction{


        @Override
        public void a(JSONObject data) {
            CssLogger.info("H5JsonCallBack","h5 return data =s");
        }
    }
    public  static abstract class ResponseCallback implements CallBackFunction{}
}
