/*
 * Implements the room operations by building ilive_user_room or ilive_karaoke_endpage protobuf
 * requests and sending each on a fixed command and subcommand pair. The channel's reply, error or
 * timeout is then turned into an IRoomCallback call. createRoom sends through
 * Component.getChannel() with a Channel.OnChannel listener, while the other operations build a
 * CsTask, attach receive, timeout and error handlers, and then call sendMessage. Failures map to
 * fixed codes: 1000310 for CsTask timeouts, 1000005 for CsTask errors, 1000001 for replies that
 * fail to parse, and 1000102 for createRoom timeouts. Room ids are narrowed to int, and room keys
 * use type 2001.
 */
package com.tencent.extroom.roomframework.protocol.pbprotoimpl.roomimp;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.component.core.log.LogUtil;
import com.tencent.component.interfaces.channel.Channel;
import com.tencent.component.utils.AppConfig;
import com.tencent.extroom.roomframework.protocol.interfaces.IRoomCallback;
import com.tencent.extroom.roomframework.protocol.model.DestroyRoomInfo;
import com.tencent.extroom.roomframework.protocol.model.ExtRoomInfo;
import com.tencent.extroom.roomframework.protocol.pbprotoimpl.interfaces.IRoom;
import com.tencent.ilive_karaoke_endpage.ilive_karaoke_endpage;
import com.tencent.ilive_user_room.ilive_user_room;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.now.app.common.logic.TopicUtil;
import com.tencent.now.app.roommgr.logic.action.NowRoom;
import com.tencent.now.framework.channel.CsTask;
import com.tencent.now.framework.channel.OnCsError;
import com.tencent.now.framework.channel.OnCsRecv;
import com.tencent.now.framework.channel.OnCsTimeout;
import com.tencent.now.framework.component.Component;
import com.tencent.now.framework.report.realtime.RTReportTask;
import com.tencent.now.framework.source.SourceManager;

import java.util.List;

public class ExtRoomImpl extends NowRoom implements IRoom {

    private final String logTag = "ExtRoomImpl";


    @Override
    public void createRoom(Bundle param, final IRoomCallback.OnCreateRoom callback) {
        LogUtil.i(logTag, "create:" + param);
        ilive_user_room.BindUserRoomIDReq req = new ilive_user_room.BindUserRoomIDReq();
        if (param != null) {
            if (param.containsKey("uin")) {
                req.uin.set(param.getLong("uin"));
                LogUtil.i(logTag, "create,uin:" + param.getLong("uin"));
            }
            if (param.containsKey("info")) {
                // A key can be present while mapping to null, so info is set only for a non-null
                // string, though the value is logged either way.
                if (param.getString("info") != null) {
                    req.info.set(param.getString("info"));
                }
                LogUtil.i(logTag, "create,info:" + param.getString("info"));
            }
            if (param.containsKey("type")) {
                req.type.set(param.getInt("type"));
                LogUtil.i(logTag, "create,type:" + param.getInt("type"));
            }
        }

        req.client_type.set(AppConfig.getClientType());
        // Sent on command 0x4000, subcommand 5. The response bytes go to the callback unparsed,
        // and a null response calls nothing at all.
        Component.getChannel().send(0x4000, 5, req.toByteArray(), new Channel.OnChannel() {
                    @Override
                    public void onResponse(byte[] bytes) {
                        LogUtil.i(logTag, "create,onRecv:" + bytes);
                        if (callback != null && bytes != null) {
                            callback.onSuccess(0, bytes);
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        LogUtil.i(logTag, "create,onError,errCode,msg:" + i + "," + s);
                        if (callback != null) {
                            // Concatenating with an empty string turns a null message into the
                            // text "null" instead of passing null.
                            callback.onError(i, "" + s);
                        }
                    }

                    @Override
                    public void onTimeout() {
                        LogUtil.i(logTag, "create,onTimeout:");
                        if (callback != null) {
                            // This timeout uses code 1000102 with an empty message, distinct from
                            // the 1000310 the CsTask-based methods report.
                            callback.onError(1000102, "");
                        }
                    }
                }

        );
    }

    @Override
    public void setRoomInfo(Bundle param, final IRoomCallback.OnSetRoomInfo callback) {
        if (param == null) {
            return;
        }
        // roomId stays 0 when room_id is absent. In that case no room key is set, and the failure
        // reports carry 0.
        long roomId = 0;
        ilive_user_room.SetRoomInfoReq req = new ilive_user_room.SetRoomInfoReq();
        if (param.containsKey("room_id")) {
            roomId = param.getLong("room_id");
            ilive_user_room.RoomKey key = new ilive_user_room.RoomKey();
            // The int cast keeps only the low 32 bits. For example, 4294967297L becomes 1.
            key.room_id.set((int)roomId);
            key.room_type.set(2001);
            req.room.set(key);
        }
        // Copied into a final local so the anonymous timeout and error handlers can capture it.
        final long reportRoomId = roomId;
        // Each present Bundle key becomes one tlv entry, tagged with a fixed tid for that key and
        // holding the value as string bytes.
        if (param.containsKey("room_name")) {
            String title = param.getString("room_name", "");
            ilive_user_room.tlv kv_first = new ilive_user_room.tlv();
            kv_first.tid.set(13);
            // getBytes() encodes with the platform default charset, while the source entry below
            // uses copyFromUtf8.
            kv_first.str_value.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(title.getBytes()));
            req.room_attr_list.add(kv_first);
            LogUtil.i(logTag, "set room info send, title=%s", title);
        }
        if (param.containsKey("room_desc")) {
            String desc = param.getString("room_desc", "");
            ilive_user_room.tlv kv_second = new ilive_user_room.tlv();
            kv_second.tid.set(16);
            kv_second.str_value.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(desc.getBytes()));
            req.room_attr_list.add(kv_second);
        }
        if (param.containsKey("lng")) {
            // Coordinates are read as strings, not numbers, and sent as their text bytes. A
            // missing string value becomes an empty attribute.
            String longitude = param.getString("lng", "");
            ilive_user_room.tlv kv_third = new ilive_user_room.tlv();
            kv_third.tid.set(167);
            kv_third.str_value.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(longitude.getBytes()));
            req.room_attr_list.add(kv_third);
        }
        if (param.containsKey("lat")) {
            String latitude = param.getString("lat", "");
            ilive_user_room.tlv kv_fourth = new ilive_user_room.tlv();
            kv_fourth.tid.set(168);
            kv_fourth.str_value.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFrom(latitude.getBytes()));
            req.room_attr_list.add(kv_fourth);
        }
        if (param.containsKey("action")) {
            // getInt returns the default 0 if the key maps to a non-int value.
            int action = param.getInt("action", 0);
            req.action.set(action);
        }
        // The source entry is appended on every call, whatever param holds, and carries the source
        // type as decimal text.
        ilive_user_room.tlv kv_source = new ilive_user_room.tlv();
        kv_source.tid.set(0xAB);
        kv_source.str_value.set(com.tencent.mobileqq.pb.ByteStringMicro.copyFromUtf8("" + SourceManager.getInstance().getSourceType()));
        req.room_attr_list.add(kv_source);
        // 设置title的topic
        if (param.containsKey("topics")) {
            final String topics = param.getString("topics", "");
            List<String> parsedTopics = null;
            if (!TextUtils.isEmpty(topics)) {
                ilive_user_room.RoomRichTitle title = new ilive_user_room.RoomRichTitle();
                // parsedTopics is replaced by whatever parseTopics returns. The size() call below
                // relies on that result being non-null.
                parsedTopics = TopicUtil.parseTopics(topics, parsedTopics);
                LogUtil.i("topic", "parsed title: %s", parsedTopics);
                int size = parsedTopics.size();
                for (int i = 0; i < size; i++) {
                    String sub = parsedTopics.get(i);
                    ilive_user_room.RichTitleElement ele = new ilive_user_room.RichTitleElement();
                    // The second argument tells isTopicTag whether this segment is the last one.
                    // Recognized tags are unwrapped and typed 2, and all other text is typed 1.
                    if (TopicUtil.isTopicTag(sub, i == size - 1)) {
                        sub = TopicUtil.unwrapTopic(sub);
                        ele.string_text.set(sub);
                        ele.uint32_type.set(2);
                    } else {
                        ele.string_text.set(sub);
                        ele.uint32_type.set(1);
                    }
                    title.elements.add(ele);
                }
                // rich_title is set only for non-empty topics, so an empty topics string sends no
                // rich title.
                req.rich_title.set(title);
            } else if (parsedTopics != null) {
                parsedTopics.clear();
            }
        }
        System.currentTimeMillis();
        // All three callbacks are attached before sendMessage(req), which is the final call and the
        // only one given the request.
        CsTask task = new CsTask().setCmd(0x301).setSubCmd(0x39).setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.d(logTag, "setRoomInfo-success");
                        callback.onSuccess(0, data);

                    }
                }
        ).setTimeoutCallback(new OnCsTimeout() {
            @Override
            public void onTimeout() {
                LogUtil.d(logTag, "setRoomInfo-onTimeout");
                callback.onError(1000310, "time out");
                // The timeout and error paths send the same real-time report, attribute 2231190,
                // carrying the captured room id, which is 0 when room_id was absent.
                new RTReportTask().setCmd(0x301).setSubCmd(0x39).setAttrId(2231190).addParam("desc", "set roomid failed").addParam("room_id", reportRoomId).send();

            }
        }).setErrorCallback(new OnCsError() {
            @Override
            public void onError(int i, String s) {
                // The channel's own error code i is dropped in favour of the fixed 1000005, and
                // only the message is passed through.
                callback.onError(1000005, s);
                new RTReportTask().setCmd(0x301).setSubCmd(0x39).setAttrId(2231190).addParam("desc", "set roomid failed").addParam("room_id", reportRoomId).send();
            }
        });
        task.sendMessage(req);
    }


    @Override
    public void destroyRoom( final long roomId,final IRoomCallback.OnDestroyRoom callback) {

        ilive_user_room.CloseRoomReq req = new ilive_user_room.CloseRoomReq();
        ilive_user_room.RoomKey key = new ilive_user_room.RoomKey();
        key.room_id.set((int)roomId);
        key.room_type.set(2001);
        req.room.set(key);

        new CsTask().setCmd(0x4000)
                .setSubCmd(0x4)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(logTag, "destroyRoom-onTimeout-roomid=" + roomId);
                        callback.onError(1000310,"time out");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String type) {
                        LogUtil.d(logTag, "destroyRoom-onError-roomid=" + roomId +
                                ";code=" + i + ";msg=" + type);
                        // The original code i appears only in the log line above; the listener
                        // always receives 1000005.
                        callback.onError(1000005, type);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        LogUtil.d(logTag, "destroyRoom-onSuccess");
                        // The reply body is ignored, so any reply counts as success with code 0.
                        callback.onSuccess(0);

                    }
                }).sendMessage(req);

    }

    @Override
    public void getDestroyRoomInfo(final long roomId,final float longitude,final float latitude, final IRoomCallback.OnGetDestroyRoomInfo callback) {

        ilive_karaoke_endpage.GetDismissEngPageInfoReq req = new ilive_karaoke_endpage.GetDismissEngPageInfoReq();
        // Narrowed to int like the other room ids, so only the low 32 bits reach the server.
        req.root_room_id.set((int)roomId);
        req.longitude.set(longitude);
        req.latitude.set(latitude);

        new CsTask().setCmd(0x6668)
                .setSubCmd(0x3)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(logTag, "getDestroyRroomInfo-onTimeout-roomid=" + roomId +
                        ";longitude=" + longitude +
                        ";latitude=" + latitude);
                        callback.onError(1000310,"time out");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String type) {
                        LogUtil.d(logTag, "getDestroyRroomInfo-onError-roomid=" + roomId +
                                ";longitude=" + longitude +
                                ";latitude=" + latitude +
                                ";code=" + i + ";msg=" + type);
                        callback.onError(1000005, type);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        // A fresh response object is made for each reply. If mergeFrom cannot
                        // parse the bytes, the catch reports 1000001.
                        ilive_karaoke_endpage.GetDismissEngPageInfoRsp rsp = new ilive_karaoke_endpage.GetDismissEngPageInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                            DestroyRoomInfo roomInfo = DestroyRoomInfo.fromRsp(rsp);
                            // fromRsp returns non-null for this non-null rsp, and its list is
                            // always allocated, so the size() read in this log needs no null
                            // check.
                            LogUtil.d(logTag, "getDestroyRroomInfo-onSuccess-roomid=" + roomId +
                                    ";longitude=" + longitude +
                                    ";latitude=" + latitude
                            + "listsize=" + roomInfo.karaokeRoomList.size()
                            );
                            // Only this success path and the parse-failure path check callback for
                            // null; the timeout and error handlers call it directly.
                            if (callback != null){
                                callback.onSuccess(roomInfo);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(logTag, e);
                            if (callback != null) {
                                callback.onError(1000001, "exception");
                            }
                        }



                    }
                }).sendMessage(req);

    }

    @Override
    public void getRoomInfo(final long roomId,final List<String> attrs,final IRoomCallback.OnGetRoomInfo callback) {

        ilive_user_room.GetRoomInfoReq req = new ilive_user_room.GetRoomInfoReq();
        req.roomid.set((int)roomId);
        req.attrs.set(attrs);

        new CsTask().setCmd(0x4000)
                .setSubCmd(0x6)
                .setTimeoutCallback(new OnCsTimeout() {
                    @Override
                    public void onTimeout() {
                        LogUtil.d(logTag, "getRoomInfo-onTimeout-roomid=" + roomId +
                                ";attrs=" + attrs);
                        callback.onError(1000310,"time out");
                    }
                })
                .setErrorCallback(new OnCsError() {
                    @Override
                    public void onError(int i, String type) {
                        // Unlike destroyRoom, this log omits the channel's code and message, which
                        // are reduced to 1000005 plus the message.
                        LogUtil.d(logTag, "getRoomInfo-onError-roomid=" + roomId +
                                ";attrs=" + attrs);
                        callback.onError(1000005, type);
                    }
                })
                .setRecvCallback(new OnCsRecv() {
                    @Override
                    public void onRecv(byte[] data) {
                        ilive_user_room.GetRoomInfoRsp rsp = new ilive_user_room.GetRoomInfoRsp();
                        try {
                            rsp.mergeFrom(data);
                            // roomInfo is null when the reply has no room info, and it is passed
                            // on to the listener as is.
                            ExtRoomInfo roomInfo = ExtRoomInfo.fromRsp(rsp);
                            LogUtil.d(logTag, "getRoomInfo-onSuccess-roomid=" + roomId
                            );
                            if (callback != null){
                                callback.onSuccess(roomInfo);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            LogUtil.logException(logTag, e);
                            if (callback != null) {
                                callback.onError(1000001, "exception");
                            }
                        }



                    }
                }).sendMessage(req);

    }


}
