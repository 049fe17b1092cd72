/*
 * Sends the video-list request for one business id and hands the raw response bytes to a listener.
 * A single flag allows only one request at a time: fetchVideoList clears it before sending, and
 * each of the error, timeout and receive callbacks sets it again. Paging state lives in session,
 * which the caller supplies through setSession after parsing a response. This class only clears
 * session, and only for a type 2 refresh.
 */
package com.tencent.mainpageshortvideo.shortvideo.datamanager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive.shortvideo.NewVideoReedProto;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

/**
 * 短视频GetVideoList请求管理类
 */
public class ShortVideoDataManager {
    private final String TAG = "ShortVideoDataManager";
    private String bizId = "video_tab";
    public ByteStringMicro session = null;
    /**
     * True means no request is outstanding, despite the name; a fetch goes ahead only while it is
     * true.
     */
    private volatile boolean requestInFlight = true; //没有正在请求

    /**
     * A null or empty bizId keeps the default "video_tab".
     */
    public ShortVideoDataManager(String bizId) {
        if(bizId != null && bizId.length()>0){
            this.bizId = bizId;
        }
    }

    public void setSession(ByteStringMicro session) {
        this.session = session;
    }

    /**
     * fetch data，type为2时清空session重新拉取
     */
    public void fetchVideoList(final int type, final OnGetDataListener listener) {
        // A call made while a request is outstanding is dropped, and the caller gets no listener
        // callback for it.
        if (!requestInFlight) {
            LogUtil.i(TAG, "getData !hasFinishOneQuest");
            return;
        }
        requestInFlight = false;

        LogUtil.i(TAG, "getData");
        NewVideoReedProto.GetVideoListReq req = new NewVideoReedProto.GetVideoListReq();
        req.biz_id.set(bizId);
        // Type 2 discards the paging session so the server is asked for the list from the start.
        // Any other type continues from the stored session if one exists.
        if (type == 2) {
            session = null;
        }
        if (session != null) {
            req.session.set(session);
        }
        new CsTask()
                .setCmd(14593)
                .setSubCmd(1)
                .setTimeout(3000L)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        LogUtil.e(TAG, "onError code is: " + errorCode + " msg is: " + errorMsg);
                        if (null != listener) {
                            listener.onError2(errorCode, errorMsg, type);
                        }
                        // The flag is reset only after the listener returns, so a fetch started
                        // from inside a listener callback is dropped.
                        requestInFlight = true;
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(TAG, "onTimeout");
                        if (null != listener) {
                            listener.onTimeout2(type);
                        }
                        requestInFlight = true;
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] jceData) {
                        if (null != listener) {
                            LogUtil.i(TAG, "getData onRecv");
                            listener.onRecv2(jceData, type);
                        } else {
                            LogUtil.e(TAG, "listener == null!!!");
                        }
                        requestInFlight = true;
                    }
                })
                .sendMessage(req);
    }


    public interface OnGetDataListener {
        void onRecv2(byte[] data, int type);

        void onError2(int errCode, String msg, int type);

        void onTimeout2(int type);
    }

}
