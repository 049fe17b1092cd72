/*
 * Sends four karaoke stage requests over the CS channel (apply, confirm, cancel apply and go down)
 * and turns each outcome into one IProtoRspCallback event. Each public method fills a protobuf
 * request, builds a CsTask with command 29970 and its own sub-command, and sends the encoded
 * bytes. The receive hook passes the reply to a matching package-private handler, which parses it
 * and checks the result through RspHelper. Outcomes use fixed codes: 0 for success, -100 for a
 * timeout, and -101 for a channel error, a parse failure or a rejected reply. The one exception is
 * a rejected apply, which reports the server's own result code. The callback may be null, in which
 * case outcomes are only logged or dropped.
 */
package com.tencent.extroom.ksong.service.basicservice.logic.linkmic.logic.protocolimpl;

import com.tencent.component.core.log.LogUtil;
import com.tencent.extroom.ksong.service.basicservice.model.ksong.SongInfo;
import com.tencent.extroom.room.service.basicservice.IProtoRspCallback;
import com.tencent.ilive_karaoke_room.ilive_karaoke_room;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class KaraokeOperationProtoImpl {
    /**
     * The private constructor prevents instances; every member is static.
     */
    private KaraokeOperationProtoImpl() {
    }

    /**
     * Asks the server to confirm the stage slot identified by micSeq in roomId; the outcome
     * reaches callback later, from whichever CsTask hook fires.
     */
    public static void confirmOnStage(long micSeq, long roomId, final IProtoRspCallback<String> callback) {

        ilive_karaoke_room.ConfirmOnStageReq reqBody = new ilive_karaoke_room.ConfirmOnStageReq();
        // room_id is a 32-bit field, so roomId is narrowed by the cast; for example 2147483648
        // would be sent as -2147483648.
        reqBody.room_id.set((int) roomId);
        reqBody.mic_seq.set(micSeq);

        CsTask task = new CsTask()
                .setCmd(29970)
                .setSubCmd(2)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("KaraokeOperationProtoImpl", "onTimeout()");
                        if (callback != null) {
                            // -100 marks a timeout for every request in this class, which lets
                            // callers tell it apart from the -101 failures.
                            callback.onEvent(-100, "timeout", null);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        LogUtil.e("KaraokeOperationProtoImpl", "confirmOnStage: onError: code:" + i + ",msg:" + s);
                        if (callback != null) {
                            // Unlike the other requests, this forwards the raw channel message,
                            // with null replaced by an empty string; the channel code i appears
                            // only in the log.
                            callback.onEvent(-101, s == null ? "" : s, null);
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i("KaraokeOperationProtoImpl", "confirmOnStage: on Recv! ");
                        // Parsing and result mapping happen in handleConfirmOnStageRsp, which
                        // reports back through the same callback.
                        handleConfirmOnStageRsp(bytes, callback);
                    }
                });
        // Nothing goes out until this call, so all three hooks are attached before any reply or
        // timeout can arrive.
        task.send(reqBody.toByteArray());
    }

    /**
     * Decodes a ConfirmOnStageRsp and reports 0 with no message when its result is 0, otherwise
     * -101 with the server's err_msg. Bytes that fail to parse are logged and reported as -101
     * with "exception".
     */
    static void handleConfirmOnStageRsp(byte[] resp, IProtoRspCallback<String> callback) {
        ilive_karaoke_room.ConfirmOnStageRsp rspBody =
                new ilive_karaoke_room.ConfirmOnStageRsp();
        try {
            rspBody.mergeFrom(resp);
            if (RspHelper.isRetCodeOk(rspBody.result)) {
                if (callback != null) {
                    callback.onEvent(0, null, null);
                }
            } else {
                if (callback != null) {
                    callback.onEvent(-101, rspBody.err_msg.get(), null);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException("KaraokeOperationProtoImpl", e);
            if (callback != null) {
                callback.onEvent(-101, "exception", null);
            }
        }

    }

    /**
     * Requests a stage slot to sing songInfo in roomId. The song is converted with
     * SongInfo.toProto, and karaokeType is passed through unchanged. Sub-command 1 separates this
     * request from the other stage operations that share command 29970.
     */
    public static void applyOnStage(long roomId, SongInfo songInfo, int karaokeType, final IProtoRspCallback<String> callback) {
        LogUtil.i("KaraokeOperationProtoImpl", "applyOnStage: roomId:" + roomId + ",songInfo:" + songInfo);
        ilive_karaoke_room.ApplyOnStageReq reqBody = new ilive_karaoke_room.ApplyOnStageReq();
        reqBody.room_id.set((int) roomId);
        reqBody.song_info.set(SongInfo.toProto(songInfo));
        reqBody.karaoke_type.set(karaokeType);
        CsTask task = new CsTask()
                .setCmd(29970)
                .setSubCmd(1)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onEvent(-100, "timeout", null);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            // The channel code and message are folded into one string; for
                            // example, code 5 with msg "busy" becomes "error code:5,msg:busy", and
                            // a null msg prints as "null".
                            callback.onEvent(-101, "error code:" + i + ",msg:" + s, null);
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i("KaraokeOperationProtoImpl", "applyOnStage: on Recv! ");
                        handleApplyOnStageRsp(bytes, callback);
                    }
                });
        task.send(reqBody.toByteArray());
    }

    /**
     * Maps the reply like the other handlers except on rejection. There, the server's nonzero
     * result (say 3) becomes the event code instead of -101, so callers can branch on it.
     */
    static void handleApplyOnStageRsp(byte[] resp, IProtoRspCallback<String> callback) {
        ilive_karaoke_room.ApplyOnStageRsp rspBody = new ilive_karaoke_room.ApplyOnStageRsp();
        try {
            rspBody.mergeFrom(resp);
            if (RspHelper.isRetCodeOk(rspBody.result)) {
                if (callback != null) {
                    callback.onEvent(0, null, null);
                }
            } else {
                if (callback != null) {
                    callback.onEvent(rspBody.result.get(), rspBody.err_msg.get(), null);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException("KaraokeOperationProtoImpl", e);
            if (callback != null) {
                callback.onEvent(-101, "InvalidProtocolBufferMicroException", null);
            }
        }
    }

    /**
     * Withdraws a pending stage application in roomId with sub-command 5; only the room is sent.
     */
    public static void cancelApply(long roomId, final IProtoRspCallback<String> callback) {
        ilive_karaoke_room.CancelApplyReq reqBody = new ilive_karaoke_room.CancelApplyReq();
        reqBody.room_id.set((int) roomId);
        CsTask task = new CsTask()
                .setCmd(29970)
                .setSubCmd(5)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onEvent(-100, "timeout", null);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            callback.onEvent(-101, "code:" + i + ",msg:" + s, null);
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i("KaraokeOperationProtoImpl", "cancelApply: on Recv! ");
                        handleCancelApplyRsp(bytes, callback);
                    }
                });
        task.send(reqBody.toByteArray());
    }

    /**
     * Reports 0 when the CancelApplyRsp result is 0, otherwise -101 with err_msg; an unparseable
     * reply gives -101 with "exception".
     */
    static void handleCancelApplyRsp(byte[] resp, IProtoRspCallback<String> callback) {
        ilive_karaoke_room.CancelApplyRsp rspBody = new ilive_karaoke_room.CancelApplyRsp();
        try {
            rspBody.mergeFrom(resp);
            if (RspHelper.isRetCodeOk(rspBody.result)) {
                if (callback != null) {
                    callback.onEvent(0, null, null);
                }
            } else {
                if (callback != null) {
                    callback.onEvent(-101, rspBody.err_msg.get(), null);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException("KaraokeOperationProtoImpl", e);
            if (callback != null) {
                callback.onEvent(-101, "exception", null);
            }
        }
    }

    /**
     * Leaves the stage in roomId with sub-command 8, using the same send-and-callback pattern as
     * cancelApply.
     */
    public static void downStage(long roomId, final IProtoRspCallback<String> callback) {
        ilive_karaoke_room.DownStageReq reqBody = new ilive_karaoke_room.DownStageReq();
        reqBody.room_id.set((int) roomId);
        CsTask task = new CsTask()
                .setCmd(29970)
                .setSubCmd(8)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onEvent(-100, "timeout", null);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        if (callback != null) {
                            callback.onEvent(-101, "code:" + i + ",msg:" + s, null);
                        }
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        LogUtil.i("KaraokeOperationProtoImpl", "downStage: on Recv! ");
                        handleDownStageRsp(bytes, callback);
                    }
                });
        task.send(reqBody.toByteArray());
    }

    /**
     * Maps a DownStageRsp the same way as handleCancelApplyRsp: 0 on a zero result, -101 with
     * err_msg on any other value, and -101 with "exception" when the bytes fail to parse.
     */
    static void handleDownStageRsp(byte[] resp, IProtoRspCallback<String> callback) {
        ilive_karaoke_room.DownStageRsp rspBody = new ilive_karaoke_room.DownStageRsp();
        try {
            rspBody.mergeFrom(resp);
            if (RspHelper.isRetCodeOk(rspBody.result)) {
                if (callback != null) {
                    callback.onEvent(0, null, null);
                }
            } else {
                if (callback != null) {
                    callback.onEvent(-101, rspBody.err_msg.get(), null);
                }
            }
        } catch (InvalidProtocolBufferMicroException e) {
            LogUtil.logException("KaraokeOperationProtoImpl", e);
            if (callback != null) {
                callback.onEvent(-101, "exception", null);
            }
        }
    }

}
