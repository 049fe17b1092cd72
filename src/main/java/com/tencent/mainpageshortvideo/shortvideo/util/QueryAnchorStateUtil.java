/*
 * Sends a short-video label request and reports the outcome through a callback. queryAnchorState
 * fills the request with the user id and, when given, the feed id, then sends it through CsTask as
 * command 30481, sub-command 1. A parsed reply maps to code 0 with the response, while a parse
 * failure, a timeout or a transport error each give -1 with null.
 */
package com.tencent.mainpageshortvideo.shortvideo.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.component.core.log.LogUtil;
import com.tencent.ilive_short_video_label.ilive_short_video_label;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class QueryAnchorStateUtil {

    public static void queryAnchorState(long zid, String vid, final AnchorStateCallback callback) {
        ilive_short_video_label.GetShortVideoVideoLabelReq getShortVideoVideoLabelReq
                = new ilive_short_video_label.GetShortVideoVideoLabelReq();
        // feed_id is set only for a non-null vid, from its bytes in the platform default charset;
        // otherwise the field stays unset.
        getShortVideoVideoLabelReq.uid.set(zid);
        if (vid != null) {
            LogUtil.i("QueryAnchorStateUtil", "queryVideoState feedsId is: " + vid);
            getShortVideoVideoLabelReq.feed_id.set(ByteStringMicro.copyFrom(vid.getBytes()));
        }
        new CsTask()
                .setCmd(30481)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        ilive_short_video_label.GetShortVideoVideoLabelRsp getShortVideoVideoLabelRsp
                                = new ilive_short_video_label.GetShortVideoVideoLabelRsp();

                        try {
                            // mergeFrom fills the empty response from the raw bytes; a malformed
                            // payload throws and is reported as -1.
                            getShortVideoVideoLabelRsp.mergeFrom(bytes);
                            // callback may be null; each of the three handlers checks it, so the
                            // request can be sent without anyone receiving the result.
                            if (callback != null) {
                                callback.onResult(0, getShortVideoVideoLabelRsp);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            ThrowableExtension.printStackTrace(e);
                            if (callback != null) {
                                callback.onResult(-1, null);
                            }
                        }
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                if (callback != null) {
                    callback.onResult(-1, null);
                }
            }
        }).sendMessage(getShortVideoVideoLabelReq);
    }

    public interface AnchorStateCallback {
        /**
         * ret is 0 with a parsed response, or -1 with null.
         */
        void onResult(int ret, ilive_short_video_label.GetShortVideoVideoLabelRsp getShortVideoVideoLabelRsp);
    }
}
