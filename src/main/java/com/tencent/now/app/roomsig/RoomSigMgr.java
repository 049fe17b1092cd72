/*
 * Sends a room-signature request through a CsTask and turns the reply into an ISigCallback event.
 * requestRoomSig builds a GetSigReq protobuf from the room id, type and optional ext bytes, then
 * sends it. Its receive, error and timeout handlers each report through onEvent. Successful
 * payloads go to parseSigResponse, which decodes them and uses isFieldRetOk to decide between
 * success and a server-side failure. No state is kept between calls.
 */
package com.tencent.now.app.roomsig;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.room.protocol.pbenterroom.pbenterroom;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

public class RoomSigMgr
{
    /**
     * With a null callback nothing is built or sent. Codes the callback can see: 0 on success, the
     * server's ret when it is nonzero, -100 on timeout, and -101 on a channel error or an
     * undecodable reply.
     */
    public static void requestRoomSig(final long roomId, final int type, final byte[] ext, final ISigCallback<RoomSigInfo> callback)
    {
        LogUtil.e("RoomSigMgr", "getRoomSigInfo into--------callback = " + callback, new Object[0]);
        if (callback != null)
        {
            pbenterroom.GetSigReq getSigReq = new pbenterroom.GetSigReq();
            getSigReq.roomid.set((int) roomId);
            getSigReq.type.set(type);

            // ext is optional; when it is null the field is left unset rather than sent empty.
            if(ext != null){
                getSigReq.ext.set(ByteStringMicro.copyFrom(ext));
            }
            new CsTask().setCmd(16423).setSubCmd(7).setRecvCallback(new OnCsRecv()
            {
                @Override
                public void onRecv(byte[] data)
                {
                    RoomSigMgr.parseSigResponse(data, callback);
                }
            }).setErrorCallback(new OnCsError()
            {
                @Override
                public void onError(int code, String msg)
                {
                    LogUtil.e("RoomSigMgr", "onError: code is " + code + ", msg is " + msg, new Object[0]);
                    // Channel errors all become -101, with the channel code and message embedded
                    // in errMsg; for example, code 5 and msg "x" give "code:5,msg:x".
                    callback.onEvent(-101, "code:" + code + ",msg:" + msg, null);
                }
            }).setTimeoutCallback(new OnCsTimeout()
            {
                @Override
                public void onTimeout()
                {
                    LogUtil.i("RoomSigMgr", "getGameSig: onTimeout", new Object[0]);
                    callback.onEvent(-100, "timeout", null);
                }
            }).setRetryCount(3).send(getSigReq.toByteArray());
        }
    }

    /**
     * Decodes the raw reply. A ret of 0 yields a RoomSigInfo with the signature bytes and timeout.
     * Any other ret is passed through with the server's err text. A decoding failure becomes -101
     * with the message "exception".
     */
    private static void parseSigResponse(byte[] data, ISigCallback<RoomSigInfo> callback)
    {
        LogUtil.e("RoomSigMgr", "getSigRsp into--------",new Object[0]);
        pbenterroom.GetSigRsp sigRsp = new pbenterroom.GetSigRsp();
        try
        {
            sigRsp.mergeFrom(data);
            if (isFieldRetOk(sigRsp.ret))
            {
                RoomSigInfo info = new RoomSigInfo();
                info.sig = sigRsp.sig.get().toByteArray();
                info.timeout = sigRsp.timeout.get();
                LogUtil.e("RoomSigMgr", "getSigRsp: success, mTimeout is " + info.timeout, new Object[0]);
                if (callback != null)
                {
                    callback.onEvent(0, "success", info);
                }
            }
            else
            {
                LogUtil.e("RoomSigMgr", "getSigRsp: fail", new Object[0]);
                if (callback != null)
                {
                    callback.onEvent(sigRsp.ret.get(), sigRsp.err.get(), null);
                }
            }
        }
        catch (InvalidProtocolBufferMicroException e1)
        {
            LogUtil.logException("RoomSigMgr", e1);
            if (callback != null)
            {
                callback.onEvent(-101, "exception", null);
            }
        }
    }

    /**
     * Returns false for a null field; otherwise it returns true only when the field's value is 0.
     */
    public static boolean isFieldRetOk(PBUInt32Field field)
    {
        if (field == null) {
            return false;
        }
        return isRetCodeValid(field.get());
    }

    /**
     * Logs every code it checks before comparing it with 0.
     */
    private static boolean isRetCodeValid(int retCode)
    {
        LogUtil.e("RoomSigMgr", "isRetCodeValid: retcode:" + retCode, new Object[0]);
        return retCode == 0;
    }
}
