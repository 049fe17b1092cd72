/*
 * Fetches the video list for the video tab over the CS channel, one request at a time. getData
 * builds a GetVideoListReq and attaches the stored paging session unless type is 2. It sends the
 * request as command 1397, subcommand 1, with a 3000 ms timeout. The error, timeout and receive
 * callbacks each report to the listener with the caller's type and then clear the in-flight flag.
 */
package com.tencent.mainpageshortvideo.shortvideo.teenage.datamanger;

import com.tencent.component.core.log.LogUtil;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.teenage.NowTeenageMode;

public class TeenageModeShortVideoDataManager {
    private final String logTag = "Teenage|ShortVideoDataManager";
    private final String bizId = "video_tab";
    /**
     * Paging cursor sent with the next request. This class only clears it (type 2), so the caller
     * must store each new session through setSession.
     */
    public ByteStringMicro session = null;

    public void setSession(ByteStringMicro session) {
        this.session = session;
    }

    /**
     * In-flight guard: false from the send until a callback runs. It is volatile so a reset
     * written on another thread is seen by later getData calls.
     */
    private volatile boolean requestFinished = true;

    public void getData(final int type, final OnGetDataListener listener) {
        // A call made while a request is pending is dropped, and its listener is never notified.
        if(!requestFinished) {
            LogUtil.i(logTag, "getData !hasFinishOneQuest");
            return;
        }
        requestFinished = false;
        LogUtil.i(logTag, "getData");
        final NowTeenageMode.GetVideoListReq req = new NowTeenageMode.GetVideoListReq();
        req.biz_id.set(bizId);
        // Type 2 discards the stored session, so the request goes out with no session. Any other
        // type reuses the stored session if there is one.
        if(type == 2) {
            this.session = null;
        }
        if(this.session != null) {
            req.session.set(this.session);
        }

        //发协议
        new CsTask()
                .setCmd(1397)
                .setSubCmd(1)
                .setTimeout(3000L)
                .setErrorCallback(new OnCsError() {
                    // The listener is optional. The flag is reset only after the listener returns,
                    // so a getData call made from inside this callback is dropped by the guard.
                    @Override
                    public void onError(int errCode, String errMsg) {
                        LogUtil.e(logTag, "onError code is: " + errCode +" msg is: "+errMsg);
                        if(listener!=null){
                            listener.onError3(errCode, errMsg, type);
                        }
                        requestFinished = true;
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(logTag, "onTimeout");
                        if(listener!=null){
                            listener.onTimeout3(type);
                        }
                        requestFinished = true;
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        if(listener!=null){
                            LogUtil.i(logTag, "getData onRecv");
                            listener.onRecv3(data, type);
                        }else {
                            LogUtil.e(logTag, "listener == null!!!");
                        }
                        // The flag is cleared even with no listener, so later getData calls are
                        // not blocked.
                        requestFinished = true;
                    }
                }).sendMessage(req);
    }

    /**
     * Each callback carries back the type given to getData, so one listener can tell apart a
     * restart (type 2) from other requests.
     */
    public interface OnGetDataListener {
        void onRecv3(byte[] data, int type);
        void onTimeout3(int type);
        void onError3(int code, String msg, int type);
    }
}
