/*
 * Checks through a CS request whether a room of type 8001 can be entered, and keeps the outcome in
 * answerState (0 unchecked, 1 ok, 2 failed). checkEnterRoom starts the query only when the state
 * is 0 and returns at once, based only on whether the room id parses. The network callbacks later
 * set the state and call the optional callback. onEnterRoomMessage then opens the room page only
 * if the state is 1, and resets the state to 0 for the next check.
 */
package com.tencent.hy.common.utils;

import android.os.Bundle;

import com.tencent.component.core.log.LogUtil;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.video.pb.GetAVStreamUrl;

import java.util.Map;

/**
 * 答题房间查询是否已关闭工具类
 */
public class AnswerRoomUtil {
    //答题房间状态 0:未检测 1:检测正常 2:检测失败
    private int answerState = 0;

    private static AnswerRoomUtil instance;

    private AnswerRoomUtil() {
    }

    public static AnswerRoomUtil getInstance() {
        if (instance == null) {
            instance = new AnswerRoomUtil();
        }
        return instance;
    }

    /**
     * 重置答题房间检查状态变量
     */
    public void onEnterRoomMessage(Map<String, String> map) {
        // Requires enterroom equal to 1, roomtype equal to 8001 and a roomid key; any other map
        // leaves the state untouched.
        if (map.containsKey("enterroom") && map.get("enterroom").equals("1") && map.containsKey("roomtype") && map.get("roomtype").equals("8001") && map.containsKey("roomid")) {
            if (answerState == 1) { //答题房间状态正常
                AppRuntime.getNowHandler().dispatchUri("tnow://openpage/enterroom?roomid=" + map.get("roomid") + "&roomtype=8001", new Bundle());
            }
            // Reset runs whether or not the page was opened, so a failed check (2) is forgotten
            // and the next checkEnterRoom queries again.
            answerState = 0;
        }
    }

    /**
     * 检查答题房间是否有效
     */
    public boolean shouldEnterRoom(Map<String, String> map) {
        return checkEnterRoom(map, null);
    }

    public interface CheckAnswerRoomCallback {
        public void onComplete();
    }

    /**
     * 检查答题房间是否有效
     */
    public boolean checkEnterRoom(Map<String, String> map, CheckAnswerRoomCallback callback) {
        boolean ans = false;
        if (map.containsKey("enterroom") && map.get("enterroom").equals("1") && map.containsKey("roomtype") && map.get("roomtype").equals("8001") && map.containsKey("roomid")) {
            // While a state of 1 or 2 is waiting to be consumed, further checks return false
            // without sending a request.
            if (answerState == 0) { //未检测状态
                queryAnswerRoomStatus(map.get("roomid"), callback); // 检测答题房间状态
                // The result reflects only the id format: for roomid "123" it is true before the
                // server replies, and for "abc" it is false, with the query already having
                // returned without calling the callback.
                ans = isValidRoomId(map.get("roomid"));
            }
        }
        return ans;
    }

    /**
     * 检测答题房间状态
     *
     * @param pRoomID 房间号
     */
    private void queryAnswerRoomStatus(String pRoomID, final CheckAnswerRoomCallback callback) {
        LogUtil.i("AnswerRoomUtil", "checkAnswerRoomStatus");
        long roomId = 0;
        try {
            // Uses Integer.parseInt, so ids outside the int range are rejected just like
            // non-numeric ones, and the state stays 0.
            roomId = Integer.parseInt(pRoomID);
        } catch (NumberFormatException e) {
            LogUtil.i("AnswerRoomUtil", "checkAnswerRoomStatus---NumberFormatException");
            return;
        }
        //获取视频流信息
        GetAVStreamUrl.GetVideoStreamReq req = new GetAVStreamUrl.GetVideoStreamReq();

        req.room_id.set((int) roomId);

        new CsTask()
                .setCmd(0x7778)
                .setSubCmd(1)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.i("AnswerRoomUtil", "checkAnswerRoomStatus---onRecv");
                        try {
                            if (data != null) {
                                GetAVStreamUrl.GetVideoStreamRsp rsp = new GetAVStreamUrl.GetVideoStreamRsp();
                                rsp.mergeFrom(data);
                                int errCode = rsp.err_code.get();
                                LogUtil.i("AnswerRoomUtil", "checkAnswerRoomStatus--errCode " + errCode);
                                // Success needs both a zero error code and an anchor_stat other
                                // than 2, while a null payload or a parse exception counts as
                                // failure.
                                if (errCode == 0 && rsp.anchor_stat.get() != 2) { //主播状态正常
                                    answerState = 1;
                                } else { //主播状态异常
                                    answerState = 2;
                                }
                            } else {
                                answerState = 2;
                            }
                            notifyCallback(callback);

                        } catch (Exception e) {
                            LogUtil.i("AnswerRoomUtil", "checkAnswerRoomStatus--Exception");
                            answerState = 2;
                            notifyCallback(callback);
                            e.printStackTrace();
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String s) {
                        // Error and timeout both mark the check failed and still notify the
                        // callback, so once the request is sent onComplete runs on every outcome.
                        answerState = 2;
                        notifyCallback(callback);
                        LogUtil.i("AnswerRoomUtil", "checkStatusAndEnter---onError");
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        answerState = 2;
                        notifyCallback(callback);
                        LogUtil.i("AnswerRoomUtil", "checkStatusAndEnter---onTimeout");
                    }
                })
                .send(req.toByteArray());
    }

    private boolean isValidRoomId(String pRoomID) {
        try {
            Integer.parseInt(pRoomID);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 封装回调
     */
    private void notifyCallback(CheckAnswerRoomCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
