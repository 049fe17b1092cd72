/*
 * Sends a keyword search request over the CS channel and passes the decoded reply to one
 * registered listener. search builds a FindReq and wraps it in a CsTask whose receive, error and
 * timeout callbacks report back through OnDataReadyListener. The task is kept in a field so a
 * later search or cancel can detach its callbacks, which leaves only the newest request able to
 * reach the listener. The callbacks read the listener field when the reply arrives, not when the
 * request is sent, so the listener should be in place before the reply comes back.
 */
package com.tencent.now.app.find.resultpage.DataModel;

import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.litefind.NewLiteFind;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;

import java.util.List;

public class ResultDataModel {

    private OnDataReadyListener listener;

    public void setListener(OnDataReadyListener listener){
        this.listener = listener;
    }

    /**
     * The pending request; it is cleared after a reply, error or timeout is handed to a listener,
     * and by cancel.
     */
    private CsTask task;

    public void search(String key){

        // A null or empty keyword sends nothing and gives the listener no callback at all.
        if(TextUtils.isEmpty(key)){
            LogUtil.e("ResultDataModel", "keyword is empty!");
            return;
        }

        // Detaching the old task's callbacks before replacing it stops a slow reply to an earlier
        // keyword from reaching the listener after a newer search.
        if(task != null){
            task.clearCallbacks();
        }

        NewLiteFind.FindReq req = new NewLiteFind.FindReq();
        req.string_keyword.set(key);
        req.need_highlight_tags.set(1);

        task = new CsTask()
                .setCmd(0x4004)
                .setSubCmd(100)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        try {
                            NewLiteFind.FindRsp rsp = new NewLiteFind.FindRsp();
                            rsp.mergeFrom(bytes);

                            // A nonzero error code in the reply's retinfo is reported as
                            // onDataReady with hasResult false, every list null and every flag
                            // false.
                            int code = rsp.msg_retinfo.uint32_err_code.get();
                            if(code != 0){
                                LogUtil.e("ResultDataModel", "svr return error, code="+code);
                                if(listener != null){
                                    listener.onDataReady(false,null, false, null, false, null, false, null, false);
                                    task = null;
                                }
                            }else{

                                if(listener != null){
                                    // Each has-more flag is true only when the server sends
                                    // exactly 1, so 0 or 2 both give false.
                                    listener.onDataReady(true,
                                            rsp.rpt_users.get(),
                                            1 == rsp.uint32_user_has_more.get(),
                                            rsp.rpt_rooms.get(),
                                            1 == rsp.uint32_room_has_more.get(),
                                            rsp.rpt_feeds.get(),
                                            1 == rsp.uint32_feeds_has_more.get(),
                                            rsp.rpt_dating_rooms.get(),
                                            1 == rsp.uint32_dating_room_has_more.get());
                                }
                                task = null;
                            }

                        } catch (InvalidProtocolBufferMicroException e) {
                            // A reply that fails to parse is only logged; no listener method is
                            // called and the task field keeps its value.
                            LogUtil.logException(e);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int errorCode, String errorStr) {
                        LogUtil.e("ResultDataModel", "send error, code="+errorCode);

                        if(listener != null){
                            listener.onError(errorCode, errorStr);
                            task = null;
                        }
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.e("ResultDataModel", "send timeout");

                        if(listener != null){
                            listener.onTimeout();
                            task = null;
                        }
                    }
                });

        task.sendMessage(req);
    }

    /**
     * After this no listener method fires for the pending request; with no pending request it does
     * nothing.
     */
    public void cancel(){
        if(task != null){
            task.clearCallbacks();
            task = null;
        }
    }


    /**
     * Results come as user, room, feed and dating-room lists, each followed by its has-more flag;
     * all lists are null when hasResult is false.
     */
    public interface OnDataReadyListener {
        void onDataReady(boolean hasResult, List<NewLiteFind.UserInfo> users,
                      boolean bUserHasMore, List<NewLiteFind.RoomInfo> rooms,
                      boolean bRoomHasMore, List<NewLiteFind.FeedsInfo> feeds,
                      boolean bFeedsHasMore, List<NewLiteFind.DatingRoomInfo> datingRooms,
                      boolean bDatingRoomsHasMore);

        void onError(int errorCode, String msg);

        void onTimeout();
    }

}
