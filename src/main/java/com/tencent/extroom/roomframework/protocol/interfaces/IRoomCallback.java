/*
 * Groups the listener interfaces that room operations report through. Each request-style interface
 * pairs a success method with an error method that carries a numeric code and a message.
 * ExtRoomImpl delivers results for five of them from its channel handlers, and passes 0 as retCode
 * wherever the success method takes one.
 */
package com.tencent.extroom.roomframework.protocol.interfaces;

import com.tencent.extroom.roomframework.protocol.model.DestroyRoomInfo;
import com.tencent.extroom.roomframework.protocol.model.ExtRoomInfo;

public interface IRoomCallback {

    public interface OnEnterRoom {
        /**
         * 回调进房间成功
         *
         * @param runtime 时间
         */
        void onEnterSuccess(String roomId, int roleId, long runtime, String rsp);

        /**
         * 回调进房间失败
         */
        void onEnterFailed(int retCode, String retMsg, String errType, String rssLocation);


        void onReady();

    }

    public interface OnExitRoom {

    }

    public interface OnCreateRoom {
        /**
         * data is the raw, unparsed response body. ExtRoomImpl calls this only when the response
         * bytes are non-null.
         */
        void onSuccess(int retCode, byte[] data);

        void onError(int retCode, String retMsg);
    }

    public interface OnSetRoomInfo {
        void onSuccess(int retCode, byte[] data);

        void onError(int retCode, String retMsg);
    }

    public interface OnDestroyRoom {
        public void onSuccess(int retCode);

        public void onError(int retCode, String retMsg);

    }

    public interface OnGetRoomStatusInfo {
    }

    public interface OnGetRoomInfo {
        /**
         * info can be null, because ExtRoomInfo.fromRsp returns null when the parsed response
         * carries no room info.
         */
        void onSuccess(ExtRoomInfo info);

        void onError(int retCode, String retMsg);
    }
    public interface OnGetDestroyRoomInfo {
        void onSuccess(DestroyRoomInfo info);

        void onError(int retCode, String retMsg);
    }

}
