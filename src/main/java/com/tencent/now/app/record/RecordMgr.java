/*
 * Looks up a recorded video's play URL from the vid in a jump URL and reports the outcome through
 * one settable listener. It also pushes player updates (progress, failure, rect, completion,
 * state) back to the page as JavaScript events. The lookup sends a protobuf request over a CsTask
 * and answers asynchronously in one of three callbacks, each of which reads the listener field
 * when it fires, so setListener must come before queryRecordUrl. The notify methods share the web
 * manager given to the constructor, and each call builds a fresh dispatcher.
 */
package com.tencent.now.app.record;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_get_record_info_svr.GetRecordInfo;
import com.tencent.misc.utils.DeviceManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.web.webframework.adapter.BaseWebManager;
import com.tencent.now.app.web.webframework.calljs.JSCallDispatcher;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

/**
 * 1. 根据vid获取视频url, 设置listener通知查询结果
 * 2. 通知网页js更新播放进度，控制按键，rect， 播放完成
 */
public class RecordMgr
{
    private final String TAG = "RecordMgr";
    /**
     * When true, queryRecordUrl skips the network and reports a fixed URL with state 4 and format
     * 0.
     */
    private boolean mockMode = false;//mock模式，直接返回固定的录播链接

    private GetRecordListener listener;
    private BaseWebManager webManager;

    public RecordMgr(BaseWebManager mgr){
        webManager = mgr;
    }

    public void setListener(GetRecordListener listener) {
        this.listener = listener;
    }

    //拉取录播信息
    public void queryRecordUrl(String jumpUrl) {
        // A jump URL such as "...?vid=abc" yields "abc"; no vid, or an empty URL, fails at once
        // with code -1 and an empty message.
        final String vid = extractVid(jumpUrl);
        LogUtil.i(TAG, "url is " + jumpUrl + ", vid is " + vid);
        if (TextUtils.isEmpty(vid)) {
            if (listener != null) {
                listener.onError(-1, "");
            }
            return;
        }

        if (mockMode) {
            if (listener != null) {
                listener.onSuccess("https://media.example/record/playlist.m3u8",
                        4, 0);
            }
            return;
        }

        GetRecordInfo.GetRecordInfoReq req = new GetRecordInfo.GetRecordInfoReq();
        req.vid.set(vid);

        // The success, error and timeout paths each check listener for null, so a query with no
        // listener still runs but reports nothing.
        CsTask task = new CsTask().setCmd(26182).setSubCmd(1).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] data) {
                GetRecordInfo.GetRecordInfoRsp rsp = new GetRecordInfo.GetRecordInfoRsp();
                try {
                    rsp.mergeFrom(data);
                    int result = rsp.result.get();
                    LogUtil.i(TAG, "onRecv success, result is " + result);
                    // Success needs both result 0 and a present record_info; any non-zero result
                    // is passed on as the error code with an empty message.
                    if (result == 0 && rsp.record_info != null) {
                        if (listener != null) {
                            LogUtil.i(TAG, "onRecv, video url is " + rsp.record_info.record_video_url.get() + ", video state is " + rsp.record_info.vid_state.get());
                            listener.onSuccess(rsp.record_info.record_video_url.get(), rsp.record_info.vid_state.get(), rsp.record_info.file_format.get());
                        }
                    } else {
                        LogUtil.i(TAG, "onRecv, return error");
                        if (listener != null) {
                            listener.onError(result, "");
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    // A response that fails to decode is only logged; the listener gets no
                    // callback for it.
                    LogUtil.logException(TAG, e);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int errCode, String errMsg) {
                LogUtil.e(TAG, "onError code " + errCode + "msg is " + errMsg);
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.e(TAG, "OnCsTimeout");
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        });
        // Sending happens last, after all three callbacks are attached.
        task.send(req.toByteArray());
    }

    private String extractVid(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        // getQueryParameter gives null when vid is absent, which the TextUtils.isEmpty check in
        // queryRecordUrl also treats as empty.
        return uri.getQueryParameter("vid");
    }

    /**
     * Callbacks a lookup may end in; GetRecordUrlObservable maps them onto its subscriber.
     */
    public interface GetRecordListener {
        void onTimeout();
        void onError(int result, String errMsg);
        void onSuccess(String recordVideoUrl, int vidState, int fileFormat);
    }

    /**
     * 通知网页播放进度及缓冲进度
     */
    public void notifyWebProgress(long totalTime, long currentPosition, int bufferProgress){
        // Duration and position go to the page unchanged, in whatever unit the caller uses,
        // together with the buffer progress value.
        LogUtil.i(TAG, "notifyWebProgress, totalTime: " + totalTime + ", currentTime: " + currentPosition + ", bufferprogress " + bufferProgress);
        JSCallDispatcher dispatcher = new JSCallDispatcher(webManager);
        // Each event name is a JavaScript && expression that yields the handler only when the page
        // defines it.
        dispatcher.setEventName("window.onVideoProgressUpdate&&window.onVideoProgressUpdate")
                .setCode(0)
                .putParam("duration", totalTime)
                .putParam("currentposition", currentPosition)
                .putParam("bufferprogress", bufferProgress)
                .dispatch(
                );
    }

    public void notifyWebVideoError(){
        LogUtil.i(TAG, "notifyWebVideoError");
        JSCallDispatcher dispatcher = new JSCallDispatcher(webManager);
        dispatcher.setEventName("window.onVideoFail&&window.onVideoFail")
                .setCode(0)
                .dispatch(
                );
    }

    public void notifyWebVideoRect(int left, int top, int width, int height){
        LogUtil.i(TAG, "notifyWebVideoRect, left: " + left + ", top: " + top + ", width: " + width  + " height: " + height);
        //js接口接受的是dp单位
        left = DeviceManager.px2dip(AppRuntime.getContext(), left);
        top = DeviceManager.px2dip(AppRuntime.getContext(), top);
        width = DeviceManager.px2dip(AppRuntime.getContext(), width);
        height = DeviceManager.px2dip(AppRuntime.getContext(), height);
        // The rect is logged in pixels above but sent after conversion, so logged and sent values
        // differ by the screen density.
        JSCallDispatcher dispatcher = new JSCallDispatcher(webManager);
        dispatcher.setEventName("window.onReceivedVideoRect&&window.onReceivedVideoRect")
                .putParam("left", left)
                .putParam("top", top)
                .putParam("width", width)
                .putParam("height", height)
                .setCode(0)
                .dispatch(
                );
    }

    public void notifyWebPlayComplete(){
        LogUtil.i(TAG, "notifyWebPlayComplete");
        JSCallDispatcher dispatcher = new JSCallDispatcher(webManager);
        dispatcher.setEventName("window.onPlayComplete&&window.onPlayComplete")
                .setCode(0)
                .dispatch(
                );
    }

    public void notifyWebVideoStatus(int vid_state){
        LogUtil.i(TAG, "notifyWebVideoStatus status:" + vid_state);
        JSCallDispatcher dispatcher = new JSCallDispatcher(webManager);
        // vid_state is sent as is under the key "status"; no mapping is applied here.
        dispatcher.setEventName("window.onGetVidState&&window.onGetVidState")
                .putParam("status", vid_state)
                .setCode(0)
                .dispatch(
                );
    }

}
