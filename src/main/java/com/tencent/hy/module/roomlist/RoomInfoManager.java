/*
 * Sends one room information query and turns whatever comes back into a single map posted on
 * TOPIC. Subscribers therefore handle success and every failure through one path, telling them
 * apart by the result entry. Failures from the channel or from parsing are built by postFailure.
 */
package com.tencent.hy.module.roomlist;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.utils.notification.NotificationCenter;
import com.tencent.hy.kernel.protocol.TLV;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queries a room's information fields (0x4011/0x1). The answer goes to the "RoomInfo" topic as a map:
 * "result" (0 on success), "cause" on failure, "RoomId", and each returned field under its name as a TLV.
 */
public class RoomInfoManager {

    public static final String TOPIC = "RoomInfo";

    /**
     * fieldIds must not be null, because the loop walks it directly; an empty array sends a
     * request with no field ids.
     */
    public void queryRoomInfo(final long roomId, int[] fieldIds) {
        RoomInfoQuery.QueryRoomInfoReq req = new RoomInfoQuery.QueryRoomInfoReq();
        req.room_id.set(roomId);
        for (int id : fieldIds) {
            req.field_ids.add(id);
        }
        new CsTask().setCmd(0x4011).setSubCmd(0x1)
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errCode, String msg) {
                        // The channel's own error code is passed through as the result.
                        postFailure(errCode, msg);
                    }
                }).setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        // Timeout and an unparsable reply both report -1, so subscribers can tell
                        // them apart only by cause.
                        postFailure(-1, "timeout");
                    }
                }).setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        RoomInfoQuery.QueryRoomInfoRsp rsp = new RoomInfoQuery.QueryRoomInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                        } catch (InvalidProtocolBufferMicroException e) {
                            postFailure(-1, "parse error");
                            return;
                        }
                        Map<String, Object> result = new HashMap<>();
                        result.put("result", rsp.result.get());
                        // A non-zero server result carries cause only; RoomId and the fields are
                        // left out.
                        if (rsp.result.get() != 0) {
                            result.put("cause", rsp.cause.get());
                        } else {
                            result.put("RoomId", rsp.room_id.get());
                            List<RoomInfoQuery.Field> fields = rsp.fields.get();
                            // Fields are keyed by name, so a repeated name keeps its last value. A
                            // field named result, cause or RoomId replaces that entry.
                            for (RoomInfoQuery.Field field : fields) {
                                result.put(field.name.get(), new TLV(field.id.get(), field.value.get().toByteArray()));
                            }
                        }
                        NotificationCenter.getInstance().post(TOPIC, result);
                    }
                }).sendMessage(req);
    }

    private void postFailure(int code, String cause) {
        LogUtil.e("RoomInfoManager", "queryRoomInfo failed " + code + " " + cause);
        Map<String, Object> result = new HashMap<>();
        result.put("result", code);
        // Failure maps carry no RoomId, only the code and the cause.
        result.put("cause", cause);
        NotificationCenter.getInstance().post(TOPIC, result);
    }
}
