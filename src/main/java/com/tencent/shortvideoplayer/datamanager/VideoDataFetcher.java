/*
 * Sends media-detail requests over the CS channel and passes the raw reply to an
 * OnDataComeListener. Both methods append paging parameters to the caller's query string, put it
 * as bytes into GetMediaDetailReq.querystring, and send it with the same command, subcommand and
 * timeout. They differ only in whether start or direction is appended. Replies reach the listener
 * as undecoded bytes, so parsing is left to it.
 */
package com.tencent.shortvideoplayer.datamanager;

import com.tencent.component.core.log.LogUtil;
import com.tencent.ilivefeeds.FeedsProtocol;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class VideoDataFetcher extends AbstractDataFetcher {


    private final String TAG = "VideoDataFetcher";
    /**
     * Number of items requested per call; it stays fixed at 10 whatever size the caller passes.
     */
    private final int PAGE_SIZE = 10;

    @Override
    public void fetchData(String qstring, int pageSize, final OnDataComeListener listener) {
        // The pageSize argument becomes the start offset, not the count: qstring "a=1" with
        // pageSize 20 gives "a=1&start=20&num=10".
        String reqString = qstring + "&start=" + pageSize + "&num=" + PAGE_SIZE;
        LogUtil.i(TAG, " reqString is: " + reqString);

        FeedsProtocol.GetMediaDetailReq req = new FeedsProtocol.GetMediaDetailReq();
        // getBytes() encodes the string with the platform default charset.
        req.querystring.set(ByteStringMicro.copyFrom(reqString.getBytes()));

        // All three callbacks are attached before sendMessage, and the timeout is set to 10,000
        // ms, after which onTimeout is passed on to the listener.
        new CsTask().setCmd(30577).setSubCmd(1).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "get Video data onError! errCode is: " + i);
                // A null listener is accepted; each callback then only logs.
                if (listener != null) {
                    listener.onError(i, s);
                }
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                LogUtil.i(TAG, "onReceive onDataComeListener is null? " + (listener == null));
                if (listener != null) {
                    listener.onData(bytes);
                }
            }
        }).setTimeout(10 * 1000L).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i(TAG, "get Video data onTimeOut()");
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }).sendMessage(req);
    }

    @Override
    public void fetchDirectionData(String qstring, int type, final OnDataComeListener listener) {

        LogUtil.i(TAG, "fetchDirectionData type=" + type);

        // The direction value replaces the start offset: type 1 with qstring "a=1" gives
        // "a=1&direction=1&num=10".
        String reqString = qstring + "&direction=" + type + "&num=" + this.PAGE_SIZE;
        LogUtil.i(TAG, "reqstring is: " + reqString);

        FeedsProtocol.GetMediaDetailReq req = new FeedsProtocol.GetMediaDetailReq();
        req.querystring.set(ByteStringMicro.copyFrom(reqString.getBytes()));

        new CsTask().setCmd(30577).setSubCmd(1).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                LogUtil.i(TAG, "get Video data onError! errCode is: " + i);
                if (listener != null) {
                    listener.onError(i, s);
                }
            }
        }).setRecvCallback(new OnCsRecv() {
            @Override
            public void onRecv(byte[] bytes) {
                LogUtil.i(TAG, "onReceive onDataComeListener is null? " + (listener == null));
                if (listener != null) {
                    listener.onData(bytes);
                }
            }
        }).setTimeout(10 * 1000L).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.i(TAG, "get Video data onTimeOut()");
                if (listener != null) {
                    listener.onTimeout();
                }
            }
        }).sendMessage(req);
    }
}
