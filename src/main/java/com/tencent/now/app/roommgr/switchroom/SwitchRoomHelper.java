/*
 * Asks the server for an ordered list of nearby rooms, optionally combined with entering a room,
 * and maps the reply onto the three slots of a RoomCross. switchRoom turns the direction code into
 * a target room id and, when pageType is 1, prepares EnterRoomRspCenter; sendSwitchRequest then
 * builds the protobuf request and sends it as a CsTask. The receive, error and timeout handlers
 * report numeric switch codes through ISwitchRoomReqCallback and enter-room outcomes through the
 * listener. On success pickAdjacentRooms rewrites crossInfo's slots from the returned list, and
 * onRoomCross hands that same object back. csTask holds the latest task, so cancel can clear its
 * callbacks.
 */
package com.tencent.now.app.roommgr.switchroom;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.room.RoomContextNew;
import com.tencent.component.interfaces.room.RoomInterface;
import com.tencent.component.utils.DeviceUtils;
import com.tencent.hy.kernel.account.Gender;
import com.tencent.hy.kernel.account.UserManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.AppRuntime;
import com.tencent.now.app.room.framework.RoomReportHelper;
import com.tencent.now.app.roommgr.logic.parse.EnterRoomRspCenter;
import com.tencent.now.app.videoroom.entity.RoomCross;
import com.tencent.now.app.videoroom.entity.RoomInitArgs;
import com.tencent.now.app.videoroom.entity.StoryRoom;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.pbroom.SwitchAndEnterRoom;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间切换通过功能
 */
public class SwitchRoomHelper {

    private static final String TAG = "SwitchRoom";

    /**
     * Receives every switch code and the refreshed RoomCross; it must be non-null whenever a call
     * reaches it, including op 3 or 4.
     */
    private ISwitchRoomReqCallback callback;

    /**
     * Gender code sent in every request: 0 when there is no current user or the gender is neither
     * value, 1 for male, 2 for female.
     */
    private int sex = 0;

    /**
     * Each sendSwitchRequest replaces this, so it only ever holds the most recent request.
     */
    private CsTask csTask = null;

    public SwitchRoomHelper(ISwitchRoomReqCallback cb) {
        callback = cb;
        // Gender is read once here, so a helper built before a current user exists, or before the
        // gender changes, keeps its earlier sex value for all requests.
        if (UserManager.getInstance().getCurrentUser() != null
                && UserManager.getInstance().getCurrentUser().getGender() != null) {
            Gender g = UserManager.getInstance().getCurrentUser().getGender();
            if (g.equals(Gender.female)) {
                sex = 2;
            } else if (g.equals(Gender.male)) {
                sex = 1;
            }
        }
    }

    /**
     * op is the direction code. Op 0 leaves next_room_id at 0 and asks the server to enter as
     * well. Op 1 targets crossInfo.secondRoom and op 2 targets thirdRoom. Ops 3 and 4 report
     * switch code 1 and send nothing. Any other value sends a request with id 0 and no enter. A
     * null initArgs returns with no callback at all. crossInfo and its firstRoom must be non-null,
     * and the slot read for op 1 or 2 must be set.
     */
    public void switchRoom(final int op, final RoomCross crossInfo, final RoomInitArgs initArgs, final RoomInterface.OnEnterRoomListener onEnterRoomListener) {
        if (initArgs == null) {
            return;
        }

        long next_room_id = 0;
        boolean needEnter = false;
        switch (op) {
        case 0:
            needEnter = true;
            break;
        case 1:
            next_room_id = crossInfo.secondRoom.roomId;
            break;
        case 2:
            next_room_id = crossInfo.thirdRoom.roomId;
            break;
        case 3:
        case 4:
            callback.onSwitchCode(1);
            return;
        default:
            break;
        }

        // The bundle is built on every call, but only the pageType 1 branch below uses it.
        final Bundle bundle = buildEnterBundle(initArgs);
        // selfFlag 0 maps to sourceType 1; any other value maps to 2.
        final int sourceType = initArgs.selfFlag == 0 ? 1 : 2;
        // Every response, error or timeout resets pageType to 0. A following switchRoom therefore
        // skips this preparation unless the caller sets pageType back to 1.
        if (initArgs.pageType == 1) {
            RoomReportHelper.markEnterRoomBegin();
            AppRuntime.getComponent(EnterRoomRspCenter.class).cancelHeartRoom();
            AppRuntime.getComponent(EnterRoomRspCenter.class).initRoomContextNew(bundle, (int) initArgs.roomId, sourceType);
        }
        sendSwitchRequest(op, crossInfo, initArgs, onEnterRoomListener, next_room_id, needEnter);
    }

    /**
     * 全部拉取房间列表
     * @param op                        切换方向
     * @param crossInfo                 三个房间
     * @param initArgs                  切换参数
     * @param onEnterRoomListener       进房回调
     * @param next_room_id              将要进入的房间ID
     * @param needEnter                 是否需要同时进房
     */
    private void sendSwitchRequest(final int op, final RoomCross crossInfo, final RoomInitArgs initArgs, final RoomInterface.OnEnterRoomListener onEnterRoomListener,
                                   final long next_room_id, final boolean needEnter) {
        final SwitchAndEnterRoom.GetRoomListReq req = new SwitchAndEnterRoom.GetRoomListReq();
        req.direction.set(op);
        req.source.set(initArgs.source);
        // Both room ids are narrowed to int for the request fields.
        req.next_room_id.set((int) next_room_id);
        req.room_id.set((int) crossInfo.firstRoom.roomId);
        req.sex.set(sex);

        // For sources 0 and 1, listName is treated as a JSON object. A null or empty value gives
        // {}, then device_id and qimei are added, so {"a":1} becomes
        // {"a":1,"device_id":…,"qimei":…}. If listName isn't valid JSON, the catch sends it
        // unchanged. Other sources always send it raw, with null as "".
        if (initArgs.source == 1 || initArgs.source == 0) {
            String extStr = initArgs.listName == null ? "" : initArgs.listName;
            try {
                JSONObject object;
                if (TextUtils.isEmpty(extStr)) {
                    object = new JSONObject();
                } else {
                    object = new JSONObject(extStr);
                }
                String deviceId = DeviceUtils.getDeviceId();
                object.put("device_id", deviceId);
                object.put("qimei", DeviceUtils.getQimei());
                req.ext.set(ByteStringMicro.copyFromUtf8(object.toString()));
            } catch (JSONException e) {
                req.ext.set(ByteStringMicro.copyFromUtf8(initArgs.listName == null ? "" : initArgs.listName));
            }
        } else {
            req.ext.set(ByteStringMicro.copyFromUtf8(initArgs.listName == null ? "" : initArgs.listName));
        }
        req.room_type.set(initArgs.seatNum);
        // The wrapper adds seqNo as ts and the device id as machineCode. enter_room is 1 only when
        // needEnter is set, which happens only for op 0.
        final SwitchAndEnterRoom.SwitchAndEnterRoomReq pbMsg = new SwitchAndEnterRoom.SwitchAndEnterRoomReq();
        pbMsg.switch_req.set(req);
        pbMsg.ts.set(initArgs.seqNo);
        pbMsg.machineCode.set(DeviceUtils.getDeviceId());

        if (needEnter) {
            pbMsg.enter_room.set(1);
        } else {
            pbMsg.enter_room.set(0);
        }

        LogUtil.i(TAG, "----- wns request argus start ----");
        LogUtil.i(TAG, "topicName:" + initArgs.listName);
        LogUtil.i(TAG, "source:" + initArgs.source);
        LogUtil.i(TAG, "direction:" + op);
        LogUtil.i(TAG, "next_room_id:" + next_room_id);
        LogUtil.i(TAG, "sex:" + 0);
        LogUtil.i(TAG, "room_id:" + crossInfo.firstRoom.roomId);
        LogUtil.i(TAG, "-----wns request argus end-----");

        // The receive handler logs the time elapsed since this point.
        final long startTime = System.currentTimeMillis();
        csTask = new CsTask()
                .setCmd(0x4025)
                .setSubCmd(0x3)
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] bytes) {
                        // pageType is reset before parsing, so even a parse failure leaves it at
                        // 0.
                        initArgs.pageType = 0;
                        LogUtil.i(TAG, "switch room data receive");
                        LogUtil.i("RoomReportHelper",
                                "switch room data receive, total time = " + (System.currentTimeMillis() - startTime));

                        SwitchAndEnterRoom.SwitchAndEnterRoomRsp rsp = new SwitchAndEnterRoom.SwitchAndEnterRoomRsp();
                        try {
                            rsp.mergeFrom(bytes);
                            final int result = rsp.result.get();
                            // Any non-zero result ends with switch code 5. The listener is not
                            // told, and crossInfo stays unchanged.
                            if (result != 0) {
                                LogUtil.i(TAG, "wrong ret code,use current room,retcode:" + result);
                                callback.onSwitchCode(5);
                            } else {
                                final SwitchAndEnterRoom.GetRoomListRsp switchRsp = rsp.switch_rsp;

                                final int interval = switchRsp.interval.get();
                                final boolean revert_flag = switchRsp.is_find.get();
                                final int revert_index = switchRsp.index.get();
                                List<SwitchAndEnterRoom.RoomInfo> tempList = switchRsp.room_list.get();

                                // This runs only when a listener was given. The embedded enter
                                // response goes to EnterRoomRspCenter and the context it built is
                                // read back. Without a listener, the enter part is ignored and
                                // only the room list is applied.
                                if (onEnterRoomListener != null) {
                                    byte[] enterRoomPbBuf = rsp.enter_rsp.get().toByteArray();

                                    AppRuntime.getComponent(EnterRoomRspCenter.class).doEnterRoomRsp(enterRoomPbBuf);
                                    RoomContextNew roomContextNew = AppRuntime.getComponent(EnterRoomRspCenter.class).getRoomContextNew();

                                    // The first list entry whose roomid equals the context's seq
                                    // supplies channel_union_sign, which is stored as deviceId.
                                    // With no match, deviceId keeps whatever doEnterRoomRsp left.
                                    for (int i =0; roomContextNew != null && i < tempList.size(); ++i) {
                                        if (tempList.get(i).roomid.get() == roomContextNew.seq) {
                                            roomContextNew.deviceId = tempList.get(i).channel_union_sign.get();
                                            break;
                                        }
                                    }

                                    // A context with non-zero seq counts as entered. Otherwise the
                                    // listener gets onError with the channel id (0 without a
                                    // context), switch code 6 is sent, and the method returns
                                    // before the room list is applied.
                                    if (roomContextNew != null && roomContextNew.seq != 0) {
                                        onEnterRoomListener.onEnterRoom(roomContextNew.channelId, roomContextNew, true);
                                    } else {
                                        // This empty-list or index-100 check only decides whether
                                        // to log; the error path below runs either way.
                                        if (null == tempList || tempList.isEmpty() || revert_index == 100) {
                                            LogUtil.i(TAG, "empty room data");
                                        }
                                        onEnterRoomListener.onError(roomContextNew != null ? roomContextNew.channelId : 0, "");
                                        callback.onSwitchCode(6);
                                        return;
                                    }
                                }

                                // An empty or null list leaves crossInfo unchanged, and neither
                                // onRoomCross nor any switch code is sent.
                                if (null != tempList && !tempList.isEmpty()) {
                                    final List<StoryRoom> roomList = new ArrayList<StoryRoom>();

                                    for (int i = 0; i < tempList.size(); i++) {
                                        StoryRoom storyRoom = new StoryRoom();
                                        storyRoom.roomId = tempList.get(i).roomid.get();
                                        storyRoom.url = tempList.get(i).url.get();
                                        roomList.add(storyRoom);
                                    }
                                    // Slots are replaced inside the caller's crossInfo, and the
                                    // same object is passed to onRoomCross.
                                    pickAdjacentRooms(roomList, op, revert_index, crossInfo);

                                    callback.onRoomCross(crossInfo);
                                }
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            // Malformed bytes give the listener onError(4) and the callback switch
                            // code 4.
                            LogUtil.i(TAG, "parse room data pb error");
                            if (onEnterRoomListener != null) {
                                onEnterRoomListener.onError(4, "");
                            }
                            callback.onSwitchCode(4);
                        }
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int code, String errorMessage) {
                        // On a channel error, code 3 goes to both the listener and the callback;
                        // the channel's own code and message are only logged.
                        initArgs.pageType = 0;
                        LogUtil.i(TAG, "get rooms data error | code:" + code + ",msg:" + errorMessage);
                        if (onEnterRoomListener != null) {
                            onEnterRoomListener.onError(3, "");
                        }
                        callback.onSwitchCode(3);
                    }
                })
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        // On timeout, code 2 goes to both the listener and the callback.
                        initArgs.pageType = 0;
                        LogUtil.i(TAG, "get rooms data timeout");
                        if (onEnterRoomListener != null) {
                            onEnterRoomListener.onError(2, "");
                        }
                        callback.onSwitchCode(2);
                    }
                })
                .sendMessage(pbMsg);
    }

    /**
     * Copies fixed RoomInitArgs fields under the keys that initRoomContextNew receives. The key
     * names differ from the field names, e.g. coverUrl goes under "private_key" and startTime
     * under "tinyid", so change both sides together.
     */
    @NotNull
    private Bundle buildEnterBundle(RoomInitArgs initArgs) {
        final Bundle bundle = new Bundle();
        bundle.putLong("ts", initArgs.seqNo);
        bundle.putString("private_key", initArgs.coverUrl);
        bundle.putByteArray("free_flow_sig", initArgs.extraData);
        bundle.putBoolean("free_flow_state", initArgs.isPrivate);
        bundle.putLong("tinyid", initArgs.startTime);
        bundle.putString("anchorId", initArgs.shareTitle);
        bundle.putString("av_sig", initArgs.shareUrl);
        bundle.putInt("av_sig_timestamp", initArgs.sourceFrom);
        return bundle;
    }

    /**
     * Treats the list as circular around revertIndex and fills crossInfo slots according to op. An
     * empty list changes nothing. An index outside the list sets only firstRoom to element 0 and
     * keeps the other slots. Ops other than 0, 1 and 2 change nothing. Every slot gets a new
     * StoryRoom copying roomId and url.
     */
    private void pickAdjacentRooms(final List<StoryRoom> roomList, final int op, final int revertIndex, final RoomCross crossInfo) {

        if (roomList == null || roomList.size() <= 0) {
            LogUtil.w(TAG, "room size is 0, can't find the room ,use the first one");
            return;
        }

        if (revertIndex > roomList.size() - 1 || revertIndex < 0) {
            LogUtil.w(TAG, "can't find the room ,use the first one");
            StoryRoom storyRoom = new StoryRoom();
            storyRoom.roomId = roomList.get(0).roomId;
            storyRoom.url = roomList.get(0).url;
            crossInfo.firstRoom = storyRoom;
            return;
        }
        LogUtil.i(TAG, "data size:" + roomList.size());
        // Op 1 sets first to idx-1, third to idx, and second to idx-2, wrapping to the end. For
        // size 5 and idx 1: first is list[0], third is list[1], second is list[4].
        if (op == 1) {
            if (revertIndex - 1 >= 0) {
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex - 1).roomId;
                storyRoom.url = roomList.get(revertIndex - 1).url;
                crossInfo.firstRoom = storyRoom;
                //third room
                storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex).roomId;
                storyRoom.url = roomList.get(revertIndex).url;
                crossInfo.thirdRoom = storyRoom;
                //second room
                if (revertIndex - 2 >= 0) {
                    storyRoom = new StoryRoom();
                    storyRoom.roomId = roomList.get(revertIndex - 2).roomId;
                    storyRoom.url = roomList.get(revertIndex - 2).url;
                    crossInfo.secondRoom = storyRoom;
                } else {
                    storyRoom = new StoryRoom();
                    storyRoom.roomId = roomList.get(roomList.size() - 1).roomId;
                    storyRoom.url = roomList.get(roomList.size() - 1).url;
                    crossInfo.secondRoom = storyRoom;
                }
            } else {
                // When idx is 0, first wraps to the last element and second to the one before it.
                // For size 5: first is list[4], third is list[0], second is list[3]. With size 2
                // or less, second shares third's object.
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(roomList.size() - 1).roomId;
                storyRoom.url = roomList.get(roomList.size() - 1).url;
                crossInfo.firstRoom = storyRoom;
                //third room
                storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex).roomId;
                storyRoom.url = roomList.get(revertIndex).url;
                crossInfo.thirdRoom = storyRoom;
                //second room
                if (roomList.size() > 2) {
                    storyRoom = new StoryRoom();
                    storyRoom.roomId = roomList.get(roomList.size() - 2).roomId;
                    storyRoom.url = roomList.get(roomList.size() - 2).url;
                    crossInfo.secondRoom = storyRoom;
                } else {
                    crossInfo.secondRoom = storyRoom;
                }
            }
        } else if (op == 2) {
            // Op 2 mirrors op 1: first is idx+1, second is idx, and third is idx+2, wrapping to
            // list[0]. For size 5 and idx 3: first is list[4], second is list[3], third is
            // list[0].
            if (revertIndex + 1 <= roomList.size() - 1) {
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex + 1).roomId;
                storyRoom.url = roomList.get(revertIndex + 1).url;
                crossInfo.firstRoom = storyRoom;
                //second room
                storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex).roomId;
                storyRoom.url = roomList.get(revertIndex).url;
                crossInfo.secondRoom = storyRoom;
                //third
                if (revertIndex + 2 <= roomList.size() - 1) {
                    storyRoom = new StoryRoom();
                    storyRoom.roomId = roomList.get(revertIndex + 2).roomId;
                    storyRoom.url = roomList.get(revertIndex + 2).url;
                    crossInfo.thirdRoom = storyRoom;
                } else {
                    storyRoom = new StoryRoom();
                    storyRoom.roomId = roomList.get(0).roomId;
                    storyRoom.url = roomList.get(0).url;
                    crossInfo.thirdRoom = storyRoom;
                }
            } else {
                // When idx is the last position, first wraps to list[0] and third to list[1]. With
                // size 2 or less, third shares second's object.
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(0).roomId;
                storyRoom.url = roomList.get(0).url;
                crossInfo.firstRoom = storyRoom;
                //second room
                storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex).roomId;
                storyRoom.url = roomList.get(revertIndex).url;
                crossInfo.secondRoom = storyRoom;
                //third room
                if (roomList.size() > 2) {
                    storyRoom = new StoryRoom();
                    storyRoom.roomId = roomList.get(1).roomId;
                    storyRoom.url = roomList.get(1).url;
                    crossInfo.thirdRoom = storyRoom;
                } else {
                    crossInfo.thirdRoom = storyRoom;
                }
            }
        } else if (op == 0) {
            // Op 0 keeps firstRoom. Second and third become the neighbours before and after idx,
            // wrapping at both ends. For size 3 and idx 0: second is list[2], third is list[1].
            // For size 1, both are list[0].
            if (revertIndex - 1 >= 0) {
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex - 1).roomId;
                storyRoom.url = roomList.get(revertIndex - 1).url;
                crossInfo.secondRoom = storyRoom;
            } else {
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(roomList.size() - 1).roomId;
                storyRoom.url = roomList.get(roomList.size() - 1).url;
                crossInfo.secondRoom = storyRoom;
            }

            if (revertIndex + 1 <= roomList.size() - 1) {
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(revertIndex + 1).roomId;
                storyRoom.url = roomList.get(revertIndex + 1).url;
                crossInfo.thirdRoom = storyRoom;
            } else {
                StoryRoom storyRoom = new StoryRoom();
                storyRoom.roomId = roomList.get(0).roomId;
                storyRoom.url = roomList.get(0).url;
                crossInfo.thirdRoom = storyRoom;
            }
        }
    }

    /**
     * Does nothing before the first request. Only the latest task is reached, since each request
     * overwrites csTask.
     */
    public void cancel() {
        if (csTask != null) {
            csTask.clearCallbacks();
        }
    }
}
