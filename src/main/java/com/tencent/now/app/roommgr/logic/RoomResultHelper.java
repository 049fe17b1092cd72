/*
 * Builds the two Bundles that RoomCenter.notifyRoomResult reads: the error bundle keyed err_code,
 * sub_err, err_msg and err_info, and the switch extra keyed source_tnow, room_type, room_id and
 * list_name. The keys must match those reads exactly, or the getters return 0 or null.
 */
package com.tencent.now.app.roommgr.logic;

import android.os.Bundle;

public class RoomResultHelper {
    /**
     * 获取错误的进房结果
     */
    public static Bundle createErrorResult(int errCode, String subErr, String errMsg, String errInfo) {
        Bundle result = new Bundle();

        //成功 0; 参见 错误码
        result.putInt("err_code", errCode);
        //用户无关的内部错误码
        result.putString("sub_err", subErr);
        //错误消息
        result.putString("err_msg", errMsg);
        //错误消息
        result.putString("err_info", errInfo);

        return result;
    }

    /**
     * 创建切房结果包
     */
    public static Bundle createSwitchResult(String sourceTnow, int roomType, int roomId, String list_name) {
        Bundle result = new Bundle();
        result.putString("source_tnow", sourceTnow);
        result.putInt("room_type", roomType);
        // Stored as an int, and RoomCenter widens it to long before passing it on.
        result.putInt("room_id", roomId);
        result.putString("list_name", list_name);

        return result;
    }
}
